package app.contacts6;

import app.net.tls.NetworkMonitor;

import t30.a_2;

public final class NetworkMonitorSupplier
implements a_2 {
    public NetworkMonitorSupplier() {
    }

    /**
     * Nothing is cached here; each call fetches NetworkMonitor.getInstance() again.
     */
    @Override
    public final Object invoke() {
        return NetworkMonitor.getInstance();
    }

    public NetworkMonitorSupplier(int i) {
    }
}
