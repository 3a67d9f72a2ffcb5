/*
 * Holiday falling on the date Equinox.dateIn gives for the year and variant, copied into a single
 * HolidayDate.
 */
package calendar;

class EquinoxHoliday extends Holiday {

	int variant;

	EquinoxHoliday(String name, HolidayDate from, HolidayDate to, int variant) {
		super(name, from, to);
		this.variant = variant;
	}

	HolidayDate[] datesForYear(int year) {
		TagKey day = Equinox.dateIn(year, variant);
		return new HolidayDate[] { new HolidayDate(day.getYear(), day.getMonth(), day.getDay()) };
	}
}
