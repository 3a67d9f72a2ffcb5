/*
 * Holds five fixed sets of four zero-padded "HH:mm" time strings, returned as arrays by getTimes.
 */
package app.timesheet.detail;

public enum TimePreset {
    START(new String[]{
            "08:00", "08:40", "09:00", "09:30"
    }),
    END(new String[]{
            "17:30", "18:00", "19:00", "20:00"
    }),
    ALL(new String[]{
            "09:00", "12:00", "18:00", "21:00"
    }),
    WORK_TIME(new String[]{
            "07:30", "08:00", "09:00", "10:00"
    }),
    TWO_FIVE(new String[]{
            "02:00", "03:00", "04:00", "05:00"
    });

    public final String[] getTimes() {
        // Returns the internal array itself, not a copy, so a caller that writes into it changes
        // the preset for every later caller.
        return this.times;
    }

    private final String[] times;

    TimePreset(final String[] inTimes) {
        this.times = inTimes;
    }
}
