/*
 * Rounds a TimeOfDay to a TimeInterval in one of four ways chosen by spinner position;
 * fromSpinnerIndex turns the selection into a strategy, and round applies it using the interval's
 * minutes. Rounding up and down delegate to TimeOfDay, and half-up is built on round-down.
 */
package app.timesheet.detail;

import time.TimeOfDay;

public enum TimeRounding {
    /**
     * Returns the same instance unchanged and ignores the interval.
     */
    NONE(0) {
        @Override
        public TimeOfDay round(final TimeOfDay timeOfDay, final TimeInterval interval) {
            return timeOfDay;
        }
    },
    ROUND_UP(1) {
        @Override
        public TimeOfDay round(final TimeOfDay timeOfDay, final TimeInterval interval) {
            return timeOfDay.roundUp(interval.getMinutes());
        }
    },
    ROUND_DOWN(2) {
        @Override
        public TimeOfDay round(final TimeOfDay timeOfDay, final TimeInterval interval) {
            return timeOfDay.roundDown(interval.getMinutes());
        }
    },
    /**
     * 四捨五入。
     *
     * 例:間隔30分の場合
     *
     *     9:10 ⇒  9:00
     *     9:15 ⇒  9:30
     *     9:45 ⇒ 10:00
     */
    ROUND_HALF_UP(3) {
        @Override
        public TimeOfDay round(final TimeOfDay timeOfDay, final TimeInterval interval) {
            // Half the interval uses integer division, so the 5-minute interval adds 2. Only hour
            // and minute carry into the new value, and the sum can pass 59: 9:45 at 30 minutes
            // gives of(9, 60), so this relies on TimeOfDay.of accepting such minutes.
            final int addMinute = timeOfDay.getMinute() + interval.getMinutes() / 2;
            return TimeOfDay
                    .of(timeOfDay.getHour(), addMinute)
                    .roundDown(interval.getMinutes());
        }
    };

    public static TimeRounding fromSpinnerIndex(final int spinnerIndex) {
        for (final TimeRounding timeRounding : TimeRounding.values()) {
            if (timeRounding.spinnerIndex == spinnerIndex) {
                return timeRounding;
            }
        }
        // An unknown index throws rather than defaulting to NONE.
        throw new IllegalArgumentException("spinnerIndex is " + spinnerIndex);
    }

    public abstract TimeOfDay round(TimeOfDay timeOfDay, TimeInterval interval);
    public final int getSpinnerIndex() {
        return this.spinnerIndex;
    }

    private final int spinnerIndex;

    TimeRounding(final int inSpinnerIndex) {
        this.spinnerIndex = inSpinnerIndex;
    }
}
