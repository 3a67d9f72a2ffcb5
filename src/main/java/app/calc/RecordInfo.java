package app.calc;

public interface RecordInfo {
	
	public void update(String date, String time);

	public String getTitle();
	
	public String getDate();
	
	public String getTime();
	
}
