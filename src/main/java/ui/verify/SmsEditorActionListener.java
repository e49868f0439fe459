/*
 * Editor-action listener for SMSVerificationFragment that forwards every action to the fragment's
 * static handler, with the fragment itself as the first argument.
 */
package ui.verify;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationFragment;

public final class SmsEditorActionListener implements TextView.OnEditorActionListener {
    public final SMSVerificationFragment fragment;

    public SmsEditorActionListener(SMSVerificationFragment sMSVerificationFragment) {
        this.fragment = sMSVerificationFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The action id and key event pass through unchanged; under Android's contract the key
        // event can be null when no enter key caused the action.
        SMSVerificationFragment.handleEditorAction(this.fragment, textView, i, keyEvent);
        // The action is never reported as consumed.
        return false;
    }
}
