/*
 * Binds the dialog_provisioned_channel_selector layout, whose root is a ScrollView, to a header
 * text, a NumberPicker and two Buttons. inflate builds the tree and hands its root to bind. bind
 * finds the four children by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogProvisionedChannelSelectorBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootLayout;

    @NonNull
    public final Button cancelButton;

    /**
     * Bound from the snake_case id channel_picker, while the other three ids match their field
     * names.
     */
    @NonNull
    public final NumberPicker channelPicker;

    @NonNull
    public final SecureTextView headerText;

    @NonNull
    public final Button okButton;

    public DialogProvisionedChannelSelectorBinding(
        @NonNull ScrollView rootLayout,
        @NonNull Button cancelButton,
        @NonNull NumberPicker channelPicker,
        @NonNull SecureTextView headerText,
        @NonNull Button okButton
    ) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.channelPicker = channelPicker;
        this.headerText = headerText;
        this.okButton = okButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogProvisionedChannelSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The root is always inflated
     * unattached, so bind receives the ScrollView itself rather than parent.
     */
    @NonNull
    public static DialogProvisionedChannelSelectorBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.dialog_provisioned_channel_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProvisionedChannelSelectorBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // cancelButton is checked first and okButton last, so a layout lacking both buttons
        // reports cancelButton.
        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.channel_picker;
            NumberPicker channelPicker = ViewBindings.findChildViewById(rootView, id);
            if (channelPicker == null) {
                break missingId;
            }

            id = R.id.headerText;
            SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.okButton;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all four lookups succeed. A different root
            // type throws ClassCastException here rather than the NullPointerException below.
            return new DialogProvisionedChannelSelectorBinding((ScrollView) rootView, cancelButton,
                    channelPicker, headerText, okButton);
        }
        // The message carries the full resource name, for example one ending in id/channel_picker
        // when the picker is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
