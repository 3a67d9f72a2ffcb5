package dateutil;

import java.time.LocalDate;

/**
 * Day numbers of the proleptic Gregorian calendar: day 1 is Monday, 1 January of year 1, so a
 * day number modulo 7 gives the weekday with Sunday as 0.
 */
public final class RataDie {

    /** Day number of 1970-01-01. */
    private static final long EPOCH = 719163;

    private RataDie() {
    }

    public static long fromDate(final LocalDate date) {
        return date.toEpochDay() + EPOCH;
    }
}
