/*
 * Holds typed references to one contact_search_list_item row, rooted in a ConstraintLayout, with
 * an icon, a name, extra data, a standard type text and two status images. Inflating a row and
 * binding an existing one both end in bind. bind searches the children in a fixed order, stops at
 * the first id that yields null, and throws a NullPointerException carrying that id's resource
 * name. rootViewItem is not searched: it is the root cast to ConstraintLayout, so it and rootView
 * are one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ContactSearchListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView contactIcon;

    @NonNull
    public final SecureTextView extraData;

    /**
     * Same object as rootView, set from the root in bind rather than from a lookup.
     */
    @NonNull
    public final ConstraintLayout rootViewItem;

    @NonNull
    public final SecureTextView name;

    @NonNull
    public final ImageView presenceStatus;

    @NonNull
    public final ImageView secureStatus;

    @NonNull
    public final SecureTextView standardType;

    /**
     * Assigns without checks; bind reaches this only after every search has returned non-null.
     */
    public ContactSearchListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView contactIcon, @NonNull SecureTextView extraData,
            @NonNull ConstraintLayout rootViewItem, @NonNull SecureTextView name,
            @NonNull ImageView presenceStatus, @NonNull ImageView secureStatus,
            @NonNull SecureTextView standardType) {
        this.rootView = rootView;
        this.contactIcon = contactIcon;
        this.extraData = extraData;
        this.rootViewItem = rootViewItem;
        this.name = name;
        this.presenceStatus = presenceStatus;
        this.secureStatus = secureStatus;
        this.standardType = standardType;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ContactSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only shapes the root's layout params. A true attachToParent then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.contact_search_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout, because it is cast twice. Lookups run contactIcon,
     * extraData, name, presenceStatus, secureStatus, standardType. If both name and secureStatus
     * were absent, only name would be reported, since the first null breaks out.
     */
    @NonNull
    public static ContactSearchListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contactIcon;
            ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
            if (contactIcon == null) {
                break missingId;
            }
            id = R.id.extraData;
            SecureTextView extraData = ViewBindings.findChildViewById(rootView, id);
            if (extraData == null) {
                break missingId;
            }
            // This cast comes before the name lookup, so a root of another type fails with
            // ClassCastException here, even when later children are missing.
            ConstraintLayout rootViewItem = (ConstraintLayout) rootView;
            id = R.id.name;
            SecureTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.presenceStatus;
            ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
            if (presenceStatus == null) {
                break missingId;
            }
            id = R.id.secureStatus;
            ImageView secureStatus = ViewBindings.findChildViewById(rootView, id);
            if (secureStatus == null) {
                break missingId;
            }
            id = R.id.standardType;
            SecureTextView standardType = ViewBindings.findChildViewById(rootView, id);
            if (standardType == null) {
                break missingId;
            }
            return new ContactSearchListItemBinding((ConstraintLayout) rootView, contactIcon,
                    extraData, rootViewItem, name, presenceStatus, secureStatus, standardType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
