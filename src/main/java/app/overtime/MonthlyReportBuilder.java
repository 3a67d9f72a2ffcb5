/*
 * Walks every date from start to end, builds a DailyRecord for each through DailyRecordFactory,
 * and folds its flags, money amounts and time buckets into one MonthlySummary. Per-day preferences
 * come from the DayPreferencesProvider. The common settings are derived once from the end date's
 * preferences plus ts and passed to every day.
 */
package app.overtime;

import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import java.util.Calendar;
import java.util.Map;

import time.TimeOfDay;
import app.timesheet.detail.LeaveType;
import app.timesheet.detail.WorkTimeKind;
import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;
import app.worktime2.DailyRecord;
import app.worktime2.MonthlySummary;
import app.worktime2.TimeRangeSet;

public class MonthlyReportBuilder {

    /**
     * start and end are cloned, so the loop's day.add calls never move the caller's Calendars. The
     * end bound compares milliseconds, so if end's time of day is earlier than start's, the last
     * date is dropped.
     */
    public MonthlySummary buildReport(Calendar start, Calendar end, SparseBooleanArray restFlags,
            DayPreferencesProvider provider, SharedPreferences ts) {
        Calendar startDate = (Calendar) start.clone();
        Calendar endDate = (Calendar) end.clone();
        Calendar weekCal = (Calendar) startDate.clone();
        MonthlySummary s = new MonthlySummary();
        s.periodStart = (Calendar) start.clone();
        s.periodEnd = (Calendar) end.clone();

        SharedPreferences pref = provider.getDayPreferences(endDate);

        // Common settings come from the end date only; flex_time_check is read once here and
        // applies to the whole period.
        SharedPreferences pref2 = WorkTimeCalc.commonPrefs(pref, ts);
        boolean flexTimeCheck = pref2.getBoolean("flex_time_check", false);

        // weekCal advances in step with day.
        for (Calendar day = startDate; day
                .getTimeInMillis() <= endDate.getTimeInMillis(); day.add(Calendar.DATE, 1), weekCal.add(Calendar.DATE, 1)) {
            SharedPreferences pref1 = provider.getDayPreferences(day);
            TimeOfDay teijiStart = TimeOfDay.parse(pref2.getString("teiji_start_time", ""));
            TimeOfDay teijiEnd = TimeOfDay.parse(pref2.getString("teiji_end_time", ""));
            int dayOfMonth = day.get(Calendar.DATE);
            String startTime = pref1.getString(WorkTimeKind.START.getPrefKeyFor(dayOfMonth), "");
            String endTime = pref1.getString(WorkTimeKind.END.getPrefKeyFor(dayOfMonth), "");
            TimeOfDay startTimeOfDay = TimeOfDay.parse(startTime);
            TimeOfDay endTimeOfDay = TimeOfDay.parse(endTime);
            // Rest ranges are built per day from that day's clock times and passed to the factory
            // along with the common settings as its ts.
            TimeRangeSet trs = WorkTimeCalc.collectRests(startTimeOfDay, endTimeOfDay, pref1, ts,
                    dayOfMonth);
            DailyRecord d = DailyRecordFactory.createDailyRecord(pref1, trs, pref2, dayOfMonth, restFlags, weekCal
                    .get(Calendar.DAY_OF_WEEK), teijiStart, teijiEnd, (Calendar) day.clone());

            LeaveType dayType = d.dayType;
            if (dayType != null) {
                Map<LeaveType, Integer> leaveCounts = s.countByDayType;
                // get returns null for a missing key, so countByDayType must already hold a count
                // for every LeaveType that occurs.
                leaveCounts.put(dayType, leaveCounts.get(dayType) + 1);
            }

            s.days.add(d);

            if (d.holiday) {
                s.holidayDays++;
            }
            if (d.tardy) {
                s.tardyDays++;
            }
            if (d.leaveEarly) {
                s.leaveEarlyDays++;
            }
            s.carfareTotal += d.carfare;
            s.allowanceTotal += d.allowance;
            s.deductionTotal += d.deduction;

            if (AppHelper.isWorkRangeValid(startTimeOfDay, endTimeOfDay)) {
                s.workDays++;

                // Hours and minutes are summed field by field, with no carry of minutes into hours
                // here.
                s.regularTime.hours += d.clockedTime.hours;
                s.regularTime.minutes += d.clockedTime.minutes;

                // Daily buckets feed differently named summary fields: restTime feeds
                // overtimeTime, and mealTime feeds statutoryOvertimeTime. SummaryCalculator prices
                // these summary fields, so changing a mapping changes pay.
                s.overtimeTime.addWorkTime(d.restTime);
                s.midnightTime.addWorkTime(d.overtimeTime);
                s.overtimeMidnightTime.addWorkTime(d.nightTime);
                s.statutoryOvertimeTime.addWorkTime(d.mealTime);

                s.holidayTime.addWorkTime(d.extraTime);
                s.holidayMidnightTime.addWorkTime(d.lateNightTime);

                s.statutoryOvertimeMidnightTime.addWorkTime(d.paidLeaveTime);

                s.statutoryHolidayTime.addWorkTime(d.unpaidLeaveTime);
                s.statutoryHolidayMidnightTime.addWorkTime(d.absenceTime);

                s.absenceTime.addWorkTime(d.holidayTime);

                // lateTime totals eight daily buckets, every one except restTime and mealTime.
                s.lateTime.addWorkTime(d.overtimeTime);
                s.lateTime.addWorkTime(d.nightTime);

                s.lateTime.addWorkTime(d.extraTime);
                s.lateTime.addWorkTime(d.lateNightTime);

                s.lateTime.addWorkTime(d.paidLeaveTime);
                s.lateTime.addWorkTime(d.unpaidLeaveTime);

                s.lateTime.addWorkTime(d.absenceTime);
                s.lateTime.addWorkTime(d.holidayTime);

                if (flexTimeCheck) {
                    s.dayCount += d.groupIndex;
                }
            } else if (LeaveType.YUKYU.equals(d.dayType)) {
                s.overtimeTime.addWorkTime(d.restTime);
                s.totalTime.addWorkTime(d.lateTime);
            }
        }

        return s;
    }

    /**
     * Supplies the preferences holding one date's entries; it is called once for the end date and
     * then once for each date in the loop.
     */
    public interface DayPreferencesProvider {
        SharedPreferences getDayPreferences(Calendar date);
    }
}
