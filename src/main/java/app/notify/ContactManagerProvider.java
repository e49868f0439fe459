package app.notify;

import dagger.internal.Factory;

import app.service.ContactManager;

/**
 * Factory of the ContactManager binding: the app-wide ContactManager.
 */
public final class ContactManagerProvider implements Factory<ContactManager> {
    @Override
    public ContactManager get() {
        return provideDependency();
    }

    public static ContactManager provideDependency() {
        return ContactManager.getInstance();
    }
}
