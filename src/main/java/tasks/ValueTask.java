package tasks;

/**
 * A task that yields a value of type T (AsyncValueSource hands one out).
 */
public interface ValueTask<T> {
}
