package calendar;

import dateutil.RataDie;

public enum Weekday {
	SUNDAY(0, "Sun", "Sunday", "日"),
	MONDAY(1, "Mon", "Monday", "月"),
	TUESDAY(2, "Tue", "Tuesday", "火"),
	WEDNESDAY(3, "Wed", "Wednesday", "水"),
	THURSDAY(4, "Thu", "Thursday", "木"),
	FRIDAY(5, "Fri", "Friday", "金"),
	SATURDAY(6, "Sat", "Saturday", "土");
	
	
    private int index;
    private String shortName;
    private String longName;
    private String japaneseName;

    Weekday(int index, String shortName, String longName, String japaneseName) {
		this.index = index;
		this.shortName = shortName;
		this.longName = longName;
		this.japaneseName = japaneseName;
	}
    
	public static Weekday dayOfWeekOf(Dated date) {
		long rd = RataDie.fromDate(date.getDate().normalized().getValue());
		// Depends on the declaration order matching index, with SUNDAY first. Rata Die day 1 is a
		// Monday, so rd 7 gives 0, which is SUNDAY.
		return Weekday.values()[(int) Math.floorMod(rd, 7L)];
	}
}
