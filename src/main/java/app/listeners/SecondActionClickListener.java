/*
 * Turns a click into a call to the owning dialog's onCancelClicked method; the clicked view is not
 * passed on.
 */
package app.listeners;

import android.view.View;

public final class SecondActionClickListener implements View.OnClickListener {
    public final AddPhoneNumberToConversationBottomDialog owner;

    public SecondActionClickListener(AddPhoneNumberToConversationBottomDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCancelClicked();
    }
}
