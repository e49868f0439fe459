/*
 * Binds the profile contact item layout: a ConstraintLayout root with copy and remove ImageViews,
 * a Guideline, and two SecureTextViews for the item type and value. The inflate overloads feed the
 * inflated root to bind, which finds the five children in order and either returns the binding or
 * throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ProfileContactItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView copyButton;

    /**
     * A Guideline only positions other views, yet bind requires it like any visible child.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final SecureTextView itemType;

    @NonNull
    public final SecureTextView itemValue;

    @NonNull
    public final ImageView removeButton;

    public ProfileContactItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView copyButton, @NonNull Guideline guideline,
            @NonNull SecureTextView itemType, @NonNull SecureTextView itemValue,
            @NonNull ImageView removeButton) {
        this.rootView = rootView;
        this.copyButton = copyButton;
        this.guideline = guideline;
        this.itemType = itemType;
        this.itemValue = itemValue;
        this.removeButton = removeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileContactItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps the returned view as the item's ConstraintLayout root, which
        // bind casts.
        View root = inflater.inflate(R.layout.ct_profile_contact_item, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileContactItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If copyBtn is missing, the block is left at the first step and no other child is
        // searched.
        missingId: {
            id = R.id.copyBtn;
            ImageView copyButton = ViewBindings.findChildViewById(rootView, id);
            if (copyButton == null) {
                break missingId;
            }

            // The field is named guideline, but its resource id is guidelineProfileContactItem;
            // renaming either one must keep this lookup in step.
            id = R.id.guidelineProfileContactItem;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.item_type;
            SecureTextView itemType = ViewBindings.findChildViewById(rootView, id);
            if (itemType == null) {
                break missingId;
            }

            id = R.id.item_value;
            SecureTextView itemValue = ViewBindings.findChildViewById(rootView, id);
            if (itemValue == null) {
                break missingId;
            }

            id = R.id.removeBtn;
            ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ProfileContactItemBinding((ConstraintLayout) rootView, copyButton, guideline,
                    itemType, itemValue, removeButton);
        }
        // Reports the resource name of whichever id was set last before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
