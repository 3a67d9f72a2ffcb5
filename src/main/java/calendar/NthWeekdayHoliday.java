/*
 * Holiday on the nth given weekday of a fixed month, found through YearMonth.findNthWeekday; for
 * example, month 1, nth 2 and MONDAY give the second Monday of January.
 */
package calendar;

class NthWeekdayHoliday extends Holiday {
	int month;
	Weekday weekday;
	int nth;

	NthWeekdayHoliday(String name, HolidayDate from, HolidayDate to,
			int month, int nth, Weekday weekday) {
		super(name, from, to);
		this.month = month;
		this.nth = nth;
		this.weekday = weekday;
	}

	HolidayDate[] datesForYear(int year) {
		TagKey day = new YearMonth(year, month).findNthWeekday(nth, weekday);
		return new HolidayDate[] { new HolidayDate(day.getYear(),
				day.getMonth(), day.getDay()) };
	}

}
