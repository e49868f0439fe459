package dialogs;

import android.view.View;

/**
 * Click handler that cancels the bound dialog (c2, dismissAllowingStateLoss, as its cancel button does).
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
