/*
 * Picks substitute days for Sunday holidays in the array passed to setDays, which must be called
 * before datesForYear.
 */
package calendar;

import java.util.ArrayList;
import java.util.List;

class SubstituteHoliday extends Holiday implements DayArrayReceiver {

	private HolidayDate[] days;

	SubstituteHoliday() {
		super("振替休日", new HolidayDate(1973, 1, 1), null);
	}

	public void setDays(HolidayDate[] days) {
		this.days = days;
	}

	HolidayDate[] datesForYear(int year) {
		List<HolidayDate> list = new ArrayList<HolidayDate>();
		for (int i = 0; i < days.length; ++i) {
			if (days[i].getWeekday() == Weekday.SUNDAY) {
				if (days[i].getHoliday() != null) {
					// From 2007 the first later unmarked day is taken; before that, only the
					// following day is taken, and only if it is unmarked.
					if (year >= 2007) {
						++i;
						while (i < days.length) {
							if (days[i].getHoliday() == null) {
								list.add(days[i]);
								break;
							}
							++i;
						}
					} else {
						++i;
						if (days[i].getHoliday() == null) {
							list.add(days[i]);
						}
					}
				} else {
					// Together with the loop's own step, this jumps straight to the next Sunday.
					i += 6;
				}
			}
		}
		return list.toArray(new HolidayDate[0]);
	}
}
