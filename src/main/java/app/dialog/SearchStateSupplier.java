/*
 * Supplier that, when invoked, returns the shared NetworkMonitor instance; neither constructor
 * keeps any state.
 */
package app.dialog;

import kotlin.jvm.functions.Function0;

import app.net.tls.NetworkMonitor;

public final class SearchStateSupplier implements Function0 {
    public SearchStateSupplier() {}

    @Override
    public final Object invoke() {
        return NetworkMonitor.getInstance();
    }

    public SearchStateSupplier(int i) {}
}
