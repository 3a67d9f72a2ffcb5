/*
 * Draws a calendar grid of 42 day cells, six rows of seven, for work records, in one of three
 * modes picked by buttons: scheduled start and end times, tags with per-tag counts, or attendance
 * status with leave counts. create and then setup must run first, because setup collects the
 * header labels and cell views that every render reuses. showMode builds a MonthlySummary for the
 * closing period of the header month through MonthlyReportBuilder and hands it to renderCalendar.
 * renderCalendar fills cells from a computed leading offset, blanks the rest, styles each day by
 * holiday, weekday and today, and rebuilds the totals strip below the grid. Tapping a dated cell
 * opens that day's detail dialog, whose callback calls refresh to redraw in the current mode.
 */
package app.summary;

import calendar.HolidayLookup;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;
import org.obdelix.elsarel.view.WrapLayout;

import app.calc.DayClickCallback;

import app.overtime.MonthlyReportBuilder;

import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;

import app.worktime2.DailyRecord;
import app.worktime2.DateRange;
import app.worktime2.MonthlySummary;

import app.timesheet.detail.AttendanceFlag;
import app.timesheet.detail.FixedTimeButton;
import app.timesheet.detail.LeaveType;
import app.timesheet.detail.ViewTab;

import calendar.TagKey;

import prefs.ItemKeys;

import time.TimeOfDay;

public class CalendarScreen {
    /**
     * Resource ids of the seven cells inside each row, left to right; setup looks each one up
     * within every row view.
     */
    static final int[] columnIds = {
            R.id.calendar_col1, R.id.calendar_col2, R.id.calendar_col3, R.id.calendar_col4, R.id.calendar_col5, R.id.calendar_col6, R.id.calendar_col7
    };
    /**
     * Resource ids of the six week rows, top to bottom; index 5 is the row renderCalendar can
     * hide.
     */
    static final int[] rowIds = {R.id.calendar_row1, R.id.calendar_row2, R.id.calendar_row3, R.id.calendar_row4, R.id.calendar_row5, R.id.calendar_row6};

    // カレンダーの1日分のセル
    private static class DayCell {
        /**
         * Cell container; the tap handler reads dayText through it, and renderCalendar stores the
         * cell's date as its tag.
         */
        RelativeLayout cellLayout;
        /**
         * Empty text marks a padding cell, which the tap handler ignores.
         */
        public TextView dayText;
        /**
         * startText and endText hold mode-dependent content: times, a tag, or status labels.
         */
        public TextView startText;
        public TextView endText;
    }


    /**
     * Selects what each cell's two lower lines and the totals strip show.
     */
    public static enum DisplayMode {TIME, TAG, STATUS}

    /**
     * Weekday header labels, left to right; renderCalendar rewrites them because the first column
     * depends on the week-start preference.
     */
    private TextView week1Label, week2Label, week3Label, week4Label, week5Label, week6Label, week7Label;

    private MainActivity activity;
    /**
     * Colors resolved once in setup; transparentColor clears the tag background, the other two
     * color Saturday and Sunday day numbers.
     */
    private int transparentColor, sundayColor, saturdayColor;

    /**
     * Mode of the last render, starting at TIME; refresh and renderData redraw with it.
     */
    DisplayMode mode = DisplayMode.TIME;
    /**
     * The six row views in order, filled by setup.
     */
    List<View> rowViews = new ArrayList<View>();
    /**
     * All 42 cells in row-major order, so index = row * 7 + column; renderCalendar walks them with
     * a running index that starts at the first day's column.
     */
    List<DayCell> cells = new ArrayList<DayCell>();

    /**
     * Only stores the activity; setup must run before any render, because renderCalendar reads the
     * labels and cells that setup collects, and with an empty cell list cells.get would fail.
     */
    public static CalendarScreen create(MainActivity activity) {
        CalendarScreen screen = new CalendarScreen();
        screen.activity = activity;
        return screen;
    }

    /**
     * Resolves colors and views, wires the three mode buttons to showMode, and builds one DayCell
     * per row and column with a tap handler on each.
     */
    public void setup() {
        transparentColor = activity.getResources().getColor(R.color.transparent);
        sundayColor = activity.getResources().getColor(R.color.shinonome);
        saturdayColor = activity.getResources().getColor(R.color.usuhanada);

        TextView startTimeButton = (TextView) activity.findViewById(R.id.calendarStartEndButton);
        TextView shiftButton = (TextView) activity.findViewById(R.id.calendarWorkTimeShiftNameButton);
        TextView chisouButton = (TextView) activity.findViewById(R.id.calendarWorkTimeChisouButton);
        week1Label = (TextView) activity.findViewById(R.id.calendarWeek1);
        week2Label = (TextView) activity.findViewById(R.id.calendarWeek2);
        week3Label = (TextView) activity.findViewById(R.id.calendarWeek3);
        week4Label = (TextView) activity.findViewById(R.id.calendarWeek4);
        week5Label = (TextView) activity.findViewById(R.id.calendarWeek5);
        week6Label = (TextView) activity.findViewById(R.id.calendarWeek6);
        week7Label = (TextView) activity.findViewById(R.id.calendarWeek7);

        // Flattens the three mode buttons so they cast no elevation shadow.
        ViewCompat.setElevation(startTimeButton, 0.0F);
        ViewCompat.setElevation(shiftButton, 0.0F);
        ViewCompat.setElevation(chisouButton, 0.0F);

        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(DisplayMode.TIME);
            }
        });
        shiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(DisplayMode.TAG);
            }
        });
        chisouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(DisplayMode.STATUS);
            }
        });

        // Rows in the outer loop and columns in the inner one, so cells ends up row-major with 6 ×
        // 7 = 42 entries.
        for (int rowId : rowIds) {
            final View row = activity.findViewById(rowId);
            rowViews.add(row);
            for (int colId : columnIds) {
                DayCell cell = new DayCell();
                cells.add(cell);
                final RelativeLayout cellLayout = (RelativeLayout) row.findViewById(colId);
                TextView dayText = (TextView) cellLayout.findViewById(R.id.calendarDay);
                TextView startText = (TextView) cellLayout.findViewById(R.id.calendarColStart);
                TextView endText = (TextView) cellLayout.findViewById(R.id.calendarColEnd);
                cell.cellLayout = cellLayout;
                cell.dayText = dayText;
                cell.startText = startText;
                cell.endText = endText;
                cellLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Padding cells have empty text and ignore taps.
                        String dayStr = ((TextView) v.findViewById(R.id.calendarDay)).getText().toString();
                        if (TextUtils.isEmpty(dayStr)) {
                            return;
                        }

                        // The cell's own date, which renderCalendar keeps as its tag, so a day
                        // of the previous month opens in that month.
                        final Calendar displayed = (Calendar) v.getTag();
                        // The callback calls refresh, which rebuilds the report and redraws the
                        // grid in the current mode.
                        activity.showDetailDialog(displayed, new DayClickCallback() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the summary from preferences and redraws in the current mode.
     */
    public void refresh() {
        showMode(mode);
    }

    /**
     * Builds a MonthlySummary for the closing period of the header month, reading each day's
     * settings from that day's month preferences, then renders it in the given mode;
     * getClosingPeriod receives a clone, not the header calendar object itself.
     */
    public void showMode(DisplayMode mode) {
        Calendar headerCalendar = activity.getHeaderCalendar();
        DateRange closingPeriod = activity.getClosingPeriod((Calendar) headerCalendar.clone());
        renderCalendar(mode, new MonthlyReportBuilder().buildReport(
                closingPeriod.start, closingPeriod.end,
                activity.getCheckedFlags(),
                new MonthlyReportBuilder.DayPreferencesProvider() {
                    @Override
                    public SharedPreferences getDayPreferences(Calendar date) {
                        return activity.getMonthPreferences(date);
                    }
                },
                activity.activePreferences));
    }

    /**
     * Draws summary in targetMode and stores targetMode as mode. In period mode
     * (calendar_disp_range 0) cells run from summary.periodStart to periodEnd; in month mode (1)
     * they run from the 1st to the last day of the header month, and days after periodEnd come
     * from a second report. The leading offset plus the number of days shown must fit in the 42
     * cells.
     */
    public void renderCalendar(DisplayMode targetMode, MonthlySummary summary) {
        Bundle params = new Bundle();
        params.putString("screen_name", "calendar display");
        params.putString("show_mode", targetMode.toString());
        params.putString("screen_type", "display");
        // Logs a screen_view analytics event tagged with the mode on every render.
        activity.analytics.logEvent("screen_view", params);

        mode = targetMode;
        Calendar cal = activity.getHeaderCalendar();
        activity.setHeaderText(WorkTimeCalc.formatMonth(cal));
        // cal now holds the 1st of the header month, used as the month-mode start and for its
        // weekday.
        cal.set(Calendar.DATE, 1);
        // Combined month and active preferences; only the flex setting further down is read from
        // it.
        SharedPreferences monthPrefs = WorkTimeCalc.commonPrefs(activity.getCurrentMonthPreferences(), activity.activePreferences);

        Map<String, Integer> shiftCountMap = new LinkedHashMap<String, Integer>();
        Map<String, Integer> tagDrawableIds = new HashMap<String, Integer>();
        // Maps each non-empty saved button label to that button's drawable; when two buttons share
        // a label, the first in FixedTimeButton order keeps it.
        for (FixedTimeButton button : FixedTimeButton.values()) {
            String labelSaved = activity.getMainPreferences().getString(button.getTextKey(), "");
            if (!"".equals(labelSaved) && !tagDrawableIds.containsKey(labelSaved)) {
                tagDrawableIds.put(labelSaved, button.getDrawableId());
            }
        }

        int dispRange = activity.activePreferences.getInt("calendar_disp_range", 0);  //0：勤務期間カレンダー　1：当月カレンダー

        // Period-mode defaults: start at periodStart and stop after periodEnd. dateKey turns a
        // date into an int, and the loop compares these ints to order dates.
        Calendar targetCalendar = (Calendar) summary.periodStart.clone();
        int endAt = WorkTimeCalc.dateKey(summary.periodEnd);

        Calendar startCalendar = (Calendar) cal.clone();

        // Month mode: start at the 1st, and startCalendar moves to the month's last day to serve
        // as the end; it is reused below as the end of the second report.
        if (dispRange == 1) {
            targetCalendar = (Calendar) cal.clone();
            startCalendar.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
            endAt = WorkTimeCalc.dateKey(startCalendar);
        }

        // Weekday of the first shown day, 0 for Sunday through 6 for Saturday.
        int dayOfWeek = summary.periodStart.get(Calendar.DAY_OF_WEEK) - 1;

        if (dispRange == 1) {
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        }

        //最初の日のカレンダーのViewIndexを求める
        int weekStartPref = activity.activePreferences.getInt("calendar_start_week", 0);// 0: 日曜日始まり 1:月曜日始まり


        // With a Monday start, a Sunday (0) becomes 7, so the subtraction below gives 6, the last
        // column.
        if (weekStartPref > dayOfWeek) {
            dayOfWeek = dayOfWeek + 7;
        }

        // week is the column of the first day and then the running cell index. Example: a
        // Wednesday (3) with a Sunday start (0) gives 3; a Sunday with a Monday start (1) gives 7
        // - 1 = 6.
        int week = dayOfWeek - weekStartPref;

        //カレンダーに表示する開始の曜日を切り替える
        Calendar initCal = (Calendar) targetCalendar.clone();
        // Moving forward 7 - week days lands on the weekday of column 0, one week after the first
        // row's start. Example: week 3 on a Wednesday adds 4 and reaches Sunday; each later add
        // gives the next column's weekday.
        initCal.add(Calendar.DATE, 7 - week);    //calendarViewindexがweek始まりにするように調整
        week1Label.setText(DateFormat.format("E", initCal));
        initCal.add(Calendar.DATE, 1);
        week2Label.setText(DateFormat.format("E", initCal));
        initCal.add(Calendar.DATE, 1);
        week3Label.setText(DateFormat.format("E", initCal));
        initCal.add(Calendar.DATE, 1);
        week4Label.setText(DateFormat.format("E", initCal));
        initCal.add(Calendar.DATE, 1);
        week5Label.setText(DateFormat.format("E", initCal));
        initCal.add(Calendar.DATE, 1);
        week6Label.setText(DateFormat.format("E", initCal));
        initCal.add(Calendar.DATE, 1);
        week7Label.setText(DateFormat.format("E", initCal));


        // カレンダー描画前に初期化
        for (int j = 0; j < week; ++j) {
            DayCell cell = cells.get(j);
            cell.cellLayout.setBackgroundColor(Color.TRANSPARENT);
            cell.dayText.setText("");
            cell.startText.setText("");
            cell.endText.setText("");
            cell.endText.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }

        // The day after periodEnd; in month mode, if it falls on or before the month's end, a
        // second report covers it through the month's last day so those cells still find records.
        Calendar nextMonthStartCalendar = (Calendar) summary.periodEnd.clone();
        nextMonthStartCalendar.add(Calendar.DATE, 1);

        MonthlySummary nextMonthSummary = null;
        if (dispRange == 1 && WorkTimeCalc.dateKey(nextMonthStartCalendar) <= endAt) {
            nextMonthSummary = new MonthlyReportBuilder().buildReport(
                    nextMonthStartCalendar, startCalendar,
                    activity.getCheckedFlags(),
                    new MonthlyReportBuilder.DayPreferencesProvider() {
                        @Override
                        public SharedPreferences getDayPreferences(Calendar date) {
                            return activity.getMonthPreferences(date);
                        }
                    },
                    activity.activePreferences);
        }

        while (WorkTimeCalc.dateKey(targetCalendar) <=  endAt) {
            DayCell cell = cells.get(week);

            // 対象日の記録データ
            DailyRecord record = summary.findDay(targetCalendar);

            // In month mode a day outside the main summary is looked up in the second report.
            if (dispRange == 1 && record == null) {
                record = nextMonthSummary.findDay(targetCalendar);
            }

            int day = targetCalendar.get(Calendar.DATE);

            cell.dayText.setText("" + day);
            // The tap handler reads this clone back, so each cell opens its own date instead of
            // the loop's shared calendar, which keeps moving.
            cell.cellLayout.setTag(targetCalendar.clone());

            int dow = targetCalendar.get(Calendar.DAY_OF_WEEK);
            if (!WorkTimeCalc.formatDate(Calendar.getInstance()).equals(WorkTimeCalc.formatDate(targetCalendar))) {
                if(record.dayType != null){
                    cell.cellLayout.setBackgroundResource(R.drawable.calendar_col_background_today);
                }
            }

            // Stays empty outside TAG mode, which sends the tag background below to transparent.
            String shiftName = "";
            // TAG mode: the upper line shows clocked time when the scheduled range is valid, the
            // lower line the day's tag from that date's month preferences, and each non-empty tag
            // is counted in first-seen order for the totals strip.
            if (mode.equals(DisplayMode.TAG)) {
                cell.startText.setText("");
                if (AppHelper.isWorkRangeValid(record.scheduleStart,record.scheduleEnd)) {
                    cell.startText.setText(record.clockedTime.toString());
                }

                shiftName = ItemKeys.tagName.readValue(activity.getMonthPreferences(targetCalendar), day);
                cell.endText.setText(shiftName);

                if (!shiftName.isEmpty()) {
                    Integer prev = shiftCountMap.get(shiftName);
                    if (prev == null) {
                        prev = 0;
                    }
                    shiftCountMap.put(shiftName, prev + 1);
                }
            } else if (mode.equals(DisplayMode.STATUS)) {
                // STATUS mode: tardiness wins over leaving early when both are set, and the lower
                // line shows the day type label, if any.
                cell.startText.setText("");
                if (record.tardy) {
                    cell.startText.setText(AttendanceFlag.CHIKOKU.getLabel(activity));
                } else if (record.leaveEarly) {
                    cell.startText.setText(AttendanceFlag.SOTAI.getLabel(activity));
                }

                cell.endText.setText("");

                if (record.dayType != null) {
                    cell.endText.setText(record.dayType.getLabel(activity));
                }
            } else {
                // TIME mode: scheduled start and end, each shown only when not empty.
                cell.startText.setText("");
                cell.endText.setText("");
                if (!record.scheduleStart.isEmpty()) {
                    cell.startText.setText(record.scheduleStart.toString());
                }

                if (!record.scheduleEnd.isEmpty()) {
                    cell.endText.setText(record.scheduleEnd.toString());
                }
            }

            // A cell with both lower lines empty shows its day number large and centered;
            // otherwise small at the top left so the lines fit.
            if (cell.startText.getText().equals("") && "".equals(cell.endText.getText())) {
                cell.dayText.setGravity(Gravity.CENTER);
                int styleId = android.R.style.TextAppearance_Large;
                cell.dayText.setTextAppearance(activity.getApplicationContext(), styleId);
                cell.dayText.setTextColor(activity.getResources().getColor(R.color.mainLight));
            } else {
                cell.dayText.setGravity(Gravity.LEFT | Gravity.TOP);
                int styleId = android.R.style.TextAppearance_Small;
                cell.dayText.setTextAppearance(activity.getApplicationContext(), styleId);
                cell.dayText.setTextColor(activity.getResources().getColor(R.color.main));
            }

            // Public holiday for this date; it or the record's holiday flag turns the number red.
            HolidayLookup holiday = HolidayLookup.find(new TagKey(targetCalendar));

            if (record.holiday || holiday != null) { // 休日または祝日
                cell.dayText.setTextColor(Color.RED);
            }

            // In TAG mode a tag gets the drawable of the button saved with the same label,
            // otherwise a default tag drawable.
            if (mode.equals(DisplayMode.TAG) && !"".equals(shiftName)) {
                if (tagDrawableIds.containsKey(shiftName)) {
                    cell.endText.setBackgroundResource(tagDrawableIds.get(shiftName));
                } else {
                    cell.endText.setBackgroundResource(R.drawable.calendar_tag0);
                }
            } else {
                cell.endText.setBackgroundColor(transparentColor);
            }

            // Today overrides the background and uses white numbers. Otherwise a holiday record
            // gets the holiday background and other days the plain one, where Saturday and Sunday
            // colors replace the red set above, so a public holiday on a weekend without the
            // record flag shows in the weekend color.
            if (WorkTimeCalc.formatDate(Calendar.getInstance()).equals(WorkTimeCalc.formatDate(targetCalendar))) {
                cell.cellLayout.setBackgroundResource(R.drawable.calendar_col_background_today);
                cell.dayText.setTextColor(Color.WHITE);
            } else {
                if (record.holiday) {
                    cell.cellLayout.setBackgroundResource(R.drawable.calendar_col_background_holiday);
                } else {
                    cell.cellLayout.setBackgroundResource(R.drawable.calendar_col_background);
                    if (dow == Calendar.SATURDAY) {
                        cell.dayText.setTextColor(saturdayColor);
                    } else if (dow == Calendar.SUNDAY) {
                        cell.dayText.setTextColor(sundayColor);
                    }
                }
            }
            // Advances both the cell index and the date; cells.get fails if the days run past cell
            // 41.
            ++week;
            targetCalendar.add(Calendar.DATE, 1);
        }

        // 使用されていないviewは初期化する
        int unusedCells = cells.size() - week;
        // Blanks the cells after the last day, including any left from a longer earlier render.
        for (int j = week; j < cells.size(); ++j) {
            DayCell cell = cells.get(j);
            cell.cellLayout.setBackgroundColor(Color.TRANSPARENT);
            cell.dayText.setText("");
            cell.startText.setText("");
            cell.endText.setText("");
            cell.endText.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }

        // The sixth row is hidden when seven or more cells are unused. Example: 35 used leaves 7,
        // so cells 35 to 41 are all blank.
        if (unusedCells >= 7) {
            rowViews.get(5).setVisibility(View.GONE);
        } else {
            rowViews.get(5).setVisibility(View.VISIBLE);
        }

        // Switches the visible tab to the calendar.
        ViewTab.CALENDAR.show(activity);

        TextView calendarTotalInfo = (TextView) activity.findViewById(R.id.calendarTotalInfo);

        WrapLayout infoWrapLayout = (WrapLayout) activity.findViewById(R.id.infoWrapLayout);
        // The totals strip is rebuilt from scratch on each render, one inflated circle view per
        // entry.
        infoWrapLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);

        // TAG mode: one circle per counted tag, in first-seen order, titled with the tag and
        // showing its day count.
        if (mode.equals(DisplayMode.TAG)) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Integer> entry : shiftCountMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                View circleView = inflater.inflate(R.layout.circle_view, null);
                ((TextView) circleView.findViewById(R.id.title)).setText(entry.getKey());
                ((TextView) circleView.findViewById(R.id.body)).setText(entry.getValue() + "");
                infoWrapLayout.addView(circleView);
            }
            calendarTotalInfo.setText(sb.toString());
        } else if (mode.equals(DisplayMode.STATUS)) {
            // Ten fixed entries: tardy and early-leave counts from the summary, then counts per
            // LeaveType from countByDayType.
            List<String[]> infoList = new ArrayList<String[]>();
            infoList.add(new String[]{"遅刻", summary.tardyDays + "回"});
            infoList.add(new String[]{"早退", summary.leaveEarlyDays + "回"});
            infoList.add(new String[]{"午前休", summary.countByDayType.get(LeaveType.GOZENKYU) + "回"});
            infoList.add(new String[]{"午後休", summary.countByDayType.get(LeaveType.GOGOKYU) + "回"});
            infoList.add(new String[]{"有給", summary.countByDayType.get(LeaveType.YUKYU) + "日"});
            infoList.add(new String[]{"欠勤", summary.countByDayType.get(LeaveType.KEKKIN) + "日"});
            infoList.add(new String[]{"全休", summary.countByDayType.get(LeaveType.ZENKYU) + "日"});
            infoList.add(new String[]{"半休", summary.countByDayType.get(LeaveType.HANKYU) + "回"});
            infoList.add(new String[]{"代休", summary.countByDayType.get(LeaveType.DAIKYU) + "日"});
            infoList.add(new String[]{"夜勤明", summary.countByDayType.get(LeaveType.YAKINAKE) + "回"});

            for (String[] info : infoList) {
                View circleView = inflater.inflate(R.layout.circle_view, null);
                ((TextView) circleView.findViewById(R.id.title)).setText(info[0]);
                ((TextView) circleView.findViewById(R.id.body)).setText(info[1]);
                infoWrapLayout.addView(circleView);
            }
        } else {
            // TIME mode totals: regular and late time, the flex balance when flex_time_check is on
            // in the combined month preferences, and holiday days.
            List<String[]> infoList = new ArrayList<String[]>();
            infoList.add(new String[]{"合計", summary.regularTime.toString()});
            infoList.add(new String[]{"残業", summary.lateTime.toString()});

            boolean isFlexType = monthPrefs.getBoolean("flex_time_check", false);
            if (isFlexType) {
                // dayCount is split as minutes into hours and minutes, with the sign shown
                // separately. Example: -135 gives "-" followed by TimeOfDay.of(2, 15).
                int dayCount = summary.dayCount;
                String flexTimePlusMinus = "";
                if (dayCount < 0) {
                    dayCount *= -1;
                    flexTimePlusMinus = "-";
                }
                infoList.add(new String[]{"過不足", flexTimePlusMinus + TimeOfDay.of(dayCount / 60, dayCount % 60).toString()});
            }

            infoList.add(new String[]{"休祝日", summary.holidayDays + "日"});

            calendarTotalInfo.setText("");
            for (String[] info : infoList) {
                View circleView = inflater.inflate(R.layout.circle_view, null);
                ((TextView) circleView.findViewById(R.id.title)).setText(info[0]);
                ((TextView) circleView.findViewById(R.id.body)).setText(info[1]);
                infoWrapLayout.addView(circleView);
            }
        }

        Log.d("■", "end");
    }

    /**
     * Redraws a given summary in the current mode without building a new report.
     */
    public void renderData(MonthlySummary summary) {
        renderCalendar(mode, summary);
    }
}
