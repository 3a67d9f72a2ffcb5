/*
 * Chooses between a month-only and a full-date formatter by the length of a source string, then
 * formats a Calendar with the matching WorkTimeCalc method.
 */
package app.timesheet.detail;

import java.util.Calendar;

import app.worktime.WorkTimeCalc;

public enum DateFormatStyle {
    YYYY_MM {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatMonth(calendar);
        }
    },
    YYYY_MM_DD {
        @Override
        public String format(final Calendar calendar) {
            return WorkTimeCalc.formatDate(calendar);
        }
    };

    public static DateFormatStyle fromLength(final String source) {
        // Any length below 8 picks YYYY_MM, so a 6-character string gives YYYY_MM here though
        // CalendarUnit.fromLength would give DATE.
        return source.length() < 8 ? YYYY_MM : YYYY_MM_DD;
    }

    public abstract String format(Calendar calendar);
}
