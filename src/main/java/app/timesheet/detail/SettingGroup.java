/*
 * Numbers five groups 1 to 5, each with a row view in the settings dialog and long- and short-name
 * preference keys that end in that number.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum SettingGroup {
    GROUP1(
            1,
            R.id.setting_dialog_group_row1
    ),
    GROUP2(
            2,
            R.id.setting_dialog_group_row2
    ),
    GROUP3(
            3,
            R.id.setting_dialog_group_row3
    ),
    GROUP4(
            4,
            R.id.setting_dialog_group_row4
    ),
    GROUP5(
            5,
            R.id.setting_dialog_group_row5
    );

    public final int getRowViewId() {
        return this.rowViewId;
    }

    public final String getLongNameKey() {
        // E.g. GROUP2 gives "group_long_name2"; the index field, not the ordinal (which starts at
        // 0), forms the suffix.
        return "group_long_name" + this.index;
    }

    public final String getShortNameKey() {
        return "group_short_name" + this.index;
    }

    public final int getIndex() {
        return this.index;
    }

    private final int index;
    private final int rowViewId;

    SettingGroup(final int inIndex, final int inRowViewId) {
        this.index = inIndex;
        this.rowViewId = inRowViewId;
    }
}
