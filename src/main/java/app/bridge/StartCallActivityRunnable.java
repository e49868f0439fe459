/*
 * Runnable wrapper around CallEventHandler.OpenCallTask.startCallActivity, so the start can be
 * posted to a queue.
 */
package app.bridge;

public final class StartCallActivityRunnable implements Runnable {

    public StartCallActivityRunnable() {}

    @Override
    public final void run() {
        CallEventHandler.OpenCallTask.startCallActivity();
    }

    public StartCallActivityRunnable(int i) {}
}
