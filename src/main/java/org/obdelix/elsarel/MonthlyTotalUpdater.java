/*
 * Runs on MonthlyTotalTask's handler to show one job's result. It sets the title to the running
 * work time and the amount to the running sum as default-locale currency, then inserts the job's
 * row just before the adapter's last item.
 */
package org.obdelix.elsarel;

import app.worktime2.DisplayText;
import app.worktime2.WorkTime;

import java.text.NumberFormat;
import java.util.Locale;

class MonthlyTotalUpdater implements Runnable {
    final MonthlyTotalTask task;
    final WorkTime total;
    final long sum;
    final DisplayText text;

    MonthlyTotalUpdater(MonthlyTotalTask monthlytotaltask, WorkTime worktime, long l, DisplayText displaytext) {
        task = monthlytotaltask;
        total = worktime;
        sum = l;
        text = displaytext;
    }

    @Override
    public void run() {
        task.titleView.setText(total.toString());
        NumberFormat numberformat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        task.amountView.setText(numberformat.format(sum));
        task.adapter.insert(text, task.adapter.getCount() - 1);
    }
}
