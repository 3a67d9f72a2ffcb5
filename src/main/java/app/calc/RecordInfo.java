/*
 * Holds a record's title and its editable short and long names.
 */
package app.calc;

public interface RecordInfo {
	
	public void update(String shortName, String longName);

	public String getTitle();
	
	public String getShortName();
	
	public String getLongName();
	
}
