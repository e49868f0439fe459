package app.notify;

import dagger.internal.Factory;

import app.notify.SyncManager;

/**
 * Factory of the SyncManager binding: the app-wide SyncManager.
 */
public final class SyncManagerProvider implements Factory<SyncManager> {
    @Override
    public SyncManager get() {
        return provideDependency();
    }

    public static SyncManager provideDependency() {
        return SyncManager.getInstance();
    }
}
