package elsarel.io;

/**
 * Options of a close (EmptyCloseable's constructor takes them and ignores them).
 */
public class CloseOptions {
}
