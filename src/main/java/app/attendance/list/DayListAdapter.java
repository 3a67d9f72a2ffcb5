/*
 * Adapter for a month of WorkDay rows in which each row is a horizontal pager of four pages:
 * fortune, holiday options, time record and shift. Row views come from getView, which creates or
 * retargets a DayPagerAdapter; each page is filled by one bind method, either when the pager
 * instantiates it or when a recycled row is rebound. Edits from the pages write per-day keys into
 * the month SharedPreferences supplied by the activity and then commit. Time edits then recompute
 * net time and overtime through WorkTimeCalc. The day object is then removed and reinserted at
 * index dayOfMonth - 1, so the list must hold one item per day in day order starting at day 1.
 */
package app.attendance.list;

import calendar.HolidayLookup;
import calendar.TagKey;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.List;

import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.MyViewPager;
import org.obdelix.elsarel.R;

import app.calc.DayClickCallback;
import app.calc.RecordList;
import app.calc.RecordObserver;
import app.timesheet.detail.BreakdownGroup;
import app.timesheet.detail.FixedTimeButton;
import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.TimePreset;
import app.timesheet.detail.WorkTimeKind;
import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;
import app.worktime2.DialogOption;
import app.worktime2.TimeRangeSet;
import app.worktime2.WorkDay;
import time.Duration;
import time.TimeOfDay;

public class DayListAdapter extends ArrayAdapter<WorkDay> {

    /**
     * Supplies the inflater, the month preferences, dialogs and record refreshes used by every
     * binding.
     */
    private final MainActivity activity;

    private LayoutInflater inflater;

    /**
     * Obtained from the activity once at construction and passed unchanged into fillDayRecord and
     * teijiDuration, so the activity's flags feed the overtime calculation.
     */
    private SparseBooleanArray checkedStates;

    /**
     * The list given to the ArrayAdapter constructor; the adapter's remove and insert calls act on
     * it, and getDays hands it back.
     */
    private List<WorkDay> days;

    public DayListAdapter(MainActivity activity, Context context, List<WorkDay> items) {
        super(activity, 0, items);
        this.activity = activity;
        this.checkedStates = activity.getCheckedFlags();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.days = items;
    }

    /**
     * Chooses the row background by precedence: today wins over any of the three holiday flags,
     * and a holiday wins over the plain background. A null row is ignored, so callers may pass a
     * row that is not yet known.
     */
    private void setRowBackground(WorkDay day, View rowView) {
        if (rowView == null)
            return;
        int resId =
                day.isToday() ? R.drawable.list_row_background_today :
                day.isHoliday() ||
                day.isNationalHoliday() ||
                day.isWeekdayHoliday() ? R.drawable.list_row_background_holiday : R.drawable.list_row_background;
        rowView.setBackgroundResource(resId);
    }

    /**
     * Binds the holiday page: loads each option's stored flag for the day and makes the checkboxes
     * behave as a single choice. It also wires the day-clear button and the button that fills in
     * the ordinary (teiji) start and end times.
     */
    private void bindHolidayRow(final WorkDay day, final View holidayRow, final View listRow, final View rowView) {
        Calendar cal = activity.getDisplayedDate();
        int dayOfMonth = day.getDayOfMonth();
        for (HolidayOption opt : HolidayOption.values()) {
            CheckBox checkBox = (CheckBox) holidayRow.findViewById(opt.getCheckboxId());
            SharedPreferences monthPreferences =
                    activity.getMonthPreferences(cal);
            // A missing key reads as false, so a day with nothing stored shows every option
            // unchecked.
            boolean defaultVal = monthPreferences.getBoolean(opt.prefKeyFor(dayOfMonth), false);
            checkBox.setChecked(defaultVal);
        }
        // A click stores false and clears the box for every other option, then stores the clicked
        // box's new state for itself. At most one option is true after any click. For example,
        // with A checked, clicking B leaves A false and B true, and clicking a checked B again
        // leaves all of them false.
        for (final HolidayOption opt : HolidayOption.values()) {
            CheckBox checkBox = (CheckBox) holidayRow.findViewById(opt.getCheckboxId());
            final CheckBox box = checkBox;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor monthEditor =
                            activity.getMonthPreferences(cal).edit();
                    int dayOfMonth = day.getDayOfMonth();
                    for (HolidayOption o2 : HolidayOption.values()) {
                        if (!o2.equals(opt)) {
                            CheckBox otherCheckbox = (CheckBox) holidayRow.findViewById(o2.getCheckboxId());
                            otherCheckbox.setChecked(false);
                            monthEditor.putBoolean(o2.prefKeyFor(dayOfMonth), false);
                            o2.apply(day, false);
                        } else {
                            monthEditor.putBoolean(opt.prefKeyFor(dayOfMonth), box.isChecked());
                            // apply updates the in-memory day so the background chosen below
                            // matches the stored flags without reloading.
                            opt.apply(day, box.isChecked());
                        }
                    }
                    // The commit finishes before the background is recomputed, so the stored flags
                    // and the shown colour agree.
                    monthEditor.commit();
                    setRowBackground(day, rowView);
                }
            });
        }
        TextView day1 = (TextView) holidayRow.findViewById(R.id.listRowHolidayDay);
        TextView day2 = (TextView) holidayRow.findViewById(R.id.listRowHolidayWeek);
        // day3 is the clear button and day4 the ordinary-times button on this page, despite their
        // names.
        TextView day3 = (TextView) holidayRow.findViewById(R.id.listRowClearButton);
        TextView day4 = (TextView) holidayRow.findViewById(R.id.listRowTeijiButton);
        day1.setText("" + day.getDayOfMonth());
        day2.setText(WorkTimeCalc.weekdayName(day.getDayOfWeek()));
        // The clear button empties the displayed start and end, drops both stored
        // keys and redraws the list.
        day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor monthEditor =
                        activity.getCurrentMonthPreferences().edit();
                day.setStartTime("");
                day.setEndTime("");
                activity.updateRecordTimes(day);
                monthEditor.remove(WorkTimeKind.START.getPrefKeyFor(day.getDayOfMonth()));
                monthEditor.remove(WorkTimeKind.END.getPrefKeyFor(day.getDayOfMonth()));
                monthEditor.commit();
                notifyDataSetChanged();
            }
        });
        // Fills the day with the ordinary start and end read through commonPrefs. If either time
        // is empty, or the start is later than the end in minutes, an error dialog opens with a
        // button that leads to the settings. Otherwise both values are stored under the START and
        // END keys and the list is redrawn. For example, 09:00 and 18:00 give 540 ≤ 1080 and are
        // stored, while 22:00 and 06:00 give 1320 > 360 and are rejected.
        day4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences p
                        = WorkTimeCalc.commonPrefs(activity.getCurrentMonthPreferences(), activity.activePreferences);
                TimeOfDay startTime = TimeOfDay.parse(p.getString("teiji_start_time", ""));
                TimeOfDay endTime = TimeOfDay.parse(p.getString("teiji_end_time", ""));
                if (startTime.isEmpty() || endTime.isEmpty()) {
                    activity.showErrorDialog(activity.getString(R.string.error_ordinary_is_not_set),
                            new DialogOption("設定する",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences p = activity.getCurrentMonthPreferences();
                                            // use_common defaults to true when absent, so months
                                            // without that key open the common settings dialog.
                                            if (p.getBoolean("use_common", true)) {
                                                activity.showCommonSettingDialog();
                                            } else {
                                                activity.showMonthlySettingDialog();
                                            }
                                            dialog.dismiss();
                                        }
                                    }));
                } else {
                    if (startTime.toMinutes() > endTime.toMinutes()) {
                        activity.showErrorDialog(activity.getString(R.string.error_context_of_ordinary),
                                new DialogOption("設定する",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences p = activity.getCurrentMonthPreferences();
                                                if (p.getBoolean("use_common", true)) {
                                                    activity.showCommonSettingDialog();
                                                } else {
                                                    activity.showMonthlySettingDialog();
                                                }
                                                dialog.dismiss();
                                            }
                                        }));
                    } else {
                        day.setStartTime(startTime.toString());
                        day.setEndTime(endTime.toString());
                        SharedPreferences.Editor monthEditor =
                                activity.getCurrentMonthPreferences().edit();
                        monthEditor.putString(WorkTimeKind.START
                                .getPrefKeyFor(day.getDayOfMonth()), startTime.toString());
                        monthEditor.putString(WorkTimeKind.END
                                .getPrefKeyFor(day.getDayOfMonth()), endTime.toString());
                        monthEditor.commit();
                        // The record refresh runs after commit so that it sees the newly stored
                        // values.
                        activity.updateRecordTimes(day);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Binds the time-record page: day number and weekday, day-type label and its colour marker,
     * start and end cells, and the seven calculated totals. A null day leaves the views untouched.
     */
    private void bindDayRow(final WorkDay day, View convertView) {
        if (day == null)
            return;
        TextView day1 = (TextView) convertView.findViewById(R.id.day);
        TextView day2 = (TextView) convertView.findViewById(R.id.dayOfWeek);
        TextView day3 = (TextView) convertView.findViewById(R.id.startTime);
        TextView day4 = (TextView) convertView.findViewById(R.id.endTime);
        TextView day5 = (TextView) convertView.findViewById(R.id.startTimeSub);
        TextView day6 = (TextView) convertView.findViewById(R.id.endTimeSub);
        TextView day7 = (TextView) convertView.findViewById(R.id.listRowInfo1);
        TextView day8 = (TextView) convertView.findViewById(R.id.listRowInfo2);
        TextView day9 = (TextView) convertView.findViewById(R.id.listRowInfo3);
        TextView day10 = (TextView) convertView.findViewById(R.id.listRowInfo4);
        TextView day11 = (TextView) convertView.findViewById(R.id.listRowInfo5);
        TextView day12 = (TextView) convertView.findViewById(R.id.listRowInfo6);
        TextView day13 = (TextView) convertView.findViewById(R.id.listRowInfo7);
        TextView day14 = (TextView) convertView.findViewById(R.id.dayInfoColor);
        TextView day15 = (TextView) convertView.findViewById(R.id.dayInfo);
        View detailButton = convertView.findViewById(R.id.detailButton);
        // Set day{n} view.
        day15.setText(day.getDayType() == null ? "" : day.getDayType().getLabel(activity));
        // The colour marker is hidden but keeps its space, so the row layout does not shift when
        // there is no day type.
        if (day.getDayType() == null) {
            day14.setVisibility(View.INVISIBLE);
        } else {
            day14.setVisibility(View.VISIBLE);
        }
        // day{n}
        day1.setText(String.valueOf(day.getDayOfMonth()));
        day2.setText(WorkTimeCalc.weekdayName(day.getDayOfWeek()));
        // Set start/end view.
        bindTimeCell(day3, day5, day, WorkTimeKind.START);
        bindTimeCell(day4, day6, day, WorkTimeKind.END);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = activity.getDisplayedDate();
                // The displayed date is moved to this day, so the detail dialog and its callback
                // both work on that date.
                calendar.set(Calendar.DATE, Integer.valueOf(day.getDayOfMonth()));
                activity.showDetailDialog(calendar, new DayClickCallback() {

                    @Override
                    public void run() {
                        String today = WorkTimeCalc.formatDate(Calendar.getInstance());
                        // After the detail dialog finishes, the day is refilled from that month's
                        // preferences with today's formatted date and the shared flags, and the
                        // list is redrawn.
                        activity.fillDayRecord(day, day.getDayOfMonth(), calendar, activity.getMonthPreferences(calendar), today, checkedStates);
                        notifyDataSetChanged();
                    }
                });
                activity.showInterstitialAd();
            }
        });

        // The totals are shown as strings the day already holds; this method does no arithmetic.
        day7.setText(day.getNetTime());
        day8.setText(day.getOvertime());
        day9.setText(day.getGroup1CalcTime());
        day10.setText(day.getGroup2CalcTime());
        day11.setText(day.getGroup3CalcTime());
        day12.setText(day.getGroup4CalcTime());
        day13.setText(day.getGroup5CalcTime());
        // day{n} color
        TagKey key = new TagKey(day.getDate());
        // A date with an entry in HolidayLookup gets a fixed colour; any other date gets the
        // weekday colour from colorForDay.
        int color =
                HolidayLookup.find(key) != null ? Color.parseColor("#f19072") :
                 WorkTimeCalc.colorForDay(day.getDayOfWeek());
        day1.setTextColor(color);
    }

    /**
     * Binds one start or end cell and its sub text. A tap always opens the time dialog, which
     * works with the RecordList below. A long press removes the value through the observer, and is
     * attached only while the cell holds a real time.
     */
    private void bindTimeCell(final TextView cell, TextView subText, final WorkDay day, final WorkTimeKind kind) {
        cell.setText(kind.getValue(day));
        TimeOfDay value = TimeOfDay.parse(kind.getValue(day));
        // Text that does not parse as a time, such as a label, and empty text both leave the
        // next-day mark blank.
        if (value.isInvalid() || value.isEmpty()) {
            subText.setText("");
        } else {
            subText.setText(WorkTimeCalc.formatNextDayMark(value));
        }
        TimePreset preset = kind.getPreset();
        // remove observer
        final RecordObserver observer = new RecordObserver() {
            @Override
            public void onRecordChanged(Duration d) {
                SharedPreferences.Editor monthEditor =
                        activity.getMonthPreferences(activity.getDisplayedDate()).edit();
                monthEditor.remove(kind.getPrefKeyFor(day.getDayOfMonth()));
                monthEditor.commit();
                remove(day);
                WorkDay item = day;
                String dateString = ((TextView)activity.findViewById(R.id.headerText)).getText().toString();
                String todayString = WorkTimeCalc.formatDate(Calendar.getInstance());
                // The test matches only when formatDate yields the header text, a slash and the
                // two-digit day. For example, day 7 appends "/07", while the title below uses an
                // unpadded 7.
                if (todayString.equals(dateString + "/" + String.format("%02d", day.getDayOfMonth()))) {
                    // Removing today's start while the end still shows the check-out label blanks
                    // the end too, so the day goes back to its unstamped state before the start
                    // label is restored.
                    if (kind.equals(WorkTimeKind.START) && day.getEndTime().equals(activity.getString(R.string.check_out))) {
                        day.setEndTime("");
                    }
                    kind.saveFromLabel(day, activity);
                } else {
                    kind.setValue(day, "");
                }
                TimeOfDay startTime = TimeOfDay.parse(day.getStartTime());
                TimeOfDay endTime = TimeOfDay.parse(day.getEndTime());
                SharedPreferences currentPref = activity.getCurrentMonthPreferences();
                TimeRangeSet h =
                        WorkTimeCalc.collectRests(startTime, endTime, currentPref, activity.activePreferences, day.getDayOfMonth());
                // Only a valid start/end pair produces totals. Otherwise net time and overtime are
                // blanked so stale figures are not shown.
                if (AppHelper.isWorkRangeValid(startTime, endTime)) {
                    Duration n =
                            WorkTimeCalc.netDuration(startTime, endTime, h);
                    day.setNetTime(n.toString());
                    Calendar cal = activity.getDisplayedDate();
                    cal.set(Calendar.DATE, day.getDayOfMonth());
                    Duration total =
                            WorkTimeCalc.teijiDuration(h, currentPref, activity.activePreferences, day.getDayOfMonth(), checkedStates, cal.get(Calendar.DAY_OF_WEEK), (Calendar) cal.clone());
                    // A zero overtime is shown as an empty cell rather than as a zero duration.
                    if (!total.isZero()) {
                        day.setOvertime(total.toString());
                    } else {
                        day.setOvertime("");
                    }
                } else {
                    day.setNetTime("");
                    day.setOvertime("");
                }
                // The group totals are reread from the current month's preferences, not computed
                // here.
                item.setGroup1CalcTime(currentPref.getString(BreakdownGroup.GROUP1.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup2CalcTime(currentPref.getString(BreakdownGroup.GROUP2.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup3CalcTime(currentPref.getString(BreakdownGroup.GROUP3.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup4CalcTime(currentPref.getString(BreakdownGroup.GROUP4.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup5CalcTime(currentPref.getString(BreakdownGroup.GROUP5.calcTimeKey(day.getDayOfMonth()), ""));
                // Removing and reinserting the same object at dayOfMonth - 1 puts it back at its
                // own slot. This relies on day 1 being at index 0.
                insert(item, day.getDayOfMonth() - 1);
                // Nothing is left to remove, so long press is detached until a new value is
                // stored.
                cell.setOnLongClickListener(null);
            }

        };
        String dateString = ((TextView)activity.findViewById(R.id.headerText)).getText().toString();
        String title = dateString + "/" + day.getDayOfMonth() + " " + kind.getTitle(activity);
        // Callbacks for the time dialog. add stores a chosen time, getError checks the stored
        // pair, isEditable stamps the current time onto a cell that still shows its label, and
        // remove clears the value.
        RecordList list = new RecordList() {
            @Override
            public void add(Duration d) {
                SharedPreferences.Editor monthEditor =
                        activity.getMonthPreferences(activity.getDisplayedDate()).edit();
                // The Duration's string form is both the stored value and the text the cell shows
                // after the rebind.
                monthEditor.putString(kind.getPrefKeyFor(day.getDayOfMonth()), d.toString());
                monthEditor.commit();
                // The qualifier is needed because this anonymous class declares its own remove(),
                // which would otherwise hide the adapter's remove(WorkDay).
                DayListAdapter.this.remove(day);
                kind.setValue(day, d.toString());
                TimeOfDay startTime = TimeOfDay.parse(day.getStartTime());
                TimeOfDay endTime = TimeOfDay.parse(day.getEndTime());
                SharedPreferences currentPref = activity.getCurrentMonthPreferences();
                if (AppHelper.isWorkRangeValid(startTime, endTime)) {
                    TimeRangeSet h =
                            WorkTimeCalc.collectRests(startTime, endTime, currentPref, activity.activePreferences, day.getDayOfMonth());
                    Duration n =
                            WorkTimeCalc.netDuration(startTime, endTime, h);
                    day.setNetTime(n.toString());
                    Calendar cal = activity.getDisplayedDate();
                    cal.set(Calendar.DATE, day.getDayOfMonth());
                    Duration total =
                            WorkTimeCalc.teijiDuration(h, currentPref, activity.activePreferences, day.getDayOfMonth(), checkedStates, cal.get(Calendar.DAY_OF_WEEK), (Calendar) cal.clone());
                    if (!total.isZero()) {
                        day.setOvertime(total.toString());
                    } else {
                        day.setOvertime("");
                    }
                } else {
                    day.setNetTime("");
                    day.setOvertime("");
                }
                WorkDay item = day;
                item.setGroup1CalcTime(currentPref.getString(BreakdownGroup.GROUP1.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup2CalcTime(currentPref.getString(BreakdownGroup.GROUP2.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup3CalcTime(currentPref.getString(BreakdownGroup.GROUP3.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup4CalcTime(currentPref.getString(BreakdownGroup.GROUP4.calcTimeKey(day.getDayOfMonth()), ""));
                item.setGroup5CalcTime(currentPref.getString(BreakdownGroup.GROUP5.calcTimeKey(day.getDayOfMonth()), ""));
                insert(item, day.getDayOfMonth() - 1);
                // Now that a real time is stored, long press is enabled so the value can be
                // removed again through the observer.
                cell.setOnLongClickListener(activity.createRemoveListener(observer));
            }

            @Override
            public String getError() {
                Calendar cal = activity.getDisplayedDate();
                String startTimeKey = WorkTimeKind.START.getPrefKeyFor(day.getDayOfMonth());
                String endTimeKey = WorkTimeKind.END.getPrefKeyFor(day.getDayOfMonth());
                SharedPreferences monthPreferences =
                        activity.getMonthPreferences(cal);
                TimeOfDay startTime = TimeOfDay.parse(monthPreferences.getString(startTimeKey, ""));
                TimeOfDay endTime = TimeOfDay.parse(monthPreferences.getString(endTimeKey, ""));
                if (!(startTime.isEmpty()) && !(endTime.isEmpty())) {
                    if (startTime.toMinutes() > endTime.toMinutes()) {
                        return activity.getString(R.string.error_time_from_to);
                    }
                }
                return "";
            }

            @Override
            public boolean isEditable() {
                if (!kind.getLabel(activity).equals(kind.getValue(day))) {
                    return false;
                }
                boolean checkIn = day.getStartTime().equals(activity.getString(R.string.check_in));
                boolean checkOut = day.getEndTime().equals(activity.getString(R.string.check_out));
                Calendar now = Calendar.getInstance();
                TimeOfDay start = TimeOfDay.of(now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE));
                TimeOfDay rounded = kind.applyRounding(activity.activePreferences, start);
                // The rounded time of day is reparsed as a Duration so that add can store it in
                // the same string form as times chosen in the dialog.
                Duration currentTime = Duration.parse(rounded.toString());
                cell.setTextColor(Color.parseColor("#074C74"));
                // Stamping check-in on a day with no end puts the check-out label into the end, so
                // the end cell becomes stampable next.
                if (checkIn && kind.equals(WorkTimeKind.START)) {
                    if (day.getEndTime().equals("")) {
                        day.setEndTime(activity.getString(R.string.check_out));
                    }
                }
                add(currentTime);

                // Both flags were taken before add. A message therefore appears only when this
                // stamp replaced the label that was there.
                if (checkIn && !day.getStartTime().equals(activity.getString(R.string.check_in))) {
                    activity.showRandomMessage();
                }
                if (checkOut && !day.getEndTime().equals(activity.getString(R.string.check_out))) {
                    activity.showCheersMessage();
                }
                return true;
            }

            @Override
            public void remove() {
                SharedPreferences.Editor monthEditor =
                        activity.getMonthPreferences(activity.getDisplayedDate()).edit();
                monthEditor.remove(kind.getPrefKeyFor(day.getDayOfMonth()));
                monthEditor.commit();
                DayListAdapter.this.remove(day);
                kind.setValue(day, "");
                day.setNetTime("");
                day.setOvertime("");
                WorkDay item = day;
                insert(item, day.getDayOfMonth() - 1);
                cell.setOnLongClickListener(null);
            }

        };
        // Light grey means empty, black means the label is shown, and the fixed colour means a
        // stored time. That is the same colour isEditable sets when it stamps.
        int color =
                "".equals(kind.getValue(day)) ? Color.LTGRAY :
                 kind.getLabel(activity).equals(kind.getValue(day)) ? Color.BLACK :
                        Color.parseColor("#074C74");
        // An empty cell or a cell still showing its label has nothing to remove.
        if ("".equals(kind.getValue(day)) || kind.getLabel(activity).equals(kind.getValue(day))) {
            cell.setTextColor(color);
            cell.setOnClickListener(activity.createTimeDialogListener(title, preset, cell, list));
        } else {
            cell.setTextColor(color);
            cell.setOnClickListener(activity.createTimeDialogListener(title, preset, cell, list));
            cell.setOnLongClickListener(activity.createRemoveListener(observer));
        }


    }

    /**
     * The page's three fields are filled from the fortune, love fortune and lucky colour fields.
     */
    private void bindOmikujiRow(WorkDay day, View row) {
        TextView op1 = (TextView) row.findViewById(R.id.omikujiKikkyou);
        TextView op2 = (TextView) row.findViewById(R.id.omikujiLoveLuck);
        TextView op3 = (TextView) row.findViewById(R.id.omikujiLuckyColor);
        op1.setText(day.getFortune());
        String str = "ラブ運:" + day.getLoveFortune();
        op2.setText(str);
        String s3 = "ラッキーカラー:" + day.getLuckyColor();
        op3.setText(s3);
    }

    /**
     * Binds the shift page: day and weekday, the tag name, and the start and end shown only when
     * isValidTime accepts them. It then lets every FixedTimeButton wire its button on this row.
     */
    private void bindShiftRow(WorkDay day, View row) {
        TextView day1 = (TextView) row.findViewById(R.id.shiftDay);
        TextView day2 = (TextView) row.findViewById(R.id.listRowShiftWeek);
        TextView day3 = (TextView) row.findViewById(R.id.shiftStart);
        TextView day4 = (TextView) row.findViewById(R.id.shiftEnd);
        TextView day5 = (TextView) row.findViewById(R.id.shiftName);

        day1.setText("" + day.getDayOfMonth());
        day2.setText(WorkTimeCalc.weekdayName(day.getDayOfWeek()));
        day5.setText(day.getTagName());
        if (WorkTimeCalc.isValidTime(day.getStartTime())) {
            day3.setText(day.getStartTime());
        } else {
            day3.setText("");
        }
        if (WorkTimeCalc.isValidTime(day.getEndTime())) {
            day4.setText(day.getEndTime());
        } else {
            day4.setText("");
        }
        // The tag cell gets a background only when a tag name is present.
        if (TextUtils.isEmpty(day.getTagName())) {
            // Clearing the background keeps a recycled row from showing the previous day's tag
            // background.
            day5.setBackgroundDrawable(null);
        } else {
            day5.setBackgroundResource(R.drawable.list_shift_none);
        }
        for (FixedTimeButton ft : FixedTimeButton.values()) {
            // Each button receives the start, end and tag cells and this adapter, so its handler
            // can change those cells and redraw the list.
            ft.bindListButton(day, activity, row, day3, day4, day5, this);
        }
    }

    /**
     * A new row gets its own DayPagerAdapter, and its pages are bound as the pager instantiates
     * them. A recycled row keeps its pager adapter but has it retargeted to the new day. Pages
     * already attached are rebound, the page listener is replaced, and the pager jumps to the
     * day's saved page without animation.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1画面分のデータを取得
        final WorkDay day = getItem(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_row_pager, null);
            DayPagerAdapter pagerAdapter = new DayPagerAdapter(day, convertView);
            MyViewPager viewPager = (MyViewPager) convertView.findViewById(R.id.listRowViewPager);
            ListView listView = (ListView) activity.findViewById(R.id.listView);
            viewPager.setListView(listView);
            viewPager.setAdapter(pagerAdapter);
            // The page field holds the pager page index, 0–3 for the four layouts, so each
            // day reopens on the page it was left on.
            viewPager.setCurrentItem(day.getPage());
            //リスナー定義
            ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                    day.setPage(page);
                }
            };
            // The tag holds the current listener so that a later recycle can remove it. Otherwise
            // the old listener would keep writing page numbers into the previous day.
            viewPager.setTag(pageListener);
            viewPager.setOnPageChangeListener(pageListener);
        } else {
            MyViewPager viewPager = (MyViewPager) convertView.findViewById(R.id.listRowViewPager);
            DayPagerAdapter pagerAdapter = (DayPagerAdapter) viewPager.getAdapter();
            // Pages the pager instantiates later read these fields, so they must point at the new
            // day before any binding.
            pagerAdapter.day = day;
            pagerAdapter.rowView = convertView;
            // Find view.
            View listRow = (View) convertView.findViewById(R.id.listRow);
            // Pages the pager has not attached yet are not found and return null; they are bound
            // later in instantiateItem.
            if (listRow != null) {
                bindDayRow(day, listRow);
            }
            View holidayRow = (View) convertView.findViewById(R.id.listRowHoliday);
            if (holidayRow != null) {
                bindHolidayRow(day, holidayRow, listRow, convertView);
            }
            View omikujiRow = (View) convertView.findViewById(R.id.listRowOmikuji);
            if (omikujiRow != null) {
                bindOmikujiRow(day, omikujiRow);
            }
            View shiftRow = (View)convertView.findViewById(R.id.listRowShift);
            if (shiftRow != null) {
                bindShiftRow(day, shiftRow);
            }

            viewPager.removeOnPageChangeListener((ViewPager.SimpleOnPageChangeListener) viewPager.getTag());
            //リスナー定義
            ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                    day.setPage(page);
                }
            };
            viewPager.setTag(pageListener);
            //リスナー登録
            viewPager.setOnPageChangeListener(pageListener);
            // false jumps without a smooth scroll, so a recycled row does not visibly slide to its
            // page.
            viewPager.setCurrentItem(day.getPage(), false);
        }
        setRowBackground(day, convertView);
        return convertView;
    }

    public List<WorkDay> getDays() {
        return days;
    }

    /**
     * One instance per row view. day and rowView are package-visible so getView can retarget a
     * recycled row.
     */
    public class DayPagerAdapter extends PagerAdapter {

        WorkDay day;
        View rowView;

        /**
         * The page order is fixed; the day's page indexes this array, so 2 shows the time-record
         * page.
         */
        final int[] layoutIds = { R.layout.list_row_omikuji, R.layout.list_row_holiday, R.layout.list_row, R.layout.list_row_shift };

        public DayPagerAdapter(WorkDay day, View viewRow) {
            this.day = day;
            rowView = viewRow;
        }

        @Override
        public void destroyItem(ViewGroup container,
                                int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Always four pages, one for each layout in layoutIds.
            return layoutIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added, so the pager itself owns the
            // layout.
            View view = inflater.inflate(layoutIds[position], null);
            //コレクションにビューを追加
            ((ViewPager) container).addView(view);

            // The search covers the whole pager, so each instantiation rebinds every attached page
            // that matches these ids, not just the new one.
            View listRow = (View) container.findViewById(R.id.listRow);
            if (listRow != null) {
                bindDayRow(day, listRow);
            }
            View holidayRow = (View) container.findViewById(R.id.listRowHoliday);
            if (holidayRow != null) {
                bindHolidayRow(day, holidayRow, listRow, rowView);
            }
            View omikujiRow = (View) container.findViewById(R.id.listRowOmikuji);
            if (omikujiRow != null) {
                bindOmikujiRow(day, omikujiRow);
            }
            View shiftRow = (View)container.findViewById(R.id.listRowShift);
            if (shiftRow != null) {
                bindShiftRow(day, shiftRow);
            }
            return view;
        }

        /**
         * 最初に表示する「ビュー」と、返される「オブジェクト」が同じかどうかを判断します。
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the right test.
            return view.equals(object);
        }

    }
}
