/*
 * Runnable that opens the login screen through LoginHandler each time it runs.
 */
package app.bridge;

public final class RefreshTask implements Runnable {
    public RefreshTask() {}

    @Override
    public final void run() {
        LoginHandler.openLoginScreen();
    }

    public RefreshTask(int i) {}
}
