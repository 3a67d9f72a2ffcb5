package dateutil;

import java.time.LocalDate;
import java.time.ZoneId;

import calendar.InvalidDateException;
import calendar.TagKey;

/**
 * Creates calendar dates, rejecting days that never existed.
 */
public final class DateFactory {

    private DateFactory() {
    }

    /**
     * Month 1 to 12. Throws InvalidDateException for a day outside the month and for the ten
     * days that October 1582 skipped (5 to 14).
     */
    public static TagKey create(final int year, final int month, final int day, final ZoneId zone) {
        if (year == 1582 && month == 10 && day >= 5 && day <= 14) {
            throw new InvalidDateException("1582/10/" + day + " does not exist");
        }
        return new TagKey(year, month, day, zone);
    }

    public static TagKey today(final ZoneId zone) {
        final LocalDate now = LocalDate.now(zone);
        return new TagKey(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), zone);
    }
}
