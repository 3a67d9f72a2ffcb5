/*
 * Renders one month's attendance table as a portrait PDF and returns its bytes. render draws the
 * column rules and Japanese headings, then walks 34 row slots that each draw a horizontal rule,
 * filling a day's row only when the slot's day number is within the month. For each day, the start
 * and end strings are read from salaryPrefs, and a DailyRecord built for that day gives the
 * computed times, holiday mark and memo flags. Row values are added into four WorkTime totals and
 * four counters, printed after the loop with a summary line and a creation timestamp.
 */
package attendance.report;

import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import app.overtime.DailyRecordFactory;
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

public class PortraitAttendanceSheet implements SheetRenderer {

	@Override
	public byte[] render(
			final Calendar calendar,
			final SharedPreferences commonPrefs,
			final SharedPreferences salaryPrefs,
			final SparseBooleanArray holidays,
			final MainActivity activity
			) throws UnsupportedEncodingException {
		int x, y;
		int i;
		int day;
		TimeOfDay starts, ends;
		String startw;
		// Summary counters: days with a start time, days flagged holiday, and days flagged tardy;
		// early leaves are counted separately below.
		int workDays = 0, holidayDays = 0, lateCount = 0;

		// The page is 595 wide and 842 tall; larger y is higher on the page, as the title at 792
		// and the footer at 40 show.
		final PdfDocument pdfDocument = new PdfDocument(595, 842);
		// シートを書き込む。
		pdfDocument.setFont("Meiryo");

		pdfDocument.drawEncodedText(50, 792, 20, PdfText.encode(
				calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
				));
		// Headings sit 5 points right of their rule at y 765, between rules 760 and 780. The date
		// and weekday rules stop at 140, leaving the totals row under day 31 open for 計. The outer
		// left rule reaches 60 to enclose the summary line at 105.
		pdfDocument.drawLine(50, 60, 50, 780);
		pdfDocument.drawEncodedText(55, 765, 12, PdfText.encode(
				"日付"
				));
		pdfDocument.drawLine(85, 140, 85, 780);
		pdfDocument.drawEncodedText(90, 765, 12, PdfText.encode(
				"曜日"
				));
		pdfDocument.drawLine(120, 140, 120, 780);
		pdfDocument.drawEncodedText(125, 765, 12, PdfText.encode(
				"休"
				));
		pdfDocument.drawLine(145, 120, 145, 780);
		pdfDocument.drawEncodedText(150, 765, 12, PdfText.encode(
				"開始"
				));
		pdfDocument.drawLine(185, 120, 185, 780);
		pdfDocument.drawEncodedText(190, 765, 12, PdfText.encode(
				"終了"
				));
		pdfDocument.drawLine(225, 120, 225, 780);
		pdfDocument.drawEncodedText(230, 765, 12, PdfText.encode(
				"労働"
				));
		pdfDocument.drawLine(265, 120, 265, 780);
		pdfDocument.drawEncodedText(270, 765, 12, PdfText.encode(
				"残業"
				));
		pdfDocument.drawLine(305, 120, 305, 780);
		pdfDocument.drawEncodedText(310, 765, 12, PdfText.encode(
				"深残"
				));
		pdfDocument.drawLine(345, 120, 345, 780);
		pdfDocument.drawEncodedText(350, 765, 12, PdfText.encode(
				"休日"
				));
		pdfDocument.drawLine(385, 120, 385, 780);
		pdfDocument.drawEncodedText(390, 765, 12, PdfText.encode(
				"備考"
				));

		// Right border; the memo column spans from 385 to here.
		pdfDocument.drawLine(545, 60, 545, 780);

		final int end = calendar.getActualMaximum(Calendar.DATE);
		// Cloned so that setting DATE for each row leaves the caller's calendar unchanged.
		final Calendar curCal = (Calendar) calendar.clone();

		final SharedPreferences pref = WorkTimeCalc.commonPrefs(salaryPrefs, commonPrefs);

		final WorkTime worked = new WorkTime();
		final WorkTime extraTime = new WorkTime();
		final WorkTime nightWorkTime = new WorkTime();
		final WorkTime addedWorkTimeWhenSpecial = new WorkTime();
		int earlyLeaveCount = 0;

		// Scheduled start and end are parsed once and shared by every day's record.
		final TimeOfDay teiji_start= TimeOfDay.parse(pref.getString("teiji_start_time", "")),
			teiji_end = TimeOfDay.parse(pref.getString("teiji_end_time", ""));

		// Slot i draws a rule at y = (31 - i) * 20 + 160. Slot 0 gives 780, slot 1 gives 760 under
		// the headings, and slot d + 1 is the rule under day d, e.g. 740 for day 1 and 160 for day
		// 31. Slot 33 gives 140, closing the totals row, because day 32 always fails the end
		// check.
		for(i = 0; i < 34; i++) {
			y = (31 - i) * 20 + 160;
			if (i == 0 || i == 1) {
				pdfDocument.drawLine(50, y, 545, y);
			} else {
				day = (i - 1);
				pdfDocument.drawLine(50, y, 545, y);
				// Later slots keep only their rule, so short months leave their trailing rows
				// blank.
				if (end >= day) {
					starts = TimeOfDay.parse(salaryPrefs.getString(WorkTimeKind.START.getPrefKeyFor(day), ""));
					ends = TimeOfDay.parse(salaryPrefs.getString(WorkTimeKind.END.getPrefKeyFor(day), ""));
					curCal.set(Calendar.DATE, day);

					// Each record receives its own Calendar clone, untouched by later set calls on
					// curCal.
					final DailyRecord info = DailyRecordFactory.createDailyRecord(salaryPrefs,
						WorkTimeCalc.collectRests(starts, ends, salaryPrefs, commonPrefs, day), pref, day,
						holidays, curCal.get(Calendar.DAY_OF_WEEK), teiji_start, teiji_end, (Calendar) curCal.clone()
					);

					// 1桁の日付は右にずらして揃える。
					x = day  > 9 ? 0 : 3;

					// Text sits 5 points above the lower rule of a 20-point row.
					y += 5;
					pdfDocument.drawText(60 + x, y, 12, String.valueOf(day));
					pdfDocument.drawEncodedText(95, y, 12, PdfText.encode(AppHelper.japaneseWeekdayName(curCal.get(Calendar.DAY_OF_WEEK))));
					// Every flagged day is counted, worked or not; the cell shows the wage type's
					// symbol, or 休 when it is null.
					if (info.holiday) {
						final HolidayOption option = info.wageType;
						pdfDocument.drawEncodedText(125, y, 12, PdfText.encode(
								option == null ? "休" : option.getSymbol()
						));
						holidayDays++;
					}

					// The stored strings are drawn as entered; an empty start string marks the day
					// as not worked.
					startw = salaryPrefs.getString(
						WorkTimeKind.START.getPrefKeyFor(day),
							""
					);
					pdfDocument.drawText(150, y, 12, startw);
					pdfDocument.drawText(190, y, 12, salaryPrefs.getString(
						WorkTimeKind.END.getPrefKeyFor(day),
							""
					));

					// Only days with a start time count as work days and fill the time columns and
					// totals.
					if (!"".equals(startw)) {
						workDays++;

						pdfDocument.drawText(230, y, 12, info.clockedTime.toString());
						// 残業 is legal and within-legal overtime, 深残 the same at night.
						final WorkTime overtime = new WorkTime();
						overtime.addWorkTime(info.overtimeTime);
						overtime.addWorkTime(info.nightTime);
						final WorkTime lateNightOvertime = new WorkTime();
						lateNightOvertime.addWorkTime(info.extraTime);
						lateNightOvertime.addWorkTime(info.lateNightTime);
						pdfDocument.drawText(270, y, 12, overtime.toString());
						pdfDocument.drawText(310, y, 12, lateNightOvertime.toString());

						// The holiday column shows the day's holiday and statutory-holiday work, day
						// and night.
						final WorkTime addedWTimeWhenSpecial = new WorkTime();
						addedWTimeWhenSpecial.addWorkTime(info.paidLeaveTime);
						addedWTimeWhenSpecial.addWorkTime(info.unpaidLeaveTime);
						addedWTimeWhenSpecial.addWorkTime(info.absenceTime);
						addedWTimeWhenSpecial.addWorkTime(info.holidayTime);
						pdfDocument.drawText(350, y, 12, addedWTimeWhenSpecial.toString());

						// The totals add exactly the combined values drawn in this row.
						worked.addWorkTime(info.clockedTime);
						extraTime.addWorkTime(overtime);
						nightWorkTime.addWorkTime(lateNightOvertime);
						addedWorkTimeWhenSpecial.addWorkTime(addedWTimeWhenSpecial);
					}

					// Parts are joined with commas, each added only when something precedes it,
					// e.g. tardy and early leave give 遅刻,早退 with no leading comma.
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
					pdfDocument.drawEncodedText(390, y, 12, PdfText.encode(memoBuilder.toString()));
				}
			}
		}

		// Bottom border of the outer box around the table and summary line.
		pdfDocument.drawLine(50, 60, 545, 60);
		pdfDocument.drawEncodedText(90, 125, 12, PdfText.encode("計"));

		// Totals are normalized before their hours field is read for alignment.
		worked.normalize();
		extraTime.normalize();
		nightWorkTime.normalize();
		addedWorkTimeWhenSpecial.normalize();

		// Totals of 99 hours or less start 5 points right of their rule, larger ones on it; e.g.
		// 120 hours is drawn at 225, 80 hours at 230.
		pdfDocument.drawText(
				225 + (worked.hours > 99 ? 0 : 5), 125, 12, worked.toString()
		);
		pdfDocument.drawText(
				265 + (extraTime.hours > 99 ? 0 : 5), 125, 12, extraTime.toString()
		);
		pdfDocument.drawText(
				305 + (nightWorkTime.hours > 99 ? 0 : 5), 125, 12, nightWorkTime.toString()
		);
		pdfDocument.drawText(
				345 + (addedWorkTimeWhenSpecial.hours > 99 ? 0 : 5), 125, 12, addedWorkTimeWhenSpecial.toString()
		);

		// The summary line's indent follows the holiday column's total alone.
		x = addedWorkTimeWhenSpecial.hours > 99 ? 0 : 5;

		pdfDocument.drawEncodedText(50 + x, 105, 12, PdfText.encode(
				String.format(
					"労働日数:%d日, 休日:%d日, 遅刻:%d回, 早退:%d回",
					workDays, holidayDays, lateCount, earlyLeaveCount
				)
		));
		pdfDocument.drawEncodedText(50, 40, 12, PdfText.encode("作成日 : " + WorkTimeCalc.formatDateTime(
				System.currentTimeMillis()
		)));
		// ISO-8859-1 turns each char from 0 to 255 into one byte, so the PDF text passes through
		// unchanged while output() stays in that range.
		return pdfDocument.output().getBytes("ISO-8859-1");
	}
}
