/*
 * Drives the daily record factory, the monthly report builder and the summary calculator with
 * settings held in Robolectric SharedPreferences: one common file plus one file per month. Each
 * test stores clock-in and clock-out strings keyed by day of month, then either builds single
 * DailyRecords or summarises a closing period. It checks how net time splits into buckets and how
 * the buckets turn into yen under fixed prices, multipliers or hourly bands.
 */
package app.overtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.timesheet.detail.LeaveType;
import app.timesheet.detail.OvertimeRate;
import app.worktime.WorkTimeCalc;
import app.worktime2.DailyRecord;
import app.worktime2.MonthlySummary;
import app.worktime2.PaySettings;
import time.TimeOfDay;

/**
 * Schedule 9:00-17:30 with a rest 12:00-13:00 (7:30), legal limit 8:00, Saturdays weekly
 * holidays, Sundays statutory holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCalculationTest {

    private final SharedPreferences common = prefs("main_preferences_name");
    /**
     * Month files are named by year and zero-based month, so "2024_4" holds May and "2024_5" June;
     * the lookup lambda in closingPeriod relies on the same numbering.
     */
    private final SharedPreferences may = prefs("2024_4");
    private final SharedPreferences june = prefs("2024_5");
    /**
     * Weekday numbers set to true are weekly holidays, and settings marks only Saturday.
     */
    private final SparseBooleanArray weekly = new SparseBooleanArray();

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Before
    public void settings() {
        // The common file holds the 9:00-17:30 schedule, one 12:00-13:00 rest row, the 8:00 legal
        // limit and Sunday as the statutory holiday.
        common.edit().putString("teiji_start_time", "09:00").putString("teiji_end_time", "17:30")
                .putString("rest_start_time1", "12:00").putString("rest_end_time1", "13:00")
                .putString("legal_over_time", "08:00").putInt("default_holiday_statutory_holiday", Calendar.SUNDAY)
                .commit();
        weekly.put(Calendar.SATURDAY, true);
    }

    /**
     * Times are stored as strings under keys that end in the day of month, such as start_time31.
     */
    private static void work(SharedPreferences month, int day, String start, String end) {
        month.edit().putString("start_time" + day, start).putString("end_time" + day, end).commit();
    }

    /**
     * Builds a record the way the app does: rests are collected from the day's times and from both
     * files, the weekday comes from the calendar, and the 9:00-17:30 schedule is passed in. m is
     * 1-based here and is converted for GregorianCalendar.
     */
    private DailyRecord record(SharedPreferences month, int y, int m, int d) {
        Calendar date = new GregorianCalendar(y, m - 1, d);
        TimeOfDay start = TimeOfDay.parse(month.getString("start_time" + d, ""));
        TimeOfDay end = TimeOfDay.parse(month.getString("end_time" + d, ""));
        return DailyRecordFactory.createDailyRecord(month, WorkTimeCalc.collectRests(start, end, month, common, d),
                common, d, weekly, date.get(Calendar.DAY_OF_WEEK), TimeOfDay.parse("09:00"), TimeOfDay.parse("17:30"), date);
    }

    @Test
    public void weekdaySplitIntoBuckets() {
        // 9:00-23:30 spans 14:30; the 1:00 rest leaves 13:30 net. That splits into 7:30 scheduled
        // (restTime), 0:30 up to the 8:00 limit (nightTime), 4:00 of overtime, and 1:30 after
        // 22:00 (extraTime). The last three add up to the 6:00 of computeWorkedDuration.
        work(may, 31, "09:00", "23:30");
        // revenue31 is expected back as carfare and chikoku31 as tardy on the same day's record.
        may.edit().putInt("revenue31", 500).putBoolean("chikoku31", true).commit();
        DailyRecord d = record(may, 2024, 5, 31);
        assertEquals("13:30", d.clockedTime.toString());
        assertEquals("07:30", d.restTime.toString());
        assertEquals("00:30", d.nightTime.toString());
        assertEquals("04:00", d.overtimeTime.toString());
        assertEquals("01:30", d.extraTime.toString());
        assertEquals("06:00", d.computeWorkedDuration().toString());
        assertEquals(500, d.carfare);
        assertTrue(d.tardy);
        assertEquals(31, d.dayOfMonth);
    }

    @Test
    public void weeklyAndStatutoryHolidays() {
        // Both days net 13:00 (14:00 less the noon rest), split into 12:00 before 22:00 and 1:00
        // after. Saturday puts them in paidLeaveTime and unpaidLeaveTime; the statutory Sunday
        // puts them in absenceTime and holidayTime.
        work(june, 1, "09:00", "23:00");
        work(june, 2, "09:00", "23:00");
        DailyRecord saturday = record(june, 2024, 6, 1);
        assertTrue(saturday.holiday);
        assertEquals("12:00", saturday.paidLeaveTime.toString());
        assertEquals("01:00", saturday.unpaidLeaveTime.toString());
        DailyRecord sunday = record(june, 2024, 6, 2);
        assertTrue(sunday.modified);
        assertEquals("12:00", sunday.absenceTime.toString());
        assertEquals("01:00", sunday.holidayTime.toString());
    }

    @Test
    public void forcedStartCountsOnlyWhenSwitchedOn() {
        // 9:00-18:00 nets 8:00, which fills the 7:30 schedule and the 0:30 up to the legal limit.
        // While the switch is off, the stored 10:00 forced start changes nothing.
        work(may, 30, "09:00", "18:00");
        common.edit().putString("before_force_over_time", "10:00").commit();
        DailyRecord off = record(may, 2024, 5, 30);
        assertEquals("07:30", off.restTime.toString());
        assertEquals("00:30", off.nightTime.toString());
        assertEquals("00:00", off.overtimeTime.toString());
        // With the switch on, 9:00-10:00 before the forced start counts as 1:00 of overtime, and
        // restTime drops from 7:30 to 7:00.
        common.edit().putBoolean("before_force_over_time_check", true).commit();
        DailyRecord on = record(may, 2024, 5, 30);
        assertEquals("01:00", on.overtimeTime.toString());
        assertEquals("07:00", on.restTime.toString());
        // a day that ends before the forced start is overtime as worked, no more
        work(may, 29, "06:00", "08:30");
        assertEquals("02:30", record(may, 2024, 5, 29).overtimeTime.toString());
    }

    @Test
    public void leaveWithoutTimes() {
        may.edit().putBoolean("yukyu29", true).putBoolean("gozenkyu28", true).commit();
        // No times are stored for these days. Paid leave credits the full 7:30, the gozenkyu28
        // flag credits half of it (3:45), and day 27 has no flag and gets nothing.
        DailyRecord paid = record(may, 2024, 5, 29);
        assertEquals(LeaveType.YUKYU, paid.dayType);
        assertEquals("07:30", paid.restTime.toString());
        assertEquals("03:45", record(may, 2024, 5, 28).restTime.toString());
        assertEquals("00:00", record(may, 2024, 5, 27).restTime.toString());
    }

    /**
     * Five days, 30 May to 3 June 2024, read from both month files: a plain day, the long Friday,
     * the two holiday days, and paid leave on the 3rd. sotai2 and deduction30 add an early leave
     * and a 100 deduction.
     */
    private MonthlySummary closingPeriod() {
        work(may, 30, "09:00", "17:30");
        work(may, 31, "09:00", "23:30");
        work(june, 1, "09:00", "23:00");
        work(june, 2, "09:00", "23:00");
        may.edit().putInt("revenue31", 500).putBoolean("chikoku31", true).putInt("deduction30", 100).commit();
        june.edit().putBoolean("sotai2", true).putBoolean("yukyu3", true).commit();
        return new MonthlyReportBuilder().buildReport(new GregorianCalendar(2024, 4, 30), new GregorianCalendar(2024, 5, 3),
                weekly, date -> date.get(Calendar.MONTH) == 4 ? may : june, common);
    }

    @Test
    public void closingPeriodAcrossMonthEnd() {
        MonthlySummary s = closingPeriod();
        assertEquals(5, s.days.size());
        // Only the four days with times count as work days; the leave day on the 3rd does not.
        assertEquals(4, s.workDays);
        // overtimeTime 22:30 is the three 7:30 credits (30 and 31 May plus the leave). regularTime
        // 47:00 is the net time of the worked days: 7:30 + 13:30 + 13:00 + 13:00. The other totals
        // are the single-day buckets of 31 May, 1 June and 2 June.
        assertEquals("22:30", s.overtimeTime.toString());
        assertEquals("00:30", s.overtimeMidnightTime.toString());
        assertEquals("04:00", s.midnightTime.toString());
        assertEquals("01:30", s.holidayTime.toString());
        assertEquals("12:00", s.statutoryOvertimeMidnightTime.toString());
        assertEquals("01:00", s.statutoryHolidayTime.toString());
        assertEquals("12:00", s.statutoryHolidayMidnightTime.toString());
        assertEquals("01:00", s.absenceTime.toString());
        assertEquals("47:00", s.regularTime.toString());
        assertEquals(1, s.tardyDays);
        assertEquals(1, s.leaveEarlyDays);
        assertEquals(1, s.holidayDays);
        assertEquals(1, s.countByDayType.get(LeaveType.YUKYU).intValue());
        assertEquals(500, s.carfareTotal);
        // dayCount stays 0 here because the flex switch is off.
        assertEquals(0, s.dayCount);
    }

    @Test
    public void flexDifference() {
        common.edit().putBoolean("flex_time_check", true).commit();
        work(may, 29, "09:00", "17:00");
        work(may, 30, "09:00", "18:30");
        // Day 29 nets 7:00, 30 minutes short of the 7:30 schedule, and day 30 nets 8:30, an hour
        // over. The +30 minutes of difference is what dayCount reports.
        MonthlySummary s = new MonthlyReportBuilder().buildReport(new GregorianCalendar(2024, 4, 29),
                new GregorianCalendar(2024, 4, 30), weekly, date -> may, common);
        assertEquals(30, s.dayCount);
    }

    @Test
    public void yenPricesPerBucket() {
        common.edit().putInt("base_salary", 1000).putInt("midnight_unit_price", 1100).putInt("overtime_unit_price", 1250)
                .putInt("overtime_midnight_unit_price", 1500).putInt("holiday_unit_price", 1350)
                .putInt("holiday_midnight_unit_price", 1600).putInt("statutory_holiday_unit_price", 1400)
                .putInt("statutory_holiday_midnight_unit_price", 1700).putInt("carfare", 300).putInt("carfare_type", 0)
                .putInt("fuyo_teate", 2000).putInt("health_insurance", 3000).commit();
        // Each amount is a price times a bucket from closingPeriod: 1000 × 22:30 = 22500, 1250 ×
        // 4:00 = 5000, 1500 × 1:30 = 2250, and 1250 × 0:30 = 625. Saturday's 12:00 and 1:00 are
        // paid at 1350 and 1600, and Sunday's at 1400 and 1700. Carfare is 300 × 4 work days =
        // 1200.
        PaySettings p = new SummaryCalculator().summarize(closingPeriod(), 0, common);
        assertEquals(22500, p.baseUnitPrice);
        assertEquals(5000, p.midnightBaseRate);
        assertEquals(2250, p.overtimeMidnightBaseRate);
        assertEquals(625, p.statutoryOvertimeBaseRate);
        assertEquals(0, p.overtimeBaseRate);
        assertEquals(16200, p.holidayMidnightBaseRate);
        assertEquals(1600, p.holidayBaseRate);
        assertEquals(16800, p.statutoryHolidayBaseRate);
        assertEquals(1700, p.statutoryMidnightBaseRate);
        assertEquals(1200, p.transportationBase);
        // Gross also adds fuyo_teate (2000) and the 500 stored as revenue31. nightBaseRate then
        // subtracts health_insurance (3000) and deduction30 (100).
        long gross = 22500 + 5000 + 2250 + 625 + 16200 + 1600 + 16800 + 1700 + 1200 + 2000 + 500;
        assertEquals(gross, p.lastModified);
        assertEquals(gross - 3000 - 100, p.nightBaseRate);
    }

    @Test
    public void multipliersOfTheBasePrice() {
        common.edit().putInt("overtime_unit", OvertimeRate.MAGNIFICATION.getCode()).putInt("magnification_base_price", 1000)
                .putFloat("overtime_unit_price_mag", 1.25f).putFloat("holiday_unit_price_mag", 1.35f)
                .putInt("overtime_unit_price", 9999).commit();
        // In magnification mode, a price is magnification_base_price times a factor, and the 9999
        // fixed overtime price is not used. That gives 1000 × 1.25 × 4:00 = 5000, 1000 × 1.25 ×
        // 0:30 = 625 and 1000 × 1.35 × 12:00 = 16200, which together make the whole 21825 besides
        // the 500 revenue.
        PaySettings p = new SummaryCalculator().summarize(closingPeriod(), 2, common);
        assertEquals(5000, p.midnightBaseRate);
        assertEquals(625, p.statutoryOvertimeBaseRate);
        assertEquals(16200, p.holidayMidnightBaseRate);
        assertEquals(21825, p.lastModified - 500);
    }

    @Test
    public void hourlyBandsPerDay() {
        common.edit().putInt("salary_monde", 1).putString("jikyu_weekday_time_start1", "09:00")
                .putString("jikyu_weekday_time_end1", "17:00").putInt("jikyu_weekday_money1", 1000)
                .putString("jikyu_weekday_time_start5", "17:00").putString("jikyu_weekday_time_end5", "22:00")
                .putInt("jikyu_weekday_money5", 1200).putString("jikyu_holiday_time_start2", "00:00")
                .putString("jikyu_holiday_time_end2", "48:00").putInt("jikyu_holiday_money2", 1500).commit();
        PaySettings p = new SummaryCalculator().summarize(closingPeriod(), 0, common);
        // There is one band entry per worked day; the leave day on 3 June gets none.
        assertEquals(4, p.rateBands.size());
        assertEquals(30, p.rateBands.get(0).dayOfMonth);
        // Day 30 works 9:00-17:30 less the noon rest: 7 hours fall in the 9:00-17:00 band and half
        // an hour in the 17:00-22:00 band. On day 31, the 1:30 after 22:00 falls in neither
        // weekday band.
        assertEquals(1000 * 7 + 1200 / 2, p.rateBands.get(0).amount);
        assertEquals(1000 * 7 + 1200 * 5, p.rateBands.get(1).amount);
        // All 13 net hours of Saturday fall inside the single holiday band, 00:00-48:00.
        assertEquals(1500 * 13, p.rateBands.get(2).amount);
        // the statutory Sunday is paid by the weekday bands
        assertEquals(1000 * 7 + 1200 * 5, p.rateBands.get(3).amount);
        // With no base salary set, the total is just the four band amounts plus the 500 revenue.
        assertEquals(7600 + 13000 + 19500 + 13000 + 500, p.lastModified);
    }
}
