package app.image;

/**
 * Java lambda function {@link Runnable} that calls {@link LogCleaner#clearLogsIfStale()}
 */
public final class RunnableTask implements Runnable {
    public RunnableTask() {
    }

    @Override
    public void run() {
        app.di2.AppLifecycle.clearOldLogs();
    }

    /**
     * The argument is ignored; same as the no-argument constructor.
     */
    public RunnableTask(int i) {
    }
}
