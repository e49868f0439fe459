/*
 * Forwards every editor action of a TextView to the dialog's static onEditorActionDone handler. It
 * returns false so the action is not consumed and its default handling still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final AddPhoneNumberToConversationBottomDialog owner;

    public EditorActionListener(AddPhoneNumberToConversationBottomDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        AddPhoneNumberToConversationBottomDialog.onEditorActionDone(
                owner, view, actionId, event);
        return false;
    }
}
