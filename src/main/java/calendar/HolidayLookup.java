/*
 * Maps a date to the public holiday that falls on it, building and caching a whole year of marked
 * days the first time any date of that year is asked for. find looks up the year's array in the
 * shared YEARS map, builds it with markYear when absent, and reads the day through dayIndex.
 * markYear lays out every day of the year in one array, then walks the constants in declaration
 * order and marks the dates each kind's rules yield. The order of the constants is therefore part
 * of the result.
 */
package calendar;

import java.util.HashMap;
import java.util.Map;

/**
 * The public holidays of Japan since the 1948 holiday law, each with its rules ordered with the
 * preferred one first (Holiday.holidaysIn uses the first rule active in a year).
 */
public enum HolidayLookup {
	NEW_YEARS_DAY(new FixedHoliday("元日", d(1949, 1, 1), null)),
	COMING_OF_AGE_DAY(new NthWeekdayHoliday("成人の日", d(2000, 1, 1), null, 1, 2, Weekday.MONDAY),
			new FixedHoliday("成人の日", d(1949, 1, 15), d(1999, 1, 15))),
	NATIONAL_FOUNDATION_DAY(new FixedHoliday("建国記念の日", d(1967, 2, 11), null)),
	EMPERORS_BIRTHDAY(new FixedHoliday("天皇誕生日", d(2020, 2, 23), null),
			new FixedHoliday("天皇誕生日", d(1989, 12, 23), d(2018, 12, 23)),
			new FixedHoliday("天皇誕生日", d(1949, 4, 29), d(1988, 4, 29))),
	VERNAL_EQUINOX_DAY(new EquinoxHoliday("春分の日", d(1949, 1, 1), null, Equinox.VERNAL)),
	SHOWA_DAY(new FixedHoliday("昭和の日", d(2007, 4, 29), null)),
	CONSTITUTION_DAY(new FixedHoliday("憲法記念日", d(1949, 5, 3), null)),
	GREENERY_DAY(new FixedHoliday("みどりの日", d(2007, 5, 4), null),
			new FixedHoliday("みどりの日", d(1989, 4, 29), d(2006, 4, 29))),
	CHILDRENS_DAY(new FixedHoliday("こどもの日", d(1949, 5, 5), null)),
	MARINE_DAY(new FixedHoliday("海の日", d(2021, 7, 22)), new FixedHoliday("海の日", d(2020, 7, 23)),
			new NthWeekdayHoliday("海の日", d(2003, 1, 1), null, 7, 3, Weekday.MONDAY),
			new FixedHoliday("海の日", d(1996, 7, 20), d(2002, 7, 20))),
	MOUNTAIN_DAY(new FixedHoliday("山の日", d(2021, 8, 8)), new FixedHoliday("山の日", d(2020, 8, 10)),
			new FixedHoliday("山の日", d(2016, 8, 11), null)),
	RESPECT_FOR_THE_AGED_DAY(new NthWeekdayHoliday("敬老の日", d(2003, 1, 1), null, 9, 3, Weekday.MONDAY),
			new FixedHoliday("敬老の日", d(1966, 9, 15), d(2002, 9, 15))),
	AUTUMNAL_EQUINOX_DAY(new EquinoxHoliday("秋分の日", d(1948, 1, 1), null, Equinox.AUTUMNAL)),
	SPORTS_DAY(new FixedHoliday("スポーツの日", d(2021, 7, 23)), new FixedHoliday("スポーツの日", d(2020, 7, 24)),
			new NthWeekdayHoliday("体育の日", d(2000, 1, 1), null, 10, 2, Weekday.MONDAY),
			new FixedHoliday("体育の日", d(1966, 10, 10), d(1999, 10, 10))),
	CULTURE_DAY(new FixedHoliday("文化の日", d(1948, 11, 3), null)),
	LABOUR_THANKSGIVING_DAY(new FixedHoliday("勤労感謝の日", d(1948, 11, 23), null)),
	ENTHRONEMENT_DAY(new FixedHoliday("即位の日", d(2019, 5, 1))),
	ENTHRONEMENT_CEREMONY(new FixedHoliday("即位礼正殿の儀", d(2019, 10, 22)),
			new FixedHoliday("即位礼正殿の儀", d(1990, 11, 12))),
	IMPERIAL_FUNERAL(new FixedHoliday("大喪の礼", d(1989, 2, 24))),
	IMPERIAL_WEDDING(new FixedHoliday("結婚の儀", d(1993, 6, 9)), new FixedHoliday("結婚の儀", d(1959, 4, 10))),
	// Computed from the days already marked, so these two come last, citizens' holidays first:
	// a substitute holiday must not make a day look sandwiched between two holidays.
	CITIZENS_HOLIDAY(new CitizensHoliday()),
	SUBSTITUTE_HOLIDAY(new SubstituteHoliday());

	/**
	 * One array of marked days per year, filled lazily. It is read and written only from the
	 * synchronized find (markYear runs inside it), so that lock is what guards this plain HashMap.
	 */
	private static final Map<Integer, HolidayDate[]> YEARS = new HashMap<Integer, HolidayDate[]>();

	private final Holiday[] rules;

	HolidayLookup(Holiday... rules) {
		this.rules = rules;
	}

	private static HolidayDate d(int year, int month, int day) {
		return new HolidayDate(year, month, day);
	}

	/**
	 * The holiday on the given date, or null for a day that is none.
	 */
	public static synchronized HolidayLookup find(TagKey date) {
		HolidayDate[] days = YEARS.get(date.getYear());
		if (days == null) {
			days = markYear(date.getYear());
			YEARS.put(date.getYear(), days);
		}
		// Index into the year's array, zero-based from 1 January. For example, 3 March 2024 gives
		// 2 + 31 + 29 = 62.
		return days[dayIndex(date.getYear(), date.getMonth(), date.getDay())].getHoliday();
	}

	private static int dayIndex(int year, int month, int day) {
		// Adds the lengths of the months before the given one to the zero-based day. For example,
		// 1 March 2024 gives 0 + 31 + 29 = 60, and 1 March 2023 gives 59.
		int index = day - 1;
		for (int m = 1; m < month; ++m) {
			index += YearMonth.daysInMonth(year, m);
		}
		return index;
	}

	/** Every day of the year, marked with its holiday. */
	private static HolidayDate[] markYear(int year) {
		// One slot per day: dayIndex of 31 December plus one is 365, or 366 in a leap year.
		HolidayDate[] days = new HolidayDate[dayIndex(year, 12, 31) + 1];
		for (int m = 1; m <= 12; ++m) {
			HolidayDate[] month = new YearMonth(year, m).createDays();
			System.arraycopy(month, 0, days, dayIndex(year, m, 1), month.length);
		}
		for (HolidayLookup kind : values()) {
			for (Holiday rule : kind.rules) {
				// Rules that compute from days already marked are handed the shared array before
				// holidaysIn runs. They see only the marks made by earlier constants.
				if (rule instanceof DayArrayReceiver) {
					((DayArrayReceiver) rule).setDays(days);
				}
			}
			HolidayDate[] marked = Holiday.holidaysIn(year, kind, kind.rules);
			// A null result means no rule of this kind yields dates that year. A date a later kind
			// marks again takes that later kind.
			for (int i = 0; marked != null && i < marked.length; ++i) {
				days[dayIndex(year, marked[i].getMonth(), marked[i].getDay())].setHoliday(kind);
			}
		}
		return days;
	}
}
