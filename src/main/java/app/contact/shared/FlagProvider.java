package app.contact.shared;

import app.net.tls.NetworkMonitor;

import functions.Supplier2;

public final class FlagProvider implements Supplier2 {
    public FlagProvider() {
    }

    @Override
    public final Object invoke() {
        // Fetches the NetworkMonitor instance again on every call.
        return NetworkMonitor.getInstance();
    }

    public FlagProvider(int i) {
    }
}
