package org.obdelix.elsarel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import app.calc.DayClickCallback;
import app.calc.RecordInfo;
import app.calc.RecordList;
import app.calc.RecordObserver;
import app.summary.CalendarScreen;
import app.summary.SummaryScreen;
import app.timesheet.detail.CalendarDirection;
import app.timesheet.detail.PermissionTask;
import app.timesheet.detail.Theme;
import app.timesheet.detail.TimePreset;
import app.timesheet.detail.ViewTab;
import app.timesheet.detail.WeekdayHoliday;
import app.worktime.WorkTimeCalc;
import app.worktime2.DateRange;
import app.worktime2.DialogOption;
import app.worktime2.WorkDay;
import prefs.JobTheme;

/**
 * The start: the main screen with its header (month, previous/next), its six tabs and their
 * footer buttons. It holds the displayed month and day, the current job's settings, and the
 * dialogs that the screens open.
 */
public class MainActivity extends AppCompatActivity {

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
        // TODO(ui): load and show through ads.InterstitialLoadTask once the lib stand-ins land.
    }

    // ---- issue 6: day list, detail, time entry, tags

    /** issue 6: the day list of the displayed month (R.id.listView) and the detail tab. */
    void setUpDayList() {
        // issue 6
    }

    /** issue 6: redraws the list or detail tab after a tab switch or a step. */
    void refreshTab(ViewTab tab) {
        // issue 6
    }

    public void scrollToToday() {
        // issue 6
    }

    public void showDetailDialog(Calendar date, DayClickCallback callback) {
        // issue 6
        displayStartDay = date.get(Calendar.DATE);
    }

    public void fillDayRecord(WorkDay day, int dayOfMonth, Calendar date, SharedPreferences monthPrefs, String today,
            SparseBooleanArray weekdayHolidays) {
        // issue 6
    }

    public void updateRecordTimes(WorkDay day) {
        // issue 6
    }

    public View.OnClickListener createTimeDialogListener(String title, TimePreset preset, TextView target, RecordList list) {
        return null; // issue 6
    }

    public View.OnLongClickListener createRemoveListener(RecordObserver observer) {
        return null; // issue 6
    }

    public void showTagSettingDialog() {
        // issue 6
    }

    public void showGroupInputDialog(RecordInfo info) {
        // issue 6
    }

    public void showRandomMessage() {
        // issue 6
    }

    public void showCheersMessage() {
        // issue 6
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

    /** issue 8: the history tab and the all-jobs total. */
    void setUpHistory() {
        // issue 8
    }

    /** issue 8: redraws the history for the displayed month. */
    void refreshHistory() {
        // issue 8
    }
}
