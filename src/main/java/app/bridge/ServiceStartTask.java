/*
 * Stateless Runnable that calls the static CallEventHandler.unmuteOnDisconnect each time it runs.
 */
package app.bridge;

/**
 * Runs {@link CallEventHandler#unmuteOnDisconnect()}.
 */
public final class ServiceStartTask implements Runnable {
    public ServiceStartTask() {}

    @Override
    public final void run() {
        CallEventHandler.unmuteOnDisconnect();
    }

    public ServiceStartTask(int i) {}
}
