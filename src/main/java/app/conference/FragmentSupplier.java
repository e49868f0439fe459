package app.conference;

import t30.a_2;

/**
 * Returns unknownLabelOf() anew on every invoke() call.
 */
public final class FragmentSupplier implements a_2 {
    public FragmentSupplier() {
    }

    @Override
    public final Object invoke() {
        return ConferenceProfileParticipantsAdapter.unknownLabelOf();
    }

    public FragmentSupplier(int i) {
    }
}
