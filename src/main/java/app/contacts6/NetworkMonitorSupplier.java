/*
 * Each invoke returns the NetworkMonitor singleton from getInstance(); the int constructor ignores
 * its argument.
 */
package app.contacts6;

import app.net.tls.NetworkMonitor;

import kotlin.jvm.functions.Function0;

public final class NetworkMonitorSupplier
implements Function0 {
    public NetworkMonitorSupplier() {
    }

    @Override
    public final Object invoke() {
        return NetworkMonitor.getInstance();
    }

    public NetworkMonitorSupplier(int i) {
    }
}
