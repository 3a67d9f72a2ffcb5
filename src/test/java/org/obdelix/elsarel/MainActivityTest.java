/*
 * Robolectric tests that build MainActivity fresh before each test and drive it by clicking footer
 * and header buttons, then read back the header text, the active ViewTab and view colors. Each
 * click is followed by idling the main looper, so posted UI work has run before the assertions.
 * The expected header strings come from WorkTimeCalc's formatters applied to the current date, so
 * the tests follow the clock rather than fixed dates.
 */
package org.obdelix.elsarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.timesheet.detail.Theme;
import app.timesheet.detail.ViewTab;
import app.worktime.WorkTimeCalc;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt by start() before every test, so no screen state carries from one test to the next.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist and the
        // first tab is drawn.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String header() {
        // The header holds a month on the list and calendar tabs and a full date on the detail
        // tab, as the assertions below expect.
        return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper; without this, later assertions could
        // see the screen before it updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnThisMonthsList() {
        assertEquals(WorkTimeCalc.formatMonth(Calendar.getInstance()), header());
        assertEquals(ViewTab.LIST, ViewTab.findActive(activity));
    }

    @Test
    public void footerShowsItsTabAndHighlightsItsButton() {
        click(R.id.calendarButton);
        assertEquals(ViewTab.CALENDAR, ViewTab.findActive(activity));
        // Switching tabs hides the list with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.list).getVisibility());
        // Colors are resolved from the default theme's resource ids, so the check follows whatever
        // colors that theme names.
        int selected = activity.getResources().getColor(Theme.DEFAULT.getFooterSelectedTextColor());
        int normal = activity.getResources().getColor(Theme.DEFAULT.getFooterButtonTextColor());
        assertEquals(selected, ((TextView) activity.findViewById(R.id.calendarButton)).getCurrentTextColor());
        assertEquals(normal, ((TextView) activity.findViewById(R.id.thisMonthButton)).getCurrentTextColor());
        // getCreatedFromResId gives the resource id the button's background was loaded from, which
        // must be the theme's selected background.
        assertEquals(Theme.DEFAULT.getFooterSelectedBackground(),
                shadowOf(activity.findViewById(R.id.calendarButton).getBackground()).getCreatedFromResId());

        click(R.id.todayButton);
        assertEquals(ViewTab.DETAIL, ViewTab.findActive(activity));
        assertEquals(WorkTimeCalc.formatDate(Calendar.getInstance()), header());
    }

    @Test
    public void arrowsStepTheMonthOrTheDetailDay() {
        click(R.id.calendarButton);
        click(R.id.headerNextButton);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DATE, 1);
        // The expected month is one past the current one; from December this rolls into January of
        // the next year.
        next.add(Calendar.MONTH, 1);
        assertEquals(WorkTimeCalc.formatMonth(next), header());
        // the calendar redrew for the new month: one filled cell per day
        int filled = 0;
        // Six rows of seven cells fit any month: 31 days plus a leading offset of up to 6 cells is
        // 37, within 42.
        for (int row : new int[]{R.id.calendar_row1, R.id.calendar_row2, R.id.calendar_row3, R.id.calendar_row4,
                R.id.calendar_row5, R.id.calendar_row6}) {
            for (int col = 0; col < 7; col++) {
                View cell = ((android.view.ViewGroup) activity.findViewById(row)).getChildAt(col);
                // Cells outside the month are left empty, so the count of non-empty day labels
                // equals the month's length, e.g. 30 for April.
                if (((TextView) cell.findViewById(R.id.calendarDay)).length() > 0) {
                    filled++;
                }
            }
        }
        assertEquals(next.getActualMaximum(Calendar.DATE), filled);

        click(R.id.todayButton);
        // Read after the today button and before the previous arrow, so stepping it back one day
        // gives the expected date, e.g. from the 1st to the last day of the month before.
        Calendar day = activity.getDisplayedDate();
        click(R.id.headerPrevButton);
        day.add(Calendar.DATE, -1);
        assertEquals(WorkTimeCalc.formatDate(day), header());
        // The activity's displayed date must move with the header, not only the header text.
        assertEquals(WorkTimeCalc.formatDate(day), WorkTimeCalc.formatDate(activity.getDisplayedDate()));
    }

    @Test
    public void interstitialShowsUnlessTheSubscriptionIsInForce() {
        activity.showInterstitialAd();
        // With ads not paused, one call writes one entry under the InterstitialAd log tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        // Setting adsPaused directly; the second call must add no entry, so the count stays at 1.
        activity.adsPaused = true;
        activity.showInterstitialAd();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
