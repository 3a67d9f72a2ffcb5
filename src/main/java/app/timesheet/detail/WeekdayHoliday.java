/*
 * Holds one constant per weekday, linking a check-box view id, a SharedPreferences key and the
 * java.util.Calendar day code. fromCode maps a Calendar day back to its constant, and isHoliday,
 * isHolidaySet and setHoliday read and write the stored flag under that key.
 */
package app.timesheet.detail;

import android.content.SharedPreferences;

import java.util.Calendar;

import org.obdelix.elsarel.R;

public enum WeekdayHoliday {
    MONDAY(R.id.checkBoxMonday, "default_holiday_monday", Calendar.MONDAY, false),
    TUESDAY(R.id.checkBoxTuesday,"default_holiday_tuesday", Calendar.TUESDAY, false ),
    WEDNESDAY(R.id.checkBoxWednesday,"default_holiday_wednesday", Calendar.WEDNESDAY, false),
    THURSDAY(R.id.checkBoxThursday,"default_holiday_thursday", Calendar.THURSDAY, false),
    FRIDAY(R.id.checkBoxFriday,"default_holiday_friday", Calendar.FRIDAY, false),
    SATURDAY(R.id.checkBoxSaturday,"default_holiday_saturday", Calendar.SATURDAY, true),
    SUNDAY(R.id.checkBoxSunday,"default_holiday_sunday", Calendar.SUNDAY, true),
    ;
    private final int resId;
    private final int dayOfWeekCode;
    /**
     * Used only by isHoliday as the fallback when nothing is stored; true just for SATURDAY and
     * SUNDAY.
     */
    private final boolean defaultHoliday;
    private String prefKey;

    WeekdayHoliday(final int resId, final String prefKey, final int dayOfWeekCode, final boolean defaultHoliday) {
        this.resId = resId;
        this.prefKey = prefKey;
        this.dayOfWeekCode = dayOfWeekCode;
        this.defaultHoliday = defaultHoliday;
    }

    /**
     * Linear search over the seven constants; a code outside Calendar.SUNDAY to Calendar.SATURDAY,
     * such as 0, throws IllegalArgumentException.
     */
    public static WeekdayHoliday fromCode(final int dayOfWeekCode) {
        for (final WeekdayHoliday e : values()) {
            if (e.dayOfWeekCode == dayOfWeekCode) {
                return e;
            }
        }
        throw new IllegalArgumentException("code : " + dayOfWeekCode);
    }

    public int getCode() {
        return dayOfWeekCode;
    }

    public boolean isHolidaySet(final SharedPreferences prefs) {
        // Unlike isHoliday this falls back to false for every day, so an unsaved SUNDAY reads
        // false here but true from isHoliday.
        return prefs.getBoolean(this.prefKey, false);
    }

    public int getResId() {
        return resId;
    }

    public boolean isHoliday(final SharedPreferences prefs) {
        return prefs.getBoolean(this.prefKey, this.defaultHoliday);
    }

    public void setHoliday(final SharedPreferences prefs, final boolean holiday) {
        // commit writes synchronously before returning; its boolean result is not used.
        prefs.edit().putBoolean(this.prefKey, holiday).commit();
    }

}
