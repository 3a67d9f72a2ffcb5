/*
 * Robolectric tests that start each MENU action the way a user does, through the menu button and
 * then an action button, fill in the dialog that appears, confirm it and then inspect
 * SharedPreferences, views, alarms, notifications or files. The helpers share one pattern: every
 * click idles the main looper, and ShadowDialog.getLatestDialog picks up the dialog the click just
 * opened, so calls must come in the order a user would make them. Common settings live in
 * activePreferences and monthly ones in stores reached through getCurrentMonthPreferences or
 * getMonthPreferences, and several tests check that a write lands in one store and leaves the
 * other alone.
 */
package org.obdelix.elsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.timesheet.detail.WeekdayHoliday;
import app.worktime.WorkTimeCalc;
import org.obdelix.elsarel.receiver.AlarmBroadcastReceiver;
import org.obdelix.elsarel.receiver.OnBootReceiver;

/** The MENU tab's jobs, as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    /**
     * Rebuilt before each test; Robolectric gives each test its own application state, so
     * preferences written by one test are not seen by the next.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Drains queued main-looper tasks, so dialogs opened or closed by a click exist or are
        // gone before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Opens a menu action and returns its dialog. */
    private Dialog menu(int buttonId) {
        // The menu button comes first so the action buttons can be reached; the dialog returned is
        // whatever was shown last, so an action that shows no dialog yields an earlier one.
        click(activity.findViewById(R.id.menuButton));
        click(activity.findViewById(buttonId));
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        // Dialogs may be framework or AppCompat AlertDialogs, which share no getButton type, hence
        // the instanceof split; any other Dialog type fails the cast.
        Button button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        click(button);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void row(Dialog dialog, int rowId, String first, String second) {
        // Rows reuse one two-field layout, so the row is found by its id first and its fields are
        // looked up inside it.
        View row = dialog.findViewById(rowId);
        ((TextView) row.findViewById(R.id.settingRowFirst)).setText(first);
        ((TextView) row.findViewById(R.id.settingRowSecond)).setText(second);
    }

    private static String amount(Dialog dialog, int rowId) {
        // Amounts are shown as text, so values are compared as strings such as "1234567.5".
        return ((TextView) dialog.findViewById(rowId).findViewById(R.id.settingAmountValue)).getText().toString();
    }

    /** Types keys on the keypad of an amount and confirms it. */
    private static void keypad(Dialog dialog, int rowId, int... keys) {
        // Tapping the amount opens a keypad dialog; the keys are clicked on that keypad, not on
        // the settings dialog, and confirming it writes the value back into the amount.
        click(dialog.findViewById(rowId).findViewById(R.id.settingAmountValue));
        Dialog pad = ShadowDialog.getLatestDialog();
        for (int key : keys) {
            click(pad.findViewById(key));
        }
        ok(pad);
    }

    @Test
    public void commonSettingsAreSavedAndGiveTheWeekdayHolidays() {
        Dialog dialog = menu(R.id.menuCommonSettingButton);
        // The common dialog hides the use-common box, while the monthly dialog hides the
        // common-only part instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.settingUseCommon).getVisibility());
        // Sunday starts checked as a holiday; unchecking it and checking Wednesday makes the
        // stored weekday flags change.
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBoxSunday)).isChecked());
        ((CheckBox) dialog.findViewById(R.id.checkBoxSunday)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkBoxWednesday)).setChecked(true);
        type(dialog, R.id.settingTeijiStart, "09:00");
        type(dialog, R.id.settingTeijiEnd, "18:00");
        row(dialog, R.id.setting_dialog_rest_row1, "12:00", "13:00");
        row(dialog, R.id.setting_dialog_group_row2, "A", "Alpha");
        ((Spinner) dialog.findViewById(R.id.settingClosingDate)).setSelection(20);
        ((Spinner) dialog.findViewById(R.id.settingCalendarStartWeek)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.settingStartRoundType)).setSelection(2);
        ((CheckBox) dialog.findViewById(R.id.settingFlexTime)).setChecked(true);
        // An empty time is typed to check that nothing is stored for it, so any default stays in
        // force.
        type(dialog, R.id.settingLegalOverTime, "");
        ok(dialog);

        SharedPreferences prefs = activity.activePreferences;
        assertEquals("09:00", prefs.getString("teiji_start_time", ""));
        assertEquals("13:00", prefs.getString("rest_end_time1", ""));
        assertEquals("Alpha", prefs.getString("group_long_name2", ""));
        assertEquals(20, prefs.getInt("closing_date", 0));
        assertEquals(1, prefs.getInt("calendar_start_week", 0));
        assertEquals(2, prefs.getInt("start_round_type", 0));
        // Picking round type 2 also stores a start round minute of 1; the -1 default makes a
        // missing key fail.
        assertEquals(1, prefs.getInt("start_round_minute", -1));
        assertTrue(prefs.getBoolean("flex_time_check", false));
        assertFalse("an empty time leaves its default", prefs.contains("legal_over_time"));
        // getCheckedFlags is indexed by Calendar weekday constants; Saturday was not touched and
        // stays a holiday.
        assertFalse(activity.getCheckedFlags().get(Calendar.SUNDAY));
        assertTrue(activity.getCheckedFlags().get(Calendar.WEDNESDAY));
        assertTrue(activity.getCheckedFlags().get(Calendar.SATURDAY));
        // With closing date 20 the closing period starts on the 21st, the day after the closing
        // date.
        assertEquals(21, activity.getClosingPeriod(activity.getDisplayedDate()).start.get(Calendar.DATE));

        // Reopening the dialog reads the saved values back, so the first rest row shows the 12:00
        // typed earlier.
        dialog = menu(R.id.menuCommonSettingButton);
        assertEquals("12:00", ((TextView) dialog.findViewById(R.id.setting_dialog_rest_row1)
                .findViewById(R.id.settingRowFirst)).getText().toString());
    }

    @Test
    public void monthlySettingsStartFromTheCommonOnesAndStayInTheMonth() {
        // Common start and end times are written first so the monthly dialog can be seen to begin
        // from them.
        activity.activePreferences.edit().putString("teiji_start_time", "09:00").putString("teiji_end_time", "18:00").commit();
        Dialog dialog = menu(R.id.menuMonthlySettingButton);
        assertEquals(View.GONE, dialog.findViewById(R.id.settingCommonOnly).getVisibility());
        assertEquals("09:00", ((TextView) dialog.findViewById(R.id.settingTeijiStart)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.settingUseCommon)).setChecked(false);
        // Only the start time is changed; the end time is left alone, yet the month must still
        // store 18:00 taken from the common values.
        type(dialog, R.id.settingTeijiStart, "10:00");
        row(dialog, R.id.setting_dialog_rest_row2, "15:00", "15:15");
        ok(dialog);

        SharedPreferences month = activity.getCurrentMonthPreferences();
        // Unchecking use-common is stored as use_common false in the month's own store.
        assertFalse(month.getBoolean("use_common", true));
        assertEquals("10:00", month.getString("teiji_start_time", ""));
        assertEquals("18:00", month.getString("teiji_end_time", ""));
        assertEquals("15:15", month.getString("rest_end_time2", ""));
        // The common store keeps 09:00 and gains no second rest row, so monthly edits stay in the
        // month.
        assertEquals("09:00", activity.activePreferences.getString("teiji_start_time", ""));
        assertFalse(activity.activePreferences.contains("rest_end_time2"));
        // With use_common false, WorkTimeCalc.commonPrefs chooses the month's store over the
        // common one.
        assertEquals(month, WorkTimeCalc.commonPrefs(month, activity.activePreferences));
    }

    @Test
    public void paySettingsAreTypedOnTheKeypad() {
        Dialog dialog = menu(R.id.menuSalarySettingButton);
        // The common pay dialog hides the copy buttons, which belong to the monthly pay dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.settingCopyButtons).getVisibility());
        // Keys 1 to 8, dot and 5 are typed; the eighth digit is refused, so 12345678.5 shows as
        // 1234567.5.
        keypad(dialog, R.id.settingBaseSalary, R.id.calc1, R.id.calc2, R.id.calc3, R.id.calc4, R.id.calc5, R.id.calc6,
                R.id.calc7, R.id.calc8, R.id.calcDot, R.id.calc5);
        assertEquals("a value keeps 7 integer digits", "1234567.5", amount(dialog, R.id.settingBaseSalary));
        keypad(dialog, R.id.settingFuyoTeate, R.id.calc3, R.id.calc0, R.id.calc0, R.id.calc0);
        keypad(dialog, R.id.settingWeekdayBand5, R.id.calc2, R.id.calc0, R.id.calc0);
        // The fifth weekday band ends past midnight, written as 29:00, and is stored as typed.
        View band = dialog.findViewById(R.id.settingWeekdayBand5);
        ((TextView) band.findViewById(R.id.settingBandStart)).setText("22:00");
        ((TextView) band.findViewById(R.id.settingBandEnd)).setText("29:00");
        // This toggle switches overtime unit prices to a multiplier, stored as overtime_unit 2
        // with the price kept as a float under its own key.
        click(dialog.findViewById(R.id.settingOvertimeUnitMagnification));
        // Typing 1.257 then delete: the third decimal is refused, leaving 1.25, and delete removes
        // the last digit, giving 1.2.
        keypad(dialog, R.id.settingUnitPrice1, R.id.calc1, R.id.calcDot, R.id.calc2, R.id.calc5, R.id.calc7, R.id.calcDel);
        assertEquals("a value keeps 2 decimal digits", "1.2", amount(dialog, R.id.settingUnitPrice1));
        ((Spinner) dialog.findViewById(R.id.settingSalaryType)).setSelection(0);
        ok(dialog);

        SharedPreferences prefs = activity.activePreferences;
        // base_salary is stored as an int, so the typed 1234567.5 is saved as 1234567.
        assertEquals(1234567, prefs.getInt("base_salary", 0));
        assertEquals(3000, prefs.getInt("fuyo_teate", 0));
        // Selection 0 is stored as salary_type 0; the default of 2 makes a missing key fail.
        assertEquals(0, prefs.getInt("salary_type", 2));
        assertEquals("29:00", prefs.getString("jikyu_weekday_time_end5", ""));
        // The keys 2, 0, 0 typed on this band's keypad give 200.
        assertEquals(200, prefs.getInt("jikyu_weekday_money5", 0));
        assertEquals(2, prefs.getInt("overtime_unit", 1));
        assertEquals(1.2f, prefs.getFloat("overtime_unit_price_mag", 0f), 0.0001f);
        assertFalse("yen prices are kept apart", prefs.contains("overtime_unit_price"));
    }

    @Test
    public void monthlyPaySettingsCopyFromTheCommonOnesOrLastMonth() {
        // Common and last-month stores get different base salaries, 1100 and 900, so each copy can
        // be told apart.
        activity.activePreferences.edit().putInt("base_salary", 1100).putInt("income_tax", 50).commit();
        Calendar last = activity.getDisplayedDate();
        last.set(Calendar.DATE, 1);
        last.add(Calendar.MONTH, -1);
        // Last month's store is found from the Calendar stepped back from the 1st, e.g. from March
        // to February.
        activity.getMonthPreferences(last).edit().putInt("base_salary", 900).putString("jikyu_holiday_time_start1", "22:00").commit();

        Dialog dialog = menu(R.id.menuMonthlySalarySettingButton);
        assertEquals("the month shows the common value until it has its own", "1100", amount(dialog, R.id.settingBaseSalary));
        // The copy button asks for confirmation first, and its OK is on the newest dialog.
        click(dialog.findViewById(R.id.settingCopyLastMonthButton));
        ok(ShadowDialog.getLatestDialog());
        SharedPreferences month = activity.getCurrentMonthPreferences();
        assertEquals(900, month.getInt("base_salary", 0));
        assertEquals("22:00", month.getString("jikyu_holiday_time_start1", ""));
        // After a copy the settings dialog is closed and a new one shown, so amounts must be read
        // from the reopened dialog.
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, reopened);
        assertFalse(dialog.isShowing());
        assertEquals("900", amount(reopened, R.id.settingBaseSalary));

        // Copying the common values also brings keys such as income_tax that the month did not
        // have.
        click(reopened.findViewById(R.id.settingCopyCommonButton));
        ok(ShadowDialog.getLatestDialog());
        assertEquals(1100, month.getInt("base_salary", 0));
        assertEquals(50, month.getInt("income_tax", 0));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.settingSalaryUseCommon)).setChecked(false);
        // Unchecking the salary use-common box and confirming makes salaryPrefs choose the month's
        // store.
        ok(ShadowDialog.getLatestDialog());
        assertEquals(month, WorkTimeCalc.salaryPrefs(month, activity.activePreferences));
    }

    @Test
    public void theChosenThemeDressesHeaderFooterAndSummaryButtons() {
        Dialog dialog = menu(R.id.menuThemeButton);
        // Item 3 of the theme list picks savanna, as the stored theme name shows.
        shadowOf((android.app.AlertDialog) dialog).clickOnItem(3);
        idle();
        // The theme is kept in the app_setting store, apart from the job and month stores.
        assertEquals("savanna", activity.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getString("theme", ""));
        assertEquals(R.drawable.kisekae_hbg_savanna, shadowOf(activity.findViewById(R.id.header).getBackground()).getCreatedFromResId());
        // Under savanna the summary buttons keep the plain footer_button background.
        assertEquals(R.drawable.footer_button, shadowOf(activity.findViewById(R.id.summaryAttendanceButton).getBackground()).getCreatedFromResId());
        int white = activity.getResources().getColor(R.color.white);
        int gold = activity.getResources().getColor(R.color.gold);
        assertEquals(white, ((TextView) activity.findViewById(R.id.menuButton)).getCurrentTextColor());
        assertEquals(gold, ((TextView) activity.findViewById(R.id.calendarButton)).getCurrentTextColor());
        assertEquals(gold, ((TextView) activity.findViewById(R.id.headerText)).getCurrentTextColor());
        assertEquals(R.drawable.savanna_footer, shadowOf(((ImageView) activity.findViewById(R.id.footerIcon)).getDrawable()).getCreatedFromResId());

        // heart has no header or footer background: savanna's must not stay behind its black text
        shadowOf((android.app.AlertDialog) menu(R.id.menuThemeButton)).clickOnItem(2);
        // Idling applies the new theme; heart is item 2.
        idle();
        assertNull(activity.findViewById(R.id.header).getBackground());
        assertNull(activity.findViewById(R.id.footer).getBackground());
        // Heart sets its own header and footer icons.
        assertEquals(R.drawable.heart1, shadowOf(((ImageView) activity.findViewById(R.id.headerIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.heart2, shadowOf(((ImageView) activity.findViewById(R.id.footerIcon)).getDrawable()).getCreatedFromResId());

        // Item 0 goes back to the default theme.
        shadowOf((android.app.AlertDialog) menu(R.id.menuThemeButton)).clickOnItem(0);
        idle();
        // The default theme clears the header icon, so heart's icon does not remain.
        assertNull(((ImageView) activity.findViewById(R.id.headerIcon)).getDrawable());
    }

    @Test
    public void aSwitchedJobKeepsItsOwnNameSettingsAndMonths() {
        // The first job's closing date is set to 15 so the switched job can be seen to start
        // without it.
        activity.activePreferences.edit().putInt("closing_date", 15).commit();
        Dialog dialog = menu(R.id.menuJobButton);
        // Item 1 switches to the second job, whose store uses the 1_ prefix; the first job uses an
        // empty prefix.
        shadowOf((android.app.AlertDialog) dialog).clickOnItem(1);
        idle();
        assertEquals("1_", activity.getPreferencePrefix());
        // After a tab change the menu button's top compound drawable marks job 1.
        click(activity.findViewById(R.id.calendarButton));
        assertEquals(R.drawable.footer_ring_button_job1,
                shadowOf(((TextView) activity.findViewById(R.id.menuButton)).getCompoundDrawables()[1]).getCreatedFromResId());
        // activePreferences now points at the new job's store, which has no closing date yet.
        assertEquals(0, activity.activePreferences.getInt("closing_date", 0));
        // The job-name dialog holds its text field as the first child of its custom view.
        dialog = menu(R.id.menuJobNameButton);
        ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Cafe");
        ok(dialog);
        dialog = menu(R.id.menuCommonSettingButton);
        ((Spinner) dialog.findViewById(R.id.settingClosingDate)).setSelection(25);
        ok(dialog);
        activity.getCurrentMonthPreferences().edit().putString("note1", "x").commit();

        assertEquals("Cafe", activity.getJobName("1_"));
        // A job without a name falls back to the app name.
        assertEquals(activity.getString(R.string.app_name), activity.getJobName(""));
        assertEquals(25, activity.getNamedPreferences("1_").getInt("closing_date", 0));
        assertEquals(15, activity.getNamedPreferences("").getInt("closing_date", 0));
        // Month notes are kept per job, so the first job's month has no note1.
        assertEquals("x", activity.getPreferencesForMonth("1_", activity.getDisplayedDate()).getString("note1", ""));
        assertEquals("", activity.getPreferencesForMonth("", activity.getDisplayedDate()).getString("note1", ""));
        assertEquals(2, activity.getJobCount());
        // A newly built activity opens on the last chosen job, so the choice is stored rather than
        // held only in memory.
        assertEquals("1_", Robolectric.buildActivity(MainActivity.class).setup().get().getPreferencePrefix());

        // Switching back to item 0 brings back the first job's closing date of 15.
        shadowOf((android.app.AlertDialog) menu(R.id.menuJobButton)).clickOnItem(0);
        idle();
        assertEquals(15, activity.activePreferences.getInt("closing_date", 0));
    }

    @Test
    public void theReminderTimeSchedulesTheAlarmWhoseReceiverNotifiesAgainAfterABoot() throws Exception {
        // The shadow lets the test read the alarms the activity schedules.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        Dialog dialog = menu(R.id.menuNotifyButton);
        // "7:30" without a leading zero schedules nothing; "07:30" below does.
        type(dialog, R.id.notifyTimeEdit, "7:30");
        ok(dialog);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        dialog = menu(R.id.menuNotifyButton);
        type(dialog, R.id.notifyTimeEdit, "07:30");
        ok(dialog);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Compared as minutes of the day: 7 * 60 + 30 = 450.
        assertEquals(7 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The alarm's PendingIntent targets AlarmBroadcastReceiver; its saved intent is replayed
        // directly below.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), intent.getComponent().getClassName());

        // Every weekday is marked as a workday so the receiver's result does not depend on the day
        // the test runs.
        for (WeekdayHoliday day : WeekdayHoliday.values()) {
            day.setHoliday(activity.activePreferences, false);
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // onReceive is called directly rather than waiting for the alarm to fire.
        new AlarmBroadcastReceiver().onReceive(activity, intent);
        assertEquals(1, shadowOf(notifications).size());
        notifications.cancelAll();
        Calendar today = Calendar.getInstance();
        // Today's end time key is end_time plus the day of month, e.g. end_time3 on the 3rd, in
        // this month's store.
        activity.getMonthPreferences(today).edit().putString("end_time" + today.get(Calendar.DATE), "18:00").commit();
        new AlarmBroadcastReceiver().onReceive(activity, intent);
        assertEquals("no reminder once the day has its end time", 0, shadowOf(notifications).size());

        // The boot receiver's alarm may appear after onReceive returns, so the test waits up to 50
        // × 100 ms = 5 s for it.
        new OnBootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(100);
        }
        // Compared in whole minutes (milliseconds / 60000), so a difference in seconds does not
        // fail the check.
        assertEquals(alarm.triggerAtTime / 60000, alarms.getNextScheduledAlarm().triggerAtTime / 60000);
    }

    @Test
    public void exportWritesTheCheckedColumnsOfTheMonthAsCsv() throws Exception {
        // The common rest start of 12:00 is expected on every exported line, even for days without
        // times.
        activity.activePreferences.edit().putString("rest_start_time1", "12:00").putString("rest_end_time1", "13:00").commit();
        // Day 3 gets times and a note holding quotes and a comma, to test CSV quoting.
        activity.getCurrentMonthPreferences().edit().putString("start_time3", "09:00").putString("end_time3", "18:00")
                .putString("note3", "say \"hi\", ok").commit();
        Dialog dialog = menu(R.id.menuExportButton);
        ((CheckBox) dialog.findViewById(R.id.exportNote)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.exportRest1StartTime)).setChecked(true);
        ok(dialog);

        // The file is named export_ plus the month key, in the app's documents folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "export_" + WorkTimeCalc.formatMonthKey(activity.getDisplayedDate()) + ".csv");
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getName()));
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // One line per day of the month and no header line.
        assertEquals(activity.getDisplayedDate().getActualMaximum(Calendar.DATE), lines.size());
        // Columns are day, start, end, working time, note and rest start; an empty day still has
        // each field quoted.
        assertEquals("\"1\",\"\",\"\",\"\",\"\",\"12:00\"", lines.get(0));
        // Working time is 09:00 to 18:00 less the 12:00 to 13:00 rest, 08:00; each field is quoted
        // and inner quotes are doubled.
        assertEquals("\"3\",\"09:00\",\"18:00\",\"08:00\",\"say \"\"hi\"\", ok\",\"12:00\"", lines.get(2));
    }

    @Test
    public void aBackupIsRestored() throws Exception {
        // Storage permission is granted first so the backup can write its files.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.activePreferences.edit().putInt("closing_date", 10).commit();
        activity.getCurrentMonthPreferences().edit().putString("note2", "kept").commit();
        click(activity.findViewById(R.id.menuButton));
        click(activity.findViewById(R.id.menuBackupButton));
        assertEquals("バックアップしました", ShadowToast.getTextOfLatestToast());
        // Backup files go to a backup folder under the app's external files folder;
        // main_preferences_name.xml is one of them.
        assertTrue(new File(activity.getExternalFilesDir(null), "backup/main_preferences_name.xml").exists());

        // Values are changed after the backup so the restore's effect can be seen.
        activity.activePreferences.edit().putInt("closing_date", 20).commit();
        activity.getCurrentMonthPreferences().edit().remove("note2").commit();
        activity.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putString("theme", "heart").commit();
        // The restored files must look changed on disk, whose times count whole seconds here.
        Thread.sleep(1100);
        // Restore is clicked after the sleep, so its files have a newer time than the edits just
        // made.
        click(activity.findViewById(R.id.menuRestoreButton));
        assertEquals("リストアしました", ShadowToast.getTextOfLatestToast());
        assertEquals(10, activity.activePreferences.getInt("closing_date", 0));
        assertEquals("kept", activity.getCurrentMonthPreferences().getString("note2", ""));
        // The theme comes back as default, the value at backup time, not heart.
        assertEquals("default", activity.getAppTheme().getName());
    }
}
