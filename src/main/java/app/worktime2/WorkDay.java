package app.worktime2;

import java.util.Date;

import app.timesheet.detail.LeaveType;

/**
 * One day's row of flags and strings. Times, allowance, bonus and deduction are kept as strings
 * exactly as given; nothing here parses or checks them.
 */
public class WorkDay {

    private boolean holiday;
    private Date date;
    private String label;
    private boolean approved;
    /**
     * Null until setDayType is called.
     */
    private LeaveType dayType;
    private String note;
    private boolean overnight;
    /**
     * The explicit false only restates the Java default.
     */
    private boolean paid=false;
    /**
     * Stored as given, with no check that normal or overtime minutes are non-negative.
     */
    private int normalMinutes;
    private int overtimeMinutes;
    private String startTime;
    private String endTime;
    private String breakTime;
    private String restTime;
    private String clockIn;
    private String allowance;
    private String bonus;
    private String deduction;
    private String start;
    /**
     * A new day starts with multiplier 2, not 0, until setMultiplier is called.
     */
    private int multiplier=2;
    private String memo;
    private String remark;

    public void setClockIn(String clockIn) {
        this.clockIn = clockIn;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setNormalMinutes(int normalMinutes) {
        this.normalMinutes = normalMinutes;
    }

    public void setOvertimeMinutes(int overtimeMinutes) {
        this.overtimeMinutes = overtimeMinutes;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setDayType(LeaveType dayType) {
        this.dayType = dayType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOvernight(boolean overnight) {
        this.overnight = overnight;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBreakTime() {
        return breakTime;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getClockIn() {
        return clockIn;
    }

    public Date getDate() {
        return date;
    }

    public int getNormalMinutes() {
        return normalMinutes;
    }

    public int getOvertimeMinutes() {
        return overtimeMinutes;
    }

    public LeaveType getDayType() {
        return dayType;
    }

    public String getNote() {
        return note;
    }

    public String getAllowance() {
        return allowance;
    }

    public String getBonus() {
        return bonus;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getStart() {
        return start;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public String getMemo() {
        return memo;
    }

    public String getRemark() {
        return remark;
    }

    public String getLabel() {
        return label;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isOvernight() {
        return overnight;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isHoliday() {
        return holiday;
    }

    /**
     * startTime, endTime, breakTime and restTime stay null until these setters run. clockIn and
     * start are separate fields with their own setters.
     */
    public void setStartTime(String s) { this.startTime = s; }
    public void setEndTime(String s) { this.endTime = s; }
    public void setBreakTime(String s) { this.breakTime = s; }
    public void setRestTime(String s) { this.restTime = s; }

}
