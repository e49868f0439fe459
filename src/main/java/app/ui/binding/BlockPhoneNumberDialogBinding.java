/*
 * Binds the dialog_block_phone_number layout to typed, final fields, one per bound view. inflate
 * builds the view tree, optionally adds it to a parent, and hands the root to bind. bind looks up
 * eleven child views by resource id in a fixed order and passes them, with the root cast to
 * ScrollView, to the constructor. If any id is not found, bind stops at the first gap and throws
 * NullPointerException naming it, so a binding obtained through bind never holds a null child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * <p>View Binding wrapper class
 * for {@link R.layout ID dialog_block_phone_number}
 */
public final class BlockPhoneNumberDialogBinding implements ViewBinding {
    /**
     * Root of the layout; getRoot and getRootView both return this same object.
     */
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CheckBox blockCallsCheckBox;

    @NonNull
    public final CheckBox blockMessagesCheckBox;

    @NonNull
    public final CheckBox blockNumberCheckBox;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final CheckBox deleteConversationCheckBox;

    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final ImageView fullScreenIntentWarningIcon;

    @NonNull
    public final SecureTextView headerText;

    @NonNull
    public final Button okButton;

    @NonNull
    public final EditTextEmoji phoneInput;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Stores the views without checking them; the non-null guarantee comes from bind, so a caller
     * using this constructor directly must supply every view itself.
     */
    public BlockPhoneNumberDialogBinding(@NonNull ScrollView rootView,
            @NonNull CheckBox blockCallsCheckBox, @NonNull CheckBox blockMessagesCheckBox,
            @NonNull CheckBox blockNumberCheckBox, @NonNull Button cancelButton,
            @NonNull CheckBox deleteConversationCheckBox, @NonNull LinearLayout errorContainer,
            @NonNull ImageView fullScreenIntentWarningIcon, @NonNull SecureTextView headerText,
            @NonNull Button okButton, @NonNull EditTextEmoji phoneInput,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.blockCallsCheckBox = blockCallsCheckBox;
        this.blockMessagesCheckBox = blockMessagesCheckBox;
        this.blockNumberCheckBox = blockNumberCheckBox;
        this.cancelButton = cancelButton;
        this.deleteConversationCheckBox = deleteConversationCheckBox;
        this.errorContainer = errorContainer;
        this.fullScreenIntentWarningIcon = fullScreenIntentWarningIcon;
        this.headerText = headerText;
        this.okButton = okButton;
        this.phoneInput = phoneInput;
        this.progressBar = progressBar;
    }

    @NonNull
    public ScrollView getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BlockPhoneNumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlockPhoneNumberDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when attaching is requested, so it returns the
        // layout's own root rather than the parent; the parent still supplies layout parameters
        // for that root.
        final View root = inflater.inflate(R.layout.dialog_block_phone_number, parent, false);

        // Attaching needs a non-null parent: with attachToParent true and parent null, addView is
        // called on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static BlockPhoneNumberDialogBinding bind(@NonNull View root) {
        // Holds the id of the lookup in progress; it is set before each search so that after a
        // break it names exactly the view that was missing.
        int id;

        // The labeled block lets any failed lookup skip the constructor with a single break and
        // fall through to the error code; because lookups run in this order, the first missing
        // view in this order is the one reported.
        missingId: {
            id = R.id.blockCallsCheckBox;
            // findChildViewById searches below root, not root itself, and returns null when no
            // descendant carries the id.
            CheckBox blockCallsCheckBox = ViewBindings.findChildViewById(root, id);
            if(blockCallsCheckBox == null) {
                break missingId;
            }

            id = R.id.blockMessagesCheckBox;
            CheckBox blockMessagesCheckBox = ViewBindings.findChildViewById(root, id);
            if(blockMessagesCheckBox == null) {
                break missingId;
            }

            id = R.id.blockNumberCheckBox;
            CheckBox blockNumberCheckBox = ViewBindings.findChildViewById(root, id);
            if(blockNumberCheckBox == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(root, id);
            if(cancelButton == null) {
                break missingId;
            }

            id = R.id.deleteConversationCheckBox;
            CheckBox deleteConversationCheckBox = ViewBindings.findChildViewById(root, id);
            if(deleteConversationCheckBox == null) {
                break missingId;
            }

            id = R.id.errorContainer;
            LinearLayout errorContainer = ViewBindings.findChildViewById(root, id);
            if(errorContainer == null) {
                break missingId;
            }

            id = R.id.fullScreenIntentWarningIcon;
            ImageView fullScreenIntentWarningIcon = ViewBindings.findChildViewById(root, id);
            if(fullScreenIntentWarningIcon == null) {
                break missingId;
            }

            id = R.id.headerText;
            SecureTextView headerText = ViewBindings.findChildViewById(root, id);
            if(headerText == null) {
                break missingId;
            }

            id = R.id.okButton;
            Button okButton = ViewBindings.findChildViewById(root, id);
            if(okButton == null) {
                break missingId;
            }

            id = R.id.phoneInput;
            EditTextEmoji phoneInput = ViewBindings.findChildViewById(root, id);
            if(phoneInput == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
            if(progressBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if root is not a ScrollView, even when every one
            // of the eleven ids was found beneath it.
            return new BlockPhoneNumberDialogBinding((ScrollView) root, blockCallsCheckBox, blockMessagesCheckBox, blockNumberCheckBox, cancelButton, deleteConversationCheckBox, errorContainer, fullScreenIntentWarningIcon, headerText, okButton, phoneInput, progressBar);
        }

        // Example: if blockCallsCheckBox is found but blockMessagesCheckBox is not, id still holds
        // R.id.blockMessagesCheckBox, and getResourceName turns it into a name of the form
        // package:id/blockMessagesCheckBox for the message.
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
