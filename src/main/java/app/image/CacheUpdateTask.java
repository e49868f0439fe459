package app.image;

/**
 * Runnable that clears the stored logs when they were last cleared a day ago or more, through
 * UiHelper.clearLogsIfStale. The int constructor argument is ignored.
 */
public final class CacheUpdateTask implements Runnable {
    public CacheUpdateTask() {
    }

    public CacheUpdateTask(int i) {
    }

    @Override
    public void run() {
        UiHelper.clearLogsIfStale();
    }
}
