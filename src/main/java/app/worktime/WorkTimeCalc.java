/*
 * Work-time arithmetic. collectRests builds a day's set of rest ranges from the per-day detail
 * rests plus one of three common schemes: an automatic break sized by work length, cyclic breaks,
 * or fixed RestGroup2 slots. netDuration then subtracts the rest minutes inside a start–end span,
 * and workDuration, teijiDuration and the pay helpers build on these durations. commonPrefs and
 * salaryPrefs pick which preference set is read, defaulting to the common one. The remaining
 * static, stateless helpers format calendar dates, recognise preference file names, validate time
 * strings and check a stored subscription date.
 */
package app.worktime;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.util.SparseBooleanArray;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import time.Duration;
import time.TimeOfDay;

import app.calc.AesCrypto;

import app.overtime.DailyRecordFactory;

import app.worktime2.TimeRangeSet;

import app.timesheet.detail.RestGroup;
import app.timesheet.detail.RestGroup2;
import app.timesheet.detail.WorkTimeKind;

import prefs.JobTheme;

public class WorkTimeCalc {
    
    /**
     * 休憩時間範囲の集合を算出して返す
     */
    public static TimeRangeSet collectRests(TimeOfDay startTime,TimeOfDay endTime,SharedPreferences prefs, SharedPreferences pref_base,int activatedIndex) {
        // 基本設定のプリファレンスが共通設定のものかそうじゃないのか
        SharedPreferences pref = commonPrefs(prefs, pref_base);
        
        // Ranges are added as found and may overlap; merge is called before both returns.
        TimeRangeSet trs = new TimeRangeSet();
        // 休憩時間設定による休憩の加算
        // foreach休憩時間群
        for (RestGroup restGroup : RestGroup.values()) {
            // Per-day detail rests are always read from prefs, never the common set, keyed by
            // activatedIndex. A slot is skipped unless both ends pass isValidTime and its start is
            // strictly before its end.
            String startTimeStr = prefs.getString(restGroup.startTimeKey(activatedIndex), "");
            String endTimeStr = prefs.getString(restGroup.endTimeKey(activatedIndex), "");
            if (! WorkTimeCalc.isValidTime(startTimeStr)) {
                continue;
            }
            if (! WorkTimeCalc.isValidTime(endTimeStr)) {
                continue;
            }
            // If rest exists
            if (TimeOfDay.parse(startTimeStr).toMinutes() < TimeOfDay.parse(endTimeStr).toMinutes()) {
                // 休憩時間帯の加算
                trs.addRange(TimeOfDay.parse(startTimeStr), TimeOfDay.parse(endTimeStr));
            }
            
        }
        
        // 詳細休憩のみを使う場合は、ここまでの休憩時間帯だけを返す
        boolean restOnly = prefs.getBoolean("detail_rest_only" + activatedIndex, false);

        if(restOnly) {
            trs.merge();
            return trs;

        }
        // Exactly one common scheme applies: auto_rest is checked first, then cycle_rest, and only
        // then the fixed RestGroup2 slots.
        if (pref.getBoolean("auto_rest", false)) {

            // The automatic break uses the stored per-day START/END times from prefs, not the
            // startTime/endTime parameters.
            TimeOfDay start = TimeOfDay.parse(prefs.getString(WorkTimeKind.START.getPrefKeyFor(activatedIndex), ""));
            TimeOfDay end = TimeOfDay.parse(prefs.getString(WorkTimeKind.END.getPrefKeyFor(activatedIndex), ""));
            if (isValidRange(start, end)) {


                // With an empty rest set this is just end minus start.
                Duration work = netDuration(start, end, new TimeRangeSet());

                // The thresholds are h:mm read as HHMM: over 6:00 of work takes a break.
                if (work.toHhmm() > 600) {

                    // The break sits at the tail of the shift. For example, 9:00–16:30 is 7:30 of
                    // work, roundRest gives 45 minutes, and the added rest is 15:45–16:30.
                    TimeOfDay[] startAndEnd = splitAtBreak(start, end);
                    start = startAndEnd[0];
                    end = startAndEnd[1];

                    trs.addRange(start, end);
                }
            }

        } else {
            if (pref.getBoolean("cycle_rest", false)) {

                // The cyclic scheme uses the startTime/endTime parameters. Both durations must be
                // nonzero, or no cyclic rest is added.
                if (AppHelper.isWorkRangeValid(startTime, endTime)) {


                    Duration rest = Duration.parse(pref.getString("cycle_rest_time", ""));
                    Duration work = Duration.parse(pref.getString("cycle_work_time", ""));
                    if (!rest.isZero() && !work.isZero()) {
                        // Trace for 9:00–18:00, work 3:00, rest 0:30: rests 12:00–12:30 and
                        // 15:30–16:00 are added, then the next candidate, 19:00, is at or after
                        // 18:00 and the loop ends.
                        TimeOfDay restStart = startTime.clone();
                        while (true) {
                            TimeOfDay restEnd = restStart.plus(work);
                            //休憩開始時刻が終業時刻以降ならループを抜ける.
                            if (restEnd.toMinutes() >= endTime.toMinutes())//もし勤務時間外になったら
                                break;
                            trs.addRange(restEnd, restEnd.plus(rest));
                            restStart = restEnd.plus(rest);
                        }

                    }
                }
            } else {
                // The fixed slots come from pref, which is the common or the per-job set, under
                // the same validity and start-before-end checks as the detail rests.
                for (RestGroup2 restGroup : RestGroup2.values()) {
                    String startTimeStr = pref.getString(restGroup.getStartTimeKey(), "");
                    String endTimeStr = pref.getString(restGroup.getEndTimeKey(), "");
                    if (!WorkTimeCalc.isValidTime(startTimeStr)) {
                        continue;
                    }
                    if (!WorkTimeCalc.isValidTime(endTimeStr)) {
                        continue;
                    }
                    // If rest exists
                    if (TimeOfDay.parse(startTimeStr).toMinutes() < TimeOfDay.parse(endTimeStr).toMinutes())
                    {
                        // 休憩時間帯の加算
                        trs.addRange(TimeOfDay.parse(startTimeStr), TimeOfDay.parse(endTimeStr));
                    }
                }
            }
        }
        trs.merge();
        return trs;
    }


    /**
     * Uses Calendar's 0-based month, so January gives "_0"; formatMonthKey's yyyy_MM uses 1-based
     * months instead.
     */
    public static String monthKey(Calendar date) {
        return date.get(Calendar.YEAR) + "_" + date.get(Calendar.MONTH);
    }
    
    /**
     * Packs the year, the 0-based month and the day into one int, so integer order matches
     * calendar order; it is not the same number as yyyyMMdd.
     */
    public static int dateKey(Calendar date) {
        return date.get(Calendar.YEAR) * 10000
            + date.get(Calendar.MONTH) * 100
            + date.get(Calendar.DATE);
    }
    
    /**
     * Returns 8:00 at once when auto_rest is on. Otherwise it subtracts the RestGroup2 slots read
     * from the given prefs, which the caller has already chosen.
     */
    public static Duration workDuration(TimeOfDay startTime, TimeOfDay endTime, SharedPreferences prefs, int activatedIndex) {
        TimeRangeSet trs = new TimeRangeSet();
        if (prefs.getBoolean("auto_rest", false)) {
            return Duration.of(8, 0);
        }

        // 休憩時間設定による休憩の加算
        // foreach休憩時間群
        for (RestGroup2 g : RestGroup2.values()) {
            String startTimeStr = prefs.getString(g.getStartTimeKey(), "");
            String endTimeStr = prefs.getString(g.getEndTimeKey(), "");
            if (! WorkTimeCalc.isValidTime(startTimeStr)) {
                continue;
            }
            if (! WorkTimeCalc.isValidTime(endTimeStr)) {
                continue;
            }
            // If rest exists
            if (TimeOfDay.parse(startTimeStr).toMinutes() < TimeOfDay.parse(endTimeStr).toMinutes()) {
                trs.addRange(TimeOfDay.parse(startTimeStr), TimeOfDay.parse(endTimeStr));
            }
        }
        trs.merge();
        return netDuration(startTime, endTime, trs);
    }
    
    public static TimeOfDay timeAfterRest(TimeOfDay time, Duration duration, TimeRangeSet trs) {
        return trs.computeEnd(time, duration);
    }
    
    /**
     * Span in minutes less the rest minutes inside it, split with integer division; for example
     * 9:00–18:00 with 60 rest minutes gives 480, that is 8 h 0 min.
     */
    public static Duration netDuration(
            TimeOfDay fromTime, TimeOfDay toTime, TimeRangeSet trs) {
        int minutes = toTime.rawMinutes() - fromTime.rawMinutes()
            - trs.minutesWithin(fromTime, toTime);
        return Duration.of(minutes / 60, minutes % 60);
    }
    
    /**
     * The teiji start and end times come from the common or per-job set, chosen by use_common; the
     * worked duration is computed by the DailyRecordFactory record.
     */
    public static Duration teijiDuration(
             TimeRangeSet trs, SharedPreferences prefs, SharedPreferences pref_base,
            int activatedIndex, SparseBooleanArray workDayArray, int dayOfWeek, Calendar date) {
        SharedPreferences pref = commonPrefs(prefs, pref_base);

        return DailyRecordFactory.createDailyRecord(
                prefs, trs, pref, activatedIndex, workDayArray, dayOfWeek,
                TimeOfDay.parse(pref.getString("teiji_start_time", "")),
                TimeOfDay.parse(pref.getString("teiji_end_time", "")),
                date
                ).computeWorkedDuration();
    }

    /**
     * Zero pay or zero rate returns 0. For the minute part, 1000 at 1.15 gives a unit of 1150, and
     * 30 minutes give 1150 × 30 / 60 = 575, with any fraction dropped.
     */
    public static long computePay(long payOverWork, float basePayPercent, int hours, int minutes) {
        if (payOverWork == 0) {
            return 0;
        }
        if (basePayPercent == 0) {
            return 0;
        }
        // The rate goes through its decimal text (1.15f is 1.15, not 1.1499999...), and the minutes
        // are divided by 60 last, so 8 hours at 1000 x 1.15 give 9200.
        BigDecimal unitPay = new BigDecimal(payOverWork).multiply(new BigDecimal(Float.toString(basePayPercent)));
        return unitPay
                .multiply(new BigDecimal(hours))
                .longValue()
            + unitPay
                .multiply(new BigDecimal(minutes))
                .divide(new BigDecimal(60), 0, RoundingMode.DOWN)
                .longValue();
    }

    /**
     * Whole hours are paid exactly and the minute share is truncated; for example 1000 for 1 h 20
     * min gives 1000 + 333 = 1333.
     */
    public static long computeHourlyPay(long payOverWork, int hours, int minutes) {
        if (payOverWork == 0) {
            return 0;
        }
        return hours * payOverWork
            + new BigDecimal(payOverWork)
                .multiply(new BigDecimal(minutes))
                .divide(new BigDecimal(60), 0, RoundingMode.DOWN)
                .longValue();
    }

    /**
     * 勤務時間（開始・終了）の末尾に休憩時間帯を割り当て、その開始・終了時刻を返す
     */
    private static TimeOfDay[] splitAtBreak(TimeOfDay startTime, TimeOfDay endTime) {
        // 勤務時間
        Duration work = netDuration(startTime, endTime, new TimeRangeSet());

        // The returned end is start plus the full span, and the start is that end moved back by
        // the break length.
        Duration restTime = roundRest(work);

        TimeOfDay newStart = startTime.plus(work.minus(restTime));
        TimeOfDay newEnd = startTime.plus(work);
        return new TimeOfDay[] { newStart, newEnd };
    }


    /**
     * 勤務時間に応じた休憩時間を返す
     */
    private static Duration roundRest(Duration duration) {
        // 休憩時間. Thresholds are h:mm read as HHMM (845 is 8:45): 45 minutes past 6:00 of work,
        // 60 past 8:00, ramped so that work never drops below 6:00 or 8:00.
        int rest = duration.toMinutes();

        // Traces: 9:10 gives 60 minutes; 8:50 gives 530 − 480 = 50; 7:00 gives 45; 6:30 gives 30;
        // 6:00 gives none. Minutes stay below 60, so comparing h:mm as HHMM numbers keeps time
        // order.
        if (duration.toHhmm() >= 900) {
            return Duration.of(1, 0);//一時間
        } else if (duration.toHhmm() > 845) {
            rest = rest - 8 * 60;
        } else if (duration.toHhmm() > 645) {
            rest = 45;
        } else if (duration.toHhmm() > 600) {
            rest = rest - 6 * 60;
        } else {
            // 休憩なし
            return Duration.of(0, 0);
        }
        return Duration.of(0, rest);
    }


    /**
     * On a ParseException the caller's defCal is returned as is, not a copy.
     */
    public static Calendar parseDate(String sDate,Calendar defCal) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        try {
            cal.setTime(df.parse(sDate));
        } catch (ParseException e) {
            return defCal;
        }
        return cal;
    }
    // 暗号化して保存された日付から7日後までを有効とみなす
    public static boolean isSubscriptionActive(SharedPreferences prefs, String dateKey) {
        // The stored text is Base64-decoded and decrypted to a date string. A string that fails to
        // parse falls back to a year ago, which after adding 7 days is still past, so it gives
        // false. The dateKey comparison ignores time of day, so access lasts through the seventh
        // day after the stored date.
        String subStr = prefs.getString(dateKey, "");
        byte[] encrypted = Base64.decode(subStr, Base64.DEFAULT);
        String expireDateStr = AesCrypto.decrypt("AES_KEY_PLACEHOLDER", encrypted);

        if("".equals(expireDateStr)){
            return false;
        }

        Calendar defaultCal = Calendar.getInstance();
        defaultCal.add(Calendar.YEAR, -1);
        Calendar expireCal = WorkTimeCalc.parseDate(expireDateStr, defaultCal);
        expireCal.add(Calendar.DAY_OF_MONTH, 7);

        Calendar cal = Calendar.getInstance();

        if (WorkTimeCalc.dateKey(expireCal) >= WorkTimeCalc.dateKey(cal)) {
            return true;
        }

        return false;
    }

    public static String formatMonthKey(Calendar cal) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM", Locale.getDefault());
        return df.format(cal.getTime());
    }

    /**
     * @return "yyyy/MM" 形式の文字列
     */
    public static String formatMonth(Calendar cal) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        return df.format(cal.getTime());
    }
    /**
     * @return "yyyy/MM/dd" 形式の文字列
     */
    public static String formatDate(Calendar cal) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return df.format(cal.getTime());
    }
    /**
     * @return "yyyy/MM/dd HH:mm:ss" 形式の文字列
     */
    public static String formatDateTime(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return df.format(millis);
    }

    /**
     * Returns "" unless the hour is 24 or more; otherwise it returns the clock time after midnight
     * in parentheses.
     */
    public static String formatNextDayMark(TimeOfDay time) {
        if (! (time.getHour() >= 24) || time.isBlank() || time.isUnset()) {
            return "";
        }

        return "(" + TimeOfDay.of(time.getHour() - 24, time.getMinute()) + ")";
    }
    
    public static String weekdayName(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "SUN";
            case Calendar.MONDAY:
                return "MON";
            case Calendar.TUESDAY:
                return "TUE";
            case Calendar.WEDNESDAY:
                return "WED";
            case Calendar.THURSDAY:
                return "THU";
            case Calendar.FRIDAY:
                return "FRI";
            case Calendar.SATURDAY:
                return "SAT";
            // A value outside Calendar's weekday constants throws.
            default:
                // 想定外
                throw new RuntimeException();
        }
    }
    
    public static String[] adUnitIds(SharedPreferences prefs) {
        // A nonempty has_ad_release_date adds job2's prefix to the base and job1 prefixes.
        if (! "".equals(prefs.getString("has_ad_release_date" , ""))) {
            return new String[]{ JobTheme.base.getNamePrefix(), JobTheme.job1.getNamePrefix(), JobTheme.job2.getNamePrefix() };
        }
        return new String[]{ JobTheme.base.getNamePrefix(), JobTheme.job1.getNamePrefix() };
    }
    
    /**
     * 「給与設定共通を使用する」プリファレンスが真ならば
     * pref_baseを返す
     */
    public static SharedPreferences salaryPrefs(SharedPreferences prefs, SharedPreferences pref_base) {
        return prefs.getBoolean("salary_use_common", true) ? pref_base : prefs;
    }
    
    /**
     * 「共通設定を使用する」プリファレンスが真ならば
     * pref_baseを返す
     */
    public static SharedPreferences commonPrefs(SharedPreferences prefs, SharedPreferences pref_base) {
        return prefs.getBoolean("use_common", true) ? pref_base : prefs;
    }
    public static boolean isSameMonthAsNow(Calendar date) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == date.get(Calendar.MONTH);
    }
    
    public static boolean isSameDayAsToday(Calendar date) {
        Calendar now = Calendar.getInstance();
        // Comparing the yyyy/MM/dd text ignores the time of day.
        return formatDate(now).equals(formatDate(date));
    }


    public static int colorForDay(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                // Sunday gets its own color; Monday to Saturday share one, and any other value
                // throws.
                return Color.parseColor("#f19072");
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
            case Calendar.SATURDAY:
                return Color.parseColor("#074C74");
            default:
                // 想定外
                throw new RuntimeException();
        }
    }

    public static boolean isPrefsFile(File file) {
        // Accepts three fixed names and three patterns. A name passes a pattern when removing all
        // its matches leaves nothing, for example "3_main_preferences_name.xml", "1234_5.xml" or
        // "12_1234_5.xml".
        if(file.getName().equals("main_preferences_name.xml")){
            return true;//メイン設定
        }
        if(file.getName().equals("job_list.xml")){
            return true;//グローバル設定
        }
        if(file.getName().equals("app_setting.xml")){
            return true;  //アプリケーション共通設定
        }
        if(file.getName().replaceAll("[1-9][0-9]?_main_preferences_name\\.xml","").equals("")){
            return (true);  // 番号付きメイン設定
        }
        if(file.getName().replaceAll("[0-9]{4}_[0-9]{1,2}\\.xml", "").equals("")){
            return (true);   //月別集計設定
        }
        if(file.getName().replaceAll("[1-9][0-9]?_[0-9]{4}_[0-9]{1,2}\\.xml","").equals("")){
            return (true);   //月別集計設定
        }
        return false;

    }
    public static boolean isNullOrEmpty(String str){

        if(str==null) {
            return true;
        }
        if("".equals(str)){
            return true;
        }

        return false;
    }
    
    public static boolean isValidTime(String time) {
        if (time == null || time.equals("")) {
            return false;
        }
        // Hours must be two digits from 00 to 48 and minutes from 00 to 59, so "09:00" passes
        // while "9:00" and "49:00" fail.
        String err = time.replaceAll("^([0-3][0-9]|[4][0-8]):([0-5][0-9])$" , "");
        if (err.equals("")) { // 形式に一致すれば文字列全体が取り除かれる
            return true;
        }
        return false;
    }
    
    public static boolean isValidRange(TimeOfDay start, TimeOfDay end) {
        // Unlike AppHelper.isWorkRangeValid, unset times are not rejected here, only blank ones.
        if (start.isBlank() || end.isBlank()) {
            return false;
        }
        return start.toMinutes() <= end.toMinutes();
    }
}
