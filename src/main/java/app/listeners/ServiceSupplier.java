/*
 * A Kotlin no-argument function that returns the ContactUseCase companion's getInstance result
 * each time it is invoked.
 */
package app.listeners;

import app.contact.ContactUseCase;
import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    public ServiceSupplier() {}

    @Override
    public final Object invoke() {
        return ContactUseCase.Companion.getInstance();
    }

    public ServiceSupplier(int i) {}
}
