package dialogs;

import android.view.View;

/**
 * Click handler that forwards to cancelSelection on the bound dialog.
 */
public final class SecondaryActionClickListener implements View.OnClickListener {
    public final ConversationChannelSelectorBottomDialog contactActions;

    public SecondaryActionClickListener(ConversationChannelSelectorBottomDialog contactActions) {
        this.contactActions = contactActions;
    }

    @Override
    public final void onClick(View view) {
        this.contactActions.c2();
    }
}
