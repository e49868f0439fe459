package app.notify;

import dagger.internal.Factory;

import app.service.PhoneNumberService;

/**
 * Factory of the PhoneNumberService binding: the app-wide PhoneNumberService.
 */
public final class PhoneNumberServiceProvider implements Factory<PhoneNumberService> {
    @Override
    public PhoneNumberService get() {
        return provideDependency();
    }

    public static PhoneNumberService provideDependency() {
        return PhoneNumberService.getInstance();
    }
}
