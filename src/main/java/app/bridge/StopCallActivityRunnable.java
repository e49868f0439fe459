/*
 * Runnable wrapper around CallEventHandler.OpenCallTask.stopCallActivity, so the stop can be
 * posted to a queue.
 */
package app.bridge;

public final class StopCallActivityRunnable implements Runnable {

    public StopCallActivityRunnable() {}

    @Override
    public final void run() {
        CallEventHandler.OpenCallTask.stopCallActivity();
    }

    public StopCallActivityRunnable(int i) {}
}
