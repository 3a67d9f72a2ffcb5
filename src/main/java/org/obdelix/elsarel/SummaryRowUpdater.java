/*
 * Runs on SummaryTask's handler to add one month's record and fold it into the running totals
 * shown above the list. Those totals live in the views themselves, as text or tags, and each run
 * reads them back and adds the record's values.
 */
package org.obdelix.elsarel;

import android.widget.Toast;

import time.Duration;
import app.worktime2.MonthlySummary;
import app.worktime2.WorkRecord;
import app.timesheet.detail.LeaveType;

import java.text.NumberFormat;
import java.text.ParseException;

class SummaryRowUpdater implements Runnable {
    final SummaryTask task;
    final WorkRecord record;

    SummaryRowUpdater(SummaryTask summarytask, WorkRecord workrecord) {
        task = summarytask;
        record = workrecord;
    }

    @Override
    public void run() {
        task.adapter.insert(record, task.adapter.getCount() - 1);
        // timeView must hold text that Duration.parse accepts; the record's memo holds the month's
        // regularTime as text, set by SummaryTask.
        Duration duration = Duration.parse(task.timeView.getText().toString());
        Duration duration1 = Duration.parse(record.getMemo());
        task.timeView.setText(duration.add(duration1).toString());
        MonthlySummary summary = record.getPayroll();
        // Each leave view keeps its running day count as an Integer tag, which must be set before
        // the first run; the text shows the same count followed by 日.
        int i = ((Integer)task.yukyuView.getTag()).intValue();
        int j = i + summary.countByDayType.get(LeaveType.YUKYU).intValue();
        task.yukyuView.setText((new StringBuilder()).append("").append(j).append("日").toString());
        task.yukyuView.setTag(Integer.valueOf(j));
        i = ((Integer)task.gozenView.getTag()).intValue();
        j = i + summary.countByDayType.get(LeaveType.GOZENKYU).intValue();
        task.gozenView.setText((new StringBuilder()).append("").append(j).append("日").toString());
        task.gozenView.setTag(Integer.valueOf(j));
        i = ((Integer)task.gogoView.getTag()).intValue();
        j = i + summary.countByDayType.get(LeaveType.GOGOKYU).intValue();
        task.gogoView.setText((new StringBuilder()).append("").append(j).append("日").toString());
        task.gogoView.setTag(Integer.valueOf(j));
        long l;
        try {
            // totalView must hold the default-locale currency format written back below; the
            // record's timestamp carries the month's nightBaseRate.
            Number number = NumberFormat.getCurrencyInstance().parse(task.totalView.getText().toString());
            l = number.longValue() + record.getTimestamp();
            task.totalView.setText(NumberFormat.getCurrencyInstance().format(l));
            return;
        }
        catch (ParseException parseexception) {
            // A parse failure shows a toast and then rethrows as a RuntimeException.
            Toast.makeText(task.activity, (new StringBuilder()).append("合計金額parse失敗\n作者に連絡してください\n").append(parseexception.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            throw new RuntimeException((new StringBuilder()).append("合計金額parse失敗").append(parseexception.getMessage()).toString());
        }
    }
}
