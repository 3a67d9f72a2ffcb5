package calendar;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar date (year, month 1 to 12, day) in a time zone.
 */
public class TagKey implements Dated {

	public static final ZoneId DEFAULT_ZONE = ZoneId.systemDefault();

	private int year;
	private int month;
	private int day;
	private ZoneId zone;

	protected TagKey() {
		this(1970, 1, 1, DEFAULT_ZONE);
	}

	/**
	 * Throws InvalidDateException for a month outside 1 to 12 or a day outside the month.
	 */
	public TagKey(int year, int month, int day, ZoneId zone) {
		validateYearMonth(year, month);
		if (day < 1 || day > YearMonth.daysInMonth(year, month)) {
			throw new InvalidDateException(year + "/" + month + "/" + day);
		}
		this.year = year;
		this.month = month;
		this.day = day;
		this.zone = zone;
	}

	/** The date of the calendar's own fields. */
	public TagKey(Calendar calendar) {
		this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE), calendar.getTimeZone().toZoneId());
	}

	/** The date of the instant in the default time zone. */
	public TagKey(Date date) {
		this(calendarOf(date));
	}

	private static Calendar calendarOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** Year 0 does not exist; the month runs from 1 to 12. */
	public static void validateYearMonth(int year, int month) {
		if (year == 0 || year < Short.MIN_VALUE || year > Short.MAX_VALUE || month < 1 || month > 12) {
			throw new InvalidDateException(year + "/" + month);
		}
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public ZoneId getZone() {
		return zone;
	}

	public Weekday getWeekday() {
		return Weekday.dayOfWeekOf(this);
	}

	/** The same date, whose value is a plain LocalDate. */
	public TagKey normalized() {
		return this;
	}

	public LocalDate getValue() {
		return LocalDate.of(year, month, day);
	}

	public TagKey getDate() {
		return this;
	}

	public int compareTo(Dated other) {
		TagKey o = other.getDate();
		return Integer.compare(year * 512 + month * 32 + day, o.year * 512 + o.month * 32 + o.day);
	}
}
