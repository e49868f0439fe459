/*
 * Binds the conversation screen layout to typed fields so callers can reach the message list, the
 * input field, the buttons and the two send-state layouts without lookups of their own. Either
 * inflate method creates the tree from the layout resource and may add it to a parent, then always
 * hands the root to bind. bind resolves every required child ID in a fixed sequence and passes
 * them all to the constructor. If any lookup finds nothing, no binding is made and a
 * NullPointerException names the first missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditTextContentListener;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Typesafe {@linkplain ViewBinding view binding} of
 * {@code fragment_conversation.xml}.
 */
public final class ConversationFragmentBinding implements ViewBinding {
    /**
     * Typed accessor for the same root that getRoot returns as a plain View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Barrier buttonsBarrier;

    @NonNull
    public final LinearLayout bottomFunctionalityContainer;

    @NonNull
    public final ImageView buttonOpenMenu;

    @NonNull
    public final ImageView buttonSendMessage;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ConstraintLayout fieldEnterMessage;

    /**
     * bind fills this field with the root view cast to ConstraintLayout, so it is the same object
     * as rootLayout. It is unrelated to bind's parameter of the same name, which is a local in a
     * static method.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SecureEditTextContentListener messageInput;

    @NonNull
    public final RecyclerView messagesList;

    @NonNull
    public final SecureTextView blockedReasonText;

    @NonNull
    public final LinearLayout sendMessageAvailableLayout;

    @NonNull
    public final LinearLayout sendMessageBlockedLayout;

    @NonNull
    public final TextView smsLengthText;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Assigns each argument to its final field without checks; bind is the path that guarantees
     * none of them is missing.
     */
    public ConversationFragmentBinding(@NonNull final ConstraintLayout rootLayout,
            @NonNull final Barrier buttonsBarrier,
            @NonNull final LinearLayout bottomFunctionalityContainer,
            @NonNull final ImageView buttonOpenMenu, @NonNull final ImageView buttonSendMessage,
            @NonNull final FrameLayout container,
            @NonNull final ConstraintLayout fieldEnterMessage,
            @NonNull final ConstraintLayout rootView,
            @NonNull final SecureEditTextContentListener messageInput,
            @NonNull final RecyclerView messagesList,
            @NonNull final SecureTextView blockedReasonText,
            @NonNull final LinearLayout sendMessageAvailableLayout,
            @NonNull final LinearLayout sendMessageBlockedLayout,
            @NonNull final TextView smsLengthText,
            @NonNull final SwipeRefreshLayout swipeRefreshLayout) {
        this.rootLayout = rootLayout;
        this.buttonsBarrier = buttonsBarrier;
        this.bottomFunctionalityContainer = bottomFunctionalityContainer;
        this.buttonOpenMenu = buttonOpenMenu;
        this.buttonSendMessage = buttonSendMessage;
        this.container = container;
        this.fieldEnterMessage = fieldEnterMessage;
        this.rootView = rootView;
        this.messageInput = messageInput;
        this.messagesList = messagesList;
        this.blockedReasonText = blockedReasonText;
        this.sendMessageAvailableLayout = sendMessageAvailableLayout;
        this.sendMessageBlockedLayout = sendMessageBlockedLayout;
        this.smsLengthText = smsLengthText;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * ViewBinding entry point; it returns rootLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Shorthand for inflating with no parent and no attaching; the caller decides later where the
     * root goes.
     */
    @NonNull
    public static ConversationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is never left to the inflater. The parent is given only for layout params, and
     * addView is called explicitly when attachToParent is true, so a true flag with a null parent
     * cannot work. The root is attached before bind looks up its children.
     */
    @NonNull
    public static ConversationFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView has to be a ConstraintLayout, since it is cast twice: once for rootLayout and once
     * for the rootView field.
     */
    @NonNull
    public static ConversationFragmentBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup can report which view is missing.
        int id;
        // Reaching the return at the end of this labeled block means all lookups succeeded. Any
        // break skips the return and goes to the throw, with id still holding the ID that failed.
        missingId: {
            // The ID here is barrierButtons while the field is buttonsBarrier. Other fields also
            // differ from their IDs: messageInput comes from messageFromUser, blockedReasonText
            // from reasonForBlocking, smsLengthText from smsLength, and swipeRefreshLayout from
            // swipeToRefreshMessages.
            id = R.id.barrierButtons;
            // The target type is fixed by the assignment, so a view found under this ID but of
            // another class raises ClassCastException instead of being treated as missing.
            Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (buttonsBarrier == null) {
                break missingId;
            }

            id = R.id.bottomFunctionalityContainer;
            LinearLayout bottomFunctionalityContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomFunctionalityContainer == null) {
                break missingId;
            }

            id = R.id.buttonOpenMenu;
            ImageView buttonOpenMenu = ViewBindings.findChildViewById(rootView, id);
            if (buttonOpenMenu == null) {
                break missingId;
            }

            id = R.id.buttonSendMessage;
            ImageView buttonSendMessage = ViewBindings.findChildViewById(rootView, id);
            if (buttonSendMessage == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fieldEnterMessage;
            ConstraintLayout fieldEnterMessage = ViewBindings.findChildViewById(rootView, id);
            if (fieldEnterMessage == null) {
                break missingId;
            }

            // This cast runs before the remaining lookups, so a root of the wrong type fails with
            // ClassCastException even when later views are also missing.
            ConstraintLayout rootView2 = (ConstraintLayout) rootView;

            id = R.id.messageFromUser;
            SecureEditTextContentListener messageInput = ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.messagesList;
            RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
            if (messagesList == null) {
                break missingId;
            }

            id = R.id.reasonForBlocking;
            SecureTextView blockedReasonText = ViewBindings.findChildViewById(rootView, id);
            if (blockedReasonText == null) {
                break missingId;
            }

            id = R.id.sendMessageAvailableLayout;
            LinearLayout sendMessageAvailableLayout = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageAvailableLayout == null) {
                break missingId;
            }

            id = R.id.sendMessageBlockedLayout;
            LinearLayout sendMessageBlockedLayout = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageBlockedLayout == null) {
                break missingId;
            }

            id = R.id.smsLength;
            TextView smsLengthText = ViewBindings.findChildViewById(rootView, id);
            if (smsLengthText == null) {
                break missingId;
            }

            id = R.id.swipeToRefreshMessages;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The root is cast once more here for rootLayout, so rootLayout and the rootView field
            // receive the same object.
            return new ConversationFragmentBinding((ConstraintLayout) rootView, buttonsBarrier,
                    bottomFunctionalityContainer, buttonOpenMenu, buttonSendMessage, container,
                    fieldEnterMessage, rootView2, messageInput, messagesList, blockedReasonText,
                    sendMessageAvailableLayout, sendMessageBlockedLayout, smsLengthText,
                    swipeRefreshLayout);
        }
        // The message ends with the resolved resource name, such as a name ending in
        // id/messagesList when that list is the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
