/*
 * Defines two per-day check-box flags, each with a view id, a label string resource and a key
 * prefix; getPrefKey appends a day number to the prefix, and isChecked reads the boolean stored
 * under that key.
 */
package app.timesheet.detail;

import android.app.Activity;
import android.content.SharedPreferences;

import org.obdelix.elsarel.R;

public enum AttendanceFlag {
    CHIKOKU(R.id.detailChikokuCheckBox, "chikoku", R.string.tardy),
    SOTAI(R.id.detailSotaiCheckBox, "sotai", R.string.leave_early),
    ;
    private final int resId;
    private final String prefKeyPrefix;
    private final int labelResId;

    AttendanceFlag(final int resId, final String prefKeyPrefix, final int labelResId) {
        this.resId = resId;
        this.prefKeyPrefix = prefKeyPrefix;
        this.labelResId = labelResId;
    }

    public int getResId() {
        return resId;
    }

    public String getLabel(final Activity activity) {
        return activity.getString(this.labelResId);
    }

    /**
     * Plain concatenation with no separator, e.g. SOTAI for day 15 gives "sotai15".
     */
    public String getPrefKey(final int dayOfMonth) {
        return this.prefKeyPrefix + dayOfMonth;
    }

    public boolean isChecked(final SharedPreferences pref, final int dayOfMonth) {
        // A day with no stored value reads as unchecked.
        return pref.getBoolean(getPrefKey(dayOfMonth), false);
    }
}
