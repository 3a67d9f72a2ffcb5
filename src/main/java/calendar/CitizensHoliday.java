/*
 * Picks out unmarked days that lie between two marked holidays in the array passed to setDays,
 * which must be called before datesForYear.
 */
package calendar;

import java.util.ArrayList;
import java.util.List;

class CitizensHoliday extends Holiday implements DayArrayReceiver {

	private HolidayDate[] days;

	CitizensHoliday() {
		super("国民の休日", new HolidayDate(1988, 1, 1), null);
	}

	public void setDays(HolidayDate[] days) {
		this.days = days;
	}

	@Override
	HolidayDate[] datesForYear(int year) {
		List<HolidayDate> list = new ArrayList<HolidayDate>();
		for (int i = 2; i < days.length; ++i) {
			// For example, holidays on days[0] and days[2] with days[1] unmarked add days[1],
			// unless days[1] is a Sunday or Monday.
			if (days[i].getHoliday() == null || days[i - 1].getHoliday() != null
					|| days[i - 2].getHoliday() == null) {
				continue;
			}
			Weekday day = days[i - 1].getWeekday();
			if (day != Weekday.SUNDAY && day != Weekday.MONDAY) {
				list.add(days[i - 1]);
			}

		}
		return list.toArray(new HolidayDate[0]);
	}

}
