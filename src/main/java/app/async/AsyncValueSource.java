/*
 * Exposes a labelled string value delivered through a ValueTask, plus listener registration.
 */
package app.async;

import tasks.ValueTask;

public interface AsyncValueSource {

	public interface Listener {
		
	}
	
	public ValueTask<String> getValueTask();
	
	public String getLabel();
	
	public void addListener(Listener listener);
	
}
