/*
 * Holds typed references to the views of the photo and video header layout: cancel and send image
 * views, a FrameLayout message field and an EditTextEmoji message input, all under a root
 * LinearLayout. inflate builds the layout and passes its root to bind, and bind can also be called
 * on an existing tree. bind resolves the four children in order and throws a NullPointerException
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.sl2_valritor.R;

public final class HeaderPhotoVideoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView cancelButton;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final FrameLayout fieldEnterMessage;

    @NonNull
    public final EditTextEmoji messageFromUser;

    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Stores the given views with no checks; only bind guarantees they are present.
     */
    public HeaderPhotoVideoBinding(@NonNull LinearLayout rootLayout,
            @NonNull ImageView buttonCancel, @NonNull ImageView buttonSend,
            @NonNull FrameLayout fieldEnterMessage, @NonNull EditTextEmoji messageFromUser,
            @NonNull LinearLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.cancelButton = buttonCancel;
        this.sendButton = buttonSend;
        this.fieldEnterMessage = fieldEnterMessage;
        this.messageFromUser = messageFromUser;
        this.containerLayout = containerLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HeaderPhotoVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.ViewIds.buttonCancel;
            ImageView buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.ViewIds.buttonSend;
            ImageView buttonSend = ViewBindings.findChildViewById(rootView, id);
            if (buttonSend == null) {
                break missingId;
            }

            id = R.ViewIds.fieldEnterMessage;
            FrameLayout fieldEnterMessage = ViewBindings.findChildViewById(rootView, id);
            if (fieldEnterMessage == null) {
                break missingId;
            }

            id = R.ViewIds.messageFromUser;
            EditTextEmoji messageFromUser = ViewBindings.findChildViewById(rootView, id);
            if (messageFromUser == null) {
                break missingId;
            }

            // containerLayout is not looked up: it is the root view itself, so containerLayout and
            // rootLayout always refer to the same LinearLayout.
            LinearLayout containerLayout = (LinearLayout) rootView;

            // rootView must be a LinearLayout, or the casts here throw ClassCastException.
            return new HeaderPhotoVideoBinding((LinearLayout) rootView, buttonCancel, buttonSend, fieldEnterMessage, messageFromUser, containerLayout);
        }
        // Reached only through a break, when id still holds the last id tried; getResourceName
        // turns it into the package:type/entry form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HeaderPhotoVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is never attached and the caller places getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderPhotoVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params; adding
        // happens here and only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.header_photo_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
