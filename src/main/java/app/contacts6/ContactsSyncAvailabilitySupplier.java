package app.contacts6;

import t30.a_2;

public final class ContactsSyncAvailabilitySupplier
implements a_2 {
    public ContactsSyncAvailabilitySupplier() {
    }

    /**
     * Forwards to the view model's static check on every call, without caching.
     */
    @Override
    public final Object invoke() {
        return ContactsMainFragmentViewModel.isContactsSyncAvailableStatic();
    }

    public ContactsSyncAvailabilitySupplier(int i) {
    }
}
