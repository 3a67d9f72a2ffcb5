/*
 * Offers two unit modes, YEN and MAGNIFICATION, for nine pay-rate settings, and gives each mode
 * its own set of preference keys for those settings. fromCode turns a stored int code back into a
 * mode; the mode's view id and label resource tie it to its control, and its getters supply the
 * keys to read or write for the chosen mode.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum OvertimeRate {
    /**
     * Every key here has a MAGNIFICATION counterpart with "_mag" appended, so switching mode reads
     * a separate set of stored values rather than reinterpreting the same ones.
     */
    YEN(
            1,
            R.id.settingOvertimeUnitYen,
            R.string.yen,
            "overtime_unit_price",
            "statutory_overtime_unit_price",
            "statutory_overtime_midnight_unit_price",
            "midnight_unit_price",
            "overtime_midnight_unit_price",
            "holiday_unit_price",
            "holiday_midnight_unit_price",
            "statutory_holiday_unit_price",
            "statutory_holiday_midnight_unit_price"
    ),
    MAGNIFICATION(
            2,
            R.id.settingOvertimeUnitMagnification,
            R.string.bai,
            "overtime_unit_price_mag",
            "statutory_overtime_unit_price_mag",
            "statutory_overtime_midnight_unit_price_mag",
            "midnight_unit_price_mag",
            "overtime_midnight_unit_price_mag",
            "holiday_unit_price_mag",
            "holiday_midnight_unit_price_mag",
            "statutory_holiday_unit_price_mag",
            "statutory_holiday_midnight_unit_price_mag"
    );

    /**
     * Matches on the code field, not the ordinal, so reordering the constants does not change
     * lookups. Any unknown code, e.g. 0 or 3, falls back to YEN, so the result is never null.
     */
    public static OvertimeRate fromCode(final int code) {
        for (final OvertimeRate overtimeRate : OvertimeRate.values()) {
            if (overtimeRate.getCode() == code) {
                return overtimeRate;
            }
        }
        return OvertimeRate.YEN;
    }

    public final String getHolidayMidnightPriceKey() {
        return this.holidayMidnightPriceKey;
    }

    public final String getHolidayPriceKey() {
        return this.holidayPriceKey;
    }

    public final String getMidnightPriceKey() {
        return this.midnightPriceKey;
    }

    public final String getOvertimeMidnightPriceKey() {
        return this.overtimeMidnightPriceKey;
    }

    public final String getOvertimePriceKey() {
        return this.overtimePriceKey;
    }

    public final String getStatutoryHolidayMidnightPriceKey() {
        return this.statutoryHolidayMidnightPriceKey;
    }

    public final String getStatutoryHolidayPriceKey() {
        return this.statutoryHolidayPriceKey;
    }

    public final String getStatutoryOvertimeMidnightPriceKey() {
        return this.statutoryOvertimeMidnightPriceKey;
    }

    public final String getStatutoryOvertimePriceKey() {
        return this.statutoryOvertimePriceKey;
    }

    public final int getViewId() {
        return this.viewId;
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * This is the value fromCode matches; keep it unique, since with duplicate codes the first
     * declared constant would always win.
     */
    private final int code;
    private final int viewId;
    private final int labelResId;
    private final String overtimePriceKey;
    private final String statutoryOvertimePriceKey;
    private final String statutoryOvertimeMidnightPriceKey;
    private final String midnightPriceKey;
    private final String overtimeMidnightPriceKey;
    private final String holidayPriceKey;
    private final String holidayMidnightPriceKey;
    private final String statutoryHolidayPriceKey;
    private final String statutoryHolidayMidnightPriceKey;

    /**
     * The nine keys are positional String arguments in the order overtime, statutory overtime,
     * statutory overtime midnight, midnight, overtime midnight, holiday, holiday midnight,
     * statutory holiday, statutory holiday midnight; swapping two still compiles but stores a rate
     * under the wrong key.
     */
    OvertimeRate(
            final int inCode,
            final int inViewId,
            final int inLabelResId,
            final String inOvertimePriceKey,
            final String inStatutoryOvertimePriceKey,
            final String inStatutoryOvertimeMidnightPriceKey,
            final String inMidnightPriceKey,
            final String inOvertimeMidnightPriceKey,
            final String inHolidayPriceKey,
            final String inHolidayMidnightPriceKey,
            final String inStatutoryHolidayPriceKey,
            final String inStatutoryHolidayMidnightPriceKey
    ) {
        this.code = inCode;
        this.viewId = inViewId;
        this.labelResId = inLabelResId;
        this.overtimePriceKey = inOvertimePriceKey;
        this.statutoryOvertimePriceKey = inStatutoryOvertimePriceKey;
        this.statutoryOvertimeMidnightPriceKey = inStatutoryOvertimeMidnightPriceKey;
        this.midnightPriceKey = inMidnightPriceKey;
        this.overtimeMidnightPriceKey = inOvertimeMidnightPriceKey;
        this.holidayPriceKey = inHolidayPriceKey;
        this.holidayMidnightPriceKey = inHolidayMidnightPriceKey;
        this.statutoryHolidayPriceKey = inStatutoryHolidayPriceKey;
        this.statutoryHolidayMidnightPriceKey = inStatutoryHolidayMidnightPriceKey;
    }

}
