package attendance.report;

import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.obdelix.elsarel.MainActivity;

import app.calc.HtmlReportBuilder;
import app.overtime.MonthlyReportBuilder;
import app.worktime.WorkTimeCalc;
import pdf.PdfDocument;
import pdf.PdfText;

/**
 * Writes the summary (集計表) of the closing period as a one-page A4 PDF: the headings and table
 * rows of the attendance and salary HTML, so that every figure is the one HtmlReportBuilder
 * computes.
 */
public class SummaryPdfWriter {

	/** A heading div without markup inside, or a table row. */
	private static final Pattern BLOCK = Pattern.compile("<div[^>]*>([^<]+)</div>|<tr>(.*?)</tr>");
	private static final Pattern CELL = Pattern.compile("<td[^>]*>(.*?)</td>");

	public byte[] render(
			final Calendar calendar,
			final SharedPreferences commonPrefs,
			final SharedPreferences salaryPrefs,
			final SparseBooleanArray holidays,
			final MonthlyReportBuilder.DayPreferencesProvider prefsProvider,
			final MainActivity activity
			) throws UnsupportedEncodingException {
		// The builders move their calendar to the closing day, so each gets a copy.
		final HtmlReportBuilder builder = new HtmlReportBuilder();
		final String html = builder.buildAttendanceHtml(commonPrefs, salaryPrefs, (Calendar) calendar.clone(),
				activity, holidays, prefsProvider)
				+ builder.buildSalaryHtml(commonPrefs, salaryPrefs, (Calendar) calendar.clone(),
				activity, holidays, prefsProvider);

		final PdfDocument pdfDocument = new PdfDocument(595, 842);
		pdfDocument.setFont("Meiryo");
		pdfDocument.drawEncodedText(50, 792, 20, PdfText.encode(
				calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月 集計表"
				));

		// Both pages start with the same period heading; it is written once.
		final Set<String> headings = new HashSet<>();
		int y = 775;
		final Matcher block = BLOCK.matcher(html);
		while (block.find()) {
			if (block.group(1) != null) {
				if (headings.add(block.group(1))) {
					y -= 20;
					pdfDocument.drawEncodedText(50, y, 12, PdfText.encode(block.group(1)));
				}
				continue;
			}
			final Matcher cell = CELL.matcher(block.group(2));
			final List<String> cells = new ArrayList<>();
			while (cell.find()) {
				cells.add(cell.group(1).replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim());
			}
			// A row with no text is the divider under an entry.
			if (String.join("", cells).isEmpty()) {
				pdfDocument.drawLine(50, y - 5, 545, y - 5);
				continue;
			}
			y -= 16;
			// The label starts at the left; the amount, the last cell, ends at the right edge and
			// a middle cell, the formula, 150 points before it.
			for (int i = 0; i < cells.size(); i++) {
				final String text = cells.get(i);
				final int x = i == 0 ? 60 : (i == cells.size() - 1 ? 545 : 395) - width(text, 10);
				pdfDocument.drawEncodedText(x, y, 10, PdfText.encode(text));
			}
		}

		pdfDocument.drawEncodedText(50, 40, 12, PdfText.encode("作成日 : " + WorkTimeCalc.formatDateTime(
				System.currentTimeMillis()
				)));
		return pdfDocument.output().getBytes("ISO-8859-1");
	}

	/** Text width in points: PdfDocument gives ASCII half and other characters full width. */
	private static int width(final String text, final int fontSize) {
		int units = 0;
		for (int i = 0; i < text.length(); i++) {
			units += text.charAt(i) < 0x80 ? 500 : 1000;
		}
		return units * fontSize / 1000;
	}
}
