/*
 * Builds one DailyRecord for a single day from that day's entries (pref) and the common settings
 * (ts). When the clock-in/clock-out range is valid, the day is cut at sorted HHMM boundaries: the
 * clock times, an optional forced start, the point where the legal_over_time limit is reached, a
 * scheduled end and fixed band edges. Each segment's netDuration over trs then goes to one bucket
 * chosen by day kind and position. When the range is not valid, only leave days are credited, by
 * LeaveType.
 */
package app.overtime;

import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import time.Duration;
import time.TimeOfDay;
import app.timesheet.detail.AttendanceFlag;
import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.LeaveType;
import app.timesheet.detail.WorkTimeKind;
import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;
import app.worktime2.DailyRecord;
import app.worktime2.TimeRangeSet;
import prefs.ItemKeys;

public class DailyRecordFactory {

    /**
     * The segment loop depends on the boundaries, endTimeAfter and scheduledEndTime worked out
     * before it, so those steps must stay ahead of it.
     */
    public static DailyRecord createDailyRecord(SharedPreferences pref, TimeRangeSet trs, SharedPreferences ts,
            int day, SparseBooleanArray restFlags, int week, TimeOfDay teijiStart, TimeOfDay teijiEnd, Calendar date) {
        String startTime;
        String endTime;

        DailyRecord d = new DailyRecord();

        d.dayOfMonth = day;
        d.scheduledDuration = AppHelper.getBasicWorkHours(ts, teijiStart, teijiEnd, day);
        // Cloned so that a caller advancing its Calendar later leaves the record's date unchanged.
        d.date = (Calendar) date.clone();

        startTime = pref.getString(WorkTimeKind.START.getPrefKeyFor(day), "");
        endTime = pref.getString(WorkTimeKind.END.getPrefKeyFor(day), "");

        d.holiday = AppHelper.isRestFlagged(pref, restFlags, day, week);
        // Calendar.DAY_OF_WEEK runs from 1 to 7, so the default 0 matches no day and modified
        // stays false.
        d.modified = (date.get(Calendar.DAY_OF_WEEK) == ts.getInt("default_holiday_statutory_holiday", 0));

        // The first HolidayOption in declaration order with its flag set wins; with none set,
        // wageType keeps its default.
        for (HolidayOption option : HolidayOption.values()) {
            if (pref.getBoolean(option.prefKeyFor(day), false)) {
                d.wageType = option;
                break;
            }
        }
        d.tardy = AttendanceFlag.CHIKOKU.isChecked(pref, day);
        d.leaveEarly = AttendanceFlag.SOTAI.isChecked(pref, day);
        d.dayType = LeaveType.fromPreferences(pref, day);
        d.carfare = ItemKeys.revenue.readValue(pref, day);
        d.allowance = ItemKeys.allowance.readValue(pref, day);
        d.deduction = ItemKeys.deduction.readValue(pref, day);

        TimeOfDay startTimeOfDay = TimeOfDay.parse(startTime);
        TimeOfDay endTimeOfDay = TimeOfDay.parse(endTime);
        d.scheduleStart = startTimeOfDay;
        d.scheduleEnd = endTimeOfDay;
        d.timeRanges = trs;

        if (AppHelper.isWorkRangeValid(startTimeOfDay, endTimeOfDay)) {

            boolean before_force_over_time_check = ts.getBoolean("before_force_over_time_check", false);
            Duration before_force_over_time = Duration.parse(ts.getString("before_force_over_time", ""));

            boolean after_force_over_time_check = ts.getBoolean("after_force_over_time_check", false);
            Duration after_force_over_time = Duration.parse(ts.getString("after_force_over_time", ""));

            // A forced start whose switch is off moves no boundary (0:00 ends no segment).
            Duration forceOverTime = before_force_over_time_check ? before_force_over_time : Duration.ZERO;
            // The after switch is tested instead at each later use of afterForceOverTime.
            Duration afterForceOverTime = after_force_over_time;

            Duration workTime = WorkTimeCalc.netDuration(TimeOfDay.parse(startTime), TimeOfDay.parse(endTime), trs);

            // The TreeSet keeps boundaries sorted and drops duplicates, so a repeated point adds
            // no empty segment; "08:30" becomes 830 once the colon is removed.
            Set<Integer> times = new TreeSet<>();
            int sTimeInt = Integer.parseInt(startTime.replaceAll(":", ""));
            times.add(sTimeInt);
            int eTimeInt = Integer.parseInt(endTime.replaceAll(":", ""));
            times.add(eTimeInt);
            d.clockedTime.addDuration(workTime);

            TimeOfDay startTimeOD = startTimeOfDay;
            TimeOfDay endTimeOD = endTimeOfDay;
            TimeOfDay startTimeReal;

            // An earlier clock-in than the forced start, on a day that ends after it, adds that
            // time as a boundary and moves the start of the limit count. For example, clock-in 0800 with a forced start of 0900
            // counts from 0900.
            if (before_force_over_time_check && !forceOverTime.isEmpty() && startTimeOD.toHhmm() < forceOverTime.toHhmm()
                    && forceOverTime.toHhmm() < endTimeOD.toHhmm()) {
                times.add(forceOverTime.toHhmm());
                startTimeReal = forceOverTime.toTimeOfDay();
            } else {
                startTimeReal = startTimeOD;
            }

            d.nonWorkDuration = Duration.parse(ts.getString("legal_over_time", "08:00"));

            // endTimeAfter is the time reached by counting the limit from startTimeReal over trs.
            // Inside the day it becomes a boundary and is kept in clockTime; before clock-in it is
            // pulled to clock-in; at or after clock-out it becomes clock-out, so no segment starts
            // at or after it. For example, 18:00 on a 09:00–20:00 day adds 1800.
            TimeOfDay endTimeAfter = WorkTimeCalc.timeAfterRest(startTimeReal, d.nonWorkDuration, trs);
            if (endTimeAfter.toHhmm() < endTimeOD.toHhmm()) {
                if (endTimeAfter.toHhmm() < startTimeOD.toHhmm()) {
                    times.add(startTimeOD.toHhmm());
                    endTimeAfter = startTimeOD;
                } else {
                    times.add(endTimeAfter.toHhmm());
                    d.clockTime = endTimeAfter;
                }
            } else {
                endTimeAfter = endTimeOD;
            }

            TimeOfDay scheduledEndTime;
            // A scheduled-end boundary is only placed when the scheduled duration is shorter than
            // the limit; otherwise scheduledEndTime is the clock-out and the loop's scheduled-end
            // test matches no segment.
            if (d.scheduledDuration.toHhmm() < d.nonWorkDuration.toHhmm()) {
                scheduledEndTime = WorkTimeCalc.timeAfterRest(startTimeReal, d.scheduledDuration, trs);

                // With the after switch on, an earlier forced end replaces it: a computed 17:45
                // and a forced 17:00 give 17:00.
                if (after_force_over_time_check && !afterForceOverTime.isEmpty()
                        && afterForceOverTime.toHhmm() < scheduledEndTime.toHhmm()) {
                    scheduledEndTime = afterForceOverTime.toTimeOfDay();
                }

                // Placed like endTimeAfter, but a value equal to endTimeAfter is not placed again
                // and becomes the clock-out; a placed one is kept in defaultTime.
                if (scheduledEndTime.toHhmm() != endTimeAfter.toHhmm() && scheduledEndTime.toHhmm() < endTimeOD.toHhmm()) {
                    if (scheduledEndTime.toHhmm() < startTimeOD.toHhmm()) {
                        times.add(startTimeOD.toHhmm());
                        scheduledEndTime = startTimeOD;
                    } else {
                        times.add(scheduledEndTime.toHhmm());
                        d.defaultTime = scheduledEndTime;
                    }
                } else {
                    scheduledEndTime = endTimeOD;
                }

            } else {
                scheduledEndTime = endTimeOD;
            }

            // Band boundaries as HHMM values, which may run past 24:00
            if (startTimeOD.toHhmm() <= 500 && endTimeOD.toHhmm() > 500) {
                times.add(500);
            }
            if (startTimeOD.toHhmm() <= 2200 && endTimeOD.toHhmm() > 2200) {
                times.add(2200);
            }
            if (startTimeOD.toHhmm() <= 2900 && endTimeOD.toHhmm() > 2900) {
                times.add(2900);
            }
            if (startTimeOD.toHhmm() <= 4600 && endTimeOD.toHhmm() > 4600) {
                times.add(4600);
            }
            Integer[] intTimes = times.toArray(new Integer[0]);
            // Each adjacent pair is one segment; HHMM splits back into hours and minutes, so 2900
            // becomes TimeOfDay.of(29, 0).
            for (int i = 1; i < intTimes.length; i++) {
                int currentTime = intTimes[i - 1];
                int nextTime = intTimes[i];
                Duration workTimeInt = WorkTimeCalc.netDuration(TimeOfDay.of(currentTime / 100, currentTime % 100),
                        TimeOfDay.of(nextTime / 100, nextTime % 100), trs);
                // When the weekday matches the configured one, segments inside 0–500 or 2200–2900,
                // or starting at 4600 or later, go to holidayTime and all others go to
                // absenceTime.
                if (d.modified) {
                    if ((currentTime >= 0 && nextTime <= 500) || (currentTime >= 2200 && nextTime <= 2900)
                            || currentTime >= 4600) {
                        d.holidayTime.addDuration(workTimeInt);
                    } else {
                        d.absenceTime.addDuration(workTimeInt);
                    }
                } else if (d.holiday) {
                    // On rest-flagged days, segments outside both bands go to paidLeaveTime unless
                    // they start at 4600 or later; those, and every in-band segment, go to
                    // unpaidLeaveTime.
                    if ((currentTime < 0 || nextTime > 500) && (currentTime < 2200 || nextTime > 2900)) {
                        if (currentTime >= 4600) {
                            d.unpaidLeaveTime.addDuration(workTimeInt);
                        } else {
                            d.paidLeaveTime.addDuration(workTimeInt);
                        }
                    } else {
                        d.unpaidLeaveTime.addDuration(workTimeInt);
                    }
                } else if ((currentTime >= 0 && nextTime <= 500) || (currentTime >= 2200 && nextTime <= 2900)) {
                    if (forceOverTime.toHhmm() >= nextTime || endTimeAfter.toHhmm() <= currentTime) {
                        d.extraTime.addDuration(workTimeInt);
                    } else if (scheduledEndTime.toHhmm() <= currentTime) {
                        d.lateNightTime.addDuration(workTimeInt);
                    } else {
                        d.mealTime.addDuration(workTimeInt);
                    }
                } else if (forceOverTime.toHhmm() >= nextTime || endTimeAfter.toHhmm() <= currentTime) {
                    d.overtimeTime.addDuration(workTimeInt);
                } else if (scheduledEndTime.toHhmm() <= currentTime) {
                    d.nightTime.addDuration(workTimeInt);
                } else {
                    d.restTime.addDuration(workTimeInt);
                }
            }

            // Flex mode measures from the forced start to the forced end, where their switches
            // apply and they fall inside the range, and stores the difference from the scheduled
            // duration in groupIndex.
            if (ts.getBoolean("flex_time_check", false)) {
                if (before_force_over_time_check && !forceOverTime.isEmpty() && startTimeOD.toHhmm() < forceOverTime.toHhmm()
                        && forceOverTime.toHhmm() < endTimeOD.toHhmm()) {
                    startTimeOD = forceOverTime.toTimeOfDay();
                }
                if (after_force_over_time_check && !afterForceOverTime.isEmpty()
                        && afterForceOverTime.toHhmm() < endTimeOD.toHhmm()) {
                    endTimeOD = afterForceOverTime.toTimeOfDay();
                }
                Duration total = WorkTimeCalc.netDuration(startTimeOD, endTimeOD, trs);
                d.workedDuration = total;

                d.groupIndex = total.difference(d.scheduledDuration);
            }
        } else {

            // YUKYU credits the full scheduled duration to both restTime and lateTime.
            if (LeaveType.YUKYU.equals(d.dayType)) {
                d.restTime.addDuration(d.scheduledDuration);
                d.lateTime.addDuration(d.scheduledDuration);
            } else if (LeaveType.GOZENKYU.equals(d.dayType) || LeaveType.GOGOKYU.equals(d.dayType)) {
                // Half-day types credit half the scheduled minutes by integer division, so 465
                // minutes gives 232.
                Duration halfWage = Duration.of(0, d.scheduledDuration.toMinutes() / 2);
                d.restTime.addDuration(halfWage);
                d.lateTime.addDuration(halfWage);
            }
        }

        return d;
    }

}
