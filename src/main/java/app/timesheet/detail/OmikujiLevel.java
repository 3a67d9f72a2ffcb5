/*
 * Five outcome levels that Omikuji draws from, each holding the display label returned by
 * getLabel.
 */
package app.timesheet.detail;

public enum OmikujiLevel {
    ZEKKOCHO("絶好調"),
    KOCHO("好調"),
    FUTSU("ふつー"),
    FUCHO("不調"),
    ZEFFUCHO("絶不調");

    public final String getLabel() {
        return this.label;
    }

    private final String label;

    OmikujiLevel(final String inLabel) {
        this.label = inLabel;
    }
}
