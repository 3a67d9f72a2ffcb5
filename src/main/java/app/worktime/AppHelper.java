/*
 * Static helpers for the work-time screens. They restore the app's preference XML files from one
 * directory into another, choose a day's base work length, and read rest start and end times from
 * the per-job or the common preferences. They also give Japanese weekday labels, validate a
 * start/end pair, decide whether a day counts as a rest day, and schedule a daily repeating
 * notification alarm. getBasicWorkHours falls back on WorkTimeCalc.workDuration, and WorkTimeCalc
 * in turn uses isWorkRangeValid. No state is kept between calls.
 */
package app.worktime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

import org.obdelix.elsarel.receiver.AlarmBroadcastReceiver;

import time.Duration;
import time.TimeOfDay;

import app.timesheet.detail.RestGroup;
import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.RestGroup2;

public class AppHelper {



    /**
     * Mirrors the prefs files of externalDir into internalDir. Each external prefs file overwrites
     * the internal file of the same name, and non-prefs files in either directory are left alone.
     * The result is false when externalDir is null or empty, or on the first failure to open, copy
     * or close; it is true once every copy has finished.
     */
    public static boolean syncPrefsFiles(File externalDir, File internalDir) {

        try{
            // Nothing to restore from: keep the internal files.
            if(externalDir==null || externalDir.list().length==0){
                return (false);
            }
            String deleteLog = "";
            // Only the files that no copy replaces are deleted, so a copy that fails midway leaves
            // the others as they were.
            for(File file:internalDir.listFiles()){
                // An internal prefs file is removed only when no external file of the same name
                // exists, so after both loops internalDir holds exactly the external set of prefs
                // files.
                if(WorkTimeCalc.isPrefsFile(file) && !new File(externalDir, file.getName()).isFile())
                {
                    boolean delete = file.delete();
                    deleteLog += file.getName()+":" + delete +",";
                }
            }
            deleteLog = "";
            String copyLog = "";
            for(File file:externalDir.listFiles()){
                if(WorkTimeCalc.isPrefsFile(file) )
                {
                    copyLog += file.getName() + ",";
                    FileChannel src = null;
                    FileChannel dst = null;
                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    try {
                        fis = new FileInputStream(file);
                        src = fis.getChannel();
                        File dstFile = new File(internalDir, file.getName());
                        // FileOutputStream without append truncates an existing destination, so a
                        // shorter backup leaves no stale tail from the old file.
                        fos = new FileOutputStream(dstFile);
                        dst = fos.getChannel();
                        // transferTo copies the whole source, from offset 0 to its current size,
                        // in one call.
                        src.transferTo(0, src.size(), dst);
                    } catch (FileNotFoundException e) {
                        // Returning here stops the loop, so files listed later are not copied
                        // while the ones already copied stay in place.
                        return (false);
                    } catch (IOException e) {
                        return (false);
                    } finally {
                        try {
                            if(src != null) src.close();
                            if(dst != null) dst.close();
                            if(fis != null) fis.close();
                            if(fos != null) fos.close();
                        } catch (IOException ignored) {
                            return (false);
                        }
                    }

                }

            }


        }catch(Throwable ex){
            throw ex;
        }

        return (true);

    }
    /**
     * 基本勤務時間を取得する。未設定なら勤務時間帯から算出し、それも無効なら8:00を返す
     */
    public static Duration getBasicWorkHours(SharedPreferences prefs , TimeOfDay startTime, TimeOfDay endTime, int activatedIndex) {
        // 基本勤務時間
        Duration basicWorkingHours = Duration.parse(prefs.getString("basic_working_hours", ""));
        // A nonzero stored basic_working_hours always wins over the work range.
        if (! basicWorkingHours.isZero()) {
            return basicWorkingHours;
        }
        // Otherwise the range less the common RestGroup2 rests is used, for example 9:00–18:00
        // with a 12:00–13:00 rest gives 8:00; workDuration itself returns a flat 8:00 when
        // auto_rest is on.
        if (isWorkRangeValid(startTime, endTime)) {
            return WorkTimeCalc.workDuration(startTime, endTime, prefs,activatedIndex);
        }
        return Duration.parse("8:00");
    }

    /**
     * Returns the end of a rest slot as stored text. When detail_rest_only plus d is set, the
     * per-day RestGroup key with the same index is read from prefs. Otherwise the group's own key
     * is read from prefs if use_common is false, and from pref_base if not, which is the same
     * choice commonPrefs makes. A missing key yields "".
     */
    public static String readRestEnd(RestGroup2 group,int d,SharedPreferences prefs,SharedPreferences pref_base) {
        if(prefs.getBoolean("detail_rest_only" + d, false)) {
            return prefs.getString(groupForIndex(group.getIndex()).endTimeKey(d), "");
        }else {
            boolean usePrefs = !prefs.getBoolean("use_common", true);
            String key = group.getEndTimeKey();

            return usePrefs ? prefs.getString(key, "") : pref_base.getString(key, "");
        }
    }
    /**
     * Same lookup as readRestEnd, for the slot's start time.
     */
    public static String readRestStart(RestGroup2 group,int d,SharedPreferences prefs,SharedPreferences pref_base) {
        if(prefs.getBoolean("detail_rest_only" + d, false)) {
            return prefs.getString(groupForIndex(group.getIndex()).startTimeKey(d), "");
        }else {
            boolean usePrefs = !prefs.getBoolean("use_common", true);
            String key = group.getStartTimeKey();

            return usePrefs ? prefs.getString(key, "") : pref_base.getString(key, "");
        }
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK constant to a one-character Japanese label; any other value
     * falls through to "".
     */
    public static String japaneseWeekdayName(int calWeekDay) {
        switch (calWeekDay) {
            case Calendar.SUNDAY:
                return "日";
            case Calendar.MONDAY:
                return "月";
            case Calendar.TUESDAY:
                return "火";
            case Calendar.WEDNESDAY:
                return "水";
            case Calendar.THURSDAY:
                return "木";
            case Calendar.FRIDAY:
                return "金";
            case Calendar.SATURDAY:
                return "土";
            default:
        }
        return "";
    }

    /**
     * Blank or unset on either side fails. Equal times pass, giving a zero-length range.
     */
    public static boolean isWorkRangeValid(TimeOfDay startTime, TimeOfDay endTime) {
        if(startTime.isBlank()){
            return false;
        }
        if(startTime.isUnset()){
            return false;
        }
        if(endTime.isBlank()){
            return false;
        }
        if(endTime.isUnset()){
            return false;
        }
        return (startTime.toMinutes() <= endTime.toMinutes());
    }

    /**
     * Any HolidayOption switch that is on for this day makes it a rest day, and the loop stops at
     * the first one. Only when none is set does the weekday flag in workDayArr decide.
     * SparseBooleanArray.get gives false for a weekday that was never stored.
     */
    public static boolean isRestFlagged(SharedPreferences detailPrefs, SparseBooleanArray workDayArr, int day, int dayOfWeek) {
        boolean rest = false;
        for (HolidayOption switchId : HolidayOption.values()) {
            if (detailPrefs.getBoolean(switchId.prefKeyFor(day), false)) {
                rest = true;
                break;
            }
        }
        if (!rest) {
            rest = workDayArr.get(dayOfWeek);
        }
        return rest;
    }

    /**
     * Registers a broadcast to AlarmBroadcastReceiver that repeats once a day at notify_time. The
     * PendingIntent is built from the same receiver intent and request code 0 each time, so a
     * later call yields an equal PendingIntent and AlarmManager replaces the earlier alarm.
     */
    public static void scheduleDailyAlarm(String notify_time,Context context) {

        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra("notificationId", 19820423);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        TimeOfDay time = TimeOfDay.parse(notify_time);
        // Times past midnight are kept as 24-plus hours; they are folded back onto the clock, so
        // 25:30 becomes 1:30.
        if(time.toHhmm()>2400){
            time = TimeOfDay.of(time.getHour()-24,time.getMinute());
        }
        // Starts from the current moment and replaces only the hour, minute and second.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.SECOND, 0);

        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            // 設定の時刻を過ぎたら次の日にする
            calendar.add(Calendar.DATE, 1);
        }

        // API 23未満ではsetRepeating、それ以降はsetInexactRepeatingを使う
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // RTC does not wake the device; an alarm due while the device sleeps is delivered when
            // it next wakes.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }

    }

    // プライベートメソッド///////////////////////////////////////////////////////

    private static RestGroup groupForIndex(int i) {
        // Maps group indexes 1 to 5 to RestGroup constants; any other index is logged as an error
        // and gives null.
        if (i == 1) {
            return RestGroup.GROUP1;
        } else if (i == 2) {
            return RestGroup.GROUP2;
        } else if (i == 3) {
            return RestGroup.GROUP3;
        } else if (i == 4) {
            return RestGroup.GROUP4;
        } else if (i == 5) {
            return RestGroup.GROUP5;
        } else {
            Log.println(Log.ERROR, "args", "詳細休憩時間のグループNo指定エラー");
            return null;
        }
    }
}
