/*
 * Turns networking back on after it was disabled: when NetworkState.disabled is set, it clears the
 * flag, enables the NetworkClient connection and hands a partial sync to ThreadManager.
 */
package app.bridge;

import app.async.ThreadManager;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.model3.LogCategory;
import app.notify.SyncManager;

public class NetworkEnableTask implements Runnable {
    @Override
    public void run() {
        // When the flag is already clear there is nothing to do, so repeated runs neither
        // reconnect nor sync again.
        if (!NetworkState.disabled) {
            return;
        }
        LogHelper.debugCategorized("NetChangeListenerImpl", LogCategory.Network, "enableNetwork: Re-enable all outgoing threads");
        NetworkState.disabled = false;
        NetworkClient.enableConnection();
        // The partial sync goes through ThreadManager.execute rather than running on the calling
        // thread.
        ThreadManager.getInstance().execute(() -> resetNetworkState());
    }

    public static void resetNetworkState() {
        SyncManager.getInstance().runPartialSync();
    }
}
