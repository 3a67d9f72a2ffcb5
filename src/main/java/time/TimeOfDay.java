package time;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A clock time h:mm of a working day. Hours may run past 24 (a night shift ends at "25:30").
 * A value parsed from blank text is empty; one parsed from other text is invalid.
 */
public final class TimeOfDay implements Cloneable {

    private static final Pattern HH_MM = Pattern.compile("(\\d{1,2}):(\\d{2})");

    public static final TimeOfDay ZERO = new TimeOfDay(0, false, false);
    public static final TimeOfDay EMPTY = new TimeOfDay(0, true, false);
    private static final TimeOfDay INVALID = new TimeOfDay(0, false, true);

    private final int minutes;
    private final boolean empty;
    private final boolean invalid;

    private TimeOfDay(final int minutes, final boolean empty, final boolean invalid) {
        this.minutes = minutes;
        this.empty = empty;
        this.invalid = invalid;
    }

    /** "H:mm" or "HH:mm"; blank text gives EMPTY, any other text an invalid value. */
    public static TimeOfDay parse(final String text) {
        if (text.trim().isEmpty()) {
            return EMPTY;
        }
        final Matcher m = HH_MM.matcher(text.trim());
        if (!m.matches() || Integer.parseInt(m.group(2)) > 59) {
            return INVALID;
        }
        return of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
    }

    /** Minutes of 60 or more carry into the hour. */
    public static TimeOfDay of(final int hour, final int minute) {
        return new TimeOfDay(hour * 60 + minute, false, false);
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isBlank() {
        return empty;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isUnset() {
        return invalid;
    }

    public int toMinutes() {
        return minutes;
    }

    public int rawMinutes() {
        return minutes;
    }

    public int minutesOfDay() {
        return minutes;
    }

    /** 25:30 gives 2530. */
    public int toHhmm() {
        return getHour() * 100 + getMinute();
    }

    public int getHour() {
        return Math.floorDiv(minutes, 60);
    }

    public int getMinute() {
        return Math.floorMod(minutes, 60);
    }

    public TimeOfDay plus(final Duration duration) {
        return plus(duration.toMinutes());
    }

    public TimeOfDay plus(final int minute) {
        return of(0, minutes + minute);
    }

    public TimeOfDay minus(final int minute) {
        return of(0, minutes - minute);
    }

    /** Rounds up to a multiple of the given minutes. */
    public TimeOfDay roundUp(final int interval) {
        return of(0, Math.floorDiv(minutes + interval - 1, interval) * interval);
    }

    /** Rounds down to a multiple of the given minutes. */
    public TimeOfDay roundDown(final int interval) {
        return of(0, Math.floorDiv(minutes, interval) * interval);
    }

    @Override
    public TimeOfDay clone() {
        return new TimeOfDay(minutes, empty, invalid);
    }

    /** "HH:mm"; "" for an empty or invalid value. */
    @Override
    public String toString() {
        return empty || invalid ? "" : String.format("%02d:%02d", getHour(), getMinute());
    }
}
