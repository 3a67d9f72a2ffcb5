package app.calc;

import model.Duration;

public interface RecordObserver {

	public void onRecordChanged(final Duration duration);

}
