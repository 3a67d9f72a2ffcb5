/*
 * Exercises WorkTimeCalc and AppHelper. It covers how rests are gathered (from a day's own rows,
 * the common rows, automatic statutory rests and cyclic rests), how net time and the end of a net
 * duration are found against a merged TimeRangeSet, the scheduled hours, string checks and
 * formats, pay arithmetic, and copying preference files between folders. Times after midnight are
 * written with hours above 24, for example 31:00 for 7:00 the next day.
 */
package app.worktime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worktime2.TimeRangeSet;
import time.Duration;
import time.TimeOfDay;

@RunWith(RobolectricTestRunner.class)
public class WorkTimeCalcTest {

    /**
     * Day times and per-day rest rows live in the month file and shared rest rows in the common
     * file; every helper below uses day 5.
     */
    private final SharedPreferences day = prefs("2024_5");
    private final SharedPreferences common = prefs("main_preferences_name");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static TimeOfDay t(String s) {
        return TimeOfDay.parse(s);
    }

    /** Net time of the day 9:00 to the given end with the rests collected for day 5. */
    private String net(String start, String end) {
        day.edit().putString("start_time5", start).putString("end_time5", end).commit();
        // Rests depend on the span and on both files, so they are collected again for every call.
        TimeRangeSet rests = WorkTimeCalc.collectRests(t(start), t(end), day, common, 5);
        return WorkTimeCalc.netDuration(t(start), t(end), rests).toString();
    }

    @Test
    public void daysOwnRestsAndCommonRows() {
        common.edit().putString("rest_start_time1", "12:00").putString("rest_end_time1", "13:00")
                .putString("rest_start_time2", "15:00").putString("rest_end_time2", "9:00").commit();
        day.edit().putString("rest_start_day5_row2", "12:30").putString("rest_end_day5_row2", "13:30")
                .putString("rest_start_day5_row3", "16:00").putString("rest_end_day5_row3", "").commit();
        // 12:00-13:30 merged; the unfinished and the reversed rows count for nothing
        assertEquals("07:30", net("09:00", "18:00"));
        // With detail_rest_only set for the day, the common rows are dropped. Only 12:30-13:30 is
        // taken from the 9:00 span, leaving 8:00.
        day.edit().putBoolean("detail_rest_only5", true).commit();
        assertEquals("08:00", net("09:00", "18:00"));
    }

    @Test
    public void automaticStatutoryRest() {
        // 45 minutes past 6 hours, 60 past 8, at the end of the day; the common rows are not used
        common.edit().putBoolean("auto_rest", true).putString("rest_start_time1", "12:00")
                .putString("rest_end_time1", "13:00").commit();
        assertEquals("08:00", net("09:00", "18:00"));
        // An 8:30 span less 45 minutes is 7:45, still under 8:00, so the 45-minute rest stands.
        // For 8:50, a 60-minute rest would fall below 8:00, so only 50 minutes go and net stays at
        // 8:00. The same holds at 6:00 for the 6:30 span.
        assertEquals("07:45", net("09:00", "17:30"));
        assertEquals("08:00", net("09:00", "17:50"));
        assertEquals("06:45", net("09:00", "16:30"));
        assertEquals("06:00", net("09:00", "15:30"));
        assertEquals("06:00", net("09:00", "15:00"));
        // The span 20:00 to 31:00 crosses midnight as 11 hours and loses the 60-minute rest.
        assertEquals("10:00", net("20:00", "31:00"));
    }

    @Test
    public void cyclicRest() {
        common.edit().putBoolean("cycle_rest", true).putString("cycle_work_time", "02:00")
                .putString("cycle_rest_time", "00:15").commit();
        // Five hours hold two full two-hour cycles, each followed by 15 minutes of rest, so 30
        // minutes go. An empty rest length removes nothing.
        assertEquals("04:30", net("09:00", "14:00"));
        common.edit().putString("cycle_rest_time", "").commit();
        assertEquals("05:00", net("09:00", "14:00"));
    }

    @Test
    public void whenNetHoursAreReached() {
        TimeRangeSet rests = new TimeRangeSet();
        rests.addRange(t("12:00"), t("13:00"));
        rests.addRange(t("24:00"), t("25:00"));
        rests.merge();
        // Eight net hours from 9:00 step over the noon rest, so the end moves to 18:00; two hours
        // end before any rest.
        assertEquals("18:00", WorkTimeCalc.timeAfterRest(t("09:00"), Duration.parse("8:00"), rests).toString());
        assertEquals("11:00", WorkTimeCalc.timeAfterRest(t("09:00"), Duration.parse("2:00"), rests).toString());
        // work starting inside a rest begins when the rest ends
        assertEquals("14:00", WorkTimeCalc.timeAfterRest(t("12:30"), Duration.parse("1:00"), rests).toString());
        // The 24:00-25:00 rest is stepped over the same way, and 22:00-29:00 loses that hour.
        assertEquals("27:00", WorkTimeCalc.timeAfterRest(t("20:00"), Duration.parse("6:00"), rests).toString());
        assertEquals("06:00", WorkTimeCalc.netDuration(t("22:00"), t("29:00"), rests).toString());
    }

    @Test
    public void scheduledHours() {
        common.edit().putString("rest_start_time1", "12:00").putString("rest_end_time1", "13:00").commit();
        // 9:00-17:30 less the 12:00-13:00 common rest is 7:30.
        assertEquals("07:30", AppHelper.getBasicWorkHours(common, t("09:00"), t("17:30"), 5).toString());
        // A blank start, or a start after the end, yields 8:00 instead of a computed span.
        assertEquals("08:00", AppHelper.getBasicWorkHours(common, t(""), t("17:30"), 5).toString());
        assertEquals("08:00", AppHelper.getBasicWorkHours(common, t("18:00"), t("17:30"), 5).toString());
        // A stored basic_working_hours value is used ahead of the schedule.
        common.edit().putString("basic_working_hours", "07:45").commit();
        assertEquals("07:45", AppHelper.getBasicWorkHours(common, t("09:00"), t("17:30"), 5).toString());
        common.edit().putString("basic_working_hours", "").putBoolean("auto_rest", true).commit();
        assertEquals("08:00", AppHelper.getBasicWorkHours(common, t("09:00"), t("17:30"), 5).toString());
    }

    @Test
    public void formatsAndChecks() {
        // Hours up to 48 are accepted, and minutes must be below 60.
        assertTrue(WorkTimeCalc.isValidTime("48:59"));
        assertFalse(WorkTimeCalc.isValidTime("49:00"));
        assertFalse(WorkTimeCalc.isValidTime("12:60"));
        assertFalse(WorkTimeCalc.isValidTime(""));
        // Times of 24:00 and later are shown as the next day's clock time in parentheses; earlier
        // or blank times give an empty string.
        assertEquals("(01:30)", WorkTimeCalc.formatNextDayMark(t("25:30")));
        assertEquals("", WorkTimeCalc.formatNextDayMark(t("23:30")));
        assertEquals("", WorkTimeCalc.formatNextDayMark(t("")));
        // A start that is not a time makes the range invalid, as does an end before the start.
        assertFalse(AppHelper.isWorkRangeValid(t("出勤"), t("18:00")));
        assertFalse(WorkTimeCalc.isValidRange(t("18:00"), t("09:00")));
        // Weekday 7 (Calendar.SATURDAY) gives its one-character Japanese name.
        assertEquals("土", AppHelper.japaneseWeekdayName(7));
    }

    @Test
    public void payArithmeticIsExact() {
        // 1.15f is slightly below 1.15, so getting exactly 9200 and 1150 needs rounding rather
        // than truncation; 60 minutes count as one hour.
        assertEquals(9200, WorkTimeCalc.computePay(1000, 1.15f, 8, 0));
        assertEquals(1150, WorkTimeCalc.computePay(1000, 1.15f, 0, 60));
        // Hours and minutes combine: 1 hour plus 140 minutes is 200 minutes, and 1500 × 200 / 60 =
        // 5000. 40 minutes at 1200 is 800.
        assertEquals(800, WorkTimeCalc.computeHourlyPay(1200, 0, 40));
        assertEquals(5000, WorkTimeCalc.computeHourlyPay(1500, 1, 140));
        assertEquals(0, WorkTimeCalc.computePay(1000, 0f, 8, 0));
    }

    @Test
    public void reminderJobPrefixes() {
        // Without has_ad_release_date there are two prefixes; storing it adds a third.
        assertArrayEquals(new String[] { "", "1_" }, WorkTimeCalc.adUnitIds(common));
        common.edit().putString("has_ad_release_date", "2024/05/01").commit();
        assertArrayEquals(new String[] { "", "1_", "2_" }, WorkTimeCalc.adUnitIds(common));
    }

    @Test
    public void restorePrefsFiles() throws IOException {
        File external = folder.newFolder("external");
        File internal = folder.newFolder("internal");
        new File(internal, "main_preferences_name.xml").createNewFile();
        assertFalse(AppHelper.syncPrefsFiles(null, internal));
        // An empty external folder returns false and leaves internal as it was.
        assertFalse(AppHelper.syncPrefsFiles(external, internal));
        assertTrue(new File(internal, "main_preferences_name.xml").exists());
        for (String name : new String[] { "12_main_preferences_name.xml", "3_2024_11.xml", "2024_5.xml", "other.xml" }) {
            new File(external, name).createNewFile();
        }
        // Afterwards internal holds only the three copied files. other.xml is not copied, and the
        // main_preferences_name.xml created earlier is no longer there.
        assertTrue(AppHelper.syncPrefsFiles(external, internal));
        // File.list gives no fixed order, so the names are sorted before comparing.
        assertArrayEquals(new String[] { "12_main_preferences_name.xml", "2024_5.xml", "3_2024_11.xml" },
                new java.util.TreeSet<>(java.util.Arrays.asList(internal.list())).toArray());
    }
}
