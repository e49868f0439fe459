/*
 * A single shared instance hands each task to ThreadManager's singleton. execute and
 * runInBackground go to its pool, and post, postToMain and runOnMainThread go to the main thread.
 */
package app.data2;

import androidx.annotation.NonNull;

import app.async.ThreadManager;

/** The repositories' threads: background work on the app's pool, results on the main thread (both ThreadManager's). */
public final class ListFactory {
    private static final ListFactory INSTANCE = new ListFactory();

    public static ListFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same object as getInstance. The class keeps no state of its own, so either
     * accessor can be used.
     */
    public static ListFactory getExecutor() {
        return INSTANCE;
    }

    public void execute(@NonNull Runnable task) {
        ThreadManager.getInstance().execute(task);
    }

    public void runInBackground(@NonNull Runnable task) {
        execute(task);
    }

    public void post(@NonNull Runnable task) {
        ThreadManager.getInstance().postToMain(task);
    }

    public void postToMain(@NonNull Runnable task) {
        post(task);
    }

    public void runOnMainThread(@NonNull Runnable task) {
        post(task);
    }
}
