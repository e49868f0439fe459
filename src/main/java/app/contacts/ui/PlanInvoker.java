/*
 * Kotlin function object that casts its argument to ContactListItem and returns whatever the
 * embedded search fragment's ignoreItemTap gives for it.
 */
package app.contacts.ui;

import app.contacts6.ContactListItem;

import kotlin.jvm.functions.Function1;

public final class PlanInvoker implements Function1 {
    public PlanInvoker() {}

    @Override
    public final Object invoke(Object obj) {
        return ContactsEmbeddedGlobalSearchFragment.ignoreItemTap((ContactListItem) obj);
    }

    public PlanInvoker(int i) {}
}
