/*
 * Checks clock times that run past midnight without wrapping, their arithmetic and text form, and
 * how each rounding mode snaps a time to an interval picked by spinner index.
 */
package time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.timesheet.detail.TimeInterval;
import app.timesheet.detail.TimeRounding;

public class TimeValuesTest {

    @Test
    public void clockTimesRunPast24() {
        TimeOfDay t = TimeOfDay.parse("25:30");
        assertEquals(2530, t.toHhmm());
        assertEquals(25 * 60 + 30, t.minutesOfDay());
        assertEquals("25:30", t.toString());
        assertEquals("07:05", TimeOfDay.parse("7:05").toString());
        // Minutes above 59 carry into the hour, so 9h 75m gives 10:15.
        assertEquals("10:15", TimeOfDay.of(9, 75).toString());
        // 23:40 plus 2h30 carries to 26:10 rather than wrapping to 02:10.
        assertEquals("26:10", TimeOfDay.parse("23:40").plus(Duration.of(2, 30)).toString());
        assertEquals("08:50", TimeOfDay.parse("09:00").minus(10).toString());
    }

    @Test
    public void roundingModes() {
        TimeOfDay t = TimeOfDay.parse("9:10");
        assertEquals("09:30", TimeRounding.ROUND_UP.round(t, TimeInterval.MINUTE_30).toString());
        assertEquals("09:00", TimeRounding.ROUND_DOWN.round(t, TimeInterval.MINUTE_30).toString());
        assertEquals("09:00", TimeRounding.ROUND_HALF_UP.round(t, TimeInterval.MINUTE_30).toString());
        // 9:15 lies exactly halfway between 9:00 and 9:30, and half-up then takes the later mark.
        assertEquals("09:30", TimeRounding.ROUND_HALF_UP.round(TimeOfDay.parse("9:15"), TimeInterval.MINUTE_30).toString());
        assertEquals("10:00", TimeRounding.ROUND_HALF_UP.round(TimeOfDay.parse("9:45"), TimeInterval.MINUTE_30).toString());
        // Rounding up past the last hour gives 24:00, not 00:00.
        assertEquals("24:00", TimeRounding.ROUND_UP.round(TimeOfDay.parse("23:01"), TimeInterval.MINUTE_60).toString());
        // A time already on the interval stays put when rounded up.
        assertEquals("09:10", TimeRounding.ROUND_UP.round(TimeOfDay.parse("9:10"), TimeInterval.MINUTE_5).toString());
        assertEquals(TimeRounding.ROUND_DOWN, TimeRounding.fromSpinnerIndex(2));
        assertEquals(TimeInterval.MINUTE_5, TimeInterval.fromSpinnerIndex(3));
    }
}
