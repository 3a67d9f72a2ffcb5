/*
 * Turns a MonthlySummary into pay figures on a PaySettings loaded from ts, keeping the running
 * total in nightBaseRate. Mode 0 prices the base pay and each summary time bucket, either by unit
 * price or by baseMagnification times a rate. Any other salaryMode instead pays configured hourly
 * allowance bands day by day. Carfare and allowances are then added, the gross is copied to
 * lastModified, and fixed and daily deductions are subtracted.
 */
package app.overtime;

import android.content.SharedPreferences;

import java.util.Iterator;

import time.Duration;
import app.timesheet.detail.AllowanceType;
import app.timesheet.detail.DeductionType;
import app.timesheet.detail.OvertimeRate;
import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;
import app.worktime2.DailyRecord;
import app.worktime2.MonthlySummary;
import app.worktime2.PaySettings;

public class SummaryCalculator {
    /**
     * salaryCount selects how base pay is derived from baseSalary; values other than 0, 1 and 2
     * add no base pay.
     */
    public PaySettings summarize(MonthlySummary s, int salaryCount, SharedPreferences ts) {
        PaySettings p = PaySettings.load(ts);
        // The unit defaults to the YEN code. That code uses a unit price per bucket; any other
        // code multiplies baseMagnification by each bucket's rate.
        int unit = ts.getInt("overtime_unit", OvertimeRate.YEN.getCode());
        // nightBaseRate collects every amount from here on as the running pay total.
        if (p.salaryMode == 0) {
            if (p.baseSalary > 0) {
                switch (salaryCount) {
                    // 0 treats baseSalary as an hourly price applied to s.overtimeTime, which
                    // holds the summed daily restTime plus YUKYU credit.
                    case 0:
                        p.baseUnitPrice = WorkTimeCalc.computeHourlyPay(p.baseSalary, s.overtimeTime.hours,
                                s.overtimeTime.minutes);
                        p.nightBaseRate = (p.nightBaseRate + p.baseUnitPrice);
                        break;

                    // 1 treats baseSalary as a per-day amount: 9000 over 20 work days gives
                    // 180000.
                    case 1:
                        p.baseUnitPrice = (p.baseSalary * s.workDays);
                        p.nightBaseRate = (p.nightBaseRate + p.baseUnitPrice);
                        break;

                    // 2 adds baseSalary as a fixed amount.
                    case 2:
                        p.nightBaseRate = (p.nightBaseRate + p.baseSalary);
                        break;
                }
            }

            // Each bucket is paid at its own price and stored in the amount field that the salary
            // report prints beside that bucket's time.
            if (unit == OvertimeRate.YEN.getCode()) {
                // The pairings are fixed. statutoryOvertimeTime is priced with midnightUnitPrice
                // into overtimeBaseRate, and midnightTime with overtimeUnitPrice into
                // midnightBaseRate. The other branch keeps the same pairs, using the matching Mag
                // rates.
                p.overtimeBaseRate = WorkTimeCalc.computeHourlyPay(p.midnightUnitPrice,
                        s.statutoryOvertimeTime.hours, s.statutoryOvertimeTime.minutes);

                p.midnightBaseRate = WorkTimeCalc.computeHourlyPay(p.overtimeUnitPrice, s.midnightTime.hours,
                        s.midnightTime.minutes);

                p.overtimeMidnightBaseRate = WorkTimeCalc.computeHourlyPay(p.overtimeMidnightUnitPrice, s.holidayTime.hours,
                        s.holidayTime.minutes);

                p.statutoryOvertimeBaseRate = WorkTimeCalc.computeHourlyPay(p.statutoryOvertimeUnitPrice,
                        s.overtimeMidnightTime.hours, s.overtimeMidnightTime.minutes);

                p.midnightHolidayBase = WorkTimeCalc.computeHourlyPay(p.statutoryOvertimeMidnightUnitPrice,
                        s.holidayMidnightTime.hours, s.holidayMidnightTime.minutes);

                p.holidayMidnightBaseRate = WorkTimeCalc.computeHourlyPay(p.holidayUnitPrice,
                        s.statutoryOvertimeMidnightTime.hours, s.statutoryOvertimeMidnightTime.minutes);

                p.holidayBaseRate = WorkTimeCalc.computeHourlyPay(p.holidayMidnightUnitPrice,
                        s.statutoryHolidayTime.hours, s.statutoryHolidayTime.minutes);

                p.statutoryHolidayBaseRate = WorkTimeCalc.computeHourlyPay(p.statutoryHolidayUnitPrice,
                        s.statutoryHolidayMidnightTime.hours, s.statutoryHolidayMidnightTime.minutes);

                p.statutoryMidnightBaseRate = WorkTimeCalc.computeHourlyPay(p.statutoryHolidayMidnightUnitPrice, s.absenceTime.hours,
                        s.absenceTime.minutes);
            } else {

                p.overtimeBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.midnightUnitPriceMag,
                        s.statutoryOvertimeTime.hours, s.statutoryOvertimeTime.minutes);

                p.midnightBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.overtimeUnitPriceMag, s.midnightTime.hours,
                        s.midnightTime.minutes);

                p.overtimeMidnightBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.overtimeMidnightUnitPriceMag, s.holidayTime.hours,
                        s.holidayTime.minutes);

                p.statutoryOvertimeBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.statutoryOvertimeUnitPriceMag,
                        s.overtimeMidnightTime.hours, s.overtimeMidnightTime.minutes);

                p.midnightHolidayBase = WorkTimeCalc.computePay(p.baseMagnification, p.statutoryOvertimeMidnightUnitPriceMag,
                        s.holidayMidnightTime.hours, s.holidayMidnightTime.minutes);

                p.holidayMidnightBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.holidayUnitPriceMag,
                        s.statutoryOvertimeMidnightTime.hours, s.statutoryOvertimeMidnightTime.minutes);

                p.holidayBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.holidayMidnightUnitPriceMag,
                        s.statutoryHolidayTime.hours, s.statutoryHolidayTime.minutes);

                p.statutoryHolidayBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.statutoryHolidayUnitPriceMag,
                        s.statutoryHolidayMidnightTime.hours, s.statutoryHolidayMidnightTime.minutes);

                p.statutoryMidnightBaseRate = WorkTimeCalc.computePay(p.baseMagnification, p.statutoryHolidayMidnightUnitPriceMag, s.absenceTime.hours,
                        s.absenceTime.minutes);
            }

            // Adds all nine bucket amounts to the base pay already held in nightBaseRate.
            p.nightBaseRate = p.nightBaseRate + p.overtimeBaseRate + p.midnightBaseRate + p.overtimeMidnightBaseRate
                    + p.statutoryOvertimeBaseRate + p.midnightHolidayBase + p.holidayMidnightBaseRate
                    + p.holidayBaseRate + p.statutoryHolidayBaseRate + p.statutoryMidnightBaseRate;

        } else {

            // The non-zero mode pays only the days that have a valid schedule, band by band. Each
            // day's sum is also recorded, keyed by its day of the month.
            for (DailyRecord d : s.days) {
                // Days without a valid schedule earn nothing and get no RateBand entry; a valid
                // day always gets one, even when its sum is 0.
                if (AppHelper.isWorkRangeValid(d.scheduleStart, d.scheduleEnd)) {
                    // Rest-flagged days use holidayAllowances and other days use
                    // weekdayAllowances; each band's pay goes both to the running total and to the
                    // day's sum v.
                    if (d.holiday) {

                        long v = 0;
                        for (Iterator<PaySettings.TimeAllowance> i = p.holidayAllowances.iterator(); i.hasNext(); ) {
                            PaySettings.TimeAllowance band = i.next();
                            long b = computeBandPay(band, d);
                            p.nightBaseRate += b;
                            v += b;
                        }
                        p.rateBands.add(new PaySettings.RateBand(d.dayOfMonth, v));

                    } else {

                        long v = 0;

                        for (Iterator<PaySettings.TimeAllowance> i = p.weekdayAllowances.iterator(); i.hasNext(); ) {
                            PaySettings.TimeAllowance band = i.next();
                            long b = computeBandPay(band, d);
                            p.nightBaseRate += b;
                            v += b;
                        }
                        p.rateBands.add(new PaySettings.RateBand(d.dayOfMonth, v));
                    }
                }
            }
        }

        // carfare_type 0 pays carfare per work day (500 over 20 days gives 10000), and 1, the
        // default, pays it once. Any other value pays nothing and leaves transportationBase
        // unchanged.
        if (p.carfare > 0) {
            int type = ts.getInt("carfare_type", 1);
            if (type == 0) {
                p.transportationBase = p.carfare * s.workDays;
                p.nightBaseRate += p.transportationBase;
            } else if (type == 1) {
                p.transportationBase = p.carfare;
                p.nightBaseRate += p.transportationBase;
            }
        }

        // Fixed monthly allowances from ts; only positive values count.
        for (AllowanceType allowanceType : AllowanceType.values()) {
            long dataInt = ts.getInt(allowanceType.getKey(), 0);
            if (dataInt > 0) {
                p.nightBaseRate += dataInt;
            }
        }

        // Daily carfare and allowance amounts entered on each day are added on top of the
        // configured ones.
        p.nightBaseRate += s.carfareTotal;
        p.nightBaseRate += s.allowanceTotal;

        // Snapshot taken before deductions, so lastModified (the gross total) includes allowances and carfare but no
        // deductions.
        p.lastModified = p.nightBaseRate;

        // Fixed deductions count only when positive; the daily deductionTotal is subtracted after
        // them, leaving the net amount in nightBaseRate.
        for (DeductionType t : DeductionType.values()) {
            long dataInt2 = ts.getInt(t.getKey(), 0);
            if (dataInt2 > 0) {
                p.nightBaseRate -= dataInt2;
            }
        }

        p.nightBaseRate -= s.deductionTotal;

        return p;
    }

    /**
     * The band runs from band.start to band.end. The overlap test is strict, so a band touching
     * the schedule only at an endpoint pays 0. A 22:00–29:00 band with an 18:00–23:30 schedule
     * clips to 22:00–23:30, 1h30 before rests.
     */
    private long computeBandPay(PaySettings.TimeAllowance band, DailyRecord d) {
        // The comparison is in minutes only. Each band end lying outside the schedule is replaced
        // by the schedule's end, and the clipped span is measured with netDuration over the day's
        // timeRanges.
        if (band.end.toMinutes() > d.scheduleStart.minutesOfDay()
                && d.scheduleEnd.minutesOfDay() > band.start.toMinutes()) {
            // Clip the band to the day's working range
            Duration dd = WorkTimeCalc.netDuration(
                    band.start.toMinutes() < d.scheduleStart.minutesOfDay() ? d.scheduleStart
                            : band.start.toTimeOfDay(),
                    band.end.toMinutes() > d.scheduleEnd.minutesOfDay() ? d.scheduleEnd : band.end.toTimeOfDay(),
                    d.timeRanges);
            // The clipped span is priced per hour at band.amount, using the same helper as the
            // unit-price mode.
            return WorkTimeCalc.computeHourlyPay(band.amount, dd.getHours(), dd.getMinutes());
        }
        return 0L;
    }

}
