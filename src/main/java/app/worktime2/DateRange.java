/*
 * Bare pair of Calendar references; nothing sets them or checks that start precedes end.
 */
package app.worktime2;

import java.util.Calendar;

public class DateRange {
    public Calendar start;
    public Calendar end;
}
