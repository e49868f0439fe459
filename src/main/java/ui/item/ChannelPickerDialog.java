package ui.item;

import androidx.annotation.NonNull;

/**
 * The channel picker shown over a message being written; its host hears through {@link Listener}.
 */
public final class ChannelPickerDialog {
    private ChannelPickerDialog() {
    }

    /** The host of a message draft with a channel picker. */
    public interface Listener {
        /** The draft text changed to this. */
        void onDraftChanged(@NonNull String messageBody);

        /** The picker closed. */
        void onDialogDismissed();
    }
}
