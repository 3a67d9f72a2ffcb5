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

/**
 * Turns a MonthlySummary into pay figures. nightBaseRate serves as the running pay total
 * throughout.
 */
public class SummaryCalculator {
    /**
     * salaryCount picks how baseSalary counts: 0 pays it hourly over overtimeTime, 1 multiplies it
     * by workDays, and 2 adds it once. Any other value adds nothing.
     */
    public PaySettings summarize(MonthlySummary s, int salaryCount, SharedPreferences ts) {
        PaySettings p = PaySettings.load(ts);
        OvertimeRate fixedOvertimeRate = OvertimeRate.YEN;
        // The unit defaults to the YEN code. That code uses a unit price per bucket; any other
        // code multiplies hourlyWage by each bucket's rate.
        int unit = ts.getInt("overtime_unit", fixedOvertimeRate.getCode());
        if (p.salaryMode == 0) {
            if (p.baseSalary > 0) {
                switch (salaryCount) {
                    case 0:
                        p.baseUnitPrice = WorkTimeCalc.computeHourlyPay(p.baseSalary, s.overtimeTime.hours,
                                s.overtimeTime.minutes);
                        p.nightBaseRate = (p.nightBaseRate + p.baseUnitPrice);
                        break;

                    case 1:
                        p.baseUnitPrice = (p.baseSalary * s.workDays);
                        p.nightBaseRate = (p.nightBaseRate + p.baseUnitPrice);
                        break;

                    case 2:
                        p.nightBaseRate = (p.nightBaseRate + p.baseSalary);
                        break;
                }
            }

            if (unit == fixedOvertimeRate.getCode()) {
                p.statutoryOvertimePay = WorkTimeCalc.computeHourlyPay(p.statutoryOvertimeUnitPrice,
                        s.statutoryOvertimeTime.hours, s.statutoryOvertimeTime.minutes);

                p.midnightPay = WorkTimeCalc.computeHourlyPay(p.midnightUnitPrice, s.midnightTime.hours,
                        s.midnightTime.minutes);

                p.holidayPay = WorkTimeCalc.computeHourlyPay(p.holidayUnitPrice, s.holidayTime.hours,
                        s.holidayTime.minutes);

                p.overtimeMidnightPay = WorkTimeCalc.computeHourlyPay(p.overtimeMidnightUnitPrice,
                        s.overtimeMidnightTime.hours, s.overtimeMidnightTime.minutes);

                p.holidayMidnightPay = WorkTimeCalc.computeHourlyPay(p.holidayMidnightUnitPrice,
                        s.holidayMidnightTime.hours, s.holidayMidnightTime.minutes);

                p.statutoryOvertimeMidnightPay = WorkTimeCalc.computeHourlyPay(p.statutoryOvertimeMidnightUnitPrice,
                        s.statutoryOvertimeMidnightTime.hours, s.statutoryOvertimeMidnightTime.minutes);

                p.statutoryHolidayPay = WorkTimeCalc.computeHourlyPay(p.statutoryHolidayUnitPrice,
                        s.statutoryHolidayTime.hours, s.statutoryHolidayTime.minutes);

                p.statutoryHolidayMidnightPay = WorkTimeCalc.computeHourlyPay(p.statutoryHolidayMidnightUnitPrice,
                        s.statutoryHolidayMidnightTime.hours, s.statutoryHolidayMidnightTime.minutes);

                p.absencePay = WorkTimeCalc.computeHourlyPay(p.absenceUnitPrice, s.absenceTime.hours,
                        s.absenceTime.minutes);
            } else {

                p.statutoryOvertimePay = WorkTimeCalc.computePay(p.hourlyWage, p.statutoryOvertimeRate,
                        s.statutoryOvertimeTime.hours, s.statutoryOvertimeTime.minutes);

                p.midnightPay = WorkTimeCalc.computePay(p.hourlyWage, p.midnightRate, s.midnightTime.hours,
                        s.midnightTime.minutes);

                p.holidayPay = WorkTimeCalc.computePay(p.hourlyWage, p.holidayRate, s.holidayTime.hours,
                        s.holidayTime.minutes);

                p.overtimeMidnightPay = WorkTimeCalc.computePay(p.hourlyWage, p.overtimeMidnightRate,
                        s.overtimeMidnightTime.hours, s.overtimeMidnightTime.minutes);

                p.holidayMidnightPay = WorkTimeCalc.computePay(p.hourlyWage, p.holidayMidnightRate,
                        s.holidayMidnightTime.hours, s.holidayMidnightTime.minutes);

                p.statutoryOvertimeMidnightPay = WorkTimeCalc.computePay(p.hourlyWage, p.statutoryOvertimeMidnightRate,
                        s.statutoryOvertimeMidnightTime.hours, s.statutoryOvertimeMidnightTime.minutes);

                p.statutoryHolidayPay = WorkTimeCalc.computePay(p.hourlyWage, p.statutoryHolidayRate,
                        s.statutoryHolidayTime.hours, s.statutoryHolidayTime.minutes);

                p.statutoryHolidayMidnightPay = WorkTimeCalc.computePay(p.hourlyWage, p.statutoryHolidayMidnightRate,
                        s.statutoryHolidayMidnightTime.hours, s.statutoryHolidayMidnightTime.minutes);

                p.absencePay = WorkTimeCalc.computePay(p.hourlyWage, p.absenceRate, s.absenceTime.hours,
                        s.absenceTime.minutes);
            }

            // The nine bucket pays are added on top of the base amount already in the total.
            p.nightBaseRate = p.nightBaseRate + p.statutoryOvertimePay + p.midnightPay + p.holidayPay
                    + p.overtimeMidnightPay + p.holidayMidnightPay + p.statutoryOvertimeMidnightPay
                    + p.statutoryHolidayPay + p.statutoryHolidayMidnightPay + p.absencePay;

        } else {

            // The non-zero mode pays only the days that have a valid schedule, band by band. Each
            // day's sum is also recorded, keyed by breakMinutes, which holds the day-of-month.
            for (DailyRecord d : s.days) {
                if (AppHelper.isWorkRangeValid(d.scheduleStart, d.scheduleEnd)) {
                    if (d.holiday) {

                        long v = 0;
                        for (Iterator<PaySettings.RateBand> i = p.holidayAllowances.iterator(); i.hasNext(); ) {
                            PaySettings.RateBand convRate = i.next();
                            long b = computeBandPay(convRate, d);
                            p.nightBaseRate += b;
                            v += b;
                        }
                        p.fixedDeductions.add(new PaySettings.DayAmount(d.breakMinutes, v));

                    } else {

                        long v = 0;

                        for (Iterator<PaySettings.RateBand> i = p.weekdayAllowances.iterator(); i.hasNext(); ) {
                            PaySettings.RateBand convRate = i.next();
                            long b = computeBandPay(convRate, d);
                            p.nightBaseRate += b;
                            v += b;
                        }
                        p.fixedDeductions.add(new PaySettings.DayAmount(d.breakMinutes, v));
                    }
                }
            }
        }

        if (p.carfare > 0) {
            // Type 0 pays carfare per work day and type 1 pays it once; other types add nothing.
            int type = ts.getInt("carfare_type", 1);
            if (type == 0) {
                p.carfarePay = p.carfare * s.workDays;
                p.nightBaseRate += p.carfarePay;
            } else if (type == 1) {
                p.carfarePay = p.carfare;
                p.nightBaseRate += p.carfarePay;
            }
        }

        for (AllowanceType allowanceType : AllowanceType.values()) {
            // Only positive amounts are added, so zero or negative stored values are ignored;
            // deductions below follow the same rule.
            long dataInt = ts.getInt(allowanceType.getKey(), 0);
            if (dataInt > 0) {
                p.nightBaseRate += dataInt;
            }
        }

        p.nightBaseRate += s.carfareTotal;
        p.nightBaseRate += s.allowanceTotal;

        // Snapshot taken before deductions, so grossTotal includes allowances and carfare but no
        // deductions.
        p.grossTotal = p.nightBaseRate;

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
     * band.startMinute is the band's start and band.rate is its end. The overlap test is strict,
     * so a band touching the schedule only at an endpoint pays 0. A 22:00–29:00 band with an
     * 18:00–23:30 schedule clips to 22:00–23:30, 1h30 before rests.
     */
    private long computeBandPay(PaySettings.RateBand band, DailyRecord d) {
        if (band.rate.toMinutes() > d.scheduleStart.minutesOfDay()
                && d.scheduleEnd.minutesOfDay() > band.startMinute.toMinutes()) {
            // Clip the band to the day's working range
            Duration dd = WorkTimeCalc.netDuration(
                    band.startMinute.toMinutes() < d.scheduleStart.minutesOfDay() ? d.scheduleStart
                            : band.startMinute.toTimeOfDay(),
                    band.rate.toMinutes() > d.scheduleEnd.minutesOfDay() ? d.scheduleEnd : band.rate.toTimeOfDay(),
                    d.timeRanges);
            return WorkTimeCalc.computeHourlyPay(band.hourlyPay, dd.getHours(), dd.getMinutes());
        }
        return 0L;
    }

}
