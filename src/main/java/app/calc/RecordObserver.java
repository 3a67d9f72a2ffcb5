/*
 * Callback that receives a record's changed duration.
 */
package app.calc;

import time.Duration;

public interface RecordObserver {

	public void onRecordChanged(final Duration duration);

}
