package elsarel.io;

/**
 * Handles an error on closing (EmptyCloseable.getInstance takes one and ignores it).
 */
public interface CloseHandler {
}
