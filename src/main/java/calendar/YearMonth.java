/*
 * Represents one calendar month and builds its days: getDays creates and caches TagKey values
 * through DateFactory in the month's zone, createDays builds fresh HolidayDate values, and
 * findNthWeekday scans the cached days. Leap years follow the Julian rule up to 1582 and the
 * Gregorian rule after it.
 */
package calendar;

import dateutil.DateFactory;

import java.io.Serializable;
import java.time.ZoneId;

public class YearMonth implements Comparable<YearMonth>, Serializable {

	/**
	 * February holds its common-year length here, and daysInMonth adds one in leap years; the
	 * index is the month minus one.
	 */
	private static final int[] DAYS_IN_MONTH = { 31, 28, 31, 30, 31, 30, 31,
			31, 30, 31, 30, 31 };
	private static final String[] SHORT_MONTH_NAMES = { "Jan", "Feb", "Mar",
			"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private static final String[] LONG_MONTH_NAMES = { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };

	static final String[] JAPANESE_MONTH_NAMES = { "睦月", "如月", "弥生", "卯月",
			"皐月", "水無月", "文月", "葉月", "長月", "神無月", "霜月", "師走" };

	private short year;
	private short month;
	private ZoneId zone;

	/**
	 * Filled on the first getDays call and reused afterwards; being transient, it comes back null
	 * after deserialization and is rebuilt.
	 */
	private transient TagKey[] cachedDays = null;

	public YearMonth() {
		this(TagKey.DEFAULT_ZONE);
	}

	public YearMonth(int year, int month) {
		initialize(year, month, TagKey.DEFAULT_ZONE);
	}

	public YearMonth(TagKey day) {
		try {
			initialize(day.getYear(), day.getMonth(), day.getZone());
		} catch (InvalidDateException e) {
		}
	}

	public YearMonth(ZoneId zone) {
		this(DateFactory.today(zone));
	}

	public static int daysInMonth(int year, int month) {
		if (month == 2) {
			return isLeapYear(year) ? DAYS_IN_MONTH[1] + 1 : DAYS_IN_MONTH[1];
		} else {
			return DAYS_IN_MONTH[month - 1];
		}
	}

	private void initialize(int year, int month, ZoneId zone) {
		TagKey.validateYearMonth(year, month);
		this.year = (short) year;
		this.month = (short) month;
		this.zone = zone;
	}

	/**
	 * For example, 1500 is leap under the Julian rule, 1900 is not, and 2000 is.
	 */
	public static boolean isLeapYear(int year) {
		// 1582年以降、4で割り切れる年は閏年、100で割り切れる年は普通年、400で割り切れる年は閏年となる。
		return year % 4 == 0
				&& (year % 100 != 0 || year <= 1582 || year % 400 == 0);
	}

	public YearMonth plusMonths(int interval) {
		int y = year;
		int m = month;
		if (interval == 0)
			return this;
		// Each pass moves m by twelve and the year by one until m is 1 to 12, skipping year zero:
		// year 1 January minus one month gives year -1 December.
		for (m += interval; m < 1 || m > 12;) {
			if (m < 1) {
				m += 12;
				if (--y == 0)
					--y;
			} else if (m > 12) {
				m -= 12;
				if (++y == 0)
					++y;
			}
		}
		YearMonth date = null;
		// A result the validator rejects is returned as null.
		try {
			date = new YearMonth(y, m);
		} catch (InvalidDateException e) {
		}
		return date;
	}

	public int compareTo(YearMonth ym) {
		// The year decides first, then the month, and the difference is reduced to -1, 0 or 1.
		int diff = year - ym.year;
		if (diff == 0) {
			diff = month - ym.month;
		}
		if (diff > 0) {
			return 1;
		}
		if (diff < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	public TagKey[] getDays() {
		if (cachedDays != null) {
			return cachedDays;
		}

		int daysInMonth = getDayCount();
		// October 1582 lost ten days in the Gregorian switch
		if (year == 1582 && month == 10) {
			daysInMonth -= 10;
		}
		TagKey days[] = new TagKey[daysInMonth];
		int index = 0;
		// Every day of the month is tried and the index advances only on success, so the ten
		// rejected days of October 1582 fill the array exactly.
		for (int day = 0; day < getDayCount(); ++day) {
			try {
				days[index] = DateFactory.create(year, month, day + 1,
						zone);
				++index;
			} catch (InvalidDateException e) {
			}
		}
		cachedDays = days;
		return days;
	}

	public boolean equals(Object obj) {
		return obj instanceof YearMonth && compareTo((YearMonth) obj) == 0;
	}

	/**
	 * Unlike getDays, this builds a new array on each call with every day of the month, October
	 * 1582 included, in the default zone.
	 */
	HolidayDate[] createDays() {
		int daysInMonth = getDayCount();
		HolidayDate days[] = new HolidayDate[daysInMonth];
		for (int i = 0; i < daysInMonth; ++i) {
			days[i] = new HolidayDate(year, month, i + 1);
		}
		return days;
	}

	public int getDayCount() {
		return daysInMonth(year, month);
	}

	/**
	 * The month fits in four bits below the shifted year; for example, year 2024 month 3 gives
	 * 32387.
	 */
	public int hashCode() {
		return (year << 4) | month;
	}

	public int getMonth() {
		return month;
	}

	/**
	 * 当月の第n weekdayを返す
	 */
	public TagKey findNthWeekday(int ordinal, Weekday weekday) {
		TagKey days[] = getDays();
		int i = 0;
		for (int n = 0; n < days.length; ++n) {
			// After a match the next six days cannot match, so n jumps ahead a week; null comes
			// back when fewer than ordinal matches exist, as for a fifth Monday in a month holding
			// four.
			if (days[n].getWeekday() == weekday) {
				if (ordinal == ++i) {
					return days[n];
				}
				n += 6;
			}
		}
		return null;
	}

	public int getYear() {
		return year;
	}

	public String toString() {
		return String.format("%d/%02d", year, month);
	}
}
