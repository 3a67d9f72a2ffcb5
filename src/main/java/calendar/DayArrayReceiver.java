/*
 * Hands an implementer the HolidayDate array it scans later when computing dates.
 */
package calendar;

interface DayArrayReceiver {
	public void setDays(HolidayDate[] days);
}
