/*
 * Maps three dialog buttons, by view id, to a rule that shifts a TimeOfDay by a minute offset:
 * back, not at all, or forward. Each constant overrides applyOffset, so a caller resolves a mode
 * from its button and applies it without branching.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

import time.TimeOfDay;

public enum TimeAdjustMode {
    PREVIOUS(R.id.timeDialogNowPrevButton) {
        @Override
        public TimeOfDay applyOffset(final TimeOfDay timeOfDay, final int offsetMinute) {
            return timeOfDay.minus(offsetMinute);
        }
    },
    NOW(R.id.timeDialogNowButton) {
        @Override
        public TimeOfDay applyOffset(final TimeOfDay timeOfDay, final int offsetMinute) {
            // The offset is ignored and the same object comes back.
            return timeOfDay;
        }
    },
    NEXT(R.id.timeDialogNowNextButton) {
        @Override
        public TimeOfDay applyOffset(final TimeOfDay timeOfDay, final int offsetMinute) {
            return timeOfDay.plus(offsetMinute);
        }
    },
    ;

    private final int resId;

    TimeAdjustMode(final int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public abstract TimeOfDay applyOffset(final TimeOfDay timeOfDay, final int offsetMinute);
}
