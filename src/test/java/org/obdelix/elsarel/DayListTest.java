/*
 * Runs the main activity under Robolectric and works the month list. Each day is a list row
 * holding a four-page ViewPager: page 2 is the time row, page 0 the fortune, page 1 the holiday
 * boxes with the teiji and clear buttons, and page 3 the tag buttons. Tests act by clicking views,
 * then check the current month's preferences and the redrawn row. The helpers find a day's pager
 * by scrolling the list to it, then match the visible children with their adapter items. They
 * drive the time dialog through its preset and positive buttons and idle the main looper after
 * every click, so dialogs and redraws are in place before the asserts.
 */
package org.obdelix.elsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.timesheet.detail.Omikuji;
import app.timesheet.detail.OmikujiLevel;
import app.worktime2.WorkDay;
import time.TimeOfDay;

/** The LIST tab's day rows, the time dialog, stamping, deleting, the DETAIL tab and the tag settings. */
@RunWith(RobolectricTestRunner.class)
public class DayListTest {

    private MainActivity activity;
    private ListView list;
    private final int today = Calendar.getInstance().get(Calendar.DATE);
    /** A day of this month that is not today. */
    private final int other = today == 1 ? 2 : 1;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
        // Idling lets the list lay out its rows, which the first test expects to be scrolled to
        // today.
        idle();
    }

    @Test
    public void monthListHasFourPageRowsThatKeepTheirPage() {
        // One row per day of the current month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DATE), list.getAdapter().getCount());
        assertTrue(list.getFirstVisiblePosition() <= today - 1 && today - 1 <= list.getLastVisiblePosition());
        ViewPager pager = pager(other);
        assertEquals(4, pager.getAdapter().getCount());
        // Each pager starts on page 2, the time row.
        assertEquals(2, pager.getCurrentItem());

        page(pager, 1);
        // The chosen page is stored on the row's WorkDay item, so a recycled row view comes back
        // on the same page.
        assertEquals(1, ((WorkDay) list.getAdapter().getItem(other - 1)).getPage());
        click(pager.findViewById(R.id.listHolidayCheckBox));
        click(pager.findViewById(R.id.listNationalHolidayCheckBox));
        // Each read uses the opposite of the expected value as its default, so it passes only if
        // the click wrote a value.
        assertFalse(month().getBoolean("holiday" + other, true));
        assertTrue(month().getBoolean("national_holiday" + other, false));
        click(pager.findViewById(R.id.listRowTeijiButton));
        // With no teiji_start_time and teiji_end_time set, the teiji button shows an error dialog
        // instead of writing times.
        assertEquals(activity.getString(R.string.error_ordinary_is_not_set), shadowOf(dialog()).getMessage());
        dialog().dismiss();
        activity.activePreferences.edit().putString("teiji_start_time", "09:00").putString("teiji_end_time", "18:00").commit();
        click(pager.findViewById(R.id.listRowTeijiButton));
        // The teiji button copies both teiji times into the day's start and end keys.
        assertEquals("09:00", month().getString("start_time" + other, ""));
        assertEquals("18:00", month().getString("end_time" + other, ""));
        click(pager.findViewById(R.id.listRowClearButton));
        // The clear button removes both keys rather than storing empty strings.
        assertFalse(month().contains("start_time" + other) || month().contains("end_time" + other));

        page(pager, 0);
        String fortune = text(pager, R.id.omikujiKikkyou);
        String love = text(pager, R.id.omikujiLoveLuck);
        boolean known = false;
        for (Omikuji o : Omikuji.values()) {
            for (OmikujiLevel level : OmikujiLevel.values()) {
                // The loop ORs over every fortune and level pair, so it passes only if the shown
                // texts match one pair; the failure message shows both texts.
                known |= o.getLabel().equals(fortune) && love.equals("ラブ運:" + level.getLabel());
            }
        }
        assertTrue(fortune + " " + love, known);
        // A colour must follow the fixed prefix, so the text is longer than the prefix alone.
        assertTrue(text(pager, R.id.omikujiLuckyColor).length() > "ラッキーカラー:".length());

        page(pager, 3);
        // Tag button 1 reads fixed1 label and times from the main preferences and writes them to
        // the day, its label going into tag_name.
        activity.getMainPreferences().edit().putString("fixed1_text_time", "早")
                .putString("fixed1_start_time", "07:00").putString("fixed1_end_time", "16:00").commit();
        click(pager.findViewById(R.id.listShiftButton1));
        assertEquals("07:00", month().getString("start_time" + other, ""));
        assertEquals("早", month().getString("tag_name" + other, ""));
        assertEquals("早", text(pager, R.id.shiftName));
    }

    @Test
    public void tagAndTeijiButtonsShowTheDaysScheduledTimeAtOnce() {
        activity.activePreferences.edit().putString("teiji_start_time", "09:00").putString("teiji_end_time", "18:00")
                .putString("fixed1_text_time", "遅").putString("fixed1_start_time", "13:00").putString("fixed1_end_time", "22:00").commit();
        ViewPager pager = pager(other);
        page(pager, 3);
        click(pager.findViewById(R.id.listShiftButton1));
        // The row is read straight after the click, with no list reload, so listRowInfo2 must be
        // updated at once; the expected value depends on the teiji and tag times set above.
        assertEquals("01:00", text(row(other), R.id.listRowInfo2));

        activity.activePreferences.edit().putString("teiji_start_time", "08:00").commit();
        // The pager is looked up again after the preference edit, since the row view may have been
        // rebuilt.
        pager = pager(other);
        page(pager, 1);
        click(pager.findViewById(R.id.listRowTeijiButton));
        assertEquals("02:00", text(row(other), R.id.listRowInfo2));
    }

    @Test
    public void timeDialogEntersStartAndEndAndReportsEndBeforeStart() {
        click(row(other).findViewById(R.id.startTime));
        preset("08:00");
        // The +30 button adds 30 minutes to the dialog's time: 08:00 becomes 08:30.
        click(dialog().findViewById(R.id.p30));
        assertEquals("08:30", text(dialog().findViewById(R.id.timeDialogTime)));
        ok();
        click(row(other).findViewById(R.id.endTime));
        preset("17:30");
        ok();
        assertEquals("08:30", month().getString("start_time" + other, ""));
        View row = row(other);
        assertEquals("17:30", text(row, R.id.endTime));
        // Nine hours, the span from 08:30 to 17:30.
        assertEquals("09:00", text(row, R.id.listRowInfo1));

        click(row.findViewById(R.id.startTime));
        preset("09:30");
        // This button adds 24 hours, writing the next day past 24: 09:30 becomes 33:30.
        click(dialog().findViewById(R.id.timeDialogNowNextButton));
        assertEquals("33:30", text(dialog().findViewById(R.id.timeDialogTime)));
        ok();
        // A start of 33:30 falls after the stored end of 17:30, so saving shows the from/to error.
        assertEquals(activity.getString(R.string.error_time_from_to), shadowOf(dialog()).getMessage());
        assertEquals("(09:30)", text(row(other), R.id.startTimeSub));
    }

    @Test
    public void tapOnTodaysEmptyRowStampsTheRoundedTime() {
        // With these rounding settings the stamp is expected on a :00 or :30 mark less than 30
        // minutes before now.
        activity.activePreferences.edit().putInt("start_round_type", 2).putInt("start_round_minute", 1).commit();
        View row = row(today);
        // An empty row for today shows the check-in label in place of a time.
        assertEquals(activity.getString(R.string.check_in), text(row, R.id.startTime));
        click(row.findViewById(R.id.startTime));
        TimeOfDay stamped = TimeOfDay.parse(month().getString("start_time" + today, ""));
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        assertEquals(0, stamped.getMinute() % 30);
        assertTrue(minutes - stamped.toMinutes() < 30);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        row = row(today);
        assertEquals(stamped.toString(), text(row, R.id.startTime));
        assertEquals(activity.getString(R.string.check_out), text(row, R.id.endTime));

        click(row.findViewById(R.id.endTime));
        assertEquals("お疲れ様でした！", ShadowToast.getTextOfLatestToast());
        assertFalse(month().getString("end_time" + today, "").isEmpty());
        // No dialog is opened during the test: stamping today needs none, even for the end time.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void longPressDeletesTheTime() {
        click(row(other).findViewById(R.id.startTime));
        preset("09:00");
        ok();
        // performLongClick returns true only when a listener took the press, and here it deletes
        // the stored start.
        assertTrue(row(other).findViewById(R.id.startTime).performLongClick());
        idle();
        assertFalse(month().contains("start_time" + other));
        assertEquals("", text(row(other), R.id.startTime));

        click(row(today).findViewById(R.id.startTime));
        assertTrue(row(today).findViewById(R.id.startTime).performLongClick());
        idle();
        // On today's row a long press puts the check-in label back, and the end stays blank.
        assertEquals(activity.getString(R.string.check_in), text(row(today), R.id.startTime));
        assertEquals("", text(row(today), R.id.endTime));
    }

    @Test
    public void dayDetailStoresFlagsGroupsAndRestsAndReloadsTheRowOnClose() {
        // The detail button opens the detail view for that day; its header ends in /dd, e.g.
        // "/05".
        click(row(other).findViewById(R.id.detailButton));
        View detail = activity.findViewById(R.id.detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue(text(activity.findViewById(R.id.headerText)).endsWith(String.format("/%02d", other)));
        click(detail.findViewById(R.id.detailChikokuCheckBox));
        click(detail.findViewById(R.id.detailYukyuRadio));
        // Choosing the second radio clears the first leave flag, so yukyu ends up false and kekkin
        // true.
        click(detail.findViewById(R.id.detailKekkinRadio));
        click(detail.findViewById(R.id.detailHolidayCheckBox));
        assertTrue(month().getBoolean("chikoku" + other, false));
        assertFalse(month().getBoolean("yukyu" + other, true));
        assertTrue(month().getBoolean("kekkin" + other, false));
        assertTrue(month().getBoolean("holiday" + other, false));

        View group = detail.findViewById(R.id.detail_breakdown_row1);
        click(group.findViewById(R.id.detailBreakdownStartTime));
        preset("09:00");
        ok();
        click(group.findViewById(R.id.detailBreakdownEndTime));
        preset("12:00");
        ok();
        // Group results are stored per group number and day; 09:00 to 12:00 gives 03:00.
        assertEquals("03:00", month().getString("breakdown_calc_time1_" + other, ""));
        assertEquals("03:00", text(group, R.id.detailBreakdownClacTime));
        click(group.findViewById(R.id.detailBreakdownGroupName));
        // The name dialog's view holds two EditTexts, shown joined by a colon as "A:Alpha".
        ViewGroup names = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) names.getChildAt(0)).setText("A");
        ((EditText) names.getChildAt(1)).setText("Alpha");
        ok();
        assertEquals("A:Alpha", text(group, R.id.detailBreakdownGroupName));

        View rest = detail.findViewById(R.id.detail_rest_row1);
        click(rest.findViewById(R.id.detailRestStartTime));
        preset("12:00");
        ok();
        // Rest keys name the day and then the row.
        assertEquals("12:00", month().getString("rest_start_day" + other + "_row1", ""));

        activity.getMainPreferences().edit().putString("fixed2_text_time", "遅")
                .putString("fixed2_start_time", "10:00").putString("fixed2_end_time", "19:00").commit();
        // The detail's fixed-time button 2 writes the fixed2 times at once, to both the shown
        // start and the stored end.
        click(detail.findViewById(R.id.detailFixedTimeButton2));
        assertEquals("10:00", text(detail, R.id.detailStartTime));
        assertEquals("19:00", month().getString("end_time" + other, ""));

        // Going back to the list closes the detail and reloads the row with the new times, leave
        // label and totals.
        click(activity.findViewById(R.id.thisMonthButton));
        View row = row(other);
        assertEquals("10:00", text(row, R.id.startTime));
        assertEquals(activity.getString(R.string.detail_checkbox_kekkin), text(row, R.id.dayInfo));
        assertEquals("03:00", text(row, R.id.listRowInfo3));
    }

    @Test
    public void tagSettingsEditLabelStartAndEnd() {
        ViewPager pager = pager(other);
        page(pager, 3);
        click(pager.findViewById(R.id.listShiftButton1));
        // Tag buttons without fixed times show an error whose neutral button opens the tag
        // settings.
        assertEquals(activity.getString(R.string.error_fixed_time_not_found), shadowOf(dialog()).getMessage());
        click(dialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        AlertDialog tags = dialog();
        click(tags.findViewById(R.id.settingFixedTimeText1));
        ((EditText) dialog().findViewById(R.id.tagNameEdit)).setText("Early");
        // The label is cut to three characters: "Early" is stored as "Ear".
        ok();
        click(tags.findViewById(R.id.settingFixedTimeStart1));
        preset("08:40");
        ok();
        click(tags.findViewById(R.id.settingFixedTimeEnd1));
        preset("17:30");
        ok();
        SharedPreferences main = activity.getMainPreferences();
        assertEquals("Ear", main.getString("fixed1_text_time", ""));
        assertEquals("08:40", main.getString("fixed1_start_time", ""));
        assertEquals("17:30", text(tags.findViewById(R.id.settingFixedTimeEnd1)));
        // A long press on a setting removes that key.
        assertTrue(tags.findViewById(R.id.settingFixedTimeEnd1).performLongClick());
        assertFalse(main.contains("fixed1_end_time"));

        tags.dismiss();
        idle();
        pager = pager(other);
        // After the settings close, the row keeps the page it was on, 3, and shows the new label.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Ear", text(pager, R.id.listShiftButton1));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        // Asserting performClick makes each test fail at once when the view has no click listener.
        assertTrue(view.performClick());
        idle();
    }

    private SharedPreferences month() {
        return activity.getCurrentMonthPreferences();
    }

    private AlertDialog dialog() {
        // The most recently shown dialog, which for nested dialogs is the innermost one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void ok() {
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the time dialog's preset button with the given time. */
    private void preset(String time) {
        ViewGroup presets = (ViewGroup) dialog().findViewById(R.id.timeDialogPresets);
        // Finds the preset button by its text and clicks it; any time missing from the presets
        // fails the test.
        for (int i = 0; i < presets.getChildCount(); i++) {
            if (text(presets.getChildAt(i)).equals(time)) {
                click(presets.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no preset " + time);
    }

    /** The pager of the day's row, scrolled into view. */
    private ViewPager pager(int day) {
        // setSelection scrolls the day into view; the children are only the visible rows, so child
        // i belongs to adapter position getFirstVisiblePosition() + i.
        list.setSelection(day - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewPager pager = (ViewPager) list.getChildAt(i).findViewById(R.id.listRowViewPager);
            WorkDay item = (WorkDay) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (item.getDayOfMonth() == day) {
                return pager;
            }
        }
        throw new AssertionError("no row for day " + day);
    }

    /** The time page of the day's row. */
    private View row(int day) {
        ViewPager pager = pager(day);
        // The time row exists only on page 2, so the pager is moved there when needed.
        if (pager.getCurrentItem() != 2) {
            page(pager, 2);
        }
        return pager.findViewById(R.id.listRow);
    }

    private void page(ViewPager pager, int page) {
        // No smooth scroll, so the page change is done before idle returns.
        pager.setCurrentItem(page, false);
        idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }
}
