/*
 * List of durations that can be added to or removed, with an error and an editable flag.
 */
package app.calc;

import time.Duration;

public interface RecordList {
	
	public String getError();
	
	public boolean isEditable();
	
	public void add(Duration duration);
	
	public void remove();

}
