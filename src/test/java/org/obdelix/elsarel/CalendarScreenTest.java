/*
 * Drives the main activity's calendar tab under Robolectric. Each test seeds the current month's
 * preferences with times, tags or flags, then opens the grid and switches its mode by clicking
 * buttons. It reads day cells by grid position and reads the summary bubbles laid out below the
 * grid. indexOf turns a day of the month into a grid position from the weekday of the 1st and the
 * chosen week start. Every click idles the main looper, so posted redraws are done before anything
 * is read.
 */
package org.obdelix.elsarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.timesheet.detail.AttendanceFlag;
import app.timesheet.detail.LeaveType;
import app.timesheet.detail.ViewTab;
import app.worktime.WorkTimeCalc;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    /**
     * The six row views of the grid, each holding seven day cells, so positions run from 0 to 41.
     */
    private static final int[] ROWS = {R.id.calendar_row1, R.id.calendar_row2, R.id.calendar_row3, R.id.calendar_row4,
            R.id.calendar_row5, R.id.calendar_row6};

    private MainActivity activity;
    private SharedPreferences month;
    /**
     * Set to the 1st of the current month in start and read by indexOf, so tests clone it before
     * moving it.
     */
    private final Calendar first = Calendar.getInstance();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        month = activity.getCurrentMonthPreferences();
        first.set(Calendar.DATE, 1);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as redrawing the grid, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell of grid position index (row * 7 + column). */
    private ViewGroup cell(int index) {
        // index / 7 picks the row and index % 7 the column, e.g. index 10 is the fourth cell of
        // calendar_row2.
        return (ViewGroup) ((ViewGroup) activity.findViewById(ROWS[index / 7])).getChildAt(index % 7);
    }

    private String text(int index, int id) {
        return ((TextView) cell(index).findViewById(id)).getText().toString();
    }

    /** The grid position of a day of this month, the grid starting on the 1st (closing at month end). */
    private int indexOf(int day, int weekStart) {
        // Example: if the 1st is a Wednesday (DAY_OF_WEEK 4) and weekStart is 0, (4 - 1 - 0 + 7) %
        // 7 = 3 blank cells, so day 3 sits at index 5; with weekStart 1 the lead is 2. This only
        // holds when the grid begins on the 1st.
        return (first.get(Calendar.DAY_OF_WEEK) - 1 - weekStart + 7) % 7 + day - 1;
    }

    private String bubble(int index, int id) {
        // The bubbles are the children of infoWrapLayout, read by position.
        ViewGroup bubbles = activity.findViewById(R.id.infoWrapLayout);
        return ((TextView) bubbles.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void timeModeShowsStartEndAndTotals() {
        // Per-day keys end in the day of the month, so this gives the 3rd a start and an end time.
        month.edit().putString("start_time3", "09:00").putString("end_time3", "18:00").commit();
        click(R.id.calendarButton);
        int index = indexOf(3, 0);
        assertEquals("3", text(index, R.id.calendarDay));
        assertEquals("09:00", text(index, R.id.calendarColStart));
        assertEquals("18:00", text(index, R.id.calendarColEnd));
        // Time mode shows three bubbles, the first titled 合計.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.infoWrapLayout)).getChildCount());
        assertEquals("合計", bubble(0, R.id.title));
    }

    @Test
    public void tagModeShowsTagsAndCountsThem() {
        // Two days carry 早番 and one carries 遅番, so the counts below are 2 and 1.
        month.edit().putString("start_time3", "09:00").putString("end_time3", "18:00")
                .putString("tag_name3", "早番").putString("tag_name4", "早番").putString("tag_name5", "遅番").commit();
        click(R.id.calendarButton);
        click(R.id.calendarWorkTimeShiftNameButton);
        // In tag mode a day's tag is drawn in the end column.
        assertEquals("早番", text(indexOf(4, 0), R.id.calendarColEnd));
        // Bubbles follow the order of the tags, each with its title and count, so 早番 with 2 comes
        // first.
        assertEquals("早番", bubble(0, R.id.title));
        assertEquals("2", bubble(0, R.id.body));
        assertEquals("遅番", bubble(1, R.id.title));
        assertEquals("1", bubble(1, R.id.body));
    }

    @Test
    public void statusModeShowsLateMarksAndLeave() {
        // The flag keys come from AttendanceFlag and LeaveType, so they follow those types' key
        // format.
        month.edit().putBoolean(AttendanceFlag.CHIKOKU.getPrefKey(3), true).putBoolean(LeaveType.YUKYU.prefKeyFor(4), true).commit();
        click(R.id.calendarButton);
        click(R.id.calendarWorkTimeChisouButton);
        assertEquals(AttendanceFlag.CHIKOKU.getLabel(activity), text(indexOf(3, 0), R.id.calendarColStart));
        assertEquals(LeaveType.YUKYU.getLabel(activity), text(indexOf(4, 0), R.id.calendarColEnd));
        // Status mode shows ten bubbles; attendance counts end in 回 and leave counts in 日.
        assertEquals(10, ((ViewGroup) activity.findViewById(R.id.infoWrapLayout)).getChildCount());
        assertEquals("1回", bubble(0, R.id.body));
        assertEquals("1日", bubble(4, R.id.body));
    }

    @Test
    public void gridFollowsClosingDateWeekStartAndRange() {
        // Closing on the 20th moves the grid to the closing period, and a week start of 1 makes
        // Monday the first column.
        activity.activePreferences.edit().putInt("closing_date", 20).putInt("calendar_start_week", 1).commit();
        click(R.id.calendarButton);
        // the closing period: the 21st of last month to the 20th
        Calendar start = (Calendar) first.clone();
        start.add(Calendar.MONTH, -1);
        start.set(Calendar.DATE, 21);
        // With Monday in column 0 the column is (DAY_OF_WEEK - 2 + 7) % 7, e.g. Monday (2) gives 0
        // and Sunday (1) gives 6.
        int offset = (start.get(Calendar.DAY_OF_WEEK) - 2 + 7) % 7;
        assertEquals("21", text(offset, R.id.calendarDay));
        // Any Monday formats to the same weekday name, so the first header is compared with the
        // Monday on or after the start day.
        assertEquals(DateFormat.format("E", mondayOf(start)).toString(),
                ((TextView) activity.findViewById(R.id.calendarWeek1)).getText().toString());

        // With calendar_disp_range at 1 the grid runs from the 1st to the month's last day; the
        // mode button click is only there to redraw it.
        activity.activePreferences.edit().putInt("calendar_disp_range", 1).commit();
        click(R.id.calendarWorkTimeShiftNameButton);
        int last = first.getActualMaximum(Calendar.DATE);
        assertEquals("1", text(indexOf(1, 1), R.id.calendarDay));
        assertEquals(String.valueOf(last), text(indexOf(last, 1), R.id.calendarDay));
    }

    /**
     * Steps forward a day at a time, at most six steps, and returns a copy as it is when the day
     * is already a Monday.
     */
    private static Calendar mondayOf(Calendar day) {
        Calendar monday = (Calendar) day.clone();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DATE, 1);
        }
        return monday;
    }

    @Test
    public void tappingADayOpensItsDetail() {
        click(R.id.calendarButton);
        // A tapped cell opens the detail tab on that day, checked by the displayed date and the
        // active tab.
        cell(indexOf(3, 0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getDisplayedDate().get(Calendar.DATE));
        assertEquals(ViewTab.DETAIL, ViewTab.findActive(activity));
        // The edit is made while the detail is open, and reopening the calendar must draw the new
        // start time.
        month.edit().putString("start_time3", "08:30").commit();
        click(R.id.calendarButton);
        assertEquals("08:30", text(indexOf(3, 0), R.id.calendarColStart));

        // leaving the detail for another tab redraws the grid behind it, and shows that tab
        cell(indexOf(3, 0)).performClick();
        click(R.id.thisMonthButton);
        assertEquals(ViewTab.LIST, ViewTab.findActive(activity));

        // closing on the 20th, the grid starts on the 21st of last month, which opens in that month
        activity.activePreferences.edit().putInt("closing_date", 20).commit();
        click(R.id.calendarButton);
        Calendar start = (Calendar) first.clone();
        start.add(Calendar.MONTH, -1);
        start.set(Calendar.DATE, 21);
        // The default week starts on Sunday, so the period's first day sits in the first row at
        // column DAY_OF_WEEK - 1.
        cell(start.get(Calendar.DAY_OF_WEEK) - 1).performClick();
        // Comparing the formatted dates compares only the date, not the time of day.
        assertEquals(WorkTimeCalc.formatDate(start), WorkTimeCalc.formatDate(activity.getDisplayedDate()));
    }
}
