package i2;

import java.util.concurrent.ScheduledFuture;

import app.async.ThreadManager;

/** The app's shared executors, as the audio code reaches them. */
public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    /** Runs the command on a background thread after the delay. */
    public ScheduledFuture<?> schedule(Runnable command, long delayMillis) {
        return ThreadManager.getInstance().schedule(command, delayMillis);
    }

    /** Runs the command on the main thread. */
    public void runOnUiThread(Runnable command) {
        ThreadManager.getInstance().postToMain(command);
    }
}
