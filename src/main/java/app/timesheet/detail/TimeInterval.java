/*
 * Maps each rounding interval in minutes to its position in a spinner, in both directions:
 * getSpinnerIndex to show the selection and fromSpinnerIndex to read it back.
 */
package app.timesheet.detail;

public enum TimeInterval {
    /**
     * The spinner index differs from the ordinal: MINUTE_5 sits at index 3, after the 15-, 30- and
     * 60-minute entries.
     */
    MINUTE_5(3, 5),
    MINUTE_15(0, 15),
    MINUTE_30(1, 30),
    MINUTE_60(2, 60);

    public static TimeInterval fromSpinnerIndex(final int spinnerIndex) {
        for (final TimeInterval timeInterval : TimeInterval.values()) {
            if (timeInterval.spinnerIndex == spinnerIndex) {
                return timeInterval;
            }
        }
        // An index with no match, e.g. 4 or -1, throws instead of falling back to a default
        // interval.
        throw new IllegalArgumentException("spinnerIndex is " + spinnerIndex);
    }

    public final int getMinutes() {
        return this.minutes;
    }

    public final int getSpinnerIndex() {
        return this.spinnerIndex;
    }

    private final int spinnerIndex;
    private final int minutes;

    TimeInterval(final int inSpinnerIndex, final int inMinutes) {
        this.spinnerIndex = inSpinnerIndex;
        this.minutes = inMinutes;
    }
}
