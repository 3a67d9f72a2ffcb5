/*
 * Bean tying a kind code, timestamp, memo, location and break minutes to a PaySettings and a
 * MonthlySummary; every accessor just reads or writes one field.
 */
package app.worktime2;

/**
 * 일일 근무 기록.
 */
public class WorkRecord {

    private int    kind;
    private long   timestamp;
    private String memo;
    private String location;
    /**
     * Any int is stored; nothing checks that break minutes are non-negative or fit within the day.
     */
    private int    breakMinutes;

    private PaySettings settings;

    private MonthlySummary payroll;

    public long          getTimestamp()     { return timestamp;    }
    public int           getBreakMinutes()  { return breakMinutes; }
    public String        getLocation()      { return location;     }
    public MonthlySummary getPayroll()      { return payroll;      }
    public String        getMemo()          { return memo;         }
    public int           getKind()          { return kind;         }

    public void setTimestamp(long timestamp)          { this.timestamp = timestamp;     }
    public void setBreakMinutes(int breakMinutes)      { this.breakMinutes = breakMinutes; }
    public void setLocation(String location)           { this.location = location;       }
    public void setSettings(PaySettings settings)      { this.settings = settings;       }
    /**
     * Keeps the given MonthlySummary itself, so getPayroll returns the same instance and later
     * updates to it show through.
     */
    public void setPayroll(MonthlySummary payroll)     { this.payroll = payroll;         }
    public void setMemo(String memo)                   { this.memo = memo;               }
    public void setKind(int kind)                      { this.kind = kind;               }
}
