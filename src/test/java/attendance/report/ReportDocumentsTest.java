/*
 * Builds a MainActivity with Robolectric and stores common salary settings plus four days of May
 * 2024. It then renders the attendance and salary HTML, two attendance sheets and a summary PDF,
 * and searches the output for expected cells and totals. PDF output is checked for its byte
 * structure and converted to text with the external pdftotext tool, so those tests need it on the
 * path.
 */
package attendance.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdelix.elsarel.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calc.HtmlReportBuilder;

/**
 * The five documents of May 2024 (weekends are holidays by default): a normal day on the 1st,
 * 9:00-23:00 on the 2nd (5:00 overtime, 1:00 of it at night), work on the holiday of the 3rd
 * and paid leave with a note on the 7th, at 1000 yen an hour with premium prices per bucket.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDocumentsTest {
    private MainActivity activity;
    private final Calendar may = Calendar.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A mid-month date; the builders are expected to derive the 1-31 May period from it.
        may.set(2024, Calendar.MAY, 15);
        // activePreferences holds the common settings: 8:00 basic hours, 1000 an hour, and the
        // premium prices.
        activity.activePreferences.edit().putString("basic_working_hours", "08:00")
                .putInt("salary_type", 0).putInt("base_salary", 1000).putInt("overtime_unit_price", 1250)
                .putInt("overtime_midnight_unit_price", 1500).putInt("holiday_unit_price", 1350).commit();
        // Day 3 is flagged as a holiday and worked 10:00-15:00; day 7 is paid leave with a note.
        activity.getMonthPreferences(may).edit()
                .putString("start_time1", "09:00").putString("end_time1", "17:00")
                .putString("start_time2", "09:00").putString("end_time2", "23:00")
                .putBoolean("national_holiday3", true).putString("start_time3", "10:00").putString("end_time3", "15:00")
                .putBoolean("yukyu7", true).putString("note7", "通院").commit();
    }

    private SharedPreferences month() {
        return activity.getMonthPreferences(may);
    }

    @Test
    public void attendanceHtmlTotalsTheClosingPeriod() {
        // Cloned because buildAttendanceHtml moves the calendar, which is expected to end on the
        // 31st, the period end.
        final Calendar c = (Calendar) may.clone();
        final String html = new HtmlReportBuilder().buildAttendanceHtml(activity.activePreferences, month(), c,
                activity, activity.getCheckedFlags(), activity::getMonthPreferences);
        assertEquals(31, c.get(Calendar.DATE));
        assertTrue(html.contains("2024/05/01 - 2024/05/31"));
        // 27:00 = 8:00 (day 1) + 14:00 (day 2) + 5:00 (day 3); no rest rows are stored, so no time
        // is taken off.
        assertTrue(html.contains("総労働時間</td><td align='right'>27:00"));
        assertTrue(html.contains("'right'>3日"));
        // Nine holidays are the eight weekend days of May 2024 plus the flagged 3rd.
        assertTrue(html.contains("'right'>9日"));
        // Regular time holds the leave day's 8:00 credit.
        assertTrue(html.contains("'right'>24:00"));
        // Day 2's 14:00 is 8:00 regular, 5:00 overtime and 1:00 at night.
        assertTrue(html.contains("'right'>05:00"));
        assertTrue(html.contains("'right'>01:00"));
    }

    @Test
    public void salaryHtmlPaysEachBucketAtItsPrice() {
        final String html = new HtmlReportBuilder().buildSalaryHtml(activity.activePreferences, month(),
                (Calendar) may.clone(), activity, activity.getCheckedFlags(), activity::getMonthPreferences);
        assertTrue(html.contains("1000円 * 24:00 = </td><td align='right'>24000円"));
        assertTrue(html.contains("1250円 * 05:00 = </td><td align='right'>6250円"));
        assertTrue(html.contains("1500円 * 01:00 = </td><td align='right'>1500円"));
        assertTrue(html.contains("1350円 * 05:00 = </td><td align='right'>6750円"));
        // 24000 + 6250 + 1500 + 6750 = 38500; with no deductions stored, the deduction row shows
        // 0.
        assertTrue(html.contains("<b>38500円"));
        assertTrue(html.contains("控除</td><td align='right'></td><td align='right'>0円"));
    }

    @Test
    public void salaryHtmlShowsTheMonthsOwnSalarySettingsThatThePayAdds() {
        activity.activePreferences.edit().putInt("carfare_type", 1).putInt("tsukin_teate", 3000).commit();
        // With salary_use_common off, the month's own salary, carfare and allowance replace the
        // common ones.
        month().edit().putBoolean("salary_use_common", false).putInt("base_salary", 200000)
                .putInt("carfare", 500).putInt("carfare_type", 0).putInt("tsukin_teate", 10000).commit();
        final String html = new HtmlReportBuilder().buildSalaryHtml(activity.activePreferences, month(),
                (Calendar) may.clone(), activity, activity.getCheckedFlags(), activity::getMonthPreferences);
        // 200000 + 500 × 3 work days + 10000 = 211500, so neither the hourly amounts nor the
        // common 3000 enter the total.
        assertTrue(html.contains("500円 * 3日 = </td><td align='right'>1500円"));
        assertTrue(html.contains("<td align='right'>10000円"));
        assertTrue(html.contains("<b>211500円"));
    }

    @Test
    public void portraitSheetListsTheDays() throws Exception {
        final String text = text(new PortraitAttendanceSheet().render(may, activity.activePreferences, month(),
                activity.getCheckedFlags(), activity));
        assertTrue(text.contains("2024年5月"));
        // Each row gives day, weekday, start, end and net time, then overtime, night and holiday
        // time; day 3 puts its 5:00 in the last column.
        assertTrue(text.contains("1 水 09:00 17:00 08:00 00:00 00:00 00:00"));
        assertTrue(text.contains("2 木 09:00 23:00 14:00 05:00 01:00 00:00"));
        assertTrue(text.contains("3 金 祝 10:00 15:00 05:00 00:00 00:00 05:00"));
        assertTrue(text.contains("7 火 有給"));
        assertTrue(text.contains("27:00 05:00 01:00 05:00"));
        // Tardy and early-leave counts are 0 because no such flags are stored.
        assertTrue(text.contains("労働日数:3日, 休日:9日, 遅刻:0回, 早退:0回"));
    }

    @Test
    public void landscapeSheetListsTheDaysAndNotes() throws Exception {
        final String text = text(new LandscapeAttendanceSheet().render(may, activity.activePreferences, month(),
                activity.getCheckedFlags(), activity));
        // note7 follows the leave label, separated by a comma.
        assertTrue(text.contains("7 火 有給,通院"));
        assertTrue(text.contains("2 木 09:00 23:00 14:00 05:00 01:00 00:00"));
        assertTrue(text.contains("3 金 祝 10:00 15:00 05:00 00:00 00:00 05:00"));
        assertTrue(text.contains("27:00 05:00 01:00 05:00"));
    }

    @Test
    public void summaryPdfHoldsTheTotalsAndPay() throws Exception {
        final String text = text(new SummaryPdfWriter().render(may, activity.activePreferences, month(),
                activity.getCheckedFlags(), activity::getMonthPreferences, activity));
        assertTrue(text.contains("2024/05/01 - 2024/05/31"));
        assertTrue(text.contains("総労働時間 27:00"));
        assertTrue(text.contains("1250円 * 05:00 = 6250円"));
        assertTrue(text.contains("差引支給額 38500円"));
        // The period label must appear exactly once.
        assertEquals(text.indexOf("2024/05/01 - 2024/05/31"), text.lastIndexOf("2024/05/01 - 2024/05/31"));
    }

    /**
     * Checks that the file is ASCII and that each cross-reference entry points at its object, then
     * returns its text through poppler's pdftotext, which reports no error, row by row, each run of white space as one space.
     */
    private static String text(final byte[] pdf) throws Exception {
        // ISO-8859-1 maps each byte to one char, so string offsets equal the file byte offsets
        // that the xref entries hold.
        final String s = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(s.chars().allMatch(c -> c < 0x80));
        // The number between startxref and %%EOF is the byte offset of the xref table; the 9 skips
        // the keyword.
        final int xref = Integer.parseInt(s.substring(s.lastIndexOf("startxref") + 9, s.lastIndexOf("%%EOF")).trim());
        final String[] lines = s.substring(xref).split("\n");
        assertEquals("xref", lines[0]);
        final int count = Integer.parseInt(lines[1].split(" ")[1]);
        for (int i = 1; i < count; i++) {
            assertTrue(s.startsWith(i + " 0 obj", Integer.parseInt(lines[2 + i].substring(0, 10))));
        }
        final File file = File.createTempFile("report", ".pdf");
        Files.write(file.toPath(), pdf);
        // -layout keeps the page arrangement and "-" writes to stdout. stderr is merged so that
        // error messages land in the text checked below.
        final Process p = new ProcessBuilder("pdftotext", "-layout", file.getPath(), "-").redirectErrorStream(true).start();
        final String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        assertFalse(text, text.contains("Error"));
        return text.replaceAll("\\s+", " ");
    }
}
