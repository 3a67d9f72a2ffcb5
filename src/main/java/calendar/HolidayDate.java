/*
 * A TagKey in the default zone that can carry a HolidayLookup; null means no holiday has marked
 * it.
 */
package calendar;

class HolidayDate extends TagKey {

	private HolidayLookup holiday = null;

	private HolidayDate() {
	}

	HolidayDate(int year, int month, int day) {
		super(year, month, day, TagKey.DEFAULT_ZONE);
	}

	HolidayLookup getHoliday() {
		return holiday;
	}

	void setHoliday(HolidayLookup holiday) {
		this.holiday = holiday;
	}

}
