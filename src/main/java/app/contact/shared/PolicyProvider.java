/*
 * Kotlin Function0 supplier that returns ContactUseCase.Companion.getInstance() each time it is
 * invoked, so the lookup is deferred until the call.
 */
package app.contact.shared;

import app.contact.ContactUseCase;

import kotlin.jvm.functions.Function0;

public final class PolicyProvider implements Function0 {
    public PolicyProvider() {
    }

    @Override
    public final Object invoke() {
        return ContactUseCase.Companion.getInstance();
    }

    public PolicyProvider(int i) {
    }
}
