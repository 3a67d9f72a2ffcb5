/*
 * Steps a Calendar one month or one day forward or back, with CalendarUnit choosing the field to
 * move and the formatter that prints it. A caller picks the unit from a string's length through
 * fromLength, applies ADD or SUBTRACT, then formats the changed calendar with that same unit.
 */
package app.timesheet.detail;

import java.util.Calendar;

import app.worktime.WorkTimeCalc;

public enum CalendarDirection {
    ADD {
        @Override
        public void apply(final Calendar calendar, final CalendarUnit unit) {
            // Calendar.add rolls the larger fields over, so subtracting a day from the first of a
            // month lands on the last day of the month before.
            calendar.add(unit.calendarField, 1);
        }
    },
    SUBTRACT {
        @Override
        public void apply(final Calendar calendar, final CalendarUnit unit) {
            calendar.add(unit.calendarField, -1);
        }
    };

    public abstract void apply(Calendar calendar, CalendarUnit unit);

    public enum CalendarUnit {
        MONTH(Calendar.MONTH) {
            @Override
            public String format(final Calendar calendar) {
                return WorkTimeCalc.formatMonth(calendar);
            }
        }, DATE(Calendar.DATE) {
            @Override
            public String format(final Calendar calendar) {
                return WorkTimeCalc.formatDate(calendar);
            }
        };

        public static CalendarUnit fromLength(final String source) {
            // Only a length of exactly 7 picks MONTH; every other length, 6 or 10 alike, picks
            // DATE.
            return source.length() == 7 ? MONTH : DATE;
        }

        private final int calendarField;

        CalendarUnit(final int inCalendarField) {
            calendarField = inCalendarField;
        }

        public abstract String format(Calendar calendar);
    }
}
