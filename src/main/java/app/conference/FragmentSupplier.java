/*
 * Stateless Kotlin zero-argument function that returns
 * ConferenceProfileParticipantsAdapter.unknownLabelOf() on every call.
 */
package app.conference;

import kotlin.jvm.functions.Function0;

public final class FragmentSupplier implements Function0 {
    public FragmentSupplier() {
    }

    @Override
    public final Object invoke() {
        return ConferenceProfileParticipantsAdapter.unknownLabelOf();
    }

    public FragmentSupplier(int i) {
    }
}
