/*
 * Lists the kinds of leave a day can carry, each bound to a radio button, a string label and a
 * base preference key. fromPreferences reads one boolean per kind under that group's key and
 * returns the first one set, so the separate stored booleans act as a single choice.
 */
package app.timesheet.detail;

import android.app.Activity;
import android.content.SharedPreferences;

import org.obdelix.elsarel.R;

public enum LeaveType {
    GOZENKYU(
            R.id.detailGozenkyuRadio,
            "gozenkyu",
            R.string.detail_checkbox_gozenkyu
    ) {
    },
    GOGOKYU(
            R.id.detailGogokyuRadio,
            "gogokyu",
            R.string.detail_checkbox_gogokyu
    ) {
    },
    YUKYU(
            R.id.detailYukyuRadio,
            "yukyu",
            R.string.detail_checkbox_yukyu
    ) {
    },
    KEKKIN(
            R.id.detailKekkinRadio,
            "kekkin",
            R.string.detail_checkbox_kekkin
    ) {
    },
    ZENKYU(
            R.id.detailZenkyuRadio,
            "zenkyu",
            R.string.detail_checkbox_zenkyu
    ) {
    },
    HANKYU(
            R.id.detailHankyuRadio,
            "hankyu",
            R.string.detail_checkbox_hankyu
    ) {
    },
    DAIKYU(
            R.id.detailDaikyuRadio,
            "daikyu",
            R.string.detail_checkbox_daikyu
    ) {
    },
    YAKINAKE(
            R.id.detailYakinakeRadio,
            "yakinake",
            R.string.detail_checkbox_yakinake
    ) {
    };

    public static LeaveType fromPreferences(final SharedPreferences preferences, final int groupId) {
        for (final LeaveType leaveType : LeaveType.values()) {
            // Values are tested in declaration order and an absent key counts as false; if both
            // "yukyu2" and "kekkin2" are true, YUKYU wins because it is declared first.
            if (preferences.getBoolean(leaveType.prefKeyFor(groupId), false)) {
                return leaveType;
            }
        }
        // Null, not a default constant, means no leave is stored for the group, so callers must
        // check for it.
        return null;
    }

    public final int getRadioId() {
        return this.radioId;
    }

    public final String getLabel(final Activity activity) {
        // Resolves the label through the activity's resources on each call, so it follows the
        // activity's current configuration.
        return activity.getString(this.labelResId);
    }

    public final String prefKeyFor(final int groupId) {
        // E.g. KEKKIN with group 2 gives "kekkin2"; fromPreferences builds its lookups from
        // exactly this form.
        return this.prefKey + groupId;
    }

    private final int radioId;
    private final String prefKey;
    private final int labelResId;

    LeaveType(
            final int inRadioId,
            final String inPrefKey,
            final int inLabelResId) {
        this.radioId = inRadioId;
        this.prefKey = inPrefKey;
        this.labelResId = inLabelResId;
    }
}
