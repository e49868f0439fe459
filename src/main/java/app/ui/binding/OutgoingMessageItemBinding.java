/*
 * Inflates or wraps the msg_item_outgoing layout and exposes typed fields for its LinearLayout
 * root, message container, message text and time views, and message status image. It also exposes
 * a status container and three delivery-status views. bind resolves eight children by ID and also
 * stores the root under a second field, rootContainer. inflate always ends in bind, so a holder
 * from either path has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class OutgoingMessageItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView deliveryStatus;

    @NonNull
    public final ImageView deliveryStatusImage;

    @NonNull
    public final SecureTextView deliveryStatusText;

    @NonNull
    public final RelativeLayout messageContainer;

    @NonNull
    public final ImageView messageStatus;

    @NonNull
    public final SecureTextView messageText;

    @NonNull
    public final SecureTextView messageTime;

    /**
     * Refers to the same LinearLayout as root; bind fills both from rootView.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final LinearLayout statusContainer;

    /**
     * Parameters follow the order bind passes them in; deliveryStatus, deliveryStatusImage and
     * messageStatus are all ImageView, so a swap among them would still compile.
     */
    public OutgoingMessageItemBinding(@NonNull LinearLayout root,
            @NonNull ImageView deliveryStatus, @NonNull ImageView deliveryStatusImage,
            @NonNull SecureTextView deliveryStatusText, @NonNull RelativeLayout messageContainer,
            @NonNull ImageView messageStatus, @NonNull SecureTextView messageText,
            @NonNull SecureTextView messageTime, @NonNull LinearLayout rootContainer,
            @NonNull LinearLayout statusContainer) {
        this.root = root;
        this.deliveryStatus = deliveryStatus;
        this.deliveryStatusImage = deliveryStatusImage;
        this.deliveryStatusText = deliveryStatusText;
        this.messageContainer = messageContainer;
        this.messageStatus = messageStatus;
        this.messageText = messageText;
        this.messageTime = messageTime;
        this.rootContainer = rootContainer;
        this.statusContainer = statusContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static OutgoingMessageItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup and read only after a break, so after the block it
        // holds the ID of the first view not found, in the order listed here.
        missingId: {
            id = R.id.deliveryStatus;
            ImageView deliveryStatus = ViewBindings.findChildViewById(rootView, id);
            if (deliveryStatus == null) {
                break missingId;
            }

            id = R.id.deliveryStatusImage;
            ImageView deliveryStatusImage = ViewBindings.findChildViewById(rootView, id);
            if (deliveryStatusImage == null) {
                break missingId;
            }

            id = R.id.deliveryStatusText;
            SecureTextView deliveryStatusText = ViewBindings.findChildViewById(rootView, id);
            if (deliveryStatusText == null) {
                break missingId;
            }

            id = R.id.messageContainer;
            RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageContainer == null) {
                break missingId;
            }

            id = R.id.messageStatus;
            ImageView messageStatus = ViewBindings.findChildViewById(rootView, id);
            if (messageStatus == null) {
                break missingId;
            }

            id = R.id.messageText;
            SecureTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.messageTime;
            SecureTextView messageTime = ViewBindings.findChildViewById(rootView, id);
            if (messageTime == null) {
                break missingId;
            }

            // rootContainer is the root itself, not a child, so no ID is assigned and id still
            // holds messageTime's value. The cast throws ClassCastException for a non-LinearLayout
            // root before statusContainer is checked.
            LinearLayout rootContainer = (LinearLayout) rootView;

            id = R.id.statusContainer;
            LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
            if (statusContainer == null) {
                break missingId;
            }

            // rootView is cast a second time for root, so the two fields end up referencing one
            // view.
            return new OutgoingMessageItemBinding((LinearLayout) rootView, deliveryStatus, deliveryStatusImage, deliveryStatusText, messageContainer, messageStatus, messageText, messageTime, rootContainer, statusContainer);
        }
        // Worked case: if only statusContainer is absent, every earlier lookup succeeds, the last
        // assignment sets id to R.id.statusContainer, and the message ends with that entry's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OutgoingMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OutgoingMessageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true; the parent is only used for
        // layout params, and the view is added afterwards.
        View root = inflater.inflate(R.layout.msg_item_outgoing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getLayoutRoot() {
        return root;
    }
}
