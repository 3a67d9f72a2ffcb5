/*
 * Collects pay rates, carfare and time-band allowances, and load builds them from
 * SharedPreferences. load reads each category's int unit price and float magnification, chooses
 * whether the statutory overtime pair copies the ordinary overtime pair or comes from its own
 * keys, then reads up to five weekday and five holiday allowance slots. Fields load does not read,
 * such as baseUnitPrice, transportationBase, lastModified and every *BaseRate field, keep their
 * initial 0 in the returned object.
 */
package app.worktime2;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import time.Duration;

/** 급여 계산에 필요한 단가 및 수당 설정 */
public class PaySettings {

    /** 시간대 구분 수당 (시작시각~종료시각 구간에 적용) */
    public static class TimeAllowance {
        /**
         * start, end and amount are final; load builds an allowance only after checking that both
         * times are non-empty and the amount is positive, and the constructor itself checks
         * nothing.
         */
        public final Duration start;
        public final Duration end;
        public final long amount;

        public TimeAllowance(Duration start, Duration end, long amount) {
            this.start  = start;
            this.end    = end;
            this.amount = amount;
        }
    }

    /**
     * Pairs a day of the month with that day's pay. load() never fills rateBands.
     */
    public static class RateBand {
        public final int dayOfMonth;
        public final long amount;
        public RateBand(int dayOfMonth, long amount) {
            this.dayOfMonth = dayOfMonth; this.amount = amount;
        }
    }

    /**
     * load reads this under its own key with default 0; nothing in this class branches on the
     * value.
     */
    public int  salaryMode;

    public long baseSalary              = 0;  // 기본급
    public long baseUnitPrice           = 0;
    public long baseMagnification       = 0;  // 배율 기준 단가

    public long  overtimeUnitPrice            = 0;
    /**
     * Each category keeps a fixed unit price and a float multiplier side by side; this class never
     * combines the two into one rate.
     */
    public float overtimeUnitPriceMag         = 0;
    public long  midnightBaseRate             = 0;
    public long  midnightUnitPrice            = 0;
    public float midnightUnitPriceMag         = 0;
    public long  overtimeBaseRate             = 0;
    public long  overtimeMidnightUnitPrice    = 0;
    public float overtimeMidnightUnitPriceMag = 0;
    public long  overtimeMidnightBaseRate     = 0;
    public long  holidayUnitPrice             = 0;
    public float holidayUnitPriceMag          = 0;
    public long  holidayMidnightBaseRate      = 0;
    public long  holidayMidnightUnitPrice     = 0;
    public float holidayMidnightUnitPriceMag  = 0;
    public long  holidayBaseRate                  = 0;
    public long  statutoryOvertimeUnitPrice       = 0;
    public float statutoryOvertimeUnitPriceMag    = 0;
    public long  statutoryOvertimeBaseRate        = 0;
    public long  statutoryHolidayUnitPrice        = 0;
    public float statutoryHolidayUnitPriceMag     = 0;
    public long  statutoryHolidayBaseRate         = 0;
    public long  statutoryHolidayMidnightUnitPrice= 0;
    public float statutoryHolidayMidnightUnitPriceMag = 0;
    public long  statutoryMidnightBaseRate        = 0;
    public long  statutoryOvertimeMidnightUnitPrice  = 0;
    public float statutoryOvertimeMidnightUnitPriceMag = 0;
    public long  midnightHolidayBase              = 0;

    public long carfare            = 0;
    public long transportationBase = 0;
    public long nightBaseRate      = 0;

    /**
     * Slots are appended in order 1 to 5 and incomplete ones are skipped, so a list index need not
     * match the slot number: if only slots 2 and 4 are set, they land at indices 0 and 1.
     */
    public List<TimeAllowance> weekdayAllowances = new ArrayList<>();
    public List<TimeAllowance> holidayAllowances = new ArrayList<>();

    public List<RateBand> rateBands = new ArrayList<>();
    public long   lastModified;


    /**
     * Builds and returns a new instance on each call and only reads from pref.
     */
    public static PaySettings load(SharedPreferences pref) {
        PaySettings s = new PaySettings();
        s.salaryMode              = pref.getInt("salary_monde", 0);
        // Amounts are read with getInt and widened to long, so stored values must be ints; an
        // absent key yields the 0 default.
        s.baseSalary              = pref.getInt("base_salary",  0);
        s.baseMagnification       = pref.getInt("magnification_base_price",    0);
        s.midnightUnitPrice       = pref.getInt("midnight_unit_price",         0);
        s.midnightUnitPriceMag    = pref.getFloat("midnight_unit_price_mag",   0);
        s.overtimeUnitPrice       = pref.getInt("overtime_unit_price",         0);
        s.overtimeUnitPriceMag    = pref.getFloat("overtime_unit_price_mag",   0);
        s.overtimeMidnightUnitPrice  = pref.getInt("overtime_midnight_unit_price", 0);
        s.overtimeMidnightUnitPriceMag = pref.getFloat("overtime_midnight_unit_price_mag", 0);
        // When use_overtime_unit_price is true or absent, the four statutory overtime fields copy
        // the overtime values read just above, so those reads must stay before this branch; for
        // example, an overtime price of 1500 makes the statutory price 1500 too.
        if (pref.getBoolean("use_overtime_unit_price", true)) {
            s.statutoryOvertimeUnitPrice           = s.overtimeUnitPrice;
            s.statutoryOvertimeUnitPriceMag         = s.overtimeUnitPriceMag;
            s.statutoryOvertimeMidnightUnitPrice    = s.overtimeMidnightUnitPrice;
            s.statutoryOvertimeMidnightUnitPriceMag = s.overtimeMidnightUnitPriceMag;
        } else {
            s.statutoryOvertimeUnitPrice           = pref.getInt("statutory_overtime_unit_price", 0);
            s.statutoryOvertimeUnitPriceMag         = pref.getFloat("statutory_overtime_unit_price_mag", 0);
            s.statutoryOvertimeMidnightUnitPrice    = pref.getInt("statutory_overtime_midnight_unit_price", 0);
            s.statutoryOvertimeMidnightUnitPriceMag = pref.getFloat("statutory_overtime_midnight_unit_price_mag", 0);
        }
        // Holiday and statutory holiday rates have no shared-price switch and are always read from
        // their own keys.
        s.holidayUnitPrice        = pref.getInt("holiday_unit_price",          0);
        s.holidayUnitPriceMag     = pref.getFloat("holiday_unit_price_mag",    0);
        s.holidayMidnightUnitPrice   = pref.getInt("holiday_midnight_unit_price", 0);
        s.holidayMidnightUnitPriceMag= pref.getFloat("holiday_midnight_unit_price_mag", 0);
        s.statutoryHolidayUnitPrice           = pref.getInt("statutory_holiday_unit_price",           0);
        s.statutoryHolidayUnitPriceMag        = pref.getFloat("statutory_holiday_unit_price_mag",     0);
        s.statutoryHolidayMidnightUnitPrice   = pref.getInt("statutory_holiday_midnight_unit_price",  0);
        s.statutoryHolidayMidnightUnitPriceMag= pref.getFloat("statutory_holiday_midnight_unit_price_mag", 0);
        s.carfare                 = pref.getInt("carfare",                     0);

        // Five numbered slots, 1 to 5 as the settings copy writes them, per list. Weekday and
        // holiday slots are checked independently, and an empty slot doesn't stop later ones.
        for (int i = 1; i <= 5; i++) {
            Duration st = Duration.parse(pref.getString("jikyu_weekday_time_start" + i, ""));
            Duration en = Duration.parse(pref.getString("jikyu_weekday_time_end"   + i, ""));
            int      am = pref.getInt("jikyu_weekday_money" + i, 0);
            // For example, a slot with both times set but money 0 is dropped, and so is one with
            // money but no usable end time.
            if (!st.isEmpty() && !en.isEmpty() && am > 0)
                s.weekdayAllowances.add(new TimeAllowance(st, en, am));

            Duration st2 = Duration.parse(pref.getString("jikyu_holiday_time_start" + i, ""));
            Duration en2 = Duration.parse(pref.getString("jikyu_holiday_time_end"   + i, ""));
            int      am2 = pref.getInt("jikyu_holiday_money" + i, 0);
            if (!st2.isEmpty() && !en2.isEmpty() && am2 > 0)
                s.holidayAllowances.add(new TimeAllowance(st2, en2, am2));
        }
        return s;
    }
}
