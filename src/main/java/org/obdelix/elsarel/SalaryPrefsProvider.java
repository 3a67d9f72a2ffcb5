/*
 * Supplies MonthlyReportBuilder with the activity's month preferences for each requested date,
 * reached through the owning SummaryTask.
 */
package org.obdelix.elsarel;

import android.content.SharedPreferences;

import app.overtime.MonthlyReportBuilder;

import java.util.Calendar;

class SalaryPrefsProvider implements MonthlyReportBuilder.DayPreferencesProvider {
    final SummaryTask task;

    SalaryPrefsProvider(SummaryTask summarytask) {
        task = summarytask;
    }

    @Override
    public SharedPreferences getDayPreferences(Calendar calendar) {
        return task.activity.getMonthPreferences(calendar);
    }
}
