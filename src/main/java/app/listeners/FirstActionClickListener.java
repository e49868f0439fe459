/*
 * Turns a click into a call to the owning dialog's onAddPhoneNumber method; the clicked view is
 * not passed on.
 */
package app.listeners;

import android.view.View;

public final class FirstActionClickListener implements View.OnClickListener {
    public final AddPhoneNumberToConversationBottomDialog owner;

    public FirstActionClickListener(AddPhoneNumberToConversationBottomDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onAddPhoneNumber();
    }
}
