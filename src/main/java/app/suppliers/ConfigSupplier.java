package app.suppliers;

import app.functions.Supplier2;

public final class ConfigSupplier implements Supplier2 {
    public ConfigSupplier() {}

    @Override
    public final Object invoke() {
        // Loads the participant label again on every invoke; nothing is kept between calls.
        return ConferenceParticipantsAdapter.loadParticipantLabel();
    }

    /**
     * The int argument is ignored, so this acts the same as the no-argument constructor.
     */
    public ConfigSupplier(int i) {}
}
