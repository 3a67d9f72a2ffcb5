/*
 * Checks HolidayLookup.find on dates given through TagKey. It covers fixed and Monday-based
 * Japanese holidays, equinox days in recent and older years, substitute holidays, and a day
 * between two holidays. It also checks the calendar helpers for weekdays, month lengths, month
 * arithmetic and nth-weekday search, using plain JUnit without Robolectric.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;

import org.junit.Test;

public class HolidayLookupTest {

    /**
     * m is 1-based and converted for GregorianCalendar; find returns null for an ordinary day.
     */
    private static HolidayLookup on(int y, int m, int d) {
        return HolidayLookup.find(new TagKey(new GregorianCalendar(y, m - 1, d)));
    }

    @Test
    public void japaneseHolidaysOf2024And2025() {
        assertEquals(HolidayLookup.NEW_YEARS_DAY, on(2024, 1, 1));
        assertEquals(HolidayLookup.COMING_OF_AGE_DAY, on(2024, 1, 8));
        assertEquals(HolidayLookup.VERNAL_EQUINOX_DAY, on(2024, 3, 20));
        // The equinox dates shift by year, so the same holiday falls on 22 September 2024 and 23
        // September 2025.
        assertEquals(HolidayLookup.VERNAL_EQUINOX_DAY, on(2025, 3, 20));
        assertEquals(HolidayLookup.AUTUMNAL_EQUINOX_DAY, on(2024, 9, 22));
        assertEquals(HolidayLookup.AUTUMNAL_EQUINOX_DAY, on(2025, 9, 23));
        assertEquals(HolidayLookup.GREENERY_DAY, on(2025, 5, 4));
        assertEquals(HolidayLookup.MARINE_DAY, on(2025, 7, 21));
        assertEquals(HolidayLookup.SPORTS_DAY, on(2024, 10, 14));
        // the older approximation
        assertEquals(HolidayLookup.VERNAL_EQUINOX_DAY, on(1960, 3, 20));
        assertEquals(HolidayLookup.AUTUMNAL_EQUINOX_DAY, on(1979, 9, 24));
        assertNull(on(2024, 3, 21));
        assertNull(on(2025, 9, 22));
        assertNull(on(2024, 12, 31));
    }

    @Test
    public void sundayHolidayMovesToTheNextFreeDay() {
        // 11 February 2024 is a Sunday (asserted below), so the substitute falls on Monday the
        // 12th.
        assertEquals(HolidayLookup.SUBSTITUTE_HOLIDAY, on(2024, 2, 12));
        // the equinox on a Sunday
        assertEquals(HolidayLookup.SUBSTITUTE_HOLIDAY, on(2024, 9, 23));
        assertEquals(HolidayLookup.SUBSTITUTE_HOLIDAY, on(2025, 2, 24));
        // Sunday 4 May 2025 is followed by Children's Day, so the substitute is on the 6th
        assertEquals(HolidayLookup.CHILDRENS_DAY, on(2025, 5, 5));
        assertEquals(HolidayLookup.SUBSTITUTE_HOLIDAY, on(2025, 5, 6));
    }

    @Test
    public void dayBetweenTwoHolidays() {
        // 22 September 2026 sits between two holidays and becomes a holiday itself.
        assertEquals(HolidayLookup.CITIZENS_HOLIDAY, on(2026, 9, 22));
        // across a month end
        assertEquals(HolidayLookup.CITIZENS_HOLIDAY, on(2019, 4, 30));
    }

    @Test
    public void weekdaysAndMonths() {
        assertEquals(Weekday.WEDNESDAY, new TagKey(2025, 1, 1, TagKey.DEFAULT_ZONE).getWeekday());
        assertEquals(Weekday.SUNDAY, new TagKey(2024, 2, 11, TagKey.DEFAULT_ZONE).getWeekday());
        assertEquals(29, YearMonth.daysInMonth(2024, 2));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year.
        assertEquals(28, YearMonth.daysInMonth(1900, 2));
        // Three months after November 2024 rolls over into February of the next year.
        YearMonth next = new YearMonth(2024, 11).plusMonths(3);
        assertEquals(2025, next.getYear());
        assertEquals(2, next.getMonth());
        assertEquals(20, new YearMonth(2025, 7).findNthWeekday(3, Weekday.SUNDAY).getDay());
    }
}
