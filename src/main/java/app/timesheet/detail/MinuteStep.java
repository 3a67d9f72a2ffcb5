/*
 * Pairs each step button with the signed number of minutes it shifts a time by: plus or minus 5 or
 * 30, negative for the subtract buttons.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum MinuteStep {
    ADD30(30, R.id.p30),
    ADD5(5, R.id.p5),
    SUBTRACT5(-5, R.id.m5),
    SUBTRACT30(-30, R.id.m30);

    public final int getMinutes() {
        return this.minutes;
    }

    public final int getButtonId() {
        return this.buttonId;
    }

    private final int minutes;
    private final int buttonId;

    MinuteStep(final int inMinutes, final int inButtonId) {
        this.minutes = inMinutes;
        this.buttonId = inButtonId;
    }
}
