/*
 * Runnable that delegates to the static ConversationListFragment.resetSync().
 */
package app.contacts.ui;

/**
 * Runnable that calls {@link ConversationListFragment#resetSync()}.
 */
public final class SyncRunnable implements Runnable {

    public SyncRunnable() {
    }

    @Override
    public final void run() {
        ConversationListFragment.resetSync();
    }
}
