/*
 * Accumulates a period's results: WorkTime totals per pay category, day counts, carfare, allowance
 * and deduction sums, a count per LeaveType, the period bounds and the list of DailyRecords. All
 * fields are public and start at zero or empty, so whatever fills them controls the order of
 * updates. findDay is the only method and looks a record up by date through WorkTimeCalc.dateKey.
 */
package app.worktime2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.timesheet.detail.LeaveType;
import app.worktime.WorkTimeCalc;

/**
 * 기간 단위 근무/급여 집계 결과
 */
public class MonthlySummary {

    // ── 근무 시간 집계 ──────────────────────────────────────────────
    public WorkTime regularTime          = new WorkTime();
    public WorkTime overtimeTime         = new WorkTime();
    public WorkTime midnightTime         = new WorkTime();
    public WorkTime overtimeMidnightTime = new WorkTime();
    public WorkTime holidayTime          = new WorkTime();
    public WorkTime holidayMidnightTime  = new WorkTime();
    public WorkTime statutoryOvertimeTime= new WorkTime();
    public WorkTime statutoryOvertimeMidnightTime = new WorkTime();
    public WorkTime statutoryHolidayTime = new WorkTime();
    public WorkTime statutoryHolidayMidnightTime  = new WorkTime();
    public WorkTime absenceTime          = new WorkTime();
    public WorkTime lateTime             = new WorkTime();
    public WorkTime totalTime            = new WorkTime();

    // ── 일수 집계 ───────────────────────────────────────────────────
    public int workDays    = 0;
    public int tardyDays   = 0;
    public int leaveEarlyDays = 0;
    public int holidayDays = 0;

    // ── 수당/공제 집계 ───────────────────────────────────────────────
    public long carfareTotal    = 0;
    public long allowanceTotal  = 0;
    public long deductionTotal  = 0;

    public int dayCount = 0;

    /**
     * The instance initializer of this anonymous HashMap subclass puts 0 for every LeaveType
     * constant, so get on any type returns 0 rather than null before counting starts.
     */
    public Map<LeaveType, Integer> countByDayType = new HashMap<LeaveType, Integer>() {{
        for (LeaveType type : LeaveType.values()) {
            put(type, 0);
        }
    }};

    // ── 달력 범위 ────────────────────────────────────────────────────
    public Calendar periodStart;
    public Calendar periodEnd;

    // ── 날짜별 근무 기록 ─────────────────────────────────────────────
    public List<DailyRecord> days = new ArrayList<>();

    /**
     * 특정 날짜의 DailyRecord를 반환. 없으면 null.
     */
    public DailyRecord findDay(Calendar date) {
        // Linear scan over days that returns the first record whose date key matches, so a later
        // record with the same date is never returned.
        for (DailyRecord day : days) {
            if (WorkTimeCalc.dateKey(day.date) == WorkTimeCalc.dateKey(date)) {
                return day;
            }
        }
        return null;
    }
}
