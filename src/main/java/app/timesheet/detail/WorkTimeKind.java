/*
 * Describes the two ends of a work day and routes reads and writes of the matching WorkDay time
 * string through per-constant overrides. Each constant also carries a label and a title string
 * resource, a TimePreset, and a key prefix that getPrefKeyFor suffixes with a day number.
 * applyRounding reads that kind's rounding mode and interval from SharedPreferences and rounds a
 * TimeOfDay with them, so START and END are configured independently.
 */
package app.timesheet.detail;

import android.app.Activity;
import android.content.SharedPreferences;

import org.obdelix.elsarel.R;

import app.worktime2.WorkDay;
import time.TimeOfDay;

/**
 * START stores its text in the WorkDay's start time and END stores its text in its end time. getValue,
 * setValue and saveFromLabel must keep to that pairing.
 */
public enum WorkTimeKind {
    START("start_time", R.string.check_in, TimePreset.START, R.string.start) {
        @Override
        public String getValue(final WorkDay workDay) {
            return workDay.getStartTime();
        }

        @Override
        public void setValue(final WorkDay workDay, final String value) {
            workDay.setStartTime(value);
        }

        @Override
        public void saveFromLabel(final WorkDay workDay, final Activity activity) {
            // This stores the localized check-in label as the start time.
            workDay.setStartTime(getLabel(activity));
        }

        @Override
        public TimeOfDay applyRounding(final SharedPreferences prefs, final TimeOfDay timeOfDay) {
            // The stored ints are spinner positions decoded by fromSpinnerIndex; with nothing
            // saved the mode is TimeRounding.NONE and the interval TimeInterval.MINUTE_30.
            final TimeRounding roundType = TimeRounding.fromSpinnerIndex(prefs.getInt("start_round_type", TimeRounding.NONE.getSpinnerIndex()));
            final TimeInterval roundMinute = TimeInterval.fromSpinnerIndex(prefs.getInt("start_round_minute", TimeInterval.MINUTE_30.getSpinnerIndex()));
            return roundType.round(timeOfDay, roundMinute);
        }
    },
    END("end_time", R.string.check_out, TimePreset.END, R.string.end) {
        @Override
        public String getValue(final WorkDay workDay) {
            return workDay.getEndTime();
        }

        @Override
        public void setValue(final WorkDay workDay, final String value) {
            workDay.setEndTime(value);
        }

        @Override
        public void saveFromLabel(final WorkDay workDay, Activity activity) {
            // Mirrors START: the check-out label text, not a clock time, goes into the end time.
            workDay.setEndTime(getLabel(activity));
        }

        @Override
        public TimeOfDay applyRounding(final SharedPreferences prefs, final TimeOfDay timeOfDay) {
            // Reads its own end_ keys, so changing start rounding leaves end rounding untouched.
            final TimeRounding roundType = TimeRounding.fromSpinnerIndex(prefs.getInt("end_round_type", TimeRounding.NONE.getSpinnerIndex()));
            final TimeInterval roundMinute = TimeInterval.fromSpinnerIndex(prefs.getInt("end_round_minute", TimeInterval.MINUTE_30.getSpinnerIndex()));
            return roundType.round(timeOfDay, roundMinute);
        }
    },
    ;

    private final String prefKey;
    private final int labelResId;
    private final TimePreset preset;
    private final int titleResId;

    WorkTimeKind(final String prefKey, final int labelResId, final TimePreset preset, int titleResId) {
        this.prefKey = prefKey;
        this.labelResId = labelResId;
        this.preset = preset;
        this.titleResId = titleResId;
    }

    public TimePreset getPreset() {
        return preset;
    }

    public String getTitle(final Activity activity) {
        return activity.getString(this.titleResId);
    }

    public String getLabel(Activity activity) {
        return activity.getString(this.labelResId);
    }

    /**
     * Concatenates without a separator, e.g. END for day 7 gives "end_time7".
     */
    public String getPrefKeyFor(int day) {
        return this.prefKey + day;
    }

    public abstract String getValue(final WorkDay workDay);
    public abstract void setValue(final WorkDay workDay, final String value);

    public abstract void saveFromLabel(final WorkDay workDay, Activity activity);

    /**
     * Each constant reads its own pair of preference keys, so callers pass only the preferences
     * and the time.
     */
    public abstract TimeOfDay applyRounding(final SharedPreferences prefs, final TimeOfDay timeOfDay);
}
