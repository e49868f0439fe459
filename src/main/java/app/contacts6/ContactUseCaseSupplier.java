/*
 * Each invoke returns the shared ContactUseCase from its companion getInstance; the int
 * constructor ignores its argument.
 */
package app.contacts6;

import app.contact.ContactUseCase;

import kotlin.jvm.functions.Function0;

public final class ContactUseCaseSupplier
implements Function0 {
    public ContactUseCaseSupplier() {
    }

    @Override
    public final Object invoke() {
        return ContactUseCase.Companion.getInstance();
    }

    public ContactUseCaseSupplier(int i) {
    }
}
