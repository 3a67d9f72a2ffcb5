/*
 * Switches the main screen between six views, each paired with a footer button, and reports which
 * view is showing. show hides every view and restyles every button from the activity's Theme, then
 * reveals and highlights its own; findActive reads that state back from view visibility. format
 * prints a Calendar as a full date for DETAIL and as a month for the other tabs.
 */
package app.timesheet.detail;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

import app.worktime.WorkTimeCalc;
import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;

public enum ViewTab {
    SUMMARY(
            R.id.summary,
            R.id.footerSummaryButton
    ) {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatMonth(calendar);
        }
    },
    LIST(
            R.id.list,
            R.id.thisMonthButton
    ) {
        @Override
        public void show(final MainActivity activity) {
            super.show(activity);
            // Scrolling comes after super.show, so it runs once the list view is visible.
            activity.scrollToToday();
        }

        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatMonth(calendar);
        }
    },
    DETAIL(
            R.id.detail,
            R.id.todayButton
    ) {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatDate(calendar);
        }
    },
    CALENDAR(
            R.id.calendarView,
            R.id.calendarButton
    ) {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatMonth(calendar);
        }
    },
    MENU(
            R.id.menu_layout,
            R.id.menuButton
    ) {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatMonth(calendar);
        }
    },
    HISTORY(
            R.id.historyListView,
            R.id.historyButton
    ) {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatMonth(calendar);
        }
    };

    public static ViewTab findActive(final Activity activity) {
        for (final ViewTab tab : ViewTab.values()) {
            // Tabs are checked in declaration order, so if more than one view is visible the
            // earliest declared wins; INVISIBLE and GONE views are both skipped.
            if (activity.findViewById(tab.viewId).getVisibility() == View.VISIBLE) {
                return tab;
            }
        }
        // show leaves its own view visible, so this is reached only when all six views have been
        // hidden by other means.
        throw new RuntimeException("全てのメインビューが非表示？");
    }

    public final int getButtonId() {
        return this.buttonId;
    }

    public abstract String format(Calendar calendar);

    /**
     * Every tab, this one included, is first hidden and its button reset to the normal footer
     * colour and background. Only then is this tab shown and highlighted, so this order must stay.
     */
    public void show(final MainActivity activity) {
        final Theme theme = activity.getAppTheme();
        for (final ViewTab tab : ViewTab.values()) {
            // INVISIBLE keeps each view's layout space. The button views are cast to Button for
            // setTextColor, so every buttonId must name a Button or a ClassCastException follows.
            activity.findViewById(tab.viewId).setVisibility(View.INVISIBLE);
            ((Button) activity.findViewById(tab.buttonId)).setTextColor(activity.getResources().getColor(theme.getFooterButtonTextColor()));
            activity.findViewById(tab.buttonId).setBackgroundResource(theme.getFooterButtonBackground());
        }
        // The theme's selected colour and background replace, for this tab's button only, the
        // reset the loop just applied.
        activity.findViewById(this.viewId).setVisibility(View.VISIBLE);
        ((Button) activity.findViewById(this.buttonId)).setTextColor(activity.getResources().getColor(theme.getFooterSelectedTextColor()));
        activity.findViewById(this.buttonId).setBackgroundResource(theme.getFooterSelectedBackground());
    }

    private final int viewId;
    private final int buttonId;

    ViewTab(
            final int inViewId,
            final int inButtonId
    ) {
        this.viewId = inViewId;
        this.buttonId = inButtonId;
    }
}
