/*
 * Holiday on the same month and day every year, taken from the stored date; the year passed in
 * replaces the stored year.
 */
package calendar;

class FixedHoliday extends Holiday {

	private HolidayDate date;

	FixedHoliday(String name, HolidayDate date) {
		this(name, date, date, date);
	}

	FixedHoliday(String name, HolidayDate from, HolidayDate to) {
		// With no start date, the end date supplies the month and day.
		this(name, from, to, (from ==null) ? to : from);
	}

	FixedHoliday(String name, HolidayDate from, HolidayDate to,
			HolidayDate date) {
		super(name, from, to);
		this.date = date;
	}

	HolidayDate[] datesForYear(int year) {
		return new HolidayDate[] { new HolidayDate(year, date.getMonth(),
				date.getDay()) };
	}
}
