/*
 * Runs the main activity under Robolectric on SharedPreferences seeded before it starts. It checks
 * the history tab's month list, the total over all jobs, the paid-holiday dialog and the menu's
 * upload. AsyncTasks run inline through the overridden executor, and the main looper is idled
 * after clicks so that posted results reach the views and dialogs. The upload tests start a local
 * UploadServer on a temporary folder, fill in the share settings dialog and upload the first job.
 * They then read the dialog shown afterwards and the files the server wrote.
 */
package org.obdelix.elsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.timesheet.detail.WeekdayHoliday;
import app.worktime.WorkTimeCalc;
import upload.UploadServer;

/** The HISTORY tab (history, all-jobs total, paid-holiday list) and the menu's upload. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Calendar lastMonth = Calendar.getInstance();
    private final Calendar twoMonthsAgo = Calendar.getInstance();
    private UploadServer server;
    /**
     * When true, upload stops the server after its URL is entered, so the upload reaches nothing.
     */
    private boolean serverDown;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The tasks run on the calling thread; what they post waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Setting the 1st before moving the month keeps the date on the 1st, so the month keys are
        // exact.
        lastMonth.set(Calendar.DATE, 1);
        lastMonth.add(Calendar.MONTH, -1);
        twoMonthsAgo.set(Calendar.DATE, 1);
        twoMonthsAgo.add(Calendar.MONTH, -2);
    }

    @After
    public void tearDown() {
        // Only upload creates a server, so tests that upload nothing have none to stop.
        if (server != null) {
            server.stop();
        }
    }

    private SharedPreferences prefs(String name) {
        // The same named preference files the activity reads, so seeding must happen before start.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String yen(long amount) {
        // Expected amounts are built with the default locale's currency format, the form the rows
        // are compared in.
        return NumberFormat.getCurrencyInstance().format(amount);
    }

    private void seedHistory() {
        prefs("main_preferences_name").edit().putInt("base_salary", 200000).commit();
        // Last month: 09:00 to 17:00 on the 3rd (8 hours), yukyu on the 5th and gozenkyu on the
        // 6th; two months ago: 10:00 to 12:30 on the 2nd and gogokyu on the 7th.
        prefs(WorkTimeCalc.monthKey(lastMonth)).edit()
                .putString("start_time3", "09:00").putString("end_time3", "17:00")
                .putBoolean("yukyu5", true).putBoolean("gozenkyu6", true).commit();
        prefs(WorkTimeCalc.monthKey(twoMonthsAgo)).edit()
                .putString("start_time2", "10:00").putString("end_time2", "12:30")
                .putBoolean("gogokyu7", true).commit();
    }

    @Test
    public void historyListsSixPastMonthsWithRunningTotals() {
        seedHistory();
        start();
        click(R.id.historyButton);

        ListView list = activity.findViewById(R.id.historyListView);
        ListAdapter rows = list.getAdapter();
        assertEquals("header and six months, the placeholder gone", 7, rows.getCount());
        View first = rows.getView(1, null, list);
        assertEquals(lastMonth.get(Calendar.YEAR) + "/" + (lastMonth.get(Calendar.MONTH) + 1), text(first, R.id.summaryRowMonth));
        assertEquals("08:00", text(first, R.id.summaryRowTime));
        // The monthly amount is the base salary of 200000.
        assertEquals(yen(200000), text(first, R.id.summaryRowAmount));
        assertEquals("02:30", text(rows.getView(2, null, list), R.id.summaryRowTime));
        // Once the last month has loaded, its progress bar is gone.
        assertEquals(View.GONE, rows.getView(6, null, list).findViewById(R.id.summaryProgressBar).getVisibility());

        // 08:00 plus 02:30 gives 10:30 over the six months.
        assertEquals("10:30", text(list, R.id.historyTotalTime));
        assertEquals("1日", text(list, R.id.historyYukyu));
        assertEquals("1日", text(list, R.id.historyGozenkyu));
        assertEquals("1日", text(list, R.id.historyGogokyu));
        // Each of the six months shows the 200000 salary, even those with no entries.
        assertEquals(yen(6 * 200000), text(list, R.id.historyTotalAmount));

        // A step back a month starts the history over from the month before that one.
        click(R.id.headerPrevButton);
        rows = list.getAdapter();
        assertEquals(7, rows.getCount());
        assertEquals(twoMonthsAgo.get(Calendar.YEAR) + "/" + (twoMonthsAgo.get(Calendar.MONTH) + 1), text(rows.getView(1, null, list), R.id.summaryRowMonth));
        // Starting a month earlier leaves last month out, so only the 02:30 month and no yukyu
        // remain.
        assertEquals("02:30", text(list, R.id.historyTotalTime));
        assertEquals("0日", text(list, R.id.historyYukyu));

        // With the subscription in force (set here by the test alone) the history is twelve months long.
        activity.adsPaused = true;
        click(R.id.headerNextButton);
        // A header and twelve months make 13 rows.
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void allJobsTotalHasOneRowPerJobAndTheSum() {
        Calendar now = Calendar.getInstance();
        // Job 1's files carry the "1_" prefix, as the seeding below shows.
        prefs("job_list").edit().putString("default_name", "本業").putString("job_name_1", "副業").commit();
        prefs("main_preferences_name").edit().putInt("base_salary", 100000).commit();
        // 副業 is paid by the hour and works on the days that are 本業's weekday holidays
        prefs("1_main_preferences_name").edit().putInt("base_salary", 1000).putInt("salary_type", 0).commit();
        // Every weekday is a holiday for the base job and none is for job 1.
        for (WeekdayHoliday day : WeekdayHoliday.values()) {
            day.setHoliday(prefs("main_preferences_name"), true);
            day.setHoliday(prefs("1_main_preferences_name"), false);
        }
        // The base job works 1 hour; job 1 works 2 hours at 1000 an hour, which gives the expected
        // 2000.
        prefs(WorkTimeCalc.monthKey(now)).edit().putString("start_time1", "09:00").putString("end_time1", "10:00").commit();
        prefs("1_" + WorkTimeCalc.monthKey(now)).edit().putString("start_time1", "10:00").putString("end_time1", "12:00").commit();
        start();
        click(R.id.historyButton);

        ListView list = activity.findViewById(R.id.historyListView);
        ViewGroup jobs = list.findViewById(R.id.monthlyTotalList);
        assertEquals(2, jobs.getChildCount());
        assertEquals("本業", text(jobs.getChildAt(0), R.id.monthlyTotalRowName));
        assertEquals("01:00", text(jobs.getChildAt(0), R.id.monthlyTotalRowTime));
        assertEquals("副業", text(jobs.getChildAt(1), R.id.monthlyTotalRowName));
        assertEquals(yen(2000), text(jobs.getChildAt(1), R.id.monthlyTotalRowAmount));
        // 1 hour plus 2 hours, and 100000 plus 2000 for the amount.
        assertEquals("03:00", text(list, R.id.monthlyTotalTime));
        assertEquals(yen(102000), text(list, R.id.monthlyTotalAmount));
    }

    @Test
    public void paidHolidayListShowsEachLeaveDayWithItsCount() {
        seedHistory();
        start();
        click(R.id.historyButton);
        click(R.id.historyPaidHolidayButton);

        // The dialog's view is a list of the three seeded leave days, last month's before the
        // older month's.
        ListView days = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(3, days.getAdapter().getCount());
        Calendar yukyu = (Calendar) lastMonth.clone();
        yukyu.set(Calendar.DATE, 5);
        View first = days.getAdapter().getView(0, null, days);
        assertEquals(WorkTimeCalc.formatDate(yukyu), text(first, R.id.paidHolidayListRowDate));
        assertEquals("有給", text(first, R.id.paidHolidayListRowName));
        // A full day of yukyu counts 1.0 and each half-day leave counts 0.5.
        assertEquals("1.0", text(first, R.id.paidHolidayListRowNum));
        assertEquals("午前休", text(days.getAdapter().getView(1, null, days), R.id.paidHolidayListRowName));
        assertEquals("0.5", text(days.getAdapter().getView(2, null, days), R.id.paidHolidayListRowNum));
    }

    /** Starts the stand-in server, sets the account in 共有設定, and uploads the base job's displayed month. */
    private void upload(String roomId, String aikotoba) throws Exception {
        server = new UploadServer(0, folder.getRoot());
        // A stored start time gives the displayed month something to upload.
        prefs(WorkTimeCalc.monthKey(Calendar.getInstance())).edit().putString("start_time1", "09:00").commit();
        start();
        click(R.id.menuShareSettingButton);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) share.findViewById(R.id.shareRoomIdEdit)).setText(roomId);
        ((EditText) share.findViewById(R.id.shareAikotobaEdit)).setText(aikotoba);
        ((EditText) share.findViewById(R.id.shareServerEdit)).setText(server.url());
        // Stopping after the URL is known makes the upload reach no listener.
        if (serverDown) {
            server.stop();
        }
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(R.id.menuUploadButton);
        AlertDialog jobs = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the base job, which is stored under 0 in the room's folder.
        shadowOf(jobs).clickOnItem(0);
        jobs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the upload's posted results, the result dialog and the closing of the
        // progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File stored() {
        // The path the test expects the server to write: room, job number, then month key with
        // .xml.
        return new File(folder.getRoot(), "room1/0/" + WorkTimeCalc.monthKey(Calendar.getInstance()) + ".xml");
    }

    @Test
    public void uploadStoresTheMonthAndShowsTheRoomLink() throws Exception {
        upload("room1", "ひみつ");

        assertTrue(new String(Files.readAllBytes(stored().toPath()), "UTF-8").contains("start_time1"));
        TextView message = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(message.getText().toString(), message.getText().toString().contains("/room1から見ることが出来ます"));
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        // The message carries a URLSpan ending in the room, and LinkMovementMethod makes it
        // tappable.
        assertTrue(links[0].getURL().endsWith("/room1"));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void uploadShowsTheServersMessage() throws Exception {
        File room = new File(folder.getRoot(), "room1");
        room.mkdirs();
        // An existing aikotoba file with another word makes the server refuse, and its message is
        // shown as is.
        Files.write(new File(room, "aikotoba").toPath(), "べつ".getBytes("UTF-8"));
        upload("room1", "ひみつ");

        assertEquals("合言葉が違います。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(stored().exists());
    }

    @Test
    public void uploadThatReachesNoServerIsNoSuccess() throws Exception {
        serverDown = true;
        upload("room1", "ひみつ");

        // A failed connection shows a message naming the exception.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("ConnectException"));
    }

    @Test
    public void uploadWithoutRoomIdSendsNothing() throws Exception {
        upload("", "ひみつ");

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("部屋IDまたは合言葉が設定されていません。"));
        // No room ID means nothing is sent, so the server's folder stays empty, not even a room
        // folder.
        assertEquals(0, folder.getRoot().list().length);
    }
}
