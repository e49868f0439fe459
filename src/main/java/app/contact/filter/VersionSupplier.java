package app.contact.filter;

import app.net.tls.NetworkMonitor;

import t30.Function0;

/**
 * Supplies NetworkMonitor.getInstance(), looked up again each time this is invoked.
 */
public final class VersionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return NetworkMonitor.getInstance();
    }
}
