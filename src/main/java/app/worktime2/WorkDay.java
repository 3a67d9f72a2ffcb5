/*
 * Carries one day's display row: the date with its day of month and week, three holiday flags, a
 * LeaveType, start, end, net and overtime strings, five group calc-time strings, fortune fields, a
 * page number and a tag name. Each field has one getter and one setter, and no method computes or
 * cross-checks anything, so the caller must keep date, dayOfMonth, dayOfWeek and the flags
 * consistent.
 */
package app.worktime2;

import java.util.Date;

import app.timesheet.detail.LeaveType;

/**
 * One day's row of flags and strings. Times, fortunes and the lucky colour are kept as strings
 * exactly as given; nothing here parses or checks them.
 */
public class WorkDay {

    /**
     * Stays false until setToday(true); nothing here compares date with the current day.
     */
    private boolean today;
    private Date date;
    private String netTime;
    private boolean weekdayHoliday;
    /**
     * getDayType returns null until setDayType runs.
     */
    private LeaveType dayType;
    private String endTime;
    private boolean holiday;
    /**
     * The explicit false matches the default the other boolean flags get implicitly.
     */
    private boolean nationalHoliday=false;
    /**
     * Stored as given, with no check that the day of month or weekday is in range.
     */
    private int dayOfMonth;
    private int dayOfWeek;
    private String group1CalcTime;
    private String group2CalcTime;
    private String group3CalcTime;
    private String group4CalcTime;
    private String group5CalcTime;
    private String fortune;
    private String loveFortune;
    private String luckyColor;
    private String overtime;
    /**
     * A new day starts with page 2, not 0, until setPage is called.
     */
    private int page=2;
    private String startTime;
    private String tagName;

    public void setGroup5CalcTime(String group5CalcTime) {
        this.group5CalcTime = group5CalcTime;
    }

    /**
     * Stores the caller's Date object itself, not a copy, and getDate returns that same object, so
     * changing it outside changes this day's date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * weekdayHoliday, holiday and nationalHoliday are independent: each setter changes only its
     * own flag, so any combination can be stored.
     */
    public void setWeekdayHoliday(boolean weekdayHoliday) {
        this.weekdayHoliday = weekdayHoliday;
    }

    public void setDayType(LeaveType dayType) {
        this.dayType = dayType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setNationalHoliday(boolean nationalHoliday) {
        this.nationalHoliday = nationalHoliday;
    }

    public void setFortune(String fortune) {
        this.fortune = fortune;
    }

    public void setLoveFortune(String loveFortune) {
        this.loveFortune = loveFortune;
    }

    public void setLuckyColor(String luckyColor) {
        this.luckyColor = luckyColor;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    /**
     * Any int is accepted, zero and negative values included.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setNetTime(String netTime) {
        this.netTime = netTime;
    }

    public String getGroup1CalcTime() {
        return group1CalcTime;
    }

    public String getGroup2CalcTime() {
        return group2CalcTime;
    }

    public String getGroup3CalcTime() {
        return group3CalcTime;
    }

    public String getGroup4CalcTime() {
        return group4CalcTime;
    }

    public String getGroup5CalcTime() {
        return group5CalcTime;
    }

    public Date getDate() {
        return date;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public LeaveType getDayType() {
        return dayType;
    }

    /**
     * getEndTime and getStartTime return the strings as set; no order between them is enforced.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getFortune() {
        return fortune;
    }

    public String getLoveFortune() {
        return loveFortune;
    }

    public String getLuckyColor() {
        return luckyColor;
    }

    public String getOvertime() {
        return overtime;
    }

    public int getPage() {
        return page;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * netTime is stored apart from startTime and endTime; nothing here recomputes it when they
     * change.
     */
    public String getNetTime() {
        return netTime;
    }

    public boolean isWeekdayHoliday() {
        return weekdayHoliday;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public boolean isNationalHoliday() {
        return nationalHoliday;
    }

    public boolean isToday() {
        return today;
    }

    /**
     * The calc times of groups 1 to 4 stay null until these setters run. group5CalcTime and
     * overtime are separate fields with their own setters.
     */
    public void setGroup1CalcTime(String s) { this.group1CalcTime = s; }
    public void setGroup2CalcTime(String s) { this.group2CalcTime = s; }
    public void setGroup3CalcTime(String s) { this.group3CalcTime = s; }
    public void setGroup4CalcTime(String s) { this.group4CalcTime = s; }

}
