package app.adapters;

import app.context.DefaultContextRunner;

public interface ContextRunner {

	/**
	 * One shared instance, created when this interface is first initialized.
	 */
	ContextRunner DEFAULT = new DefaultContextRunner();

	/**
	 Executes a {@code Runnable} with the given context.

	 @param context  The context to use.
	 @param runnable The runnable to execute.
	 */
	void runWithContext(Object context, Runnable runnable);
}
