/*
 * Runs the app's single screen: a header showing the displayed date with step arrows, tabs picked
 * from the footer, and a menu of setting, job, export, backup and upload dialogs. The displayed
 * date is kept as displayedMonth plus displayStartDay, and getDisplayedDate clamps that day to the
 * month; every tab, dialog and month settings file is chosen from it. Settings live in per-job
 * SharedPreferences files named by preferencePrefix: one main file and one file per month, where a
 * month without its own key reads the main file's value. Tab changes go through refresh, which
 * runs any pending detail callback before redrawing. The history is filled by two background tasks
 * that post into fresh adapters.
 */
package org.obdelix.elsarel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import ads.AdRequestFactory;
import ads.InterstitialLoadTask;
import app.attendance.list.DayListAdapter;
import app.attendance.list.MonthlyTotalAdapter;
import app.attendance.list.PaidHolidayAdapter;
import app.attendance.list.SummaryAdapter;
import app.calc.CalcButton;
import app.calc.DayClickCallback;
import app.calc.RecordInfo;
import app.calc.RecordList;
import app.calc.RecordObserver;
import app.summary.CalendarScreen;
import app.summary.SummaryScreen;
import app.timesheet.detail.AllowanceType;
import app.timesheet.detail.AttendanceFlag;
import app.timesheet.detail.BreakdownGroup;
import app.timesheet.detail.CalendarDirection;
import app.timesheet.detail.DeductionType;
import app.timesheet.detail.ExportField;
import app.timesheet.detail.FixedTimeButton;
import app.timesheet.detail.FixedTimeSetting;
import app.timesheet.detail.HolidayFlag;
import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.LeaveType;
import app.timesheet.detail.MinuteStep;
import app.timesheet.detail.Omikuji;
import app.timesheet.detail.OvertimeRate;
import app.timesheet.detail.PermissionTask;
import app.timesheet.detail.RestGroup2;
import app.timesheet.detail.RestGroup;
import app.timesheet.detail.SettingGroup;
import app.timesheet.detail.Theme;
import app.timesheet.detail.TimeAdjustMode;
import app.timesheet.detail.TimeInterval;
import app.timesheet.detail.TimePreset;
import app.timesheet.detail.TimeRounding;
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

    /**
     * Ad unit name handed to InterstitialLoadTask in showInterstitialAd.
     */
    private static final String INTERSTITIAL_AD_UNIT = "interstitial";
    /**
     * Colours drawn at random for a day's fortune in fillDayRecord, one per WorkDay.
     */
    private static final String[] LUCKY_COLORS = {"赤", "青", "黄", "緑", "白", "黒", "ピンク", "オレンジ", "紫", "金"};
    /**
     * Messages of which showRandomMessage picks one at random.
     */
    private static final String[] CHECK_IN_MESSAGES = {"今日も一日がんばりましょう！", "いってらっしゃい！", "無理せずいきましょう！"};
    /** Common-only settings, read from the job's main settings alone: {view id, key, default}. */
    private static final Object[][] COMMON_SETTINGS = {
            {R.id.settingClosingDate, "closing_date", 0},
            {R.id.settingCalendarDispRange, "calendar_disp_range", 0},
            {R.id.settingCalendarStartWeek, "calendar_start_week", 0},
            {R.id.settingStartRoundType, "start_round_type", TimeRounding.NONE.getSpinnerIndex()},
            {R.id.settingStartRoundMinute, "start_round_minute", TimeInterval.MINUTE_30.getSpinnerIndex()},
            {R.id.settingEndRoundType, "end_round_type", TimeRounding.NONE.getSpinnerIndex()},
            {R.id.settingEndRoundMinute, "end_round_minute", TimeInterval.MINUTE_30.getSpinnerIndex()},
    };
    /** Settings that a month may hold on its own (use_common off). */
    private static final Object[][] SETTINGS = {
            {R.id.settingStatutoryHoliday, "default_holiday_statutory_holiday", 0},
            {R.id.settingTeijiStart, "teiji_start_time", ""},
            {R.id.settingTeijiEnd, "teiji_end_time", ""},
            {R.id.settingBasicWorkingHours, "basic_working_hours", ""},
            {R.id.settingAutoRest, "auto_rest", false},
            {R.id.settingCycleRest, "cycle_rest", false},
            {R.id.settingCycleWorkTime, "cycle_work_time", ""},
            {R.id.settingCycleRestTime, "cycle_rest_time", ""},
            {R.id.settingFlexTime, "flex_time_check", false},
            {R.id.settingLegalOverTime, "legal_over_time", ""},
            {R.id.settingBeforeForceOverTimeCheck, "before_force_over_time_check", false},
            {R.id.settingBeforeForceOverTime, "before_force_over_time", ""},
            {R.id.settingAfterForceOverTimeCheck, "after_force_over_time_check", false},
            {R.id.settingAfterForceOverTime, "after_force_over_time", ""},
    };
    /** The rows of the nine unit prices, in OvertimeRate's key order. */
    private static final int[] UNIT_PRICE_ROWS = {R.id.settingUnitPrice1, R.id.settingUnitPrice2, R.id.settingUnitPrice3,
            R.id.settingUnitPrice4, R.id.settingUnitPrice5, R.id.settingUnitPrice6, R.id.settingUnitPrice7,
            R.id.settingUnitPrice8, R.id.settingUnitPrice9};
    /**
     * Five weekday hourly pay bands; row i is paired with slot i + 1 in the key names of
     * bandSettings.
     */
    private static final int[] WEEKDAY_BAND_ROWS = {R.id.settingWeekdayBand1, R.id.settingWeekdayBand2,
            R.id.settingWeekdayBand3, R.id.settingWeekdayBand4, R.id.settingWeekdayBand5};
    /**
     * The five holiday hourly pay bands, paired with their slots the same way as the weekday rows.
     */
    private static final int[] HOLIDAY_BAND_ROWS = {R.id.settingHolidayBand1, R.id.settingHolidayBand2,
            R.id.settingHolidayBand3, R.id.settingHolidayBand4, R.id.settingHolidayBand5};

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

    /**
     * Holds the displayed instant. Its own day field is not what the screens use: getDisplayedDate
     * replaces it with displayStartDay, clamped to the month.
     */
    private final Calendar displayedMonth = Calendar.getInstance();
    /**
     * A single instance that getCheckedFlags refills in place, so any holder of it sees the
     * current job's weekday holidays after a refill.
     */
    private final SparseBooleanArray checkedFlags = new SparseBooleanArray();
    /**
     * Prefix of the current job's settings file names, read from job_prefix in the app-wide
     * settings; an empty prefix is the base job.
     */
    private String preferencePrefix = "";
    private CalendarScreen calendarScreen;
    private SummaryScreen summaryScreen;
    /**
     * Shared by the fortune draws in fillDayRecord and by the check-in messages.
     */
    private final Random random = new Random();
    /**
     * Holds one WorkDay per day of listMonth, in day order; fillDays reuses these items while the
     * month stays the same.
     */
    private DayListAdapter dayListAdapter;
    /** The month key of the days in the list. */
    private String listMonth;
    /** Runs when the detail tab closes. */
    private DayClickCallback detailCallback;
    /** The upload's progress; dismissed means cancelled. */
    ProgressDialog progressDialog;
    /** The install's id, sent with an upload. */
    String installId;
    /**
     * Replaced on every refreshHistory; the old one is removed from the list first.
     */
    private View historyHeader;
    private SummaryAdapter summaryAdapter;
    /**
     * The running history task; cancelled before refreshHistory starts a new one.
     */
    private SummaryTask summaryTask;
    /**
     * Created and cancelled together with summaryTask, so the two are either both null or both
     * set.
     */
    private MonthlyTotalTask monthlyTotalTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on one another: the job's prefix selects its settings file, the
        // weekday flags must be filled before the screens read them, and applyTheme needs
        // summaryScreen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read first: job_prefix in this file picks which job's settings become activePreferences.
        accountPrefs = getSharedPreferences("app_setting", MODE_PRIVATE);
        preferencePrefix = accountPrefs.getString("job_prefix", "");
        activePreferences = getNamedPreferences(preferencePrefix);
        analytics = FirebaseAnalytics.getInstance(this);
        // The subscription flag turns off interstitial ads in showInterstitialAd.
        adsPaused = WorkTimeCalc.isSubscriptionActive(accountPrefs, "has_ad_release_date");
        // displayedMonth starts at the current instant, so the detail's day starts as today's day
        // of month.
        displayStartDay = displayedMonth.get(Calendar.DATE);
        // Fills checkedFlags before the calendar screen and the day list read it.
        getCheckedFlags();

        calendarScreen = CalendarScreen.create(this);
        calendarScreen.setup();
        // applyTheme calls summaryScreen.setButtonBackground, so the summary screen has to exist
        // before it runs.
        summaryScreen = SummaryScreen.create(this);
        summaryScreen.bindViews();
        setUpFooter();
        applyTheme();
        // Fills the day list for the displayed month and binds the detail tab's controls.
        setUpDayList();
        setUpMenu();
        setUpHistory();
        // The app opens on the day list, with the header formatted for that tab.
        ViewTab.LIST.show(this);
        setHeaderText(ViewTab.LIST.format(getDisplayedDate()));
    }

    /** Footer buttons switch the tab; header arrows step the month, or the day on the detail tab. */
    private void setUpFooter() {
        // One listener per tab, bound to that tab's footer button.
        for (final ViewTab tab : ViewTab.values()) {
            findViewById(tab.getButtonId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // redrawn first: a redraw, or the closed detail's callback, may show another tab
                    refresh(tab);
                    // Shown after the redraw, so the tapped tab is the one left visible even if
                    // the redraw showed another.
                    tab.show(MainActivity.this);
                    setHeaderText(tab.format(getDisplayedDate()));
                }
            });
        }
        // Both arrows share StepListener and differ only in direction.
        findViewById(R.id.headerPrevButton).setOnClickListener(new StepListener(CalendarDirection.SUBTRACT));
        findViewById(R.id.headerNextButton).setOnClickListener(new StepListener(CalendarDirection.ADD));
    }

    /**
     * The theme's header and footer backgrounds and pictures (0: none, not the last theme's), header text colour,
     * and the current job's ring on the menu button.
     */
    void applyTheme() {
        // Resource ids come straight from the theme, so a theme with 0 for a picture clears it
        // rather than leaving the previous theme's.
        Theme theme = getAppTheme();
        findViewById(R.id.header).setBackgroundResource(theme.getHeaderBackground());
        ((ImageView) findViewById(R.id.headerIcon)).setImageResource(theme.getHeaderIcon());
        ((ImageView) findViewById(R.id.headerOverlay)).setImageResource(theme.getHeaderOverlay());
        findViewById(R.id.footer).setBackgroundResource(theme.getFooterBackground());
        ((ImageView) findViewById(R.id.footerIcon)).setImageResource(theme.getFooterIcon());
        ((Button) findViewById(R.id.menuButton)).setCompoundDrawablesWithIntrinsicBounds(0, JobTheme.getDrawable(preferencePrefix), 0, 0);
        ((TextView) findViewById(R.id.headerText)).setTextColor(getResources().getColor(theme.getHeaderTextColor()));
        // The summary screen's buttons take the footer button background of the theme.
        summaryScreen.setButtonBackground(theme.getFooterButtonBackground());
    }

    /**
     * Steps the displayed date backward or forward. The unit is chosen from the header text, so
     * whatever the active tab shows (a day or a month) decides whether a day or a month is
     * stepped.
     */
    private class StepListener implements View.OnClickListener {
        private final CalendarDirection direction;

        StepListener(CalendarDirection direction) {
            this.direction = direction;
        }

        @Override
        public void onClick(View v) {
            // fromLength picks the unit from the header text's length, so the header's format for
            // each tab has to keep its length distinct for this to work.
            CalendarDirection.CalendarUnit unit = CalendarDirection.CalendarUnit.fromLength(
                    ((TextView) findViewById(R.id.headerText)).getText().toString());
            // A clamped copy: on 31 January with displayStartDay 31, the step starts from that
            // date.
            Calendar date = getDisplayedDate();
            direction.apply(date, unit);
            // The day the step lands on becomes the new displayStartDay, so a day clamped by the
            // step stays clamped on later steps.
            displayedMonth.setTimeInMillis(date.getTimeInMillis());
            displayStartDay = date.get(Calendar.DATE);
            setHeaderText(unit.format(date));
            // Redraws whichever tab is visible, not the tab the header was formatted for.
            refresh(ViewTab.findActive(MainActivity.this));
        }
    }

    /** Redraws the given tab for the displayed month or day. */
    void refresh(ViewTab tab) {
        // Runs first: it fires a pending detail callback and redraws the list or detail, before
        // the tab-specific redraws below.
        refreshTab(tab);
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
                break;
        }
    }

    /**
     * A copy, so callers may move it freely. The day is clamped: with displayStartDay 31 in April
     * this gives 30 April, while displayStartDay keeps 31, so May shows the 31st again.
     */
    public Calendar getDisplayedDate() {
        Calendar date = (Calendar) displayedMonth.clone();
        date.set(Calendar.DATE, Math.min(displayStartDay, date.getActualMaximum(Calendar.DATE)));
        return date;
    }

    /**
     * Same clamped copy as getDisplayedDate.
     */
    public Calendar getHeaderCalendar() {
        return getDisplayedDate();
    }

    /** The closing period that ends in the given month: the day after last month's closing date to this month's. */
    public DateRange getClosingPeriod(Calendar month) {
        // A closing day of 0 or less stands for the month's end and is taken as 31, which the
        // clamping below brings down to the month's last day.
        int closing = activePreferences.getInt("closing_date", 0);
        if (closing <= 0) {
            closing = 31;
        }
        DateRange range = new DateRange();
        // End is the closing day in the given month, e.g. closing 20 in March gives 20 March;
        // closing 31 in April gives 30 April.
        range.end = (Calendar) month.clone();
        range.end.set(Calendar.DATE, Math.min(closing, range.end.getActualMaximum(Calendar.DATE)));
        // Start is the day after the previous month's closing day: closing 20 in March gives 1
        // March, then 1 February, then 20 February, then 21 February. With closing 31 in March it
        // lands on February's last day plus one, that is 1 March.
        range.start = (Calendar) month.clone();
        range.start.set(Calendar.DATE, 1);
        range.start.add(Calendar.MONTH, -1);
        range.start.set(Calendar.DATE, Math.min(closing, range.start.getActualMaximum(Calendar.DATE)));
        range.start.add(Calendar.DATE, 1);
        return range;
    }

    /** Weekday holidays of the current job, by Calendar.DAY_OF_WEEK; one instance, kept up to date. */
    public SparseBooleanArray getCheckedFlags() {
        // Keyed by each weekday's code from WeekdayHoliday and read from the job's main settings
        // only, never from a month's file.
        for (WeekdayHoliday day : WeekdayHoliday.values()) {
            checkedFlags.put(day.getCode(), day.isHoliday(activePreferences));
        }
        return checkedFlags;
    }

    public SharedPreferences getCurrentMonthPreferences() {
        // The settings file of the displayed month for the current job.
        return getMonthPreferences(getDisplayedDate());
    }

    public SharedPreferences getMonthPreferences(Calendar date) {
        return getPreferencesForMonth(preferencePrefix, date);
    }

    public SharedPreferences getMainPreferences() {
        return activePreferences;
    }

    public SharedPreferences getNamedPreferences(String prefix) {
        // The job's main file is the prefix followed by a fixed name; the base job's prefix is
        // empty.
        return getSharedPreferences(prefix + "main_preferences_name", MODE_PRIVATE);
    }

    public SharedPreferences getPreferencesForMonth(String prefix, Calendar date) {
        // One file per job and month: the prefix followed by WorkTimeCalc.monthKey of the date.
        return getSharedPreferences(prefix + WorkTimeCalc.monthKey(date), MODE_PRIVATE);
    }

    public String getPreferencePrefix() {
        return preferencePrefix;
    }

    /** The jobs in use: the base job and job 1, and job 2 with the subscription. */
    public int getJobCount() {
        // The count is the length of the prefix array adUnitIds returns, the same array
        // showJobDialog offers.
        return WorkTimeCalc.adUnitIds(accountPrefs).length;
    }

    public String getJobName(String prefix) {
        // Reads the name under the JobTheme entry for the prefix from the shared job_list file,
        // falling back to that entry's default.
        return JobTheme.jobsByName.get(prefix).readValueOrDefault(getSharedPreferences("job_list", MODE_PRIVATE), this);
    }

    public void setHeaderText(String text) {
        ((TextView) findViewById(R.id.headerText)).setText(text);
    }

    public Theme getAppTheme() {
        // The theme name is null until one is chosen; Theme.fromName decides what that maps to.
        return Theme.fromName(accountPrefs.getString("theme", null));
    }

    /** An error; with an option, a second button that runs it. */
    public void showErrorDialog(String message, DialogOption option) {
        // The positive button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("エラー")
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
        // The neutral button appears only when an option is given, with its label and listener.
        if (option != null) {
            builder.setNeutralButton(option.label, option.listener);
        }
        builder.show();
    }

    /** A message in HTML whose links can be followed. */
    public void showMessageDialog(String html) {
        // The padding leaves room around the message inside the dialog.
        TextView text = new TextView(this);
        text.setPadding(48, 24, 48, 0);
        text.setText(Html.fromHtml(html));
        // Without LinkMovementMethod the links in the HTML would show but not respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(this).setView(text).setPositiveButton(R.string.ok, null).show();
    }

    /** Runs the task when its permission is held; else asks for it (onRequestPermissionsResult answers). */
    public void requestPermission(PermissionTask task, DayClickCallback callback) {
        // Only a permission already held runs the callback. The callback is not kept when
        // permission is asked for, so after a grant the action runs on the user's next tap.
        if (ContextCompat.checkSelfPermission(this, task.permission) == PackageManager.PERMISSION_GRANTED) {
            callback.run();
        } else {
            // The task's request code lets onRequestPermissionsResult map the answer back to the
            // task.
            ActivityCompat.requestPermissions(this, new String[]{task.permission}, task.requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the answer back to the task that asked, for its messages.
        PermissionTask task = PermissionTask.fromRequestCode(requestCode);
        // Granted only when a result exists and the first one is granted; an empty result array
        // counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Toast.makeText(this, granted ? task.grantedMessage : task.deniedMessage, Toast.LENGTH_LONG).show();
    }

    /** Shows an interstitial ad, unless the subscription is in force. */
    public void showInterstitialAd() {
        // No ad is loaded at all while the subscription is active.
        if (adsPaused) {
            return;
        }
        // The ad is shown as soon as it loads; a failed load shows nothing.
        new InterstitialLoadTask(this, INTERSTITIAL_AD_UNIT, new AdRequestFactory(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.show(MainActivity.this);
            }
        }).run();
    }

    /** The day list of the displayed month (R.id.listView) and the detail tab. */
    void setUpDayList() {
        // The adapter starts empty; fillDays at the end of this method fills it.
        dayListAdapter = new DayListAdapter(this, this, new ArrayList<WorkDay>());
        ((ListView) findViewById(R.id.listView)).setAdapter(dayListAdapter);
        View detail = findViewById(R.id.detail);
        BreakdownGroup.bindBreakdownRows(this, detail);
        RestGroup.bindRestRows(this, detail);
        // Each attendance flag writes its own key for the day displayed at the moment of the tap.
        for (final AttendanceFlag flag : AttendanceFlag.values()) {
            final CheckBox box = (CheckBox) detail.findViewById(flag.getResId());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so a redraw right after reads the new value.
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
                    // All flags are written in one edit, so the stored pair never has both set.
                    SharedPreferences.Editor editor = getCurrentMonthPreferences().edit();
                    int d = getDisplayedDate().get(Calendar.DATE);
                    for (HolidayFlag other : HolidayFlag.values()) {
                        // Only the tapped flag may remain checked; unchecking it leaves every flag
                        // off, both on screen and in storage.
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
            // A radio button cannot be unchecked by tapping it again, so each click is handled
            // here instead.
            detail.findViewById(type.getRadioId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences monthPrefs = getCurrentMonthPreferences();
                    int d = getDisplayedDate().get(Calendar.DATE);
                    // The new state is the opposite of what is stored, not what the button shows,
                    // so tapping the chosen type again turns every type off.
                    boolean on = !monthPrefs.getBoolean(type.prefKeyFor(d), false);
                    SharedPreferences.Editor editor = monthPrefs.edit();
                    for (LeaveType other : LeaveType.values()) {
                        ((RadioButton) findViewById(other.getRadioId())).setChecked(other == type && on);
                        // Every leave type's key is written, so at most one stays true for the
                        // day.
                        editor.putBoolean(other.prefKeyFor(d), other == type && on);
                    }
                    editor.commit();
                }
            });
        }
        // Needs dayListAdapter set above, since fillDays adds to it.
        fillDays();
    }

    /** Redraws the list or detail tab after a tab switch or a step. */
    void refreshTab(ViewTab tab) {
        // Leaving the detail tab fires its callback once. The field is cleared before running, so
        // a callback that itself switches tabs does not fire it again.
        if (tab != ViewTab.DETAIL && detailCallback != null) {
            DayClickCallback callback = detailCallback;
            detailCallback = null;
            callback.run();
        }
        // Only the list and the detail are redrawn here; refresh handles the other tabs.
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
        // Today's date text, compared with each day's to mark the current day.
        String today = WorkTimeCalc.formatDate(Calendar.getInstance());
        // While the month stays the same the existing items are refilled in place, which keeps
        // each day's fortune; a new month clears them for fresh items.
        boolean sameMonth = WorkTimeCalc.monthKey(date).equals(listMonth);
        if (!sameMonth) {
            dayListAdapter.clear();
        }
        for (int d = 1; d <= date.getActualMaximum(Calendar.DATE); d++) {
            date.set(Calendar.DATE, d);
            // Refilling relies on the adapter holding days 1 to n in order from the earlier fill,
            // so item d - 1 is day d.
            WorkDay day = sameMonth ? dayListAdapter.getItem(d - 1) : new WorkDay();
            // The loop moves date on every pass, so each day is given its own copy.
            fillDayRecord(day, d, (Calendar) date.clone(), monthPrefs, today, getCheckedFlags());
            if (!sameMonth) {
                dayListAdapter.add(day);
            }
        }
        // After the loop date is the month's last day, which has the same month key.
        listMonth = WorkTimeCalc.monthKey(date);
        // Redraws the list once, after every day is filled.
        dayListAdapter.notifyDataSetChanged();
    }

    /** Posted, so that the list's first layout does not undo it. */
    public void scrollToToday() {
        // Only when the displayed month is the current month; otherwise the list position is left
        // as it is.
        if (WorkTimeCalc.isSameMonthAsNow(getDisplayedDate())) {
            final ListView listView = (ListView) findViewById(R.id.listView);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Position is today's day minus one, since the list holds day 1 at position 0.
                    listView.setSelection(Calendar.getInstance().get(Calendar.DATE) - 1);
                }
            });
        }
    }

    /** Shows the day on the detail tab; the callback runs when another tab is chosen. */
    public void showDetailDialog(Calendar date, DayClickCallback callback) {
        // The chosen date becomes the displayed date, so the header and the detail read that day.
        displayedMonth.setTimeInMillis(date.getTimeInMillis());
        displayStartDay = date.get(Calendar.DATE);
        ViewTab.DETAIL.show(this);
        setHeaderText(ViewTab.DETAIL.format(getDisplayedDate()));
        fillDetail();
        // Stored last; refreshTab runs it when a tab other than the detail is chosen.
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
        // A missing time is read as an empty string before it is parsed.
        TimeOfDay startTime = TimeOfDay.parse(monthPrefs.getString(WorkTimeKind.START.getPrefKeyFor(d), ""));
        TimeOfDay endTime = TimeOfDay.parse(monthPrefs.getString(WorkTimeKind.END.getPrefKeyFor(d), ""));
        start.setText(startTime.toString());
        end.setText(endTime.toString());
        // The sub labels show the next-day mark that WorkTimeCalc gives each time.
        startSub.setText(WorkTimeCalc.formatNextDayMark(startTime));
        endSub.setText(WorkTimeCalc.formatNextDayMark(endTime));
        tag.setText(ItemKeys.tagName.readValue(monthPrefs, d));
        // The fixed-time buttons are bound again on each fill, with the views they write to.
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
        // Runs after the rows are filled, since it works on what they show.
        BreakdownGroup.updateCalcTimes(this);
        RestGroup.fillRestTimes(this, detail);
        for (AttendanceFlag flag : AttendanceFlag.values()) {
            ((CheckBox) detail.findViewById(flag.getResId())).setChecked(flag.isChecked(monthPrefs, d));
        }
        for (HolidayFlag flag : HolidayFlag.values()) {
            ((CheckBox) detail.findViewById(flag.getCheckBoxId())).setChecked(monthPrefs.getBoolean(flag.prefKey(d), false));
        }
        // The radio of the stored leave type is checked and every other is cleared; with none
        // stored, all are cleared.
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
        day.setDayOfMonth(dayOfMonth);
        day.setDayOfWeek(date.get(Calendar.DAY_OF_WEEK));
        day.setDate(date.getTime());
        // Compares date texts, so only the calendar day matters, not the time.
        day.setToday(today.equals(WorkTimeCalc.formatDate(date)));
        day.setStartTime(monthPrefs.getString(WorkTimeKind.START.getPrefKeyFor(dayOfMonth), ""));
        day.setEndTime(monthPrefs.getString(WorkTimeKind.END.getPrefKeyFor(dayOfMonth), ""));
        // On today only one empty time is handled per fill: the start while it is empty, and the
        // end only once a start is set.
        if (day.isToday() && day.getStartTime().isEmpty()) {
            WorkTimeKind.START.saveFromLabel(day, this);
        } else if (day.isToday() && day.getEndTime().isEmpty()) {
            WorkTimeKind.END.saveFromLabel(day, this);
        }
        day.setTagName(ItemKeys.tagName.readValue(monthPrefs, dayOfMonth));
        day.setDayType(LeaveType.fromPreferences(monthPrefs, dayOfMonth));
        day.setHoliday(monthPrefs.getBoolean(HolidayOption.HOLIDAY.prefKeyFor(dayOfMonth), false));
        day.setNationalHoliday(monthPrefs.getBoolean(HolidayOption.NATIONAL_HOLIDAY.prefKeyFor(dayOfMonth), false));
        // The day's weekday holiday comes from the passed flags, keyed by Calendar.DAY_OF_WEEK.
        day.setWeekdayHoliday(weekdayHolidays.get(date.get(Calendar.DAY_OF_WEEK)));
        // A fortune is drawn only once per WorkDay, so a day keeps it across redraws of the same
        // month.
        if (day.getFortune() == null) {
            Omikuji fortune = Omikuji.values()[random.nextInt(Omikuji.values().length)];
            day.setFortune(fortune.getLabel());
            // The love fortune is drawn from the main fortune.
            day.setLoveFortune(fortune.draw().getLabel());
            day.setLuckyColor(LUCKY_COLORS[random.nextInt(LUCKY_COLORS.length)]);
        }
        // Computes last, from the start and end times set above.
        computeRecordTimes(day, monthPrefs, date);
    }

    public void updateRecordTimes(WorkDay day) {
        Calendar date = getDisplayedDate();
        // Uses the displayed month with the day's own day of month, and that month's settings
        // file.
        date.set(Calendar.DATE, day.getDayOfMonth());
        computeRecordTimes(day, getMonthPreferences(date), date);
    }

    /** Net work time, the scheduled total and the breakdown groups' calc times of a day. */
    private void computeRecordTimes(WorkDay day, SharedPreferences monthPrefs, Calendar date) {
        int d = day.getDayOfMonth();
        TimeOfDay start = TimeOfDay.parse(day.getStartTime());
        TimeOfDay end = TimeOfDay.parse(day.getEndTime());
        // Both computed fields are cleared first, so a day whose range is not valid shows them
        // blank.
        day.setNetTime("");
        day.setOvertime("");
        if (AppHelper.isWorkRangeValid(start, end)) {
            // The rest periods that fall inside the worked range, from the month and job settings.
            TimeRangeSet rests = WorkTimeCalc.collectRests(start, end, monthPrefs, activePreferences, d);
            day.setNetTime(WorkTimeCalc.netDuration(start, end, rests).toString());
            // The scheduled total goes into the overtime field; a zero total is shown empty.
            Duration total = WorkTimeCalc.teijiDuration(rests, monthPrefs, activePreferences, d, getCheckedFlags(),
                    date.get(Calendar.DAY_OF_WEEK), (Calendar) date.clone());
            day.setOvertime(total.isZero() ? "" : total.toString());
        }
        // The five groups' calc times are copied from storage, not computed here.
        day.setGroup1CalcTime(monthPrefs.getString(BreakdownGroup.GROUP1.calcTimeKey(d), ""));
        day.setGroup2CalcTime(monthPrefs.getString(BreakdownGroup.GROUP2.calcTimeKey(d), ""));
        day.setGroup3CalcTime(monthPrefs.getString(BreakdownGroup.GROUP3.calcTimeKey(d), ""));
        day.setGroup4CalcTime(monthPrefs.getString(BreakdownGroup.GROUP4.calcTimeKey(d), ""));
        day.setGroup5CalcTime(monthPrefs.getString(BreakdownGroup.GROUP5.calcTimeKey(d), ""));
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
                // While the list is editable the tap opens no dialog here.
                if (list.isEditable()) {
                    return;
                }
                View view = getLayoutInflater().inflate(R.layout.time_dialog, null);
                final TextView time = (TextView) view.findViewById(R.id.timeDialogTime);
                TimeOfDay shown = TimeOfDay.parse(target.getText().toString());
                // An empty or invalid shown time starts the dialog at the current time.
                time.setText(shown.isEmpty() || shown.isInvalid() ? now().toString() : shown.toString());
                LinearLayout presets = (LinearLayout) view.findViewById(R.id.timeDialogPresets);
                // One button per preset time, each putting its text into the dialog's time.
                for (final String presetTime : preset.getTimes()) {
                    Button button = new Button(MainActivity.this);
                    button.setText(presetTime);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            time.setText(presetTime);
                        }
                    });
                    // Zero width and weight 1 let the preset buttons share the row equally.
                    presets.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                // Previous and next move the shown time by a day (a night shift's "25:30").
                for (final TimeAdjustMode mode : TimeAdjustMode.values()) {
                    view.findViewById(mode.getResId()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // NOW starts from the current time; the other modes start from the
                            // time shown.
                            TimeOfDay base = mode == TimeAdjustMode.NOW ? now() : TimeOfDay.parse(time.getText().toString());
                            // The offset handed to each mode is one day, 24 * 60 = 1440 minutes.
                            showTime(time, mode.applyOffset(base, 24 * 60));
                        }
                    });
                }
                for (final MinuteStep step : MinuteStep.values()) {
                    view.findViewById(step.getButtonId()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adds the step's minutes; showTime drops a result before 0:00, so
                            // stepping 0:10 back by 15 leaves the text unchanged.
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
                                // The error is read after adding, so it reflects the time just
                                // added.
                                list.add(Duration.parse(time.getText().toString()));
                                String error = list.getError();
                                if (!TextUtils.isEmpty(error)) {
                                    showErrorDialog(error, null);
                                }
                            }
                        })
                        .setNeutralButton("クリア", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the target's time from the list.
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
        // Only hour and minute; seconds are dropped.
        return TimeOfDay.of(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** A time before 0:00 is not shown. */
    private static void showTime(TextView view, TimeOfDay time) {
        // A negative minute count leaves the shown text as it was.
        if (time.toMinutes() >= 0) {
            view.setText(time.toString());
        }
    }

    public View.OnLongClickListener createRemoveListener(final RecordObserver observer) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press reports a zero duration to the observer; returning true consumes
                // the press.
                observer.onRecordChanged(Duration.ZERO);
                return true;
            }
        };
    }

    /** The 8 tags' label, start and end; the list and detail show the changes when it closes. */
    public void showTagSettingDialog() {
        View view = getLayoutInflater().inflate(R.layout.tag_setting_dialog, null);
        // Each fixed-time setting binds its own views to the job's main settings.
        for (FixedTimeSetting setting : FixedTimeSetting.values()) {
            setting.bindViews(view, this, getMainPreferences());
        }
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Redraws on every close, including back or outside taps, not just OK.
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
        shortName.setText(info.getShortName());
        layout.addView(shortName);
        final EditText longName = new EditText(this);
        longName.setText(info.getLongName());
        layout.addView(longName);
        new AlertDialog.Builder(this)
                .setTitle(info.getTitle())
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both names are handed back as typed; cancel leaves them untouched.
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

    /** The menu tab's buttons. */
    void setUpMenu() {
        findViewById(R.id.menuCommonSettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonSettingDialog();
            }
        });
        findViewById(R.id.menuMonthlySettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthlySettingDialog();
            }
        });
        findViewById(R.id.menuSalarySettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job's pay settings go to its main file.
                showSalarySettingDialog(false, activePreferences);
            }
        });
        findViewById(R.id.menuMonthlySalarySettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monthly pay settings go to the displayed month's file.
                showSalarySettingDialog(true, getCurrentMonthPreferences());
            }
        });
        findViewById(R.id.menuTagSettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagSettingDialog();
            }
        });
        findViewById(R.id.menuThemeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();
            }
        });
        findViewById(R.id.menuJobButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJobDialog();
            }
        });
        findViewById(R.id.menuJobNameButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJobNameDialog();
            }
        });
        findViewById(R.id.menuNotifyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifyDialog();
            }
        });
        findViewById(R.id.menuExportButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportDialog();
            }
        });
        findViewById(R.id.menuBackupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backup runs only when the permission is already held.
                requestPermission(PermissionTask.BACKUP, new DayClickCallback() {
                    @Override
                    public void run() {
                        backUp(true);
                    }
                });
            }
        });
        findViewById(R.id.menuRestoreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(PermissionTask.RESTORE, new DayClickCallback() {
                    @Override
                    public void run() {
                        // A restore uses the same permission path, copying in the other direction.
                        backUp(false);
                    }
                });
            }
        });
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
    }

    public void showCommonSettingDialog() {
        // Passing the main settings makes showSettingDialog treat this as the common settings.
        showSettingDialog(activePreferences);
    }

    public void showMonthlySettingDialog() {
        showSettingDialog(getCurrentMonthPreferences());
    }

    /** The settings of the job (target is its main settings) or of the displayed month. */
    private void showSettingDialog(final SharedPreferences target) {
        // Identity compare: only the very instance held in activePreferences counts as common.
        final boolean common = target == activePreferences;
        final View view = getLayoutInflater().inflate(R.layout.setting_dialog, null);
        // The common dialog hides use_common; a month's dialog hides the common-only settings.
        view.findViewById(common ? R.id.settingUseCommon : R.id.settingCommonOnly).setVisibility(View.GONE);
        final CheckBox useCommon = (CheckBox) view.findViewById(R.id.settingUseCommon);
        // A month without its own use_common value starts with it checked.
        useCommon.setChecked(target.getBoolean("use_common", true));
        // Weekday holidays are always shown from the job's main settings.
        for (WeekdayHoliday day : WeekdayHoliday.values()) {
            ((CheckBox) view.findViewById(day.getResId())).setChecked(day.isHoliday(activePreferences));
        }
        loadSettings(view, COMMON_SETTINGS, activePreferences);
        // For a month, each key it lacks is shown from the job's value via settingSource.
        loadSettings(view, SETTINGS, target);
        for (RestGroup2 rest : RestGroup2.values()) {
            loadSettings(view.findViewById(rest.getRowViewId()), rowSettings(rest.getStartTimeKey(), rest.getEndTimeKey()), target);
        }
        for (SettingGroup group : SettingGroup.values()) {
            loadSettings(view.findViewById(group.getRowViewId()), rowSettings(group.getShortNameKey(), group.getLongNameKey()), target);
        }
        new AlertDialog.Builder(this).setView(view).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = target.edit();
                        // Common mode writes weekday holidays and the common-only settings; month
                        // mode writes use_common instead.
                        if (common) {
                            for (WeekdayHoliday day : WeekdayHoliday.values()) {
                                // setHoliday writes through target itself, apart from the editor
                                // that is committed below.
                                day.setHoliday(target, ((CheckBox) view.findViewById(day.getResId())).isChecked());
                            }
                            saveSettings(view, COMMON_SETTINGS, editor);
                        } else {
                            editor.putBoolean("use_common", useCommon.isChecked());
                        }
                        // Writes every shown value into target. For a month that includes values
                        // shown from the job's fallback, so afterwards the month holds its own
                        // copies.
                        saveSettings(view, SETTINGS, editor);
                        for (RestGroup2 rest : RestGroup2.values()) {
                            saveSettings(view.findViewById(rest.getRowViewId()), rowSettings(rest.getStartTimeKey(), rest.getEndTimeKey()), editor);
                        }
                        for (SettingGroup group : SettingGroup.values()) {
                            saveSettings(view.findViewById(group.getRowViewId()), rowSettings(group.getShortNameKey(), group.getLongNameKey()), editor);
                        }
                        editor.commit();
                        // Refills the weekday flags before the redraw, since they may have
                        // changed.
                        getCheckedFlags();
                        refresh(ViewTab.findActive(MainActivity.this));
                    }
                }).show();
    }

    private static Object[][] rowSettings(String firstKey, String secondKey) {
        // A row's two text fields, both defaulting to empty.
        return new Object[][]{{R.id.settingRowFirst, firstKey, ""}, {R.id.settingRowSecond, secondKey, ""}};
    }

    /**
     * Pay settings of the job (target is its main settings) or, with monthly, of the displayed
     * month, which may copy them from the common settings or last month. Amounts are typed on the
     * keypad.
     */
    public void showSalarySettingDialog(boolean monthly, SharedPreferences target) {
        final View view = getLayoutInflater().inflate(R.layout.salary_setting_dialog, null);
        // The same array drives both loading and saving, so they cover the same keys.
        final Object[][] settings = salarySettings(monthly);
        loadSettings(view, settings, target);
        for (int i = 0; i < 5; i++) {
            // Row i uses slot i + 1: i = 0 reads jikyu_weekday_time_start1 and its matching end
            // and amount keys.
            loadSettings(view.findViewById(WEEKDAY_BAND_ROWS[i]), bandSettings("weekday", i + 1), target);
            loadSettings(view.findViewById(HOLIDAY_BAND_ROWS[i]), bandSettings("holiday", i + 1), target);
        }
        // Checking a unit reloads the nine prices stored for that unit, so switching between yen
        // and multiplier shows each one's own values.
        for (final OvertimeRate rate : OvertimeRate.values()) {
            ((RadioButton) view.findViewById(rate.getViewId())).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        loadSettings(view, unitPrices(rate), target);
                    }
                }
            });
        }
        // The month's unit if it has one, else the job's, defaulting to yen. Checking it fires the
        // listener above, which loads that unit's prices, so the listeners must be bound first.
        OvertimeRate unit = OvertimeRate.fromCode(settingSource(target, "overtime_unit").getInt("overtime_unit", OvertimeRate.YEN.getCode()));
        ((RadioButton) view.findViewById(unit.getViewId())).setChecked(true);
        // Outside monthly mode the copy buttons and salary_use_common are hidden; salarySettings
        // also drops that key.
        if (!monthly) {
            view.findViewById(R.id.settingCopyButtons).setVisibility(View.GONE);
            view.findViewById(R.id.settingSalaryUseCommon).setVisibility(View.GONE);
        }
        // Created but not yet shown, so the copy buttons below can be handed the dialog.
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(view).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        SharedPreferences.Editor editor = target.edit();
                        saveSettings(view, settings, editor);
                        // Only the checked unit's code and prices are saved; the other unit's
                        // stored prices stay as they were.
                        for (OvertimeRate rate : OvertimeRate.values()) {
                            if (((RadioButton) view.findViewById(rate.getViewId())).isChecked()) {
                                editor.putInt("overtime_unit", rate.getCode());
                                saveSettings(view, unitPrices(rate), editor);
                            }
                        }
                        for (int i = 0; i < 5; i++) {
                            saveSettings(view.findViewById(WEEKDAY_BAND_ROWS[i]), bandSettings("weekday", i + 1), editor);
                            saveSettings(view.findViewById(HOLIDAY_BAND_ROWS[i]), bandSettings("holiday", i + 1), editor);
                        }
                        editor.commit();
                        refresh(ViewTab.findActive(MainActivity.this));
                    }
                }).create();
        // Both copy buttons get the same dialog, mode and target; only the number passed differs.
        view.findViewById(R.id.settingCopyCommonButton).setOnClickListener(new CopySettingsClickListener(this, 1, dialog, monthly, target));
        view.findViewById(R.id.settingCopyLastMonthButton).setOnClickListener(new CopySettingsClickListener(this, 2, dialog, monthly, target));
        dialog.show();
    }

    private Object[][] salarySettings(boolean monthly) {
        // Entries with a fourth element are amounts shown with that label; the rest are spinners
        // or check boxes.
        List<Object[]> settings = new ArrayList<>(Arrays.asList(new Object[][]{
                {R.id.settingSalaryUseCommon, "salary_use_common", true},
                {R.id.settingSalaryType, "salary_type", 2},
                {R.id.settingSalaryMode, "salary_monde", 0},
                {R.id.settingBaseSalary, "base_salary", 0, getString(R.string.base)},
                {R.id.settingMagnificationBasePrice, "magnification_base_price", 0, getString(R.string.base) + "（" + getString(R.string.bai) + "）"},
                {R.id.settingUseOvertimeUnitPrice, "use_overtime_unit_price", true},
                {R.id.settingCarfare, "carfare", 0, getString(R.string.carfare)},
                {R.id.settingCarfareType, "carfare_type", 1},
        }));
        if (!monthly) {
            // The first entry is salary_use_common, which only a month's settings carry.
            settings.remove(0);
        }
        for (AllowanceType allowance : AllowanceType.values()) {
            // Each allowance and deduction adds an int amount with its own label.
            settings.add(new Object[]{allowance.getResId(), allowance.getKey(), 0, getString(allowance.getLabelResId())});
        }
        for (DeductionType deduction : DeductionType.values()) {
            settings.add(new Object[]{deduction.getResId(), deduction.getKey(), 0, getString(deduction.getLabelResId())});
        }
        return settings.toArray(new Object[0][]);
    }

    /** The nine unit prices in yen (int) or as multipliers (float). */
    private Object[][] unitPrices(OvertimeRate rate) {
        // Key order has to match UNIT_PRICE_ROWS and the label array, which are read by the same
        // index.
        String[] keys = {rate.getOvertimePriceKey(), rate.getStatutoryOvertimePriceKey(),
                rate.getStatutoryOvertimeMidnightPriceKey(), rate.getMidnightPriceKey(), rate.getOvertimeMidnightPriceKey(),
                rate.getHolidayPriceKey(), rate.getHolidayMidnightPriceKey(), rate.getStatutoryHolidayPriceKey(),
                rate.getStatutoryHolidayMidnightPriceKey()};
        String[] labels = getResources().getStringArray(R.array.unit_price_labels);
        Object[][] prices = new Object[keys.length][];
        for (int i = 0; i < keys.length; i++) {
            // The default's type decides how loadSettings and saveSettings treat the value:
            // Integer 0 in yen, Float 0f for the other units.
            prices[i] = new Object[]{UNIT_PRICE_ROWS[i], keys[i], rate == OvertimeRate.YEN ? (Object) 0 : (Object) 0f,
                    labels[i] + "（" + getString(rate.getLabelResId()) + "）"};
        }
        return prices;
    }

    /** Slot n of the weekday or holiday hourly bands: start, end, amount. */
    private static Object[][] bandSettings(String day, int n) {
        // For day holiday and n 3 the keys are jikyu_holiday_time_start3, jikyu_holiday_time_end3
        // and jikyu_holiday_money3. The amount's view id is the amount text itself, which
        // findViewById on a view matches with its own id.
        return new Object[][]{{R.id.settingBandStart, "jikyu_" + day + "_time_start" + n, ""},
                {R.id.settingBandEnd, "jikyu_" + day + "_time_end" + n, ""},
                {R.id.settingAmountValue, "jikyu_" + day + "_money" + n, 0}};
    }

    /** The month's own value where it has one, else the job's. */
    private SharedPreferences settingSource(SharedPreferences target, String key) {
        // A month lacking a key reads the job's value, e.g. base_salary when only the job sets it.
        return target.contains(key) ? target : activePreferences;
    }

    /**
     * Shows each setting {view id, key, default[, label]} in its view under root: a spinner
     * position, a check box, a text, or an amount (int or float) that the keypad edits.
     */
    private void loadSettings(View root, Object[][] settings, SharedPreferences target) {
        // The view's type picks the handling, in this order: CheckBox and RadioButton are
        // CompoundButtons, and EditText must be tested before the last branch, which treats any
        // other view as an amount row. The default in each entry must have the type its branch
        // casts to.
        for (Object[] setting : settings) {
            String key = (String) setting[1];
            // Each key is read from the month or the job, whichever settingSource gives.
            SharedPreferences prefs = settingSource(target, key);
            View view = root.findViewById((Integer) setting[0]);
            if (view instanceof Spinner) {
                ((Spinner) view).setSelection(prefs.getInt(key, (Integer) setting[2]));
            } else if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(prefs.getBoolean(key, (Boolean) setting[2]));
            } else if (view instanceof EditText) {
                ((EditText) view).setText(prefs.getString(key, ""));
            } else {
                // Only entries with a fourth element set the row's label.
                if (setting.length > 3) {
                    ((TextView) view.findViewById(R.id.settingAmountLabel)).setText((String) setting[3]);
                }
                final TextView amount = (TextView) view.findViewById(R.id.settingAmountValue);
                // A float goes through its decimal text so the shown value has no binary noise or
                // trailing zeros: 1.25f shows 1.25 and 100f shows 100.
                amount.setText(setting[2] instanceof Float
                        ? new BigDecimal(Float.toString(prefs.getFloat(key, 0f))).stripTrailingZeros().toPlainString()
                        : String.valueOf(prefs.getInt(key, 0)));
                // Tapping the amount opens the keypad for that text; a later load replaces the
                // listener.
                amount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCalcDialog(amount);
                    }
                });
            }
        }
    }

    /** Stores what loadSettings showed; an empty text removes its key, so its default applies. */
    private static void saveSettings(View root, Object[][] settings, SharedPreferences.Editor editor) {
        for (Object[] setting : settings) {
            String key = (String) setting[1];
            View view = root.findViewById((Integer) setting[0]);
            if (view instanceof Spinner) {
                editor.putInt(key, ((Spinner) view).getSelectedItemPosition());
            } else if (view instanceof CompoundButton) {
                editor.putBoolean(key, ((CompoundButton) view).isChecked());
            } else if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString().trim();
                // An empty text removes the key, so a month falls back to the job's value again.
                if (text.isEmpty()) {
                    editor.remove(key);
                } else {
                    editor.putString(key, text);
                }
            } else {
                String text = ((TextView) view.findViewById(R.id.settingAmountValue)).getText().toString();
                // An empty amount is stored as 0, not removed. intValue drops decimals, so 1500.75
                // stores 1500.
                BigDecimal amount = text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
                if (setting[2] instanceof Float) {
                    // Multiplier units keep decimals as a float, e.g. 1.25.
                    editor.putFloat(key, amount.floatValue());
                } else {
                    editor.putInt(key, amount.intValue());
                }
            }
        }
    }

    /** The keypad (CalcButton): at most 7 integer and 2 decimal digits, into target on OK. */
    private void showCalcDialog(final TextView target) {
        final View view = getLayoutInflater().inflate(R.layout.calc_dialog, null);
        final TextView value = (TextView) view.findViewById(R.id.calcValue);
        // A shown 0 opens the keypad empty, so typing replaces it instead of following it.
        value.setText("0".equals(target.getText().toString()) ? "" : target.getText());
        CalcButton.bindButtons(view);
        new AlertDialog.Builder(this).setView(view).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK copies the keypad's text back; the amount is saved with the
                        // settings dialog.
                        target.setText(value.getText());
                    }
                }).show();
    }

    /** 着せ替え: the chosen theme on the header, the footer and the summary buttons. */
    private void showThemeDialog() {
        // The checked item is the theme's ordinal and a choice maps back through Theme.values(),
        // so the array's order must match the enum's.
        new AlertDialog.Builder(this).setSingleChoiceItems(R.array.themes, getAppTheme().ordinal(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                accountPrefs.edit().putString("theme", Theme.values()[which].getName()).commit();
                applyTheme();
                // Showing the active tab again applies the new theme to it.
                ViewTab.findActive(MainActivity.this).show(MainActivity.this);
            }
        }).show();
    }

    /** Switches to another of the jobs in use; each has its own settings and months. */
    private void showJobDialog() {
        // The same prefix array that getJobCount counts.
        final String[] prefixes = WorkTimeCalc.adUnitIds(accountPrefs);
        String[] names = new String[prefixes.length];
        for (int i = 0; i < prefixes.length; i++) {
            names[i] = getJobName(prefixes[i]);
        }
        // A prefix not in the list gives -1, which leaves no item checked.
        new AlertDialog.Builder(this).setSingleChoiceItems(names, Arrays.asList(prefixes).indexOf(preferencePrefix), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Stored before loadJob, which reads the prefix back from this file.
                accountPrefs.edit().putString("job_prefix", prefixes[which]).commit();
                loadJob();
            }
        }).show();
    }

    /** Names the current job. */
    private void showJobNameDialog() {
        final EditText name = new EditText(this);
        name.setText(getJobName(preferencePrefix));
        new AlertDialog.Builder(this).setView(name).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is stored under the current job's key in job_list, where
                        // getJobName reads it.
                        getSharedPreferences("job_list", MODE_PRIVATE).edit()
                                .putString(JobTheme.jobsByName.get(preferencePrefix).getKey(), name.getText().toString()).commit();
                    }
                })
                .show();
    }

    /** The chosen job's settings, and the screen redrawn with them. */
    private void loadJob() {
        // Order matters: the prefix picks the settings file, the flags and the menu ring come from
        // them, and the redraw needs all three.
        preferencePrefix = accountPrefs.getString("job_prefix", "");
        activePreferences = getNamedPreferences(preferencePrefix);
        getCheckedFlags();
        applyTheme();
        refresh(ViewTab.findActive(this));
    }

    /** The daily reminder: on or off for this job, and its time, which schedules the alarm. */
    private void showNotifyDialog() {
        final View view = getLayoutInflater().inflate(R.layout.notify_dialog, null);
        final CheckBox on = (CheckBox) view.findViewById(R.id.notifyCheckBox);
        final EditText time = (EditText) view.findViewById(R.id.notifyTimeEdit);
        // On and off is kept per job, defaulting to on only for the base job; the time is shared
        // by every job.
        on.setChecked(activePreferences.getBoolean("notification", "".equals(preferencePrefix)));
        time.setText(accountPrefs.getString("notify_time", "18:00"));
        new AlertDialog.Builder(this).setView(view).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String notifyTime = time.getText().toString().trim();
                        // An invalid time saves nothing; the dialog still closes.
                        if (!WorkTimeCalc.isValidTime(notifyTime)) {
                            Toast.makeText(MainActivity.this, "時刻は 18:00 の形で入力してください", Toast.LENGTH_LONG).show();
                            return;
                        }
                        activePreferences.edit().putBoolean("notification", on.isChecked()).commit();
                        accountPrefs.edit().putString("notify_time", notifyTime).commit();
                        // The alarm is scheduled with the time whatever the check box's state.
                        AppHelper.scheduleDailyAlarm(notifyTime, MainActivity.this);
                    }
                }).show();
    }

    /** The columns to export (ExportField), then the displayed month as a CSV file. */
    private void showExportDialog() {
        final View view = getLayoutInflater().inflate(R.layout.export_dialog, null);
        new AlertDialog.Builder(this).setView(view).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Filled by each field from its check box; exportMonth reads every field's
                        // entry back.
                        Map<ExportField, Boolean> checked = new EnumMap<>(ExportField.class);
                        for (ExportField field : ExportField.values()) {
                            field.readCheckState(checked, view);
                        }
                        exportMonth(checked);
                    }
                }).show();
    }

    /** One row per day of the displayed month, its checked columns in ExportField order. */
    private void exportMonth(Map<ExportField, Boolean> checked) {
        Calendar month = getDisplayedDate();
        SharedPreferences monthPrefs = getMonthPreferences(month);
        StringBuilder csv = new StringBuilder();
        for (int day = 1; day <= month.getActualMaximum(Calendar.DATE); day++) {
            List<String> cells = new ArrayList<>();
            for (ExportField field : ExportField.values()) {
                // Every field needs an entry in the map, since a missing one would unbox null
                // here.
                if (checked.get(field)) {
                    String cell = field.formatValue(monthPrefs, activePreferences, day, this);
                    // Every cell is quoted, with inner quotes doubled: 5"A becomes "5""A".
                    cells.add("\"" + cell.replace("\"", "\"\"") + "\"");
                }
            }
            // Rows end in CR LF, one per day of the displayed month.
            csv.append(TextUtils.join(",", cells)).append("\r\n");
        }
        // The file name holds the job's prefix and the month, so each job and month gets its own
        // file and a second export of the same month replaces it.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                preferencePrefix + "export_" + WorkTimeCalc.formatMonthKey(month) + ".csv");
        // The stream is closed whether the write succeeds or fails; a failure shows its message.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            Toast.makeText(this, file.getName() + " を保存しました", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "保存できませんでした: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the settings files (WorkTimeCalc.isPrefsFile) to the backup folder in the app's
     * external files, or back from it; after a restore the settings are read again.
     */
    private void backUp(boolean backup) {
        File backupDir = new File(getExternalFilesDir(null), "backup");
        File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
        // Both folders are created if missing before files are listed or copied.
        backupDir.mkdirs();
        prefsDir.mkdirs();
        // Names are taken before the copy and, for a restore, again after it, so every settings
        // file present either before or after is reopened.
        Set<String> names = new HashSet<>(Arrays.asList(prefsDir.list()));
        // The same sync runs both ways; only source and destination swap.
        boolean done = backup ? AppHelper.syncPrefsFiles(prefsDir, backupDir) : AppHelper.syncPrefsFiles(backupDir, prefsDir);
        Toast.makeText(this, (backup ? "バックアップ" : "リストア") + (done ? "しました" : "できませんでした"), Toast.LENGTH_LONG).show();
        if (!backup) {
            names.addAll(Arrays.asList(prefsDir.list()));
            for (String name : names) {
                // MODE_MULTI_PROCESS reloads a settings file that changed on disk.
                getSharedPreferences(name.replaceFirst("\\.xml$", ""), MODE_MULTI_PROCESS);
            }
            // Reloads the job from the restored files and redraws.
            loadJob();
        }
    }

    /** The history tab and the all-jobs total. */
    void setUpHistory() {
        installId = accountPrefs.getString("uuid", null);
        // The install id is created once and kept in the app-wide settings.
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            accountPrefs.edit().putString("uuid", installId).apply();
        }
        // Fills the history right after the id is set.
        refreshHistory();
    }

    /** Redraws the history for the displayed month. */
    void refreshHistory() {
        if (summaryTask != null) {
            // cancel(false) does not interrupt a task already running; the fresh header and
            // adapters below keep its late rows off the screen.
            summaryTask.cancel(false);
            monthlyTotalTask.cancel(false);
        }
        // A new header and new adapters, so that rows a cancelled task still posts land nowhere.
        ListView list = (ListView) findViewById(R.id.historyListView);
        list.removeHeaderView(historyHeader);
        historyHeader = getLayoutInflater().inflate(R.layout.history_header, list, false);
        // The header is not selectable.
        list.addHeaderView(historyHeader, null, false);
        // SummaryRowUpdater adds to the totals it reads back: a time, Integer tags and a currency text.
        TextView total = (TextView) historyHeader.findViewById(R.id.historyTotalAmount);
        // The total starts at zero in the currency format, since the updater adds to the text it
        // reads back.
        total.setText(NumberFormat.getCurrencyInstance().format(0));
        TextView yukyu = (TextView) historyHeader.findViewById(R.id.historyYukyu);
        TextView gozen = (TextView) historyHeader.findViewById(R.id.historyGozenkyu);
        TextView gogo = (TextView) historyHeader.findViewById(R.id.historyGogokyu);
        // Leave counts start at 0 as Integer tags, which the updater adds to.
        yukyu.setTag(Integer.valueOf(0));
        gozen.setTag(Integer.valueOf(0));
        gogo.setTag(Integer.valueOf(0));
        // An empty WorkRecord has no memo, so SummaryAdapter shows it as a progress bar; the task
        // is handed it too.
        WorkRecord loadingMonth = new WorkRecord();
        summaryAdapter = new SummaryAdapter(this, new ArrayList<WorkRecord>(Collections.singletonList(loadingMonth)));
        list.setAdapter(summaryAdapter);
        // A handler on the main looper, shared by both tasks, for posting their results to the
        // views.
        Handler handler = new Handler(getMainLooper());
        summaryTask = new SummaryTask(this, handler, summaryAdapter, (TextView) historyHeader.findViewById(R.id.historyTotalTime),
                yukyu, gozen, gogo, total, loadingMonth);
        summaryTask.execute();

        // A DisplayText without a title is shown by MonthlyTotalAdapter as a progress bar until
        // the jobs load.
        DisplayText loadingJob = new DisplayText();
        final MonthlyTotalAdapter jobs = new MonthlyTotalAdapter(this, new ArrayList<DisplayText>(Collections.singletonList(loadingJob)));
        final ViewGroup rows = (ViewGroup) historyHeader.findViewById(R.id.monthlyTotalList);
        // Every change to the adapter rebuilds the rows from scratch.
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
        // Draws the placeholder row right away, before the task posts anything.
        jobs.notifyDataSetChanged();
        monthlyTotalTask = new MonthlyTotalTask(this, handler, (TextView) historyHeader.findViewById(R.id.monthlyTotalTime),
                (TextView) historyHeader.findViewById(R.id.monthlyTotalAmount), jobs, loadingJob);
        monthlyTotalTask.execute();
        // Bound on each refresh, since the header is new each time.
        historyHeader.findViewById(R.id.historyPaidHolidayButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaidHolidayDialog();
            }
        });
    }

    /** The paid-leave days of the history's months, each with its date, label and count. */
    void showPaidHolidayDialog() {
        List<SalaryItem> items = new ArrayList<SalaryItem>();
        for (int i = 0; i < summaryAdapter.getCount(); i++) {
            // A month's payroll is null until its task has filled it.
            MonthlySummary month = summaryAdapter.getItem(i).getPayroll();
            if (month == null) {
                // The months still loading: an item without a name shows as a progress bar.
                items.add(new SalaryItem());
                continue;
            }
            for (DailyRecord day : month.days) {
                // Only full-day, morning and afternoon paid leave are listed.
                if (LeaveType.YUKYU.equals(day.dayType) || LeaveType.GOZENKYU.equals(day.dayType) || LeaveType.GOGOKYU.equals(day.dayType)) {
                    SalaryItem item = new SalaryItem();
                    item.setName(WorkTimeCalc.formatDate(day.date));
                    item.setUnit(day.dayType.getLabel(this));
                    // Full-day leave counts 1 and a half-day 0.5.
                    item.setRate(LeaveType.YUKYU.equals(day.dayType) ? 1f : 0.5f);
                    items.add(item);
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new PaidHolidayAdapter(this, items));
        new AlertDialog.Builder(this).setTitle("有給休暇一覧").setView(list).setPositiveButton(R.string.ok, null).show();
    }

    /** The jobs to send; OK uploads the checked jobs' file of the displayed month. */
    void showUploadDialog() {
        List<String> names = new ArrayList<String>();
        // Names come from PrefNames.names by index, up to the job count.
        for (int i = 0; i < getJobCount(); i++) {
            names.add(getJobName(PrefNames.names[i]));
        }
        // All unchecked to start; this array is shared with the listener and handed to
        // UploadClickListener, which reads it when OK is tapped.
        final boolean[] checked = new boolean[names.size()];
        new AlertDialog.Builder(this)
                .setTitle("送信する仕事")
                .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.ok, new UploadClickListener(this, checked, WorkTimeCalc.monthKey(getDisplayedDate()) + ".xml", names))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The room id and 合言葉 of the upload, and its address (empty: the app's server). */
    void showShareSettingDialog() {
        final View view = getLayoutInflater().inflate(R.layout.share_setting_dialog, null);
        final EditText room = (EditText) view.findViewById(R.id.shareRoomIdEdit);
        final EditText aikotoba = (EditText) view.findViewById(R.id.shareAikotobaEdit);
        final EditText server = (EditText) view.findViewById(R.id.shareServerEdit);
        // Each field starts empty when nothing is stored.
        room.setText(accountPrefs.getString("room_id", ""));
        aikotoba.setText(accountPrefs.getString("aikotoba", ""));
        server.setText(accountPrefs.getString("upload_url", ""));
        new AlertDialog.Builder(this)
                .setTitle("共有設定")
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Room id and 合言葉 are stored trimmed.
                        SharedPreferences.Editor editor = accountPrefs.edit()
                                .putString("room_id", room.getText().toString().trim())
                                .putString("aikotoba", aikotoba.getText().toString().trim());
                        // An empty address removes the key rather than storing an empty string.
                        String url = server.getText().toString().trim();
                        (TextUtils.isEmpty(url) ? editor.remove("upload_url") : editor.putString("upload_url", url)).apply();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
