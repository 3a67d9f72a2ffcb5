/*
 * Builds the month-by-month summary list for the active job on a background thread. Walking back
 * from the displayed month, it works out each pay period from the closing day and summarizes it
 * through MonthlyReportBuilder and SummaryCalculator. For each month it posts a SummaryRowUpdater
 * with a WorkRecord. A SummaryRowRemover is posted after the loop, so it runs after all updaters
 * and removes the placeholder row.
 */
package org.obdelix.elsarel;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import app.attendance.list.SummaryAdapter;
import app.overtime.MonthlyReportBuilder;
import app.overtime.SummaryCalculator;
import app.worktime.WorkTimeCalc;
import app.worktime2.MonthlySummary;
import app.worktime2.PaySettings;
import app.worktime2.WorkRecord;

import java.util.Calendar;

class SummaryTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
    final Handler handler;
    final SummaryAdapter adapter;
    final TextView timeView;
    final TextView yukyuView;
    final TextView gozenView;
    final TextView gogoView;
    final TextView totalView;
    final WorkRecord placeholder;

    SummaryTask(MainActivity mainactivity, Handler handler1, SummaryAdapter summaryadapter, TextView textview, TextView textview1, TextView textview2, TextView textview3, TextView textview4, WorkRecord workrecord) {
        super();
        activity = mainactivity;
        handler = handler1;
        adapter = summaryadapter;
        timeView = textview;
        yukyuView = textview1;
        gozenView = textview2;
        gogoView = textview3;
        totalView = textview4;
        placeholder = workrecord;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        SparseBooleanArray sparsebooleanarray = activity.getCheckedFlags();
        Calendar calendar = activity.getDisplayedDate();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SalaryPrefsProvider salaryprefsprovider = new SalaryPrefsProvider(this);
        // Six months are listed, or twelve when adsPaused is set.
        int i = 6;
        if (activity.adsPaused) {
            i = 12;
        }
        // Cancelling ends the loop early, but the remover is still posted.
        for (int j = 0; j < i && !isCancelled(); j++) {
            // Steps back before computing, so with May displayed and six months the rows run from
            // April back to November of the previous year.
            calendar.add(Calendar.MONTH, -1);
            // closing_date is re-read for every month, with 0 or less meaning the last day; for a
            // non-leap February the clamps below turn closing day 31 into 28 February.
            int closingDay = activity.activePreferences.getInt("closing_date", 0);
            if (closingDay <= 0) {
                closingDay = 31;
            }
            // The period runs from the day after the previous month's closing date to this month's closing date
            Calendar periodStart = (Calendar)calendar.clone();
            periodStart.add(Calendar.MONTH, -1);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int previousClosingDay = periodStart.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (previousClosingDay >= closingDay) {
                previousClosingDay = closingDay;
            }
            periodStart.set(Calendar.DAY_OF_MONTH, previousClosingDay);
            periodStart.add(Calendar.DAY_OF_MONTH, 1);
            if (lastDay < closingDay) {
                closingDay = lastDay;
            }
            Calendar periodEnd = (Calendar)calendar.clone();
            periodEnd.set(Calendar.DAY_OF_MONTH, closingDay);
            MonthlySummary summary = (new MonthlyReportBuilder()).buildReport(periodStart, periodEnd, sparsebooleanarray, salaryprefsprovider, activity.activePreferences);
            SummaryCalculator calculator = new SummaryCalculator();
            SharedPreferences salaryprefs = WorkTimeCalc.salaryPrefs(activity.getMonthPreferences(calendar), activity.activePreferences);
            PaySettings settings = calculator.summarize(summary, salaryprefs.getInt("salary_type", 2), salaryprefs);
            // WorkRecord's fields carry the row: memo holds regularTime, location lateTime, kind
            // the year, breakMinutes the 1-based month (Calendar.MONTH counts from 0), and
            // timestamp the nightBaseRate that SummaryRowUpdater adds to the total.
            WorkRecord workrecord = new WorkRecord();
            workrecord.setMemo(summary.regularTime.toString());
            workrecord.setLocation(summary.lateTime.toString());
            workrecord.setKind(calendar.get(Calendar.YEAR));
            workrecord.setBreakMinutes(calendar.get(Calendar.MONTH) + 1);
            workrecord.setTimestamp(settings.nightBaseRate);
            workrecord.setPayroll(summary);
            workrecord.setSettings(settings);
            handler.post(new SummaryRowUpdater(this, workrecord));
        }

        handler.post(new SummaryRowRemover(this));
        return null;
    }
}
