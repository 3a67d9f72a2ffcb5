/*
 * Builds two HTML report pages for one pay period, an attendance summary and a salary breakdown,
 * as strings for display. Both methods first work out the period from the closing-date preference
 * and `c_now`. They then ask `MonthlyReportBuilder` for a `MonthlySummary` of that period and
 * write table rows from it. The salary page also passes that summary through `SummaryCalculator`
 * to get a `PaySettings` holding the money amounts. Both methods move `c_now` to the period's
 * closing day, so the caller's `Calendar` changes after a call. The two methods share no state and
 * can be called in any order.
 */
package app.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import java.util.Calendar;

import org.obdelix.elsarel.R;

import app.overtime.MonthlyReportBuilder;
import app.overtime.SummaryCalculator;
import app.timesheet.detail.AllowanceType;
import app.timesheet.detail.DeductionType;
import app.timesheet.detail.OvertimeRate;
import app.worktime.WorkTimeCalc;
import app.worktime2.MonthlySummary;
import app.worktime2.PaySettings;

/**
 * Holds no fields. Each call builds a fresh `StringBuilder` and a fresh `MonthlyReportBuilder`, so
 * one instance can serve repeated calls.
 */
public class HtmlReportBuilder {
    /**
     * Returns a full `<html>` document listing the period's worked time, day counts and, when
     * `salary_monde` is 0, the detailed time breakdown. `restChecks` and `prefsProvider` are
     * passed straight on to `MonthlyReportBuilder.buildReport`, and `context` is only used to
     * resolve string resources.
     */
    public String buildAttendanceHtml(SharedPreferences prefs_common ,
                                      SharedPreferences salary_prefs ,Calendar c_now  , Context context ,
                                      SparseBooleanArray restChecks ,
                                      MonthlyReportBuilder.DayPreferencesProvider prefsProvider) {

        SharedPreferences pref = prefs_common;
        // A missing or non-positive closing date becomes 31. Because of the clamping below, 31
        // means "last day of the month" in every month.
        int closingDate = pref.getInt("closing_date", 0);
        if (closingDate <= 0) closingDate = 31;

        // Period: day after last month's closing date up to this month's closing date
        Calendar calBegin = (Calendar) c_now.clone();
        // `Calendar` pins the day when stepping back a month. A `c_now` on day 31 in a month after
        // a 30-day month lands on day 30, so the day is reset explicitly right after.
        calBegin.add(Calendar.MONTH, -1);
        int maxDaysCurrent = c_now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int maxDaysBegin = calBegin.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The start is the previous month's closing day, capped at that month's length, plus one
        // day. Example: closing date 31 and a 30-day previous month sets day 30, then adding one
        // rolls over to the first of the current month. Closing date 25 starts the period on the
        // 26th of the previous month.
        calBegin.set(Calendar.DATE, maxDaysBegin >= closingDate ? closingDate : maxDaysBegin);
        calBegin.add(Calendar.DATE, 1);
        // This changes the caller's `c_now`, which from here on marks the period end. A closing
        // date of 31 in a 30-day month caps the end at day 30, matching the start rule above.
        c_now.set(Calendar.DATE, maxDaysCurrent < closingDate ? maxDaysCurrent : closingDate);

        StringBuilder sb = new StringBuilder();
        sb.append("<html><body style='padding-bottom:50px;'>");
        sb.append("<div align='center' style='font-size:x-large'>");
        // The heading shows the start and end exactly as `WorkTimeCalc.formatDate` renders them,
        // so it reflects the clamped dates, not the original `c_now`.
        sb.append(WorkTimeCalc.formatDate(calBegin) +" - " + WorkTimeCalc.formatDate(c_now));
        sb.append("</div><br>");


        MonthlyReportBuilder summaryBuilder = new MonthlyReportBuilder();
        // All figures below come from this one summary. It is built from `calBegin` and the
        // already adjusted `c_now`, so the period computed above must be settled before this call.
        MonthlySummary monthlySummary =
                summaryBuilder.buildReport(calBegin, c_now, restChecks, prefsProvider,prefs_common);

        sb.append("<div style='color:#F8B38B;height:20;font-size:x-large;padding-left:15;'>勤怠</div><br/>");
        sb.append("<div><table align='center' width='100%' style='color:#074C74;padding-left:15;padding-right:10;'>");
        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");
        // Each duration is printed through its own `toString`. The day and count values are
        // followed by a separate unit string appended on the next line.
        sb.append("<tr><td>" + context.getString(R.string.total_working_time)+"</td><td align='right'>" + monthlySummary.regularTime.toString() + "</td></tr>");
        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");
        // The row's closing `</td></tr>` comes with the day unit on the next append. The two
        // appends must stay together or the row is left open.
        sb.append("<tr><td>" + context.getString(R.string.working_days)+"</td><td align='right'>"+ monthlySummary.workDays);
        sb.append(context.getString(R.string.day)+"</td></tr>");
        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

        sb.append("<tr><td>" + context.getString(R.string.holiday_and_national_holiday)+"</td><td align='right'>"+ monthlySummary.holidayDays);
        sb.append(context.getString(R.string.day)+"</td></tr>");
        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");
        sb.append("<tr><td>" + context.getString(R.string.tardy)+"</td><td align='right'>" + monthlySummary.tardyDays);
        sb.append(context.getString(R.string.times)+"</td></tr>");
        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");
        sb.append("<tr><td>" + context.getString(R.string.leave_early)+"</td><td align='right'>" + monthlySummary.leaveEarlyDays);
        sb.append(context.getString(R.string.times)+"</td></tr>");
        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

        // `pref_salary` is whatever `WorkTimeCalc.salaryPrefs` returns for the two stores.
        // `salary_monde` is read from it, not from `prefs_common`, and defaults to 0.
        SharedPreferences pref_salary = WorkTimeCalc.salaryPrefs(salary_prefs, pref);
        int type =  pref_salary.getInt("salary_monde", 0);

        // Only mode 0 adds the ten detailed time rows. Any other mode skips them, but the table is
        // still closed below, so the page stays well formed.
        if (type == 0) {

            // Each row pairs one label with one `MonthlySummary` duration. The pairing is fixed
            // here alone, so changing a label or a field affects only this page.
            sb.append("<tr><td>" + context.getString(R.string.legal_working_hours) + "</td><td align='right'>" + monthlySummary.overtimeTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");
            sb.append("<tr><td>" + context.getString(R.string.orvertime_hours) + "</td><td align='right'>" + monthlySummary.midnightTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>法定内" + context.getString(R.string.orvertime_hours) + "</td><td align='right'>" + monthlySummary.overtimeMidnightTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>" + context.getString(R.string.late_night_working_hours) + "</td><td align='right'>" + monthlySummary.statutoryOvertimeTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>" + context.getString(R.string.late_night_overtime_hours) + "</td><td align='right'>" + monthlySummary.holidayTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>法定内" + context.getString(R.string.late_night_overtime_hours) + "</td><td align='right'>" + monthlySummary.holidayMidnightTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>" + context.getString(R.string.holiday_working_hours) + "</td><td align='right'>" + monthlySummary.statutoryOvertimeMidnightTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>" + context.getString(R.string.late_night_working_hours_holiday) + "</td><td align='right'>" + monthlySummary.statutoryHolidayTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");

            sb.append("<tr><td>法定" + context.getString(R.string.holiday_working_hours) + "</td><td align='right'>" + monthlySummary.statutoryHolidayMidnightTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");


            sb.append("<tr><td>法定" + context.getString(R.string.late_night_working_hours_holiday) + "</td><td align='right'>" + monthlySummary.absenceTime.toString() + "</td></tr>");
            sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");


        }
        // This closes the table for every mode, including when the detail block above was skipped.
        sb.append("</table></div><br>");


        // The three explanatory notes follow the same mode test as the detail rows, so other modes
        // get no footnote block.
        if (type == 0) {
            sb.append("<div style='color:gray'>");
            sb.append(context.getString(R.string.message_summary1) + "<br>");
            sb.append(context.getString(R.string.message_summary2) + "<br>");
            sb.append(context.getString(R.string.message_summary3) + "<br>");
            sb.append("</div>");
        }

        sb.append("</body></html>");
        // The string is complete HTML. Text from resources and summary values is inserted as is,
        // without escaping.
        return sb.toString();
    }





    /**
     * Returns an HTML document with the pay breakdown for the same kind of period as
     * `buildAttendanceHtml`. It shows base pay, rate rows, transport, per-day totals, monthly
     * allowances, the gross row, deductions and the final total. Like the attendance method, it
     * moves `c_now` to the closing day.
     */
    public String buildSalaryHtml( SharedPreferences prefs_common  ,
                                   SharedPreferences salary_prefs ,Calendar c_now  , Context context,
                                                        SparseBooleanArray restChecks ,
                                                        MonthlyReportBuilder.DayPreferencesProvider prefsProvider) {

        SharedPreferences pref = prefs_common;
        int closingDate = pref.getInt("closing_date", 0);
        if (closingDate <= 0) closingDate = 31;

        // Period: day after last month's closing date up to this month's closing date
        Calendar calBegin = (Calendar) c_now.clone();
        calBegin.add(Calendar.MONTH, -1);
        int maxDaysCurrent = c_now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int maxDaysBegin = calBegin.getActualMaximum(Calendar.DAY_OF_MONTH);
        calBegin.set(Calendar.DATE, maxDaysBegin >= closingDate ? closingDate : maxDaysBegin);
        calBegin.add(Calendar.DATE, 1);
        // This period calculation repeats the one in `buildAttendanceHtml`. The two must stay in
        // step or the two pages will cover different days.
        c_now.set(Calendar.DATE, maxDaysCurrent < closingDate ? maxDaysCurrent : closingDate);

        StringBuilder sb = new StringBuilder();
        sb.append("<html><body style='padding-bottom:50px;'>");
        sb.append("<div align='center' style='font-size:x-large'>");
        sb.append(WorkTimeCalc.formatDate(calBegin) +" - " + WorkTimeCalc.formatDate(c_now));
        sb.append("</div><br>");


        MonthlyReportBuilder summaryBuilder = new MonthlyReportBuilder();
        // The summary gives the time and day figures shown beside each amount. The money values
        // themselves come from `paySettings` below.
        MonthlySummary monthlySummary =
                summaryBuilder.buildReport(calBegin, c_now, restChecks, prefsProvider,prefs_common);

        sb.append("<table align='center' width='100%' style='color:#074C74;padding-left:15;padding-right:10;'>");



        sb.append("<tr><td colspan='2'><hr size='2' color='#EEEEEE' /></td></tr>");




        SharedPreferences pref_salary = WorkTimeCalc.salaryPrefs(salary_prefs, pref);
        int type = pref_salary.getInt("salary_monde", 0);
        // An unset `salary_type` counts as 2, the fixed-amount base row below. Types 0 and 1 are
        // the hourly and daily variants.
        int salary_type = pref_salary.getInt("salary_type", 2);

        SummaryCalculator mOvertimeCalculator =new SummaryCalculator();

        // `summarize` turns the period's summary into the money amounts used by every row below.
        // It depends on `salary_type` and on the values in `pref_salary`.
        PaySettings paySettings = mOvertimeCalculator.summarize(monthlySummary, salary_type, pref_salary);

        // Unless `overtime_unit` holds a value other than the `YEN` code, the yen-per-hour rate
        // rows are used. Any other code selects the multiplier rows.
        int overtime_unit = pref_salary.getInt("overtime_unit", OvertimeRate.YEN.getCode());

        sb.append("<div style='color:#F8B38B;height:20;font-size:x-large;padding-left:15;'>給料</div>");
        sb.append("<table align='center' width='100%' style='color:#074C74;padding-left:15;'>");

        // This is the default row template: label, unit price, quantity and result, with the yen
        // string appended after the two amounts. The `%d` slots need integer types; otherwise
        // `String.format` throws `IllegalFormatConversionException`.
        String formula = "<tr><td>%s</td><td align='right'> %d"+ context.getString(R.string.yen)+ " * %s = </td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";

        // In mode 0 the base and rate rows are itemised. Other modes list only the per-day bands
        // in the `else` branch.
        if(type == 0){


            // There is no base row at all when `baseSalary` is zero or negative, whatever the
            // salary type.
            if(paySettings.baseSalary > 0) {
                // Type 0 prints `baseSalary` times the summary's `overtimeTime` string, with
                // `baseUnitPrice` as the result. Example: price 1000 and result 8000 show as
                // "1000円 * <time> = 8000円" when the yen string is 円.
                if (salary_type == 0) {
                    sb.append(String.format(formula, context.getString(R.string.base),  paySettings.baseSalary,
                             monthlySummary.overtimeTime.toString(), paySettings.baseUnitPrice));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                } else if (salary_type == 1) {
                    // Type 1 adds the day unit after the quantity and uses `workDays` as the
                    // count. The result column shows `baseUnitPrice`.
                    formula = "<tr><td>%s</td><td align='right'> %d"+ context.getString(R.string.yen)+ " * %s"+ context.getString(R.string.day)+" = </td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
                    sb.append(String.format(formula, context.getString(R.string.base),  paySettings.baseSalary,
                            monthlySummary.workDays, paySettings.baseUnitPrice));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                } else if (salary_type == 2) {
                    // Type 2 has only two `%d` slots, so the amount column and the result both
                    // show `baseSalary`. `String.format` ignores the third, surplus argument.
                    formula = "<tr><td>%s</td><td align='right'> %d"+ context.getString(R.string.yen)+ " </td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
                    sb.append(String.format(formula, context.getString(R.string.base),  paySettings.baseSalary,
                            paySettings.baseSalary,  paySettings.baseSalary));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
            }


            // In the yen branch, each of the nine rate rows appears only when its unit price is
            // positive. Zero-priced categories simply disappear from the table.
            if (overtime_unit == OvertimeRate.YEN.getCode())
            {
                formula =  "<tr><td>%s</td><td align='right'> %d"+ context.getString(R.string.yen)+ " * %s = </td><td align='right'>%d"+ context.getString(R.string.yen)+ "</td></tr>";
                // Each rate row prints its unit price, the summary duration it is paired with
                // here, and a separate result field from `paySettings`. The page does not
                // recompute the product, so the result shown is whatever `summarize` stored.
                if(paySettings.midnightUnitPrice > 0) {
                    sb.append(String.format(formula, context.getString(R.string.midnight),  paySettings.midnightUnitPrice,
                            monthlySummary.statutoryOvertimeTime.toString()  ,  paySettings.overtimeBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if(paySettings.overtimeUnitPrice > 0) {
                    sb.append(String.format(formula, context.getString(R.string.overtime),  paySettings.overtimeUnitPrice,
                            monthlySummary.midnightTime.toString() ,  paySettings.midnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if(paySettings.overtimeMidnightUnitPrice > 0) {
                    sb.append(String.format(formula, context.getString(R.string.late_night_overtime),  paySettings.overtimeMidnightUnitPrice,
                            monthlySummary.holidayTime.toString() ,  paySettings.overtimeMidnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                // The statutory rows reuse the same template with a text prefix on the label. They
                // are gated on their own unit-price fields.
                if(paySettings.statutoryOvertimeUnitPrice > 0) {
                    sb.append(String.format(formula, "法定内"+ context.getString(R.string.overtime),  paySettings.statutoryOvertimeUnitPrice,
                            monthlySummary.overtimeMidnightTime.toString() ,  paySettings.statutoryOvertimeBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if(paySettings.statutoryOvertimeMidnightUnitPrice > 0) {
                    sb.append(String.format(formula, "法定内"+ context.getString(R.string.late_night_overtime),  paySettings.statutoryOvertimeMidnightUnitPrice,
                            monthlySummary.holidayMidnightTime.toString() ,  paySettings.midnightHolidayBase));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }

                // The holiday rows follow the same pattern. Each result comes from a `paySettings`
                // field chosen here, so moving a row means moving its arguments with it.
                if(paySettings.holidayUnitPrice > 0) {

                    sb.append(String.format(formula, context.getString(R.string.holiday),  paySettings.holidayUnitPrice,
                            monthlySummary.statutoryOvertimeMidnightTime.toString() ,  paySettings.holidayMidnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if(paySettings.holidayMidnightUnitPrice > 0) {
                    sb.append(String.format(formula, context.getString(R.string.late_night_holiday),  paySettings.holidayMidnightUnitPrice,
                            monthlySummary.statutoryHolidayTime.toString() ,  paySettings.holidayBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }

                if(paySettings.statutoryHolidayUnitPrice > 0) {
                    sb.append(String.format(formula, "法定"+ context.getString(R.string.holiday),  paySettings.statutoryHolidayUnitPrice,
                            monthlySummary.statutoryHolidayMidnightTime.toString() ,  paySettings.statutoryHolidayBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }

                if(paySettings.statutoryHolidayMidnightUnitPrice > 0) {
                    sb.append(String.format(formula, "法定"+ context.getString(R.string.late_night_holiday),  paySettings.statutoryHolidayMidnightUnitPrice,
                            monthlySummary.absenceTime.toString() ,  paySettings.statutoryMidnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
            }
            else
            {
                // In the multiplier branch the label sits on its own full-width row, with the
                // calculation on a second row. `baseMagnification` fills a `%d` slot and the
                // multiplier a `%.2f` slot, so they must be integer and floating types
                // respectively.
                formula =  "<tr><td colspan='3'>%s</td></tr>"
                        +"<tr><td align='right' colspan='2'>%d *  %.2f * %s = </td><td align='right'>%d"+ context.getString(R.string.yen)+ "</td></tr>";

                // Rows here are gated on the `...Mag` multipliers, not on the unit prices.
                // Example: base 1000 and multiplier 1.25 render as "1000 *  1.25 * <time> =
                // <result>円".
                if(paySettings.midnightUnitPriceMag > 0) {

                    sb.append(String.format(formula, context.getString(R.string.midnight),  paySettings.baseMagnification,
                            paySettings.midnightUnitPriceMag,  monthlySummary.statutoryOvertimeTime.toString(),  paySettings.overtimeBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if (paySettings.overtimeUnitPriceMag > 0 ) {
                    sb.append(String.format(formula, context.getString(R.string.overtime),  paySettings.baseMagnification,
                            paySettings.overtimeUnitPriceMag,  monthlySummary.midnightTime.toString() ,  paySettings.midnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if (paySettings.overtimeMidnightUnitPriceMag > 0) {
                    sb.append(String.format(formula, context.getString(R.string.late_night_overtime),  paySettings.baseMagnification,paySettings.overtimeMidnightUnitPriceMag,
                            monthlySummary.holidayTime.toString() ,  paySettings.overtimeMidnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }

                // The statutory variants follow the same layout. They reuse `baseMagnification` as
                // the first factor for every row.
                if (paySettings.statutoryOvertimeUnitPriceMag > 0) {
                    sb.append(String.format(formula, "法定内"+ context.getString(R.string.overtime),  paySettings.baseMagnification,paySettings.statutoryOvertimeUnitPriceMag,
                            monthlySummary.overtimeMidnightTime.toString() ,  paySettings.statutoryOvertimeBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if (paySettings.statutoryOvertimeMidnightUnitPriceMag > 0){
                    sb.append(String.format(formula, "法定内"+ context.getString(R.string.late_night_overtime),  paySettings.baseMagnification,paySettings.statutoryOvertimeMidnightUnitPriceMag,
                            monthlySummary.holidayMidnightTime.toString() ,  paySettings.midnightHolidayBase));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if(paySettings.holidayUnitPriceMag > 0) {
                    sb.append(String.format(formula, context.getString(R.string.holiday),  paySettings.baseMagnification,paySettings.holidayUnitPriceMag,
                            monthlySummary.statutoryOvertimeMidnightTime.toString() ,  paySettings.holidayMidnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if (paySettings.holidayMidnightUnitPriceMag > 0) {
                    sb.append(String.format(formula, context.getString(R.string.late_night_holiday),  paySettings.baseMagnification,
                            paySettings.holidayMidnightUnitPriceMag,
                            monthlySummary.statutoryHolidayTime.toString() ,  paySettings.holidayBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }

                if(paySettings.statutoryHolidayUnitPriceMag > 0) {
                    sb.append(String.format(formula, "法定"+ context.getString(R.string.holiday),  paySettings.baseMagnification,paySettings.statutoryHolidayUnitPriceMag,
                            monthlySummary.statutoryHolidayMidnightTime.toString() ,  paySettings.statutoryHolidayBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
                if (paySettings.statutoryHolidayMidnightUnitPriceMag >0){
                    sb.append(String.format(formula, "法定"+ context.getString(R.string.late_night_holiday),  paySettings.baseMagnification,paySettings.statutoryHolidayMidnightUnitPriceMag,
                            monthlySummary.absenceTime.toString() ,  paySettings.statutoryMidnightBaseRate));
                    sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
                }
            }


        }
        else
        {
            // When salary_monde is not 0, only the per-day amounts in rateBands are listed, one row
            // per day and amount. An empty list leaves just the heading and a divider.
            sb.append("<tr><td colspan='3'>日毎</td></tr>");
            // Each band prints its day of the month and amount in yen, under the heading row. The
            // first cell is left blank so the figures line up with the other three-column rows.
            String add_body1 = "<tr><td>&nbsp;</td><td align='left'>%d日</td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
            // Bands are listed in the order the `rateBands` collection gives them. No sorting or
            // merging is done here.
            for(PaySettings.RateBand add : paySettings.rateBands) {
                sb.append(String.format(add_body1, add.dayOfMonth, add.amount));
            }
            sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
        }
        // The transport row is added only when `paySettings.carfare` is positive. This block runs
        // in every salary mode.
        if (paySettings.carfare > 0) {
            // carfare_type is read from the salary preferences, as the calculator does. An unset
            // value counts as 1, the flat-amount row.
            int trans_type = pref_salary.getInt("carfare_type",1);

            // Type 0 is per day: the carfare times `workDays`, with `transportationBase` as the
            // result column.
            if(trans_type == 0) {

                formula = "<tr><td>%s</td><td align='right'> %d"+ context.getString(R.string.yen)+ " * %s"+ context.getString(R.string.day)+" = </td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
                sb.append(String.format(formula, context.getString(R.string.carfare),  paySettings.carfare,
                         monthlySummary.workDays, paySettings.transportationBase));
            }
            else if(trans_type == 1)
            {
                // Type 1 is a flat amount with an empty middle cell. The template has one `%d`, so
                // the second carfare argument is ignored.
                formula = "<tr><td>%s</td><td align='right'></td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
                sb.append(String.format(formula, context.getString(R.string.carfare),  paySettings.carfare
                         , paySettings.carfare));
            }

            // This divider is appended for any `carfare_type`. A value other than 0 or 1 leaves a
            // divider with no transport row above it.
            sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");

        }

        // This row shows the summary's `carfareTotal` as a single amount, using the per-day
        // revenue label. It appears only when that total is positive.
        if (monthlySummary.carfareTotal > 0) {
            formula = "<tr><td colspan='2'>%s</td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
            sb.append(String.format(formula, context.getString(R.string.detail_title_day_per_revenue), monthlySummary.carfareTotal));
            sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
        }

        // This is the net of per-day allowances minus per-day deductions. Example: 3000 in
        // allowances and 1000 in deductions print 2000, and a larger deduction gives a negative
        // figure.
        long deduction = monthlySummary.allowanceTotal - monthlySummary.deductionTotal;
        // The row appears when either total is non-zero, even if they cancel to 0. It is skipped
        // only when both are zero.
        if (monthlySummary.allowanceTotal != 0 || monthlySummary.deductionTotal != 0)
        {
            formula = "<tr><td colspan='2'>日毎の手当て/控除合計</td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
            sb.append(String.format(formula,  deduction));
            sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
        }
        long amount = 0;
        // Monthly allowances are read from pref_salary by each AllowanceType key. Only positive
        // values are listed, in enum order.
        for(AllowanceType name2 : AllowanceType.values())
        {
            // The value is read as an `int` and widened into the `long` `amount`, which is reused
            // for deductions and the final total.
            amount = pref_salary.getInt(name2.getKey(), 0);
            if(amount > 0) {
                formula = "<tr><td>%s</td><td align='right'></td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
                sb.append(String.format(formula, context.getString(name2.getLabelResId()), amount));
                sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
            }
        }

        // The gross row prints `paySettings.lastModified` as it stands. It is not a sum of the
        // rows above, so those rows and this figure only agree if `summarize` keeps them
        // consistent.
        sb.append("<tr><td><b>総支給額</td><td></td><td align='right'><b>" + paySettings.lastModified + context.getString(R.string.yen) + "</td></tr>");
        sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");

        // Deductions are buffered so that an empty set can be replaced by a single 0円 row. Their
        // values come from pref_salary, like the allowances.
        StringBuilder sbDeduction = new StringBuilder();
       // Deduction amounts come from `pref_salary` under each `DeductionType` key. As with
       // allowances, only positive values produce a row, in enum order.
       for(DeductionType name2 : DeductionType.values())
        {
            amount = pref_salary.getInt(name2.getKey(), 0);
            if(amount > 0) {
                formula = "<tr><td>%s</td><td align='right'></td><td align='right'>%d"+ context.getString(R.string.yen)+"</td></tr>";
                sbDeduction.append(String.format(formula, context.getString(name2.getLabelResId()), amount));
                sbDeduction.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
            }
        }

        // With no positive deductions, a single zero row keeps the deduction section visible, so
        // the page never jumps from gross straight to total.
        if(sbDeduction.length() > 0) {
            sb.append(sbDeduction.toString());
        }
        else {
            sb.append("<tr><td>控除</td><td align='right'></td><td align='right'>0" + context.getString(R.string.yen) + "</td></tr>");
            sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");
        }


        // The final total is taken from `paySettings.nightBaseRate`, not worked out from the gross
        // and deduction rows on this page.
        amount = paySettings.nightBaseRate;
        sb.append("<tr><td><b>" + context.getString(R.string.total) + "</td><td></td><td align='right'><b>" + amount + context.getString(R.string.yen) + "</td></tr>");
        sb.append("<tr><td colspan='3'><hr size='2' color='#EEEEEE' /></td></tr>");

        sb.append("</table><br>");

        // Unlike the attendance page, these two notes are added in every salary mode.
        sb.append("<div style='color:gray'>");
        sb.append(context.getString(R.string.message_summary4) + "<br>");
        sb.append(context.getString(R.string.message_summary5) + "<br>");
        sb.append("</div>");

        sb.append("</body></html>");
        // As with the attendance page, the returned HTML embeds resource text and amounts without
        // escaping.
        return sb.toString();
    }

}
