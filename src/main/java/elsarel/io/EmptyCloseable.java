/*
 * Gives one shared Closeable whose close does nothing; getInstance ignores its arguments and
 * always returns that instance, so it can be closed any number of times.
 */
package elsarel.io;

import java.io.Closeable;

/**
 * 何もしないCloseable。
 */
public final class EmptyCloseable implements Closeable {

	private static final EmptyCloseable INSTANCE
			= new EmptyCloseable(false, null);

	/**
	 * 引数に関わらず共有インスタンスを返す。
	 */
	public static EmptyCloseable getInstance(
			final boolean throwException, final CloseHandler closeErrorHandler) {
		return INSTANCE;
	}

	private EmptyCloseable(final boolean throwException,
			final CloseOptions closeOptions) {
	}

	@Override
	public final void close() {
	}
}
