package time;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A length of time in hours and minutes; totals may pass 100 hours and may be negative.
 * A value parsed from blank text is empty and counts as zero.
 */
public final class Duration {

    private static final Pattern H_MM = Pattern.compile("(-?)(\\d+):(\\d{2})");

    public static final Duration ZERO = new Duration(0, false);
    private static final Duration EMPTY = new Duration(0, true);

    private final int minutes;
    private final boolean empty;

    private Duration(final int minutes, final boolean empty) {
        this.minutes = minutes;
        this.empty = empty;
    }

    /** "H:mm", "HH:mm" or "160:30"; blank or other text gives an empty value. */
    public static Duration parse(final String text) {
        final Matcher m = H_MM.matcher(text.trim());
        if (!m.matches()) {
            return EMPTY;
        }
        final int value = Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
        return new Duration(m.group(1).isEmpty() ? value : -value, false);
    }

    /** Minutes of 60 or more carry into the hours. */
    public static Duration of(final int hours, final int minutes) {
        return new Duration(hours * 60 + minutes, false);
    }

    public int toMinutes() {
        return minutes;
    }

    /** 8:30 gives 830. */
    public int toHhmm() {
        return getHours() * 100 + getMinutes();
    }

    public int getHours() {
        return minutes / 60;
    }

    public int getMinutes() {
        return minutes % 60;
    }

    public boolean isZero() {
        return minutes == 0;
    }

    public boolean isEmpty() {
        return empty;
    }

    public Duration plus(final Duration other) {
        return new Duration(minutes + other.minutes, false);
    }

    public Duration add(final Duration other) {
        return plus(other);
    }

    public Duration minus(final Duration other) {
        return new Duration(minutes - other.minutes, false);
    }

    /** Signed minutes of this less the other. */
    public int difference(final Duration other) {
        return minutes - other.minutes;
    }

    public TimeOfDay toTimeOfDay() {
        return TimeOfDay.of(0, minutes);
    }

    /** "HH:mm", with a leading "-" when negative; "" for an empty value. */
    @Override
    public String toString() {
        return empty ? "" : String.format("%s%02d:%02d", minutes < 0 ? "-" : "", Math.abs(getHours()), Math.abs(getMinutes()));
    }
}
