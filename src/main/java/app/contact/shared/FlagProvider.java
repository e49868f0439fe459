/*
 * Kotlin Function0 supplier that returns NetworkMonitor.getInstance() each time it is invoked,
 * typed only as Object.
 */
package app.contact.shared;

import app.net.tls.NetworkMonitor;

import kotlin.jvm.functions.Function0;

public final class FlagProvider implements Function0 {
    public FlagProvider() {
    }

    @Override
    public final Object invoke() {
        return NetworkMonitor.getInstance();
    }

    public FlagProvider(int i) {
    }
}
