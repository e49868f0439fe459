/*
 * Binds the new-message channel popup layout, whose root is a CardView, to typed references to its
 * four button containers. inflate builds the tree from the layout resource and may add it to a
 * parent before passing the root to bind. bind finds each container by ID, or throws with the
 * first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * Typesafe {@linkplain ViewBinding view binding} of
 * {@code new_message_channel_popup_window.xml}.
 */
public final class NewMessageChannelPopupWindowBinding implements ViewBinding {
    /**
     * Same object as getRoot, but typed as CardView.
     */
    @NonNull
    public CardView getRootCardView() {
        return rootCardView;
    }

    @NonNull
    public final CardView rootCardView;

    @NonNull
    public final LinearLayout multiChannelButton;

    @NonNull
    public final LinearLayout smsMmsButton;

    @NonNull
    public final LinearLayout wechatButton;

    @NonNull
    public final LinearLayout whatsappButton;

    public NewMessageChannelPopupWindowBinding(@NonNull final CardView rootCardView,
            @NonNull final LinearLayout multiChannelButton,
            @NonNull final LinearLayout smsMmsButton, @NonNull final LinearLayout wechatButton,
            @NonNull final LinearLayout whatsappButton) {
        this.rootCardView = rootCardView;
        this.multiChannelButton = multiChannelButton;
        this.smsMmsButton = smsMmsButton;
        this.wechatButton = wechatButton;
        this.whatsappButton = whatsappButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootCardView;
    }

    @NonNull
    public static NewMessageChannelPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; when attachToParent is true, addView on the parent does it, so
     * that parent cannot be null.
     */
    @NonNull
    public static NewMessageChannelPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_message_channel_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root passed in must be a CardView, because the final return casts it to that type.
     */
    @NonNull
    public static NewMessageChannelPopupWindowBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup can report which view is missing.
        int id;
        // Any failed lookup leaves this block for the throw; the four checks run in field order,
        // so the first absent container is the one reported.
        missingId: {
            id = R.id.multiChannelButton;
            LinearLayout multiChannelButton = ViewBindings.findChildViewById(rootView, id);
            if (multiChannelButton == null) {
                break missingId;
            }

            id = R.id.smsMmsButton;
            LinearLayout smsMmsButton = ViewBindings.findChildViewById(rootView, id);
            if (smsMmsButton == null) {
                break missingId;
            }

            id = R.id.wechatButton;
            LinearLayout wechatButton = ViewBindings.findChildViewById(rootView, id);
            if (wechatButton == null) {
                break missingId;
            }

            id = R.id.whatsappButton;
            LinearLayout whatsappButton = ViewBindings.findChildViewById(rootView, id);
            if (whatsappButton == null) {
                break missingId;
            }

            // Only reached when all four LinearLayout lookups found a view of the declared type.
            return new NewMessageChannelPopupWindowBinding((CardView) rootView, multiChannelButton,
                    smsMmsButton, wechatButton, whatsappButton);
        }
        // Turns the numeric ID of the failed lookup into its full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
