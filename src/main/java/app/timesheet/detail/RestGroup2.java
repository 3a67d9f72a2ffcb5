/*
 * Numbers five rest periods 1 to 5, each with a row view in the settings dialog and start and end
 * preference keys built from that number.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum RestGroup2 {
    GROUP1(
            1,
            R.id.setting_dialog_rest_row1
    ),
    GROUP2(
            2,
            R.id.setting_dialog_rest_row2
    ),
    GROUP3(
            3,
            R.id.setting_dialog_rest_row3
    ),
    GROUP4(
            4,
            R.id.setting_dialog_rest_row4
    ),
    GROUP5(
            5,
            R.id.setting_dialog_rest_row5
    );

    RestGroup2(final int inIndex, final int inRowViewId) {
        this.index = inIndex;
        this.rowViewId = inRowViewId;
    }

    public final String getEndTimeKey() {
        // The key is the base plus the index, e.g. GROUP3 gives "rest_end_time3"; getStartTimeKey
        // uses the same suffix, so both times of one period share it.
        return "rest_end_time" + this.index;
    }

    public final int getRowViewId() {
        return this.rowViewId;
    }
    public final int getIndex() {
        return this.index;
    }

    public final String getStartTimeKey() {
        return "rest_start_time" + this.index;
    }

    private final int index;
    private final int rowViewId;
}
