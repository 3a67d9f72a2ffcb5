/*
 * Robolectric tests for the summary screen: the footer summary button shows attendance or salary
 * HTML in a WebView, and the PDF buttons write, open and delete PDFs under the app's documents
 * folder. Each test starts with one worked day, the 3rd of the current month from 09:00 to 18:00,
 * so the totals show one day. Writing a PDF needs the storage permission; without it the activity
 * requests it, and the result goes through onRequestPermissionsResult, which answers with a toast.
 */
package org.obdelix.elsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.timesheet.detail.PermissionTask;
import app.worktime.WorkTimeCalc;

@RunWith(RobolectricTestRunner.class)
public class SummaryScreenTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One worked day on the 3rd, which the attendance HTML counts as 1 day.
        activity.getCurrentMonthPreferences().edit().putString("start_time3", "09:00").putString("end_time3", "18:00").commit();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so the WebView and labels are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String html() {
        // Reads the HTML last passed to loadDataWithBaseURL, so each call sees the newest page.
        return shadowOf((WebView) activity.findViewById(R.id.summaryWebView)).getLastLoadDataWithBaseURL().data;
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private File pdf(String kind) {
        // PDFs are named kind_monthkey.pdf in elsarel_pdf under the documents folder, for the
        // current month.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "elsarel_pdf/" + kind + "_" + WorkTimeCalc.formatMonthKey(Calendar.getInstance()) + ".pdf");
    }

    @Test
    public void attendanceAndSalaryHtmlShowInTheWebView() {
        click(R.id.footerSummaryButton);
        assertTrue(html().contains(activity.getString(R.string.total_working_time)));
        // The 'right'> prefix ties the match to the cell holding the day count, so a stray 1
        // elsewhere does not pass.
        assertTrue(html().contains("'right'>1" + activity.getString(R.string.day)));
        click(R.id.summarySalaryButton);
        assertTrue(html().contains(activity.getString(R.string.yen)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.summaryWebView).getVisibility());
        // The PDF view stays hidden while the HTML is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.summaryPdfView).getVisibility());
    }

    @Test
    public void attendancePdfIsWrittenOpenedAndDeleted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.footerSummaryButton);
        click(R.id.summaryPdfButton);
        // Before any save, the info label ends with File not found.
        assertTrue(label(R.id.menuPdfLastSavedInfo).endsWith("File not found"));

        click(R.id.menuPdfButton);
        // The PDF button shows a list, and item 1 writes the attendance PDF.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf("attendance").length() > 0);
        assertFalse(label(R.id.menuPdfLastSavedInfo).endsWith("File not found"));

        click(R.id.menuPdfOpenButton);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is opened through a content provider with this authority, not through a file
        // path.
        assertEquals("org.obdelix.elsarel.my.package.name.provider", view.getData().getAuthority());

        click(R.id.menuPdfDeleteButton);
        assertFalse(pdf("attendance").exists());
        // Deleting the file sets the label back to File not found.
        assertTrue(label(R.id.menuPdfLastSavedInfo).endsWith("File not found"));
    }

    @Test
    public void summaryPdfIsWrittenAndDeleted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.footerSummaryButton);
        click(R.id.summaryPdfButton);
        click(R.id.menuSummaryPdfButton);
        assertTrue(pdf("summary").length() > 0);
        assertFalse(label(R.id.menuSummaryPdfLastSavedInfo).endsWith("File not found"));
        click(R.id.menuSummaryPdfDeleteButton);
        assertFalse(pdf("summary").exists());
    }

    @Test
    public void withoutPermissionItAsksAndSaysWhatToRepeat() {
        click(R.id.footerSummaryButton);
        click(R.id.summaryPdfButton);
        click(R.id.menuPdfButton);
        // Without the permission no file is written; the request is made with the PDF_WRITE code.
        assertFalse(pdf("attendance").exists());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionTask.PDF_WRITE.requestCode, request.requestCode);

        // After a grant, the toast asks the user to save the PDF again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PDFを保存して"));
        // A denial under the PDF_OPEN code gives a toast that the PDF cannot be opened; the
        // permission list is reused from the earlier request.
        activity.onRequestPermissionsResult(PermissionTask.PDF_OPEN.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PDFは開けません"));
    }
}
