package app.context;

import app.adapters.ContextRunner;

/**
 * ContextRunner.DEFAULT: there is no context to install, so the runnable simply runs on the
 * calling thread.
 */
public final class DefaultContextRunner implements ContextRunner {

    @Override
    public void runWithContext(Object context, Runnable runnable) {
        runnable.run();
    }
}
