/*
 * Each invoke returns the result of the view model's static isContactsSyncAvailableStatic check;
 * the int constructor ignores its argument.
 */
package app.contacts6;

import kotlin.jvm.functions.Function0;

public final class ContactsSyncAvailabilitySupplier
implements Function0 {
    public ContactsSyncAvailabilitySupplier() {
    }

    @Override
    public final Object invoke() {
        return ContactsMainFragmentViewModel.isContactsSyncAvailableStatic();
    }

    public ContactsSyncAvailabilitySupplier(int i) {
    }
}
