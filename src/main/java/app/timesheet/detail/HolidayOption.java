/*
 * Ties each of two holiday flags to its checkbox view, a per-group preference key and a
 * one-character symbol, and writes the flag onto a WorkDay through apply. Each constant calls its
 * own WorkDay setter, so a checkbox value reaches the right field without a switch.
 */
package app.timesheet.detail;

import app.worktime2.WorkDay;
import org.obdelix.elsarel.R;

public enum HolidayOption {
    HOLIDAY(
            R.id.listHolidayCheckBox,
            "holiday",
            R.string.checkbox_holiday
    ) {
        @Override
        public String getSymbol() {
            return "休";
        }

        @Override
        public void apply(final WorkDay day, final boolean inputValue) {
            // Overwrites the flag with the given value, so false clears a previously set holiday.
            day.setHoliday(inputValue);
        }
    },
    NATIONAL_HOLIDAY(
            R.id.listNationalHolidayCheckBox,
            "national_holiday",
            R.string.checkbox_national_holiday
    ) {
        @Override
        public String getSymbol() {
            return "祝";
        }

        @Override
        public void apply(final WorkDay day, final boolean inputValue) {
            // Same as HOLIDAY but for the national-holiday flag; false clears it.
            day.setNationalHoliday(inputValue);
        }
    };

    public final int getCheckboxId() {
        return this.checkboxId;
    }

    public final String prefKeyFor(final int groupId) {
        // Appends the group number to the base key, e.g. HOLIDAY with group 3 gives "holiday3", so
        // each group keeps its own stored flag.
        return this.prefKey + groupId;
    }

    public abstract String getSymbol();

    public abstract void apply(WorkDay day, boolean value);

    private final int checkboxId;
    private final String prefKey;
    private final int labelResId;

    HolidayOption(
            final int inCheckboxId,
            final String inPrefKey,
            final int inLabelResId
    ) {
        this.checkboxId = inCheckboxId;
        this.prefKey = inPrefKey;
        this.labelResId = inLabelResId;
    }

}
