/*
 * Calls onUrgentDraftToggle on each UrgentDraftListener it is given.
 */
package app.messaging.ui;

import java.util.function.Consumer;

import app.attachment.ui.UrgentDraftListener;

public final class ResourceConsumer implements Consumer {
    public ResourceConsumer() {
    }

    /**
     * Input that is not an UrgentDraftListener throws ClassCastException.
     */
    @Override
    public final void accept(Object input) {
        ((UrgentDraftListener) input).onUrgentDraftToggle();
    }

    public ResourceConsumer(int i) {
    }
}
