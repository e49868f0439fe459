/*
 * Runnable whose only action is calling CTAppExtension.logRootStatus.
 */
package app.di2;

import com.dravenex.sl2_valritor.CTAppExtension;

public final class ValritorStartupTask implements Runnable {
    @Override
    public final void run() {
        CTAppExtension.logRootStatus();
    }
}
