/*
 * A task like Runnable whose run may throw any Throwable.
 */
package util.function;

public interface ThrowingRunnable {

	void run() throws Throwable;
}
