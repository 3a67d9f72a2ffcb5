/*
 * Base for holiday rules whose subclasses supply datesForYear; holidaysIn returns the dates of
 * only the first rule in the array active in the given year, marked with the lookup, or null.
 */
package calendar;

import java.io.Serializable;

abstract class Holiday implements Serializable {

	private String name;
	private HolidayDate from, to;

	Holiday(String name, HolidayDate from, HolidayDate to) {
		this.name = name;
		this.from = from;
		this.to = to;
	}

	private HolidayDate[] markDays(HolidayLookup holiday, int year) {
		HolidayDate[] days;

		try {
			days = datesForYear(year);
		} catch (InvalidDateException e) {
			return null;
		}
		try {
			for (int i = 0; i < days.length; ++i) {
				days[i].setHoliday(holiday);
			}
		} catch (InvalidDateException e) {
		}

		return days;
	}

	private boolean isActiveIn(int year) {
		if (year < 1868)
			return false;
		// Only years are compared, so a rule bounded mid-year is active that whole year; a null
		// bound is open.
		if (from != null && from.getYear() > year)
			return false;
		if (to != null && to.getYear() < year)
			return false;
		return true;
	}

	static HolidayDate[] holidaysIn(int year, HolidayLookup holiday,
			Holiday[] holidays) {
		for (int i = 0; i < holidays.length; ++i) {
			if (holidays[i].isActiveIn(year)) {
				return holidays[i].markDays(holiday, year);
			}
		}
		return null;
	}

	abstract HolidayDate[] datesForYear(int year);
}
