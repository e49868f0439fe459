/*
 * Kotlin no-argument function that returns the ContactUseCase companion's instance when invoked.
 */
package app.contact.filter;

import app.contact.ContactUseCase;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ContactUseCase.Companion.getInstance();
    }
}
