/*
 * Holds one calendar day's work record in public, mutable fields: date and day and wage type, time
 * ranges, schedule and clock times, one WorkTime bucket per time category, day flags and money
 * amounts. Only computeWorkedDuration derives anything, and it reads just clockedTime, restTime
 * and mealTime, so those buckets must be filled before it is called.
 */
package app.worktime2;

import java.util.Calendar;

import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.LeaveType;
import time.Duration;
import time.TimeOfDay;

/** 날짜별 근무 기록 */
public class DailyRecord {
    public Calendar date;
    public LeaveType dayType;
    public HolidayOption wageType;

    public TimeRangeSet timeRanges;
    public Duration workedDuration;

    public TimeOfDay scheduleStart;
    public TimeOfDay scheduleEnd;
    public TimeOfDay clockTime;
    /**
     * The chained assignment also sets clockTime, declared just above, so both start as
     * TimeOfDay.ZERO.
     */
    public TimeOfDay defaultTime = clockTime = TimeOfDay.ZERO;
    public int groupIndex=0;

    // 시간대 분류
    public WorkTime clockedTime      = new WorkTime();
    /**
     * Each bucket is a separate zero WorkTime created with the record, so new records start with
     * no shared buckets.
     */
    public WorkTime restTime         = new WorkTime();
    public WorkTime nightTime        = new WorkTime();
    public WorkTime holidayTime      = new WorkTime();
    public WorkTime overtimeTime     = new WorkTime();
    public WorkTime lateNightTime    = new WorkTime();
    public WorkTime mealTime         = new WorkTime();
    public WorkTime extraTime        = new WorkTime();
    public WorkTime paidLeaveTime    = new WorkTime();
    public WorkTime unpaidLeaveTime  = new WorkTime();
    public WorkTime absenceTime      = new WorkTime();
    public WorkTime lateTime         = new WorkTime();

    public Duration scheduledDuration;
    public Duration nonWorkDuration;
    public int dayOfMonth;

    public boolean holiday   = false;
    public boolean tardy     = false;
    public boolean leaveEarly = false;
    public boolean late      = false;
    public boolean modified  = false;

    public long carfare   = 0;
    public long allowance = 0;
    public long deduction = 0;



    public Duration computeWorkedDuration() {
        if (clockedTime.totalMinutes() <= 0) return Duration.ZERO;
        // For example, clocked 9h30m (570), rest 60 and meal 0 give a total of 510, returned as
        // Duration.of(8, 30).
        int total = clockedTime.totalMinutes()
                - restTime.totalMinutes()
                - mealTime.totalMinutes();
        return Duration.of(total / 60, total % 60);
    }
}
