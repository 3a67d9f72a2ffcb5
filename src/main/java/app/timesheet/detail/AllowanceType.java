/*
 * Lists six allowance entries, each tying a view id, a label string resource and a key string to
 * one constant, so code holding a constant can reach its input view, its caption and its key
 * together.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum AllowanceType {
    FUYO(R.id.settingFuyoTeate, R.string.fuyo_teate, "fuyo_teate"),
    CHIIKI(R.id.settingChiikiTeate, R.string.chiiki_teate, "chiiki_teate"),
    TSUKIN(R.id.settingTsukinTeate, R.string.tsukin_teate, "tsukin_teate"),
    JUUTAKU(R.id.settingJuutakuTeate, R.string.juutaku_teate, "juutaku_teate"),
    YAKUSHOKU(R.id.settingYakushokuTeate, R.string.yakushoku_teate, "yakushoku_teate"),
    SHIKAKU(R.id.settingShikakuTeate, R.string.shikaku_teate, "shikaku_teate"),
    ;
    private final int resId;
    private final int labelResId;
    /**
     * Every constant's key is different, so a key identifies exactly one allowance.
     */
    private final String key;

    AllowanceType(final int resId, final int labelResId, final String key) {
        this.resId = resId;
        this.labelResId = labelResId;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getResId() {
        return resId;
    }
}
