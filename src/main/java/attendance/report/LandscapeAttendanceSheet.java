/*
 * Renders one month's attendance table as a landscape PDF and returns its bytes. render draws the
 * column rules and Japanese headings, then walks 34 row slots that each draw one horizontal rule.
 * Slots whose day number falls within the month also fill that day's row. For each day, the start
 * and end strings come straight from salaryPrefs, while a DailyRecord built for that day supplies
 * computed times, the holiday mark and memo flags. Row values feed four WorkTime totals and four
 * counters, which are printed after the loop with a summary line and a creation timestamp.
 */
package attendance.report;

import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import app.overtime.DailyRecordFactory;
import prefs.ItemKeys;
import app.timesheet.detail.HolidayOption;
import app.timesheet.detail.WorkTimeKind;
import pdf.PdfDocument;
import pdf.PdfText;
import app.worktime2.DailyRecord;
import app.worktime2.WorkTime;
import time.TimeOfDay;
import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.obdelix.elsarel.MainActivity;

public class LandscapeAttendanceSheet implements SheetRenderer {


	@Override
	public byte[] render(
		Calendar calendar,
		SharedPreferences commonPrefs,
		SharedPreferences salaryPrefs,
		SparseBooleanArray holidays,
		MainActivity activity
	) throws UnsupportedEncodingException {
		int x, y;
		int i;
		int day;
		TimeOfDay starts, ends;
		String startw;
		// Summary counters: days with a start time, days flagged holiday, and days flagged tardy;
		// early leaves are counted separately below.
		int workDays = 0, holidayDays = 0, lateCount = 0;
		// Baseline of the year and month title, above the table's top rule at 523.
		final int y_base = 545;
		// The page is 842 wide and 595 tall, the portrait sheet's two numbers swapped; larger y is
		// higher on the page, as the title at 545 and the footer at 42 show.
		final PdfDocument pdfDocument = new PdfDocument(842, 595);
		String memo;
		// シートを書き込む。
		pdfDocument.setFont("Meiryo");

		pdfDocument.drawEncodedText(50, y_base, 10, PdfText.encode(
			calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
		));
		// Each heading sits 3 points right of its rule at y 513, between rules 510 and 523. The
		// date and weekday rules stop at 107, leaving the totals row under day 31 open for 計. The
		// outer left rule runs down to 55 to enclose the summary line.
		pdfDocument.drawLine(50, 55, 50, 523);
		pdfDocument.drawEncodedText(53, 513, 9, PdfText.encode(
			"日付"
		));
		pdfDocument.drawLine(75, 107, 75, 523);
		pdfDocument.drawEncodedText(78, 513, 9, PdfText.encode(
			"曜日"
		));
		pdfDocument.drawLine(100, 107, 100, 523);
		pdfDocument.drawEncodedText(103, 513, 9, PdfText.encode(
			"休"
		));
		pdfDocument.drawLine(116, 94, 116, 523);
		pdfDocument.drawEncodedText(119, 513, 9, PdfText.encode(
			"開始"
		));
		pdfDocument.drawLine(146, 94, 146, 523);
		pdfDocument.drawEncodedText(149, 513, 9, PdfText.encode(
			"終了"
		));
		pdfDocument.drawLine(176, 94, 176, 523);
		pdfDocument.drawEncodedText(179, 513, 9, PdfText.encode(
			"労働"
		));
		pdfDocument.drawLine(206, 94, 206, 523);
		pdfDocument.drawEncodedText(209, 513, 9, PdfText.encode(
			"残業"
		));
		pdfDocument.drawLine(236, 94, 236, 523);
		pdfDocument.drawEncodedText(239, 513, 9, PdfText.encode(
			"深残"
		));
		pdfDocument.drawLine(266, 94, 266, 523);
		pdfDocument.drawEncodedText(269, 513, 9, PdfText.encode(
			"休日"
		));
		pdfDocument.drawLine(296, 94, 296, 523);
		pdfDocument.drawEncodedText(299, 513, 9, PdfText.encode(
			"備考"
		));

		// Right border; the memo column spans from 296 to here.
		pdfDocument.drawLine(792, 55, 792, 523);

		//月末
		final int end = calendar.getActualMaximum(Calendar.DATE);
		// Cloned so that setting DATE for each row leaves the caller's calendar unchanged.
		final Calendar curCal = (Calendar) calendar.clone();

		final SharedPreferences pref = WorkTimeCalc.commonPrefs(salaryPrefs, commonPrefs);

		int earlyLeaveCount = 0;

		final WorkTime worked = new WorkTime();
		final WorkTime extraTime = new WorkTime();
		final WorkTime nightWorkTime = new WorkTime();
		final WorkTime addedWorkTimeWhenSpecial = new WorkTime();

		// Scheduled start and end are parsed once and passed to every day's record.
		final TimeOfDay teiji_start= TimeOfDay.parse(pref.getString("teiji_start_time", "")),
			teiji_end = TimeOfDay.parse(pref.getString("teiji_end_time", ""));
		// Slot i draws a rule at y = 13 * (31 - i) + 120. Slot 0 gives 523, the top border; slot 1
		// gives 510, under the headings; slot d + 1 is the rule under day d, e.g. 497 for day 1
		// and 107 for day 31. Slot 33 gives 94, closing the totals row, since day 32 always fails
		// the end check.
		for (i = 0; i < 34; i++) {
			y = 13 * (31 - i) + 120;
			if (i == 0 || i == 1) {
				pdfDocument.drawLine(50, y, 792, y);
			} else {
				day = (i - 1);
				pdfDocument.drawLine(50, y, 792, y);
				// Slots past the month's last day keep their rule but get no content, so a 30-day
				// month leaves the day 31 row blank.
				if (end >= day) {
					starts = TimeOfDay.parse(salaryPrefs.getString(WorkTimeKind.START.getPrefKeyFor(day), ""));
					ends = TimeOfDay.parse(salaryPrefs.getString(WorkTimeKind.END.getPrefKeyFor(day), ""));
					curCal.set(Calendar.DATE, day);

					// Each record gets its own Calendar clone, so later set calls on curCal do not
					// reach it.
					DailyRecord info = DailyRecordFactory.createDailyRecord(salaryPrefs,
						WorkTimeCalc.collectRests(starts, ends, salaryPrefs, commonPrefs, day), pref, day,
						holidays, curCal.get(Calendar.DAY_OF_WEEK), teiji_start, teiji_end, (Calendar) curCal.clone()
					);

					// 1桁の日付は右にずらして揃える。
					x = day  > 9 ? 0 : 3;

					// Text sits 3 points above the row's lower rule.
					y += 3;
					pdfDocument.drawText(58 + x, y, 9, String.valueOf(day));
					pdfDocument.drawEncodedText(83, y, 9, PdfText.encode(AppHelper.japaneseWeekdayName(curCal.get(Calendar.DAY_OF_WEEK))));
					// holidayDays counts every flagged day, worked or not; the cell shows the wage
					// type's symbol, or 休 when none is set.
					if (info.holiday) {
						final HolidayOption option = info.wageType;
						pdfDocument.drawEncodedText(103, y, 9, PdfText.encode(
							option == null ? "休" : option.getSymbol()
						));
						holidayDays++;
					}

					// The stored strings are drawn exactly as entered; an empty start string is
					// what marks a day as not worked.
					startw = salaryPrefs.getString(
						WorkTimeKind.START.getPrefKeyFor(day),
							""
					);
					pdfDocument.drawText(119, y, 9, startw);
					pdfDocument.drawText(149, y, 9, salaryPrefs.getString(
						WorkTimeKind.END.getPrefKeyFor(day),
							""
					));

					// Only days with a start time count as work days and fill the time columns and
					// totals; a day with only an end time shows that end and its memo.
					if (!"".equals(startw)) {
						workDays++;

						pdfDocument.drawText(179, y, 9, info.clockedTime.toString());
						// 残業 is legal and within-legal overtime, 深残 the same at night.
						final WorkTime overtime = new WorkTime();
						overtime.addWorkTime(info.overtimeTime);
						overtime.addWorkTime(info.nightTime);
						final WorkTime lateNightOvertime = new WorkTime();
						lateNightOvertime.addWorkTime(info.extraTime);
						lateNightOvertime.addWorkTime(info.lateNightTime);
						pdfDocument.drawText(209, y, 9, overtime.toString());
						pdfDocument.drawText(239, y, 9, lateNightOvertime.toString());

						// The holiday column shows the day's holiday and statutory-holiday work, day
						// and night.
						final WorkTime addedWTimeWhenSpecial = new WorkTime();
						addedWTimeWhenSpecial.addWorkTime(info.paidLeaveTime);
						addedWTimeWhenSpecial.addWorkTime(info.unpaidLeaveTime);
						addedWTimeWhenSpecial.addWorkTime(info.absenceTime);
						addedWTimeWhenSpecial.addWorkTime(info.holidayTime);
						pdfDocument.drawText(269, y, 9, addedWTimeWhenSpecial.toString());

						// The totals take the same combined values drawn in this row, so each
						// total is the sum of its column.
						worked.addWorkTime(info.clockedTime);
						extraTime.addWorkTime(overtime);
						nightWorkTime.addWorkTime(lateNightOvertime);
						addedWorkTimeWhenSpecial.addWorkTime(addedWTimeWhenSpecial);
					}

					// Parts are joined with commas, each added only when something precedes it,
					// e.g. tardy plus a note gives 遅刻 followed by a comma and the note, with no
					// leading comma.
					final StringBuilder memoBuilder = new StringBuilder();
					if (info.tardy) {
						memoBuilder.append("遅刻");
						lateCount++;
					}
					if (info.leaveEarly) {
						if (memoBuilder.length() > 0) {
							memoBuilder.append(",");
						}
						memoBuilder.append("早退");
						earlyLeaveCount++;
					}
					if (info.dayType != null) {
						if (memoBuilder.length() > 0) {
							memoBuilder.append(",");
						}
						memoBuilder.append(info.dayType.getLabel(activity));
					}
					memo = ItemKeys.note.readValue(salaryPrefs, day);
					if (!(null == memo || "".equals(memo))) {
						if (memoBuilder.length() > 0) {
							memoBuilder.append(",");
						}
						// Line breaks become spaces and carriage returns are dropped so the memo
						// stays on one text line; CRLF yields one space.
						memoBuilder.append(memo.replace("\n", " ").replace("\r", ""));
					}

					pdfDocument.drawEncodedText(299, y, 9, PdfText.encode(memoBuilder.toString()));
				}
			}
		}

		// Bottom border, closing the outer box that also holds the summary line at 84.
		pdfDocument.drawLine(50, 55, 792, 55);
		pdfDocument.drawEncodedText(78, 97, 9, PdfText.encode("計"));

		// Totals are normalized before their hours field is read for alignment.
		worked.normalize();
		extraTime.normalize();
		nightWorkTime.normalize();
		addedWorkTimeWhenSpecial.normalize();

		// Totals of 99 hours or less start 5 points right of the rule, larger ones on it; e.g. 160
		// hours is drawn at 176, 40 hours at 181.
		pdfDocument.drawText(
			176 + (worked.hours > 99 ? 0 : 5), 97, 9, worked.toString()
		);
		pdfDocument.drawText(
			206 + (extraTime.hours > 99 ? 0 : 5), 97, 9, extraTime.toString()
		);
		pdfDocument.drawText(
			236 + (nightWorkTime.hours > 99 ? 0 : 5), 97, 9, nightWorkTime.toString()
		);
		pdfDocument.drawText(
			266 + (addedWorkTimeWhenSpecial.hours > 99 ? 0 : 5), 97, 9, addedWorkTimeWhenSpecial.toString()
		);

		// The summary line's indent follows the holiday column's total alone.
		x = addedWorkTimeWhenSpecial.hours > 99 ? 0 : 5;

		pdfDocument.drawEncodedText(50 + x, 84, 9, PdfText.encode(
			String.format(
				"労働日数:%d日, 休日:%d日, 遅刻:%d回, 早退:%d回",
				workDays, holidayDays, lateCount, earlyLeaveCount
			)
		));
		pdfDocument.drawEncodedText(50, 42, 9, PdfText.encode("作成日 : " + WorkTimeCalc.formatDateTime(
			System.currentTimeMillis()
		)));
		// ISO-8859-1 maps each char from 0 to 255 to one byte, so the PDF text passes through
		// unchanged as long as output() stays in that range.
		return pdfDocument.output().getBytes("ISO-8859-1");
	}
}
