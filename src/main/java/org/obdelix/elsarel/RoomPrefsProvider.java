/*
 * Supplies MonthlyReportBuilder with one named job's preferences for the month of each requested
 * date, looked up through the owning MonthlyTotalTask's activity.
 */
package org.obdelix.elsarel;

import android.content.SharedPreferences;

import app.overtime.MonthlyReportBuilder;

import java.util.Calendar;

class RoomPrefsProvider implements MonthlyReportBuilder.DayPreferencesProvider {
    final String prefName;
    final MonthlyTotalTask task;

    RoomPrefsProvider(MonthlyTotalTask monthlytotaltask, String s) {
        task = monthlytotaltask;
        prefName = s;
    }

    @Override
    public SharedPreferences getDayPreferences(Calendar calendar) {
        return task.activity.getPreferencesForMonth(prefName, calendar);
    }
}
