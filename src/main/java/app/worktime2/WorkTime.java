/*
 * Hours-and-minutes counter whose add methods sum each part separately, leaving minutes above 59
 * until normalize carries them.
 */
package app.worktime2;

import java.util.Locale;

import time.Duration;

/** 시/분 단위 근무 시간을 표현하는 값 객체 */
public class WorkTime {

    public int hours   = 0;
    public int minutes = 0;

    public void addDuration(Duration duration) {
        hours   += duration.getHours();
        minutes += duration.getMinutes();
    }

    public void addWorkTime(WorkTime other) {
        hours   += other.hours;
        minutes += other.minutes;
    }

    /**
     * Gives the same result before or after normalize: 1h75m and 2h15m both give 135.
     */
    public int totalMinutes() {
        return hours * 60 + minutes;
    }

    /** minutes 오버플로우를 hours로 올림 */
    public void normalize() {
        hours   += minutes / 60;
        minutes %= 60;
    }

    @Override
    public String toString() {
        // Printing normalizes in place, so toString changes hours and minutes but not
        // totalMinutes.
        normalize();
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
    }
}
