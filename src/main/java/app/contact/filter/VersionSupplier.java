/*
 * Kotlin no-argument function that returns NetworkMonitor.getInstance() each time it is invoked.
 */
package app.contact.filter;

import app.net.tls.NetworkMonitor;

import kotlin.jvm.functions.Function0;

public final class VersionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return NetworkMonitor.getInstance();
    }
}
