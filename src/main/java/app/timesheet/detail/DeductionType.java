/*
 * Lists six deduction entries, each binding a view id, a label string resource and a key string to
 * one constant, so code holding a constant can reach its input view, its caption and its key
 * together.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum DeductionType {
    HEALTH_INSURANCE(R.id.settingHealthInsurance, R.string.health_insurance, "health_insurance"),
    PUBLIC_PENSION(R.id.settingPublicPension, R.string.public_pension, "public_pension"),
    EMPLOYMENT_INSURANCE(R.id.settingEmploymentInsurance, R.string.employment_insurance, "employment_insurance"),
    INCOME_TAX(R.id.settingIncomeTax, R.string.income_tax, "income_tax"),
    RESIDENT_TAX(R.id.settingResidentTax, R.string.resident_tax, "resident_tax"),
    DEDUCTION_OTHER(R.id.settingDeductionOther, R.string.deduction_other, "deduction_other"),
    ;
    private final int resId;
    private final int labelResId;
    /**
     * Every constant's key is different, so a key identifies exactly one deduction.
     */
    private final String key;

    DeductionType(final int resId, final int labelResId, final String key) {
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
