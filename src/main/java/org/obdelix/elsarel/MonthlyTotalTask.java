/*
 * Builds one total row per job for the displayed month on a background thread. For each job it
 * works out the pay period from that job's closing day and summarizes it through
 * MonthlyReportBuilder and SummaryCalculator. It then posts a MonthlyTotalUpdater carrying the row
 * and the running totals. The handler runs the updaters and the final MonthlyTotalRemover in the
 * order posted, so each updater shows totals up to its job and the remover runs after the last of
 * them.
 */
package org.obdelix.elsarel;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import app.attendance.list.MonthlyTotalAdapter;
import app.overtime.MonthlyReportBuilder;
import app.overtime.SummaryCalculator;
import app.timesheet.detail.WeekdayHoliday;
import app.worktime.WorkTimeCalc;
import app.worktime2.DisplayText;
import app.worktime2.MonthlySummary;
import app.worktime2.PaySettings;
import app.worktime2.WorkTime;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

class MonthlyTotalTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
    final Handler handler;
    final TextView titleView;
    final TextView amountView;
    final MonthlyTotalAdapter adapter;
    final DisplayText displayText;

    MonthlyTotalTask(MainActivity mainactivity, Handler handler1, TextView textview, TextView textview1, MonthlyTotalAdapter monthlytotaladapter, DisplayText displaytext) {
        super();
        activity = mainactivity;
        handler = handler1;
        titleView = textview;
        amountView = textview1;
        adapter = monthlytotaladapter;
        displayText = displaytext;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        Calendar calendar = activity.getDisplayedDate();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        NumberFormat numberformat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        WorkTime worktime = new WorkTime();
        long l = 0L;
        // Cancelling ends the loop early, but the remover below is still posted, so the
        // DisplayText passed in is removed either way.
        for (int i = 0; i < activity.getJobCount() && !isCancelled(); i++) {
            String s = PrefNames.names[i];
            SharedPreferences sharedpreferences = activity.getNamedPreferences(s);
            int closingDay = sharedpreferences.getInt("closing_date", 0);
            RoomPrefsProvider roomprefsprovider = new RoomPrefsProvider(this, s);
            // Each job's own weekday holidays, as getCheckedFlags reads them for the active job.
            SparseBooleanArray sparsebooleanarray = new SparseBooleanArray();
            for (WeekdayHoliday day : WeekdayHoliday.values()) {
                sparsebooleanarray.put(day.getCode(), day.isHoliday(sharedpreferences));
            }
            // A closing_date of 0 or less, including the default when unset, is treated as 31,
            // which the clamps below turn into the month's last day.
            if (closingDay <= 0) {
                closingDay = 31;
            }
            // The period runs from the day after the previous month's closing date to this month's closing date
            Calendar periodStart = (Calendar)calendar.clone();
            periodStart.add(Calendar.MONTH, -1);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int previousClosingDay = periodStart.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Example: displayed March with closing day 25 gives 26 February to 25 March; with
            // closing day 31 the previous closing day is clamped to 28 February, so the period is
            // 1 to 31 March.
            if (previousClosingDay >= closingDay) {
                previousClosingDay = closingDay;
            }
            periodStart.set(Calendar.DAY_OF_MONTH, previousClosingDay);
            periodStart.add(Calendar.DAY_OF_MONTH, 1);
            // Clamps the end to the month's length, e.g. closing day 31 ends a 30-day April on 30
            // April.
            if (lastDay < closingDay) {
                closingDay = lastDay;
            }
            Calendar periodEnd = (Calendar)calendar.clone();
            periodEnd.set(Calendar.DAY_OF_MONTH, closingDay);
            MonthlySummary summary = (new MonthlyReportBuilder()).buildReport(periodStart, periodEnd, sparsebooleanarray, roomprefsprovider, sharedpreferences);
            SummaryCalculator calculator = new SummaryCalculator();
            // Salary settings come from the job's preferences for the displayed month together
            // with its base preferences; salary_type defaults to 2 when unset.
            SharedPreferences salaryprefs = WorkTimeCalc.salaryPrefs(activity.getPreferencesForMonth(s, calendar), sharedpreferences);
            PaySettings settings = calculator.summarize(summary, salaryprefs.getInt("salary_type", 2), salaryprefs);
            DisplayText displaytext = new DisplayText();
            displaytext.setLabel(s);
            displaytext.setTitle(activity.getJobName(s));
            // The row's note shows the job's nightBaseRate as default-locale currency; the same
            // value feeds the running sum below.
            displaytext.setNote(numberformat.format(settings.nightBaseRate));
            displaytext.setSubtitle(summary.regularTime.toString());
            worktime.addWorkTime(summary.regularTime);
            // l is passed by value and the time as a copy, so each updater gets the total up to and
            // including this job.
            l = settings.nightBaseRate + l;
            WorkTime total = new WorkTime();
            total.addWorkTime(worktime);
            handler.post(new MonthlyTotalUpdater(this, total, l, displaytext));
        }

        // Posted after every updater, so it runs only after all rows are inserted.
        handler.post(new MonthlyTotalRemover(this));
        return null;
    }
}
