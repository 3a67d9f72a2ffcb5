package org.obdelix.elsarel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import ads.AdRequestFactory;
import ads.InterstitialLoadTask;
import app.attendance.list.DayListAdapter;
import app.attendance.list.MonthlyTotalAdapter;
import app.attendance.list.PaidHolidayAdapter;
import app.attendance.list.SummaryAdapter;
import app.calc.DayClickCallback;
import app.calc.RecordInfo;
import app.calc.RecordList;
import app.calc.RecordObserver;
import app.summary.CalendarScreen;
import app.summary.SummaryScreen;
import app.timesheet.detail.AttendanceFlag;
import app.timesheet.detail.BreakdownGroup;
import app.timesheet.detail.CalendarDirection;
import app.timesheet.detail.FixedTimeButton;
import app.timesheet.detail.FixedTimeSetting;
import app.timesheet.detail.HolidayFlag;
import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.LeaveType;
import app.timesheet.detail.MinuteStep;
import app.timesheet.detail.Omikuji;
import app.timesheet.detail.PermissionTask;
import app.timesheet.detail.RestGroup;
import app.timesheet.detail.Theme;
import app.timesheet.detail.TimeAdjustMode;
import app.timesheet.detail.TimePreset;
import app.timesheet.detail.ViewTab;
import app.timesheet.detail.WeekdayHoliday;
import app.timesheet.detail.WorkTimeKind;
import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;
import app.worktime2.DailyRecord;
import app.worktime2.DateRange;
import app.worktime2.DialogOption;
import app.worktime2.DisplayText;
import app.worktime2.MonthlySummary;
import app.worktime2.SalaryItem;
import app.worktime2.TimeRangeSet;
import app.worktime2.WorkDay;
import app.worktime2.WorkRecord;
import prefs.ItemKeys;
import prefs.JobTheme;
import time.Duration;
import time.TimeOfDay;

/**
 * The start: the main screen with its header (month, previous/next), its six tabs and their
 * footer buttons. It holds the displayed month and day, the current job's settings, and the
 * dialogs that the screens open.
 */
public class MainActivity extends AppCompatActivity {

    private static final String INTERSTITIAL_AD_UNIT = "interstitial";

    /** The current job's main settings. */
    public SharedPreferences activePreferences;
    /** App-wide settings: room id and password of the upload, subscription date, job, theme. */
    SharedPreferences accountPrefs;
    /** True while the subscription is in force: no ads, and a longer history. */
    boolean adsPaused;
    public FirebaseAnalytics analytics;
    public Dialog detailDialog;
    /** The day of the displayed month that the detail shows. */
    public int displayStartDay;

    private final Calendar displayedMonth = Calendar.getInstance();
    private final SparseBooleanArray checkedFlags = new SparseBooleanArray();
    private String preferencePrefix = "";
    private CalendarScreen calendarScreen;
    private SummaryScreen summaryScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        accountPrefs = getSharedPreferences("app_setting", MODE_PRIVATE);
        preferencePrefix = accountPrefs.getString("job_prefix", "");
        activePreferences = getNamedPreferences(preferencePrefix);
        analytics = FirebaseAnalytics.getInstance(this);
        adsPaused = WorkTimeCalc.isSubscriptionActive(accountPrefs, "has_ad_release_date");
        displayStartDay = displayedMonth.get(Calendar.DATE);
        getCheckedFlags();

        calendarScreen = CalendarScreen.create(this);
        calendarScreen.setup();
        summaryScreen = SummaryScreen.create(this);
        summaryScreen.bindViews();
        setUpFooter();
        applyTheme();
        setUpDayList();
        setUpMenu();
        setUpHistory();
        ViewTab.LIST.show(this);
        setHeaderText(ViewTab.LIST.format(getDisplayedDate()));
    }

    /** Footer buttons switch the tab; header arrows step the month, or the day on the detail tab. */
    private void setUpFooter() {
        for (final ViewTab tab : ViewTab.values()) {
            findViewById(tab.getButtonId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.show(MainActivity.this);
                    setHeaderText(tab.format(getDisplayedDate()));
                    refresh(tab);
                }
            });
        }
        findViewById(R.id.headerPrevButton).setOnClickListener(new StepListener(CalendarDirection.SUBTRACT));
        findViewById(R.id.headerNextButton).setOnClickListener(new StepListener(CalendarDirection.ADD));
    }

    /** The theme's header and footer backgrounds and header text colour; 0 keeps the layout's. */
    void applyTheme() {
        Theme theme = getAppTheme();
        if (theme.getHeaderBackground() != 0) {
            findViewById(R.id.header).setBackgroundResource(theme.getHeaderBackground());
        }
        if (theme.getFooterBackground() != 0) {
            findViewById(R.id.footer).setBackgroundResource(theme.getFooterBackground());
        }
        ((TextView) findViewById(R.id.headerText)).setTextColor(getResources().getColor(theme.getHeaderTextColor()));
    }

    private class StepListener implements View.OnClickListener {
        private final CalendarDirection direction;

        StepListener(CalendarDirection direction) {
            this.direction = direction;
        }

        @Override
        public void onClick(View v) {
            CalendarDirection.CalendarUnit unit = CalendarDirection.CalendarUnit.fromLength(
                    ((TextView) findViewById(R.id.headerText)).getText().toString());
            Calendar date = getDisplayedDate();
            direction.apply(date, unit);
            displayedMonth.setTimeInMillis(date.getTimeInMillis());
            displayStartDay = date.get(Calendar.DATE);
            setHeaderText(unit.format(date));
            refresh(ViewTab.findActive(MainActivity.this));
        }
    }

    /** Redraws the given tab for the displayed month or day. */
    void refresh(ViewTab tab) {
        switch (tab) {
            case CALENDAR:
                calendarScreen.refresh();
                break;
            case SUMMARY:
                summaryScreen.refresh();
                break;
            case HISTORY:
                refreshHistory();
                break;
            default:
                refreshTab(tab);
        }
    }

    public Calendar getDisplayedDate() {
        Calendar date = (Calendar) displayedMonth.clone();
        date.set(Calendar.DATE, Math.min(displayStartDay, date.getActualMaximum(Calendar.DATE)));
        return date;
    }

    public Calendar getHeaderCalendar() {
        return getDisplayedDate();
    }

    /** The closing period that ends in the given month: the day after last month's closing date to this month's. */
    public DateRange getClosingPeriod(Calendar month) {
        int closing = activePreferences.getInt("closing_date", 0);
        if (closing <= 0) {
            closing = 31;
        }
        DateRange range = new DateRange();
        range.end = (Calendar) month.clone();
        range.end.set(Calendar.DATE, Math.min(closing, range.end.getActualMaximum(Calendar.DATE)));
        range.start = (Calendar) month.clone();
        range.start.set(Calendar.DATE, 1);
        range.start.add(Calendar.MONTH, -1);
        range.start.set(Calendar.DATE, Math.min(closing, range.start.getActualMaximum(Calendar.DATE)));
        range.start.add(Calendar.DATE, 1);
        return range;
    }

    /** Weekday holidays of the current job, by Calendar.DAY_OF_WEEK; one instance, kept up to date. */
    public SparseBooleanArray getCheckedFlags() {
        for (WeekdayHoliday day : WeekdayHoliday.values()) {
            checkedFlags.put(day.getCode(), day.isHoliday(activePreferences));
        }
        return checkedFlags;
    }

    public SharedPreferences getCurrentMonthPreferences() {
        return getMonthPreferences(getDisplayedDate());
    }

    public SharedPreferences getMonthPreferences(Calendar date) {
        return getPreferencesForMonth(preferencePrefix, date);
    }

    public SharedPreferences getMainPreferences() {
        return activePreferences;
    }

    public SharedPreferences getNamedPreferences(String prefix) {
        return getSharedPreferences(prefix + "main_preferences_name", MODE_PRIVATE);
    }

    public SharedPreferences getPreferencesForMonth(String prefix, Calendar date) {
        return getSharedPreferences(prefix + WorkTimeCalc.monthKey(date), MODE_PRIVATE);
    }

    public String getPreferencePrefix() {
        return preferencePrefix;
    }

    /** The jobs in use: the base job and job 1, and job 2 with the subscription. */
    public int getJobCount() {
        return WorkTimeCalc.adUnitIds(accountPrefs).length;
    }

    public String getJobName(String prefix) {
        return JobTheme.jobsByName.get(prefix).readValueOrDefault(getSharedPreferences("job_list", MODE_PRIVATE), this);
    }

    public void setHeaderText(String text) {
        ((TextView) findViewById(R.id.headerText)).setText(text);
    }

    public Theme getAppTheme() {
        return Theme.fromName(accountPrefs.getString("theme", null));
    }

    /** An error; with an option, a second button that runs it. */
    public void showErrorDialog(String message, DialogOption option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("エラー")
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
        if (option != null) {
            builder.setNeutralButton(option.label, option.listener);
        }
        builder.show();
    }

    /** A message in HTML whose links can be followed. */
    public void showMessageDialog(String html) {
        TextView text = new TextView(this);
        text.setPadding(48, 24, 48, 0);
        text.setText(Html.fromHtml(html));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(this).setView(text).setPositiveButton(R.string.ok, null).show();
    }

    /** Runs the task when its permission is held; else asks for it (onRequestPermissionsResult answers). */
    public void requestPermission(PermissionTask task, DayClickCallback callback) {
        if (TextUtils.isEmpty(task.permission)
                || ContextCompat.checkSelfPermission(this, task.permission) == PackageManager.PERMISSION_GRANTED) {
            callback.run();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{task.permission}, task.requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionTask task = PermissionTask.fromRequestCode(requestCode);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Toast.makeText(this, granted ? task.grantedMessage : task.deniedMessage, Toast.LENGTH_LONG).show();
    }

    /** Shows an interstitial ad, unless the subscription is in force. */
    public void showInterstitialAd() {
        if (adsPaused) {
            return;
        }
        new InterstitialLoadTask(this, INTERSTITIAL_AD_UNIT, new AdRequestFactory(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.show(MainActivity.this);
            }
        }).run();
    }

    // ---- issue 6: day list, detail, time entry, tags

    private static final String[] LUCKY_COLORS = {"赤", "青", "黄", "緑", "白", "黒", "ピンク", "オレンジ", "紫", "金"};
    private static final String[] CHECK_IN_MESSAGES = {"今日も一日がんばりましょう！", "いってらっしゃい！", "無理せずいきましょう！"};
    private final Random random = new Random();
    private DayListAdapter dayListAdapter;
    /** The month key of the days in the list. */
    private String listMonth;
    /** Runs when the detail tab closes. */
    private DayClickCallback detailCallback;

    /** issue 6: the day list of the displayed month (R.id.listView) and the detail tab. */
    void setUpDayList() {
        dayListAdapter = new DayListAdapter(this, this, new ArrayList<WorkDay>());
        ((ListView) findViewById(R.id.listView)).setAdapter(dayListAdapter);
        View detail = findViewById(R.id.detail);
        BreakdownGroup.bindBreakdownRows(this, detail);
        RestGroup.bindRestRows(this, detail);
        for (final AttendanceFlag flag : AttendanceFlag.values()) {
            final CheckBox box = (CheckBox) detail.findViewById(flag.getResId());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrentMonthPreferences().edit().putBoolean(flag.getPrefKey(getDisplayedDate().get(Calendar.DATE)), box.isChecked()).commit();
                }
            });
        }
        // 休 and 祝 exclude each other, as on the list's holiday page.
        for (final HolidayFlag flag : HolidayFlag.values()) {
            final CheckBox box = (CheckBox) detail.findViewById(flag.getCheckBoxId());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getCurrentMonthPreferences().edit();
                    int d = getDisplayedDate().get(Calendar.DATE);
                    for (HolidayFlag other : HolidayFlag.values()) {
                        boolean checked = other == flag && box.isChecked();
                        ((CheckBox) findViewById(other.getCheckBoxId())).setChecked(checked);
                        editor.putBoolean(other.prefKey(d), checked);
                    }
                    editor.commit();
                }
            });
        }
        // One leave type a day; tapping the chosen one again clears it.
        for (final LeaveType type : LeaveType.values()) {
            detail.findViewById(type.getRadioId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences monthPrefs = getCurrentMonthPreferences();
                    int d = getDisplayedDate().get(Calendar.DATE);
                    boolean on = !monthPrefs.getBoolean(type.prefKeyFor(d), false);
                    SharedPreferences.Editor editor = monthPrefs.edit();
                    for (LeaveType other : LeaveType.values()) {
                        ((RadioButton) findViewById(other.getRadioId())).setChecked(other == type && on);
                        editor.putBoolean(other.prefKeyFor(d), other == type && on);
                    }
                    editor.commit();
                }
            });
        }
        fillDays();
    }

    /** issue 6: redraws the list or detail tab after a tab switch or a step. */
    void refreshTab(ViewTab tab) {
        if (tab != ViewTab.DETAIL && detailCallback != null) {
            DayClickCallback callback = detailCallback;
            detailCallback = null;
            callback.run();
        }
        if (tab == ViewTab.LIST) {
            fillDays();
        } else if (tab == ViewTab.DETAIL) {
            fillDetail();
        }
    }

    /** Fills the list with the displayed month's days; the days of the month already shown keep their page. */
    private void fillDays() {
        Calendar date = getDisplayedDate();
        SharedPreferences monthPrefs = getMonthPreferences(date);
        String today = WorkTimeCalc.formatDate(Calendar.getInstance());
        boolean sameMonth = WorkTimeCalc.monthKey(date).equals(listMonth);
        if (!sameMonth) {
            dayListAdapter.clear();
        }
        for (int d = 1; d <= date.getActualMaximum(Calendar.DATE); d++) {
            date.set(Calendar.DATE, d);
            WorkDay day = sameMonth ? dayListAdapter.getItem(d - 1) : new WorkDay();
            fillDayRecord(day, d, (Calendar) date.clone(), monthPrefs, today, getCheckedFlags());
            if (!sameMonth) {
                dayListAdapter.add(day);
            }
        }
        listMonth = WorkTimeCalc.monthKey(date);
        dayListAdapter.notifyDataSetChanged();
    }

    /** Posted, so that the list's first layout does not undo it. */
    public void scrollToToday() {
        if (WorkTimeCalc.isSameMonthAsNow(getDisplayedDate())) {
            final ListView listView = (ListView) findViewById(R.id.listView);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(Calendar.getInstance().get(Calendar.DATE) - 1);
                }
            });
        }
    }

    /** Shows the day on the detail tab; the callback runs when another tab is chosen. */
    public void showDetailDialog(Calendar date, DayClickCallback callback) {
        displayedMonth.setTimeInMillis(date.getTimeInMillis());
        displayStartDay = date.get(Calendar.DATE);
        ViewTab.DETAIL.show(this);
        setHeaderText(ViewTab.DETAIL.format(getDisplayedDate()));
        fillDetail();
        detailCallback = callback;
    }

    /** Shows the displayed day's times, tag, breakdown groups, rests and flags on the detail tab. */
    private void fillDetail() {
        View detail = findViewById(R.id.detail);
        SharedPreferences monthPrefs = getCurrentMonthPreferences();
        int d = getDisplayedDate().get(Calendar.DATE);
        TextView start = (TextView) detail.findViewById(R.id.detailStartTime);
        TextView end = (TextView) detail.findViewById(R.id.detailEndTime);
        TextView startSub = (TextView) detail.findViewById(R.id.detailStartTimeSub);
        TextView endSub = (TextView) detail.findViewById(R.id.detailEndTimeSub);
        TextView tag = (TextView) detail.findViewById(R.id.detailTagName);
        TimeOfDay startTime = TimeOfDay.parse(monthPrefs.getString(WorkTimeKind.START.getPrefKeyFor(d), ""));
        TimeOfDay endTime = TimeOfDay.parse(monthPrefs.getString(WorkTimeKind.END.getPrefKeyFor(d), ""));
        start.setText(startTime.toString());
        end.setText(endTime.toString());
        startSub.setText(WorkTimeCalc.formatNextDayMark(startTime));
        endSub.setText(WorkTimeCalc.formatNextDayMark(endTime));
        tag.setText(ItemKeys.tagName.readValue(monthPrefs, d));
        for (FixedTimeButton button : FixedTimeButton.values()) {
            button.bindDetailButton(this, detail, start, end, startSub, endSub, tag);
        }
        for (BreakdownGroup group : BreakdownGroup.values()) {
            View row = detail.findViewById(group.getRowId());
            ((TextView) row.findViewById(R.id.detailBreakdownGroupName)).setText(group.groupLabel(monthPrefs, getMainPreferences(), d));
            ((TextView) row.findViewById(R.id.detailBreakdownStartTime)).setText(monthPrefs.getString(group.startTimeKey(d), ""));
            ((TextView) row.findViewById(R.id.detailBreakdownEndTime)).setText(monthPrefs.getString(group.endTimeKey(d), ""));
            ((TextView) row.findViewById(R.id.detailBreakdownClacTime)).setText(monthPrefs.getString(group.calcTimeKey(d), ""));
        }
        BreakdownGroup.updateCalcTimes(this);
        RestGroup.fillRestTimes(this, detail);
        for (AttendanceFlag flag : AttendanceFlag.values()) {
            ((CheckBox) detail.findViewById(flag.getResId())).setChecked(flag.isChecked(monthPrefs, d));
        }
        for (HolidayFlag flag : HolidayFlag.values()) {
            ((CheckBox) detail.findViewById(flag.getCheckBoxId())).setChecked(monthPrefs.getBoolean(flag.prefKey(d), false));
        }
        LeaveType leave = LeaveType.fromPreferences(monthPrefs, d);
        for (LeaveType type : LeaveType.values()) {
            ((RadioButton) detail.findViewById(type.getRadioId())).setChecked(type == leave);
        }
    }

    /**
     * Fills a day of the list: day of month, weekday, date, start and end (today's empty ones show
     * the check-in or check-out label), tag, leave type, flags, fortune and the computed times.
     */
    public void fillDayRecord(WorkDay day, int dayOfMonth, Calendar date, SharedPreferences monthPrefs, String today,
            SparseBooleanArray weekdayHolidays) {
        day.setNormalMinutes(dayOfMonth);
        day.setOvertimeMinutes(date.get(Calendar.DAY_OF_WEEK));
        day.setDate(date.getTime());
        day.setHoliday(today.equals(WorkTimeCalc.formatDate(date)));
        day.setMemo(monthPrefs.getString(WorkTimeKind.START.getPrefKeyFor(dayOfMonth), ""));
        day.setNote(monthPrefs.getString(WorkTimeKind.END.getPrefKeyFor(dayOfMonth), ""));
        if (day.isHoliday() && day.getMemo().isEmpty()) {
            WorkTimeKind.START.saveFromLabel(day, this);
        } else if (day.isHoliday() && day.getNote().isEmpty()) {
            WorkTimeKind.END.saveFromLabel(day, this);
        }
        day.setRemark(ItemKeys.tagName.readValue(monthPrefs, dayOfMonth));
        day.setDayType(LeaveType.fromPreferences(monthPrefs, dayOfMonth));
        day.setOvernight(monthPrefs.getBoolean(HolidayOption.HOLIDAY.prefKeyFor(dayOfMonth), false));
        day.setPaid(monthPrefs.getBoolean(HolidayOption.NATIONAL_HOLIDAY.prefKeyFor(dayOfMonth), false));
        day.setApproved(weekdayHolidays.get(date.get(Calendar.DAY_OF_WEEK)));
        if (day.getAllowance() == null) {
            Omikuji fortune = Omikuji.values()[random.nextInt(Omikuji.values().length)];
            day.setAllowance(fortune.getLabel());
            day.setBonus(fortune.draw().getLabel());
            day.setDeduction(LUCKY_COLORS[random.nextInt(LUCKY_COLORS.length)]);
        }
        computeRecordTimes(day, monthPrefs, date);
    }

    public void updateRecordTimes(WorkDay day) {
        Calendar date = getDisplayedDate();
        date.set(Calendar.DATE, day.getNormalMinutes());
        computeRecordTimes(day, getMonthPreferences(date), date);
    }

    /** Net work time, the scheduled total and the breakdown groups' calc times of a day. */
    private void computeRecordTimes(WorkDay day, SharedPreferences monthPrefs, Calendar date) {
        int d = day.getNormalMinutes();
        TimeOfDay start = TimeOfDay.parse(day.getMemo());
        TimeOfDay end = TimeOfDay.parse(day.getNote());
        day.setLabel("");
        day.setStart("");
        if (AppHelper.isWorkRangeValid(start, end)) {
            TimeRangeSet rests = WorkTimeCalc.collectRests(start, end, monthPrefs, activePreferences, d);
            day.setLabel(WorkTimeCalc.netDuration(start, end, rests).toString());
            Duration total = WorkTimeCalc.teijiDuration(rests, monthPrefs, activePreferences, d, getCheckedFlags(),
                    date.get(Calendar.DAY_OF_WEEK), (Calendar) date.clone());
            day.setStart(total.isZero() ? "" : total.toString());
        }
        day.setStartTime(monthPrefs.getString(BreakdownGroup.GROUP1.calcTimeKey(d), ""));
        day.setEndTime(monthPrefs.getString(BreakdownGroup.GROUP2.calcTimeKey(d), ""));
        day.setBreakTime(monthPrefs.getString(BreakdownGroup.GROUP3.calcTimeKey(d), ""));
        day.setRestTime(monthPrefs.getString(BreakdownGroup.GROUP4.calcTimeKey(d), ""));
        day.setClockIn(monthPrefs.getString(BreakdownGroup.GROUP5.calcTimeKey(d), ""));
    }

    /**
     * The time dialog: the target's time (or now), the preset's times, now / previous / next day
     * and minute steps; OK adds the time and shows the record's error, if any; clear removes it.
     * A tap that stamps the time (isEditable) opens no dialog.
     */
    public View.OnClickListener createTimeDialogListener(final String title, final TimePreset preset, final TextView target,
            final RecordList list) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.isEditable()) {
                    return;
                }
                View view = getLayoutInflater().inflate(R.layout.time_dialog, null);
                final TextView time = (TextView) view.findViewById(R.id.timeDialogTime);
                TimeOfDay shown = TimeOfDay.parse(target.getText().toString());
                time.setText(shown.isEmpty() || shown.isInvalid() ? now().toString() : shown.toString());
                LinearLayout presets = (LinearLayout) view.findViewById(R.id.timeDialogPresets);
                for (final String presetTime : preset.getTimes()) {
                    Button button = new Button(MainActivity.this);
                    button.setText(presetTime);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            time.setText(presetTime);
                        }
                    });
                    presets.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                // Previous and next move the shown time by a day (a night shift's "25:30").
                for (final TimeAdjustMode mode : TimeAdjustMode.values()) {
                    view.findViewById(mode.getResId()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimeOfDay base = mode == TimeAdjustMode.NOW ? now() : TimeOfDay.parse(time.getText().toString());
                            showTime(time, mode.applyOffset(base, 24 * 60));
                        }
                    });
                }
                for (final MinuteStep step : MinuteStep.values()) {
                    view.findViewById(step.getButtonId()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTime(time, TimeOfDay.parse(time.getText().toString()).plus(step.getMinutes()));
                        }
                    });
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setView(view)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                list.add(Duration.parse(time.getText().toString()));
                                String error = list.getKey();
                                if (!TextUtils.isEmpty(error)) {
                                    showErrorDialog(error, null);
                                }
                            }
                        })
                        .setNeutralButton("クリア", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                list.remove();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        };
    }

    private static TimeOfDay now() {
        Calendar now = Calendar.getInstance();
        return TimeOfDay.of(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** A time before 0:00 is not shown. */
    private static void showTime(TextView view, TimeOfDay time) {
        if (time.toMinutes() >= 0) {
            view.setText(time.toString());
        }
    }

    public View.OnLongClickListener createRemoveListener(final RecordObserver observer) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                observer.onRecordChanged(Duration.ZERO);
                return true;
            }
        };
    }

    /** The 8 tags' label, start and end; the list and detail show the changes when it closes. */
    public void showTagSettingDialog() {
        View view = getLayoutInflater().inflate(R.layout.tag_setting_dialog, null);
        for (FixedTimeSetting setting : FixedTimeSetting.values()) {
            setting.bindViews(view, this, getMainPreferences());
        }
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshTab(ViewTab.findActive(MainActivity.this));
                    }
                })
                .show();
    }

    /** A breakdown group's short and long name for the day. */
    public void showGroupInputDialog(final RecordInfo info) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText shortName = new EditText(this);
        shortName.setText(info.getDate());
        layout.addView(shortName);
        final EditText longName = new EditText(this);
        longName.setText(info.getTime());
        layout.addView(longName);
        new AlertDialog.Builder(this)
                .setTitle(info.getTitle())
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        info.update(shortName.getText().toString(), longName.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The check-in message. */
    public void showRandomMessage() {
        Toast.makeText(this, CHECK_IN_MESSAGES[random.nextInt(CHECK_IN_MESSAGES.length)], Toast.LENGTH_LONG).show();
    }

    /** The check-out message. */
    public void showCheersMessage() {
        Toast.makeText(this, "お疲れ様でした！", Toast.LENGTH_LONG).show();
    }

    // ---- issue 7: settings, pay settings, themes, jobs, reminder, export, backup

    /** issue 7: the menu tab's actions. */
    void setUpMenu() {
        // issue 7
    }

    public void showCommonSettingDialog() {
        // issue 7
    }

    public void showMonthlySettingDialog() {
        // issue 7
    }

    public void showSalarySettingDialog(boolean salaryFlag, SharedPreferences target) {
        // issue 7
    }

    // ---- issue 8: history, all-jobs total, upload

    /** The upload's progress; dismissed means cancelled. */
    ProgressDialog progressDialog; // issue 8
    /** The install's id, sent with an upload. */
    String selectedMenuItem; // issue 8
    private View historyHeader;
    private SummaryAdapter summaryAdapter;
    private SummaryTask summaryTask;
    private MonthlyTotalTask monthlyTotalTask;

    /** issue 8: the history tab and the all-jobs total; the upload entries of the menu tab. */
    void setUpHistory() {
        selectedMenuItem = accountPrefs.getString("uuid", null);
        if (selectedMenuItem == null) {
            selectedMenuItem = UUID.randomUUID().toString();
            accountPrefs.edit().putString("uuid", selectedMenuItem).apply();
        }
        getLayoutInflater().inflate(R.layout.history_menu, (ViewGroup) ((ViewGroup) findViewById(R.id.menu_layout)).getChildAt(0));
        findViewById(R.id.menuUploadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadDialog();
            }
        });
        findViewById(R.id.menuShareSettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareSettingDialog();
            }
        });
        refreshHistory();
    }

    /** issue 8: redraws the history for the displayed month. */
    void refreshHistory() {
        if (summaryTask != null) {
            summaryTask.cancel(false);
            monthlyTotalTask.cancel(false);
        }
        // A new header and new adapters, so that rows a cancelled task still posts land nowhere.
        ListView list = (ListView) findViewById(R.id.historyListView);
        list.removeHeaderView(historyHeader);
        historyHeader = getLayoutInflater().inflate(R.layout.history_header, list, false);
        list.addHeaderView(historyHeader, null, false);
        // SummaryRowUpdater adds to the totals it reads back: a time, Integer tags and a currency text.
        TextView total = (TextView) historyHeader.findViewById(R.id.historyTotalAmount);
        total.setText(NumberFormat.getCurrencyInstance().format(0));
        TextView yukyu = (TextView) historyHeader.findViewById(R.id.historyYukyu);
        TextView gozen = (TextView) historyHeader.findViewById(R.id.historyGozenkyu);
        TextView gogo = (TextView) historyHeader.findViewById(R.id.historyGogokyu);
        yukyu.setTag(Integer.valueOf(0));
        gozen.setTag(Integer.valueOf(0));
        gogo.setTag(Integer.valueOf(0));
        WorkRecord loadingMonth = new WorkRecord();
        summaryAdapter = new SummaryAdapter(this, new ArrayList<WorkRecord>(Collections.singletonList(loadingMonth)));
        list.setAdapter(summaryAdapter);
        Handler handler = new Handler(getMainLooper());
        summaryTask = new SummaryTask(this, handler, summaryAdapter, (TextView) historyHeader.findViewById(R.id.historyTotalTime),
                yukyu, gozen, gogo, total, loadingMonth);
        summaryTask.execute();

        DisplayText loadingJob = new DisplayText();
        final MonthlyTotalAdapter jobs = new MonthlyTotalAdapter(this, new ArrayList<DisplayText>(Collections.singletonList(loadingJob)));
        final ViewGroup rows = (ViewGroup) historyHeader.findViewById(R.id.monthlyTotalList);
        jobs.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The rows sit in the list's header, so they are laid out in full, not in a list of their own.
                rows.removeAllViews();
                for (int i = 0; i < jobs.getCount(); i++) {
                    rows.addView(jobs.getView(i, null, rows));
                }
            }
        });
        jobs.notifyDataSetChanged();
        monthlyTotalTask = new MonthlyTotalTask(this, handler, (TextView) historyHeader.findViewById(R.id.monthlyTotalTime),
                (TextView) historyHeader.findViewById(R.id.monthlyTotalAmount), jobs, loadingJob);
        monthlyTotalTask.execute();
        historyHeader.findViewById(R.id.historyPaidHolidayButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaidHolidayDialog();
            }
        });
    }

    /** issue 8: the paid-leave days of the history's months, each with its date, label and count. */
    void showPaidHolidayDialog() {
        List<SalaryItem> items = new ArrayList<SalaryItem>();
        for (int i = 0; i < summaryAdapter.getCount(); i++) {
            MonthlySummary month = summaryAdapter.getItem(i).getPayroll();
            if (month == null) {
                // The months still loading: an item without a name shows as a progress bar.
                items.add(new SalaryItem());
                continue;
            }
            for (DailyRecord day : month.days) {
                if (LeaveType.YUKYU.equals(day.dayType) || LeaveType.GOZENKYU.equals(day.dayType) || LeaveType.GOGOKYU.equals(day.dayType)) {
                    SalaryItem item = new SalaryItem();
                    item.setName(WorkTimeCalc.formatDate(day.date));
                    item.setUnit(day.dayType.getLabel(this));
                    item.setRate(LeaveType.YUKYU.equals(day.dayType) ? 1f : 0.5f);
                    items.add(item);
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new PaidHolidayAdapter(this, items));
        new AlertDialog.Builder(this).setTitle("有給休暇一覧").setView(list).setPositiveButton(R.string.ok, null).show();
    }

    /** issue 8: the jobs to send; OK uploads the checked jobs' file of the displayed month. */
    void showUploadDialog() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < getJobCount(); i++) {
            names.add(getJobName(PrefNames.names[i]));
        }
        boolean[] checked = new boolean[names.size()];
        new AlertDialog.Builder(this)
                .setTitle("送信する仕事")
                .setMultiChoiceItems(names.toArray(new String[0]), checked, null)
                .setPositiveButton(R.string.ok, new UploadClickListener(this, checked, WorkTimeCalc.monthKey(getDisplayedDate()) + ".xml", names))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** issue 8: the room id and 合言葉 of the upload, and its address (empty: the app's server). */
    void showShareSettingDialog() {
        final View view = getLayoutInflater().inflate(R.layout.share_setting_dialog, null);
        final EditText room = (EditText) view.findViewById(R.id.shareRoomIdEdit);
        final EditText aikotoba = (EditText) view.findViewById(R.id.shareAikotobaEdit);
        final EditText server = (EditText) view.findViewById(R.id.shareServerEdit);
        room.setText(accountPrefs.getString("room_id", ""));
        aikotoba.setText(accountPrefs.getString("aikotoba", ""));
        server.setText(accountPrefs.getString("upload_url", ""));
        new AlertDialog.Builder(this)
                .setTitle("共有設定")
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = accountPrefs.edit()
                                .putString("room_id", room.getText().toString().trim())
                                .putString("aikotoba", aikotoba.getText().toString().trim());
                        String url = server.getText().toString().trim();
                        (TextUtils.isEmpty(url) ? editor.remove("upload_url") : editor.putString("upload_url", url)).apply();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
