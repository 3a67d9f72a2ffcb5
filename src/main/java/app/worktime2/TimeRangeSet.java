package app.worktime2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import time.Duration;
import time.TimeOfDay;

/**
 * 시간대 구간 집합.
 * 휴게시간 차감, 근무 종료 시각 계산 등에 사용.
 */
public class TimeRangeSet {

    /** 하나의 시간 구간 */
    public static class TimeRange {
        public TimeOfDay start;
        public TimeOfDay end;

        /**
         * Private, so ranges are created only through addRange, which neither checks start < end
         * nor sorts.
         */
        private TimeRange(TimeOfDay start, TimeOfDay end) {
            this.start = start;
            this.end   = end;
        }
    }

    /**
     * Kept in insertion order. computeEnd walks this order, so call merge() first when ranges were
     * added unsorted or overlapping.
     */
    private List<TimeRange> ranges = new ArrayList<>();

    public void addRange(TimeOfDay start, TimeOfDay end) {
        ranges.add(new TimeRange(start, end));
    }

    /**
     * 실제 근무 시간(휴게 차감 후 목표)을 채우는 종료 시각을 계산.
     *
     * @param startTime  근무 시작 시각
     * @param duration   채워야 하는 총 실근무 시간
     * @return 계산된 종료 시각
     */
    public TimeOfDay computeEnd(TimeOfDay startTime, Duration duration) {
        // accumulated: 채운 실근무 시간, elapsed: 휴게 포함 경과 시간
        Duration accumulated = Duration.ZERO;
        // Stays empty until the first range starting after the start time. Ranges skipped before
        // that add no work time.
        TimeOfDay lastEnd = TimeOfDay.EMPTY;
        Iterator<TimeRange> iterator = ranges.iterator();
        Duration elapsed = accumulated;

        while (iterator.hasNext()) {
            TimeRange r = iterator.next();
            int rStart = r.start.toHhmm();
            // A range ending at or before the start can't cut into the work span. Comparisons use
            // HHMM integers, e.g. 09:30 as 930.
            if (r.end.toHhmm() <= startTime.toHhmm()) continue;

            // 시작 시각 이후의 첫 구간이면 시작 시각을 기준점으로 삼음
            if (lastEnd.isEmpty() && rStart > startTime.toHhmm()) {
                lastEnd = startTime;
            }
            if (!lastEnd.isEmpty()) {
                int remaining = duration.toMinutes() - accumulated.toMinutes();
                // Work time available in the gap between the previous range's end and this range's
                // start.
                int workMin   = r.start.minutesOfDay() - lastEnd.minutesOfDay();

                if (remaining < 0) {
                    return startTime.plus(duration);
                }
                if (remaining <= workMin) {
                    Duration part = Duration.of(remaining / 60, remaining % 60);
                    elapsed = elapsed.plus(part);
                    accumulated = accumulated.plus(part);
                    break;
                }
                Duration part = Duration.of(workMin / 60, workMin % 60);
                elapsed = elapsed.plus(part);
                accumulated = accumulated.plus(part);
            }
            lastEnd = r.end;
            // The range's own length, from the start time at the earliest, counts as elapsed time
            // but not as work.
            int breakMin = lastEnd.minutesOfDay() - Math.max(r.start.minutesOfDay(), startTime.minutesOfDay());
            elapsed = elapsed.plus(Duration.of(breakMin / 60, breakMin % 60));
        }

        // Example: start 09:00, 8h, one range 12:00–13:00. That gives 3h of work, 1h of range and
        // 5h left over, so the result is 18:00.
        int leftover = duration.toMinutes() - accumulated.toMinutes();
        return startTime.plus(elapsed.plus(Duration.of(leftover / 60, leftover % 60)));
    }

    /**
     * Returns a new list, but the TimeRange objects are shared, so changing their start or end
     * changes this set.
     */
    public List<TimeRange> getRanges() { return new ArrayList<>(ranges); }

    /**
     * [from, to) 구간과 이 TimeRangeSet 전체가 겹치는 분(minute) 합산.
     */
    public int minutesWithin(TimeOfDay from, TimeOfDay to) {
        int total = 0;
        for (TimeRange r : ranges) {
            int rs = r.start.toHhmm();
            int re = r.end.toHhmm();
            // Half-open: a range ending exactly at from, or starting exactly at to, adds nothing.
            if (re <= from.toHhmm() || rs >= to.toHhmm()) continue;
            int os = Math.max(rs, from.toHhmm());
            int oe = Math.min(re, to.toHhmm());
            // Converts HHMM to minutes. Example: range 12:00–13:00 against 12:30–18:00 gives 780 −
            // 750 = 30.
            int osMin = os / 100 * 60 + os % 100;
            int oeMin = oe / 100 * 60 + oe % 100;
            total += oeMin - osMin;
        }
        return total;
    }

    /** 겹치는 구간 병합 */
    public void merge() {
        List<TimeRange> merged = new ArrayList<>();
        // Sorted by start, then by end. Both bounds compare inclusively, so touching ranges such
        // as 10:00–12:00 and 12:00–13:00 merge too.
        Collections.sort(ranges, new Comparator<TimeRange>() {
            @Override
            public int compare(TimeRange a, TimeRange b) {
                int d = a.start.toHhmm() - b.start.toHhmm();
                return d != 0 ? d : a.end.toHhmm() - b.end.toHhmm();
            }
        });
        for (TimeRange r : ranges) {
            boolean overlap = false;
            for (TimeRange ex : merged) {
                if (r.start.toHhmm() <= ex.end.toHhmm() && r.end.toHhmm() >= ex.start.toHhmm()) {
                    // Widens an existing range in place. It is one of the original objects, so
                    // lists from getRanges see the change.
                    if (ex.start.toHhmm() > r.start.toHhmm()) ex.start = r.start;
                    if (ex.end.toHhmm()   < r.end.toHhmm())   ex.end   = r.end;
                    overlap = true;
                }
            }
            if (!overlap) merged.add(r);
        }
        ranges = merged;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (TimeRange r : ranges)
            sb.append(r.start + " - " + r.end + "\n");
        return sb.toString();
    }
}
