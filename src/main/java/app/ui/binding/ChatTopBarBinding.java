/*
 * Binds the ct_chat_top_bar layout, a RelativeLayout holding navigation and action buttons, chat
 * name and status text, an avatar with its container and presence indicator, to typed final
 * fields. inflate builds the tree, optionally adds it to a parent, and passes the root to bind.
 * bind finds seventeen children by id in a fixed order, breaking out at the first one missing and
 * throwing NullPointerException that names it. The root fills two fields, rootView and topBar.
 * findChildViewById searches only below the root, so the root is taken from a cast rather than a
 * lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * <p>View Binding wrapper class
 * for {@link R.layout ID ct_chat_top_bar}
 */
public final class ChatTopBarBinding implements ViewBinding {
    /**
     * Same object as topBar; getRoot and getRootView both return it.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageButton backToChatButton;

    @NonNull
    public final ImageButton callButton;

    @NonNull
    public final ImageButton chatInfoButton;

    @NonNull
    public final SecureTextView chatMsgData;

    @NonNull
    public final SecureTextView chatName;

    @NonNull
    public final SecureTextView chatParticipantCount;

    @NonNull
    public final TintableImageView conversationAvatar;

    @NonNull
    public final FrameLayout conversationAvatarContainer;

    @NonNull
    public final ImageView conversationAvatarPresenceIndicator;

    @NonNull
    public final ImageButton groupLorriDexButton;

    @NonNull
    public final ImageButton moreButton;

    @NonNull
    public final ImageView msgSecureStatusIcon;

    @NonNull
    public final SecureTextView msgSecureStatusTxt;

    @NonNull
    public final RelativeLayout secureLineContainer;

    @NonNull
    public final LinearLayout statusContainer;

    @NonNull
    public final LinearLayout toolbarButtonsContainer;

    /** this is this layout's root {@link RelativeLayout} view */
    @NonNull
    public final RelativeLayout topBar;

    /**
     * Looked up under the id top_part, spelled differently from this field; a rename on either
     * side must keep R.id.top_part in bind in step.
     */
    @NonNull
    public final RelativeLayout topPart;

    /**
     * rootView and topBar are separate parameters, but bind passes the same RelativeLayout for
     * both; a direct caller passing different views would break that equality.
     */
    public ChatTopBarBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton backToChatButton, @NonNull ImageButton callButton,
            @NonNull ImageButton chatInfoButton, @NonNull SecureTextView chatMsgData,
            @NonNull SecureTextView chatName, @NonNull SecureTextView chatParticipantCount,
            @NonNull TintableImageView conversationAvatar,
            @NonNull FrameLayout conversationAvatarContainer,
            @NonNull ImageView conversationAvatarPresenceIndicator,
            @NonNull ImageButton groupLorriDexButton, @NonNull ImageButton moreButton,
            @NonNull ImageView msgSecureStatusIcon, @NonNull SecureTextView msgSecureStatusTxt,
            @NonNull RelativeLayout secureLineContainer, @NonNull LinearLayout statusContainer,
            @NonNull LinearLayout toolbarButtonsContainer, @NonNull RelativeLayout topBar,
            @NonNull RelativeLayout topPart) {
        this.rootView = rootView;
        this.backToChatButton = backToChatButton;
        this.callButton = callButton;
        this.chatInfoButton = chatInfoButton;
        this.chatMsgData = chatMsgData;
        this.chatName = chatName;
        this.chatParticipantCount = chatParticipantCount;
        this.conversationAvatar = conversationAvatar;
        this.conversationAvatarContainer = conversationAvatarContainer;
        this.conversationAvatarPresenceIndicator = conversationAvatarPresenceIndicator;
        this.groupLorriDexButton = groupLorriDexButton;
        this.moreButton = moreButton;
        this.msgSecureStatusIcon = msgSecureStatusIcon;
        this.msgSecureStatusTxt = msgSecureStatusTxt;
        this.secureLineContainer = secureLineContainer;
        this.statusContainer = statusContainer;
        this.toolbarButtonsContainer = toolbarButtonsContainer;
        this.topBar = topBar;
        this.topPart = topPart;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTopBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so it returns the layout's root and not the
        // parent.
        final View root = inflater.inflate(R.layout.ct_chat_top_bar, parent, false);

        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ChatTopBarBinding bind(@NonNull View root) {
        // Set before each lookup so that, after a break, it holds the id of the view that was not
        // found.
        int id;

        // A break from any failed lookup skips the return and reaches the throw below; the order
        // of lookups decides which missing view gets reported.
        missingId: {
            id = R.id.backToChatButton;
            // findChildViewById looks only among descendants of root and returns null when none
            // has the id.
            ImageButton backToChatButton = ViewBindings.findChildViewById(root, id);
            if(backToChatButton == null) {
                break missingId;
            }

            id = R.id.callButton;
            ImageButton callButton = ViewBindings.findChildViewById(root, id);
            if(callButton == null) {
                break missingId;
            }

            id = R.id.chatInfoButton;
            ImageButton chatInfoButton = ViewBindings.findChildViewById(root, id);
            if(chatInfoButton == null) {
                break missingId;
            }

            id = R.id.chatMsgData;
            SecureTextView chatMsgData = ViewBindings.findChildViewById(root, id);
            if(chatMsgData == null) {
                break missingId;
            }

            id = R.id.chatName;
            SecureTextView chatName = ViewBindings.findChildViewById(root, id);
            if(chatName == null) {
                break missingId;
            }

            id = R.id.chatParticipantCount;
            SecureTextView chatParticipantCount = ViewBindings.findChildViewById(root, id);
            if(chatParticipantCount == null) {
                break missingId;
            }

            id = R.id.conversationAvatar;
            TintableImageView conversationAvatar = ViewBindings.findChildViewById(root, id);
            if(conversationAvatar == null) {
                break missingId;
            }

            id = R.id.conversationAvatarContainer;
            FrameLayout conversationAvatarContainer = ViewBindings.findChildViewById(root, id);
            if(conversationAvatarContainer == null) {
                break missingId;
            }

            id = R.id.conversationAvatarPresenceIndicator;
            ImageView conversationAvatarPresenceIndicator = ViewBindings.findChildViewById(root, id);
            if(conversationAvatarPresenceIndicator == null) {
                break missingId;
            }

            id = R.id.groupLorriDexButton;
            ImageButton groupLorriDexButton = ViewBindings.findChildViewById(root, id);
            if(groupLorriDexButton == null) {
                break missingId;
            }

            id = R.id.moreButton;
            ImageButton moreButton = ViewBindings.findChildViewById(root, id);
            if(moreButton == null) {
                break missingId;
            }

            id = R.id.msgSecureStatusIcon;
            ImageView msgSecureStatusIcon = ViewBindings.findChildViewById(root, id);
            if(msgSecureStatusIcon == null) {
                break missingId;
            }

            id = R.id.msgSecureStatusTxt;
            SecureTextView msgSecureStatusTxt = ViewBindings.findChildViewById(root, id);
            if(msgSecureStatusTxt == null) {
                break missingId;
            }

            id = R.id.secureLineContainer;
            RelativeLayout secureLineContainer = ViewBindings.findChildViewById(root, id);
            if(secureLineContainer == null) {
                break missingId;
            }

            id = R.id.statusContainer;
            LinearLayout statusContainer = ViewBindings.findChildViewById(root, id);
            if(statusContainer == null) {
                break missingId;
            }

            id = R.id.toolbarButtonsContainer;
            LinearLayout toolbarButtonsContainer = ViewBindings.findChildViewById(root, id);
            if(toolbarButtonsContainer == null) {
                break missingId;
            }
            // The cast sits between lookups: a root of another type that holds every id up to
            // toolbarButtonsContainer throws ClassCastException here, before top_part is checked.
            RelativeLayout rootContainer = (RelativeLayout) root;

            // The last lookup, so a missing top_part is reported only when all sixteen earlier
            // views were found.
            id = R.id.top_part;
            RelativeLayout topPart = ViewBindings.findChildViewById(root, id);
            if(topPart == null) {
                break missingId;
            }

            // rootContainer is passed twice, first as rootView and again as topBar.
            return new ChatTopBarBinding(rootContainer, backToChatButton, callButton, chatInfoButton, chatMsgData, chatName, chatParticipantCount, conversationAvatar, conversationAvatarContainer, conversationAvatarPresenceIndicator, groupLorriDexButton, moreButton, msgSecureStatusIcon, msgSecureStatusTxt, secureLineContainer, statusContainer, toolbarButtonsContainer, rootContainer, topPart);
        }

        // Example: if a tree lacks both chatName and moreButton, chatName comes first, so the
        // break leaves id as R.id.chatName and the message names only that view; moreButton is
        // never searched.
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
