package app.calc;

/**
 * Called when a day's detail closes, or when a permission-gated action may run.
 */
public interface DayClickCallback {

	public void run();

}
