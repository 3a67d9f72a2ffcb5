/*
 * Maps each holiday checkbox to its layout id and a preference key prefix.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum HolidayFlag {
	HOLIDAY(R.id.detailHolidayCheckBox, "holiday", R.string.checkbox_holiday),
	NATIONAL_HOLIDAY(R.id.detailNationalHolidayCheckBox, "national_holiday", R.string.checkbox_holiday);

	private final int checkBoxId;
	private final String prefix;
	private final int labelRes;

	HolidayFlag(int checkBoxId, String prefix, int labelRes) {
		this.checkBoxId = checkBoxId;
		this.prefix = prefix;
		this.labelRes = labelRes;
	}

	public int getCheckBoxId() {
		return checkBoxId;
	}

	/**
	 * Key is the prefix followed by the day, e.g. "holiday15" for day 15.
	 */
	public String prefKey(int day) {
		return prefix + day;
	}
}
