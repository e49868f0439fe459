package app.contact.shared;

import app.contact.ContactUseCase;

import functions.Supplier2;

public final class PolicyProvider implements Supplier2 {
    public PolicyProvider() {
    }

    @Override
    public final Object invoke() {
        // Reads the shared instance on every call, not once at construction.
        return ContactUseCase.instance.get();
    }

    public PolicyProvider(int i) {
    }
}
