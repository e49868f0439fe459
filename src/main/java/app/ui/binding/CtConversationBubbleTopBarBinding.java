/*
 * Binds the ct_conversation_bubble_top_bar layout: a RelativeLayout bar with a chat-name text view
 * and a container of image buttons. inflate builds it unattached, optionally adds it to a parent,
 * and calls bind. bind looks up the five children by ID in a fixed order and returns a binding. If
 * a child is absent, it throws a NullPointerException that names the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CtConversationBubbleTopBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found under bubbleActionButtonsContainer; like the other children, it is looked up by a
     * bubble-prefixed ID that the field name drops.
     */
    @NonNull
    public final LinearLayout actionButtonsContainer;

    @NonNull
    public final ImageButton callButton;

    @NonNull
    public final ImageButton chatInfoButton;

    @NonNull
    public final SecureTextView chatName;

    @NonNull
    public final ImageButton groupProfileButton;

    /**
     * Takes the root and five children in the same order bind finds them, with no checks of its
     * own.
     */
    public CtConversationBubbleTopBarBinding(
            @NonNull final RelativeLayout rootView,
            @NonNull final LinearLayout actionButtonsContainer,
            @NonNull final ImageButton callButton,
            @NonNull final ImageButton chatInfoButton,
            @NonNull final SecureTextView chatName,
            @NonNull final ImageButton groupProfileButton
    ) {
        this.rootView = rootView;
        this.actionButtonsContainer = actionButtonsContainer;
        this.callButton = callButton;
        this.chatInfoButton = chatInfoButton;
        this.chatName = chatName;
        this.groupProfileButton = groupProfileButton;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static CtConversationBubbleTopBarBinding bind(
            @NonNull final View rootView) {
        // Set on the single failing branch; the only path that skips it returns a binding.
        final int missingId;

        // Order matters for errors only: with both bubbleCallButton and bubbleChatName missing,
        // the message names bubbleCallButton.
        final LinearLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, R.id.bubbleActionButtonsContainer);
        if (actionButtonsContainer == null) {
            missingId = R.id.bubbleActionButtonsContainer;
        } else {
            // The capitalised local CallButton is the value later stored in the callButton field.
            final ImageButton CallButton = ViewBindings.findChildViewById(rootView, R.id.bubbleCallButton);
            if (CallButton == null) {
                missingId = R.id.bubbleCallButton;
            } else {
                final ImageButton chatInfoButton = ViewBindings.findChildViewById(rootView, R.id.bubbleChatInfoButton);
                if (chatInfoButton == null) {
                    missingId = R.id.bubbleChatInfoButton;
                } else {
                    final SecureTextView bubbleChatName = ViewBindings.findChildViewById(rootView, R.id.bubbleChatName);
                    if (bubbleChatName == null) {
                        missingId = R.id.bubbleChatName;
                    } else {
                        // The ID is bubbleGroupLorriDexButton, while the field is the
                        // shorter groupProfileButton.
                        final ImageButton groupProfileButton = ViewBindings.findChildViewById(rootView, R.id.bubbleGroupLorriDexButton);
                        if (groupProfileButton == null) {
                            missingId = R.id.bubbleGroupLorriDexButton;
                        } else {
                            // The root cast comes after all five lookups, so a missing child is
                            // reported before a wrong root type would raise ClassCastException.
                            return new CtConversationBubbleTopBarBinding((RelativeLayout) rootView, actionButtonsContainer,
                                    CallButton,
                                    chatInfoButton,
                                    bubbleChatName,
                                    groupProfileButton);
                        }
                    }
                }
            }
        }
        // getResourceName expands missingId into its package:id/entry form for the message.
        final String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static CtConversationBubbleTopBarBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CtConversationBubbleTopBarBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated detached so parent only supplies layout parameters. With attachToParent true,
        // parent must be non-null for addView.
        final View root = inflater.inflate(R.layout.ct_conversation_bubble_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
