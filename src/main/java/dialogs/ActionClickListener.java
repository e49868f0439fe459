/*
 * Forwards a click on any view it is attached to to the bound
 * ConversationChannelSelectorBottomDialog's confirmSelection(); the clicked view is ignored.
 */
package dialogs;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ConversationChannelSelectorBottomDialog contactActions;

    public ActionClickListener(ConversationChannelSelectorBottomDialog contactActions) {
        this.contactActions = contactActions;
    }

    @Override
    public final void onClick(View view) {
        this.contactActions.confirmSelection();
    }
}
