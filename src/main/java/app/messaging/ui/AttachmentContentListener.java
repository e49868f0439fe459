/*
 * Declares a content callback for the secure edit text, typed to receive a content Uri and holding
 * a public reference to the conversation activity it belongs to.
 */
package app.messaging.ui;

import android.net.Uri;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditTextContentListener;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

public final class AttachmentContentListener implements SecureEditTextContentListener.ContentCallback {
    public CTConversationActivity activity;

    public AttachmentContentListener(CTConversationActivity activity) {
        throw null;
    }

    @Override
    public final void onContentReceived(Uri uri) {
        throw null;
    }
}
