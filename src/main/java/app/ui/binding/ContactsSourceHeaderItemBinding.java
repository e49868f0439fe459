/*
 * Binds the contacts source header list item layout, whose ConstraintLayout root holds three
 * SecureTextViews, a Barrier and two ImageViews, all of which bind must find. The inflate
 * overloads inflate that layout and pass its root to bind. bind checks the children in a fixed
 * order and either returns a fully populated binding or throws, naming the first missing id.
 * headerLayout is not a separate child view; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ContactsSourceHeaderItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SecureTextView actionButton;

    @NonNull
    public final SecureTextView contactsCount;

    @NonNull
    public final SecureTextView contactsSourceLabel;

    /**
     * A Barrier is a ConstraintLayout helper with no content of its own, yet bind still treats it
     * as required and fails if it is absent.
     */
    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final ImageView forwardButton;

    /**
     * Same object as rootView; bind assigns it from the root instead of looking it up.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView syncIcon;

    public ContactsSourceHeaderItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull SecureTextView actionButton, @NonNull SecureTextView contactsCount,
            @NonNull SecureTextView contactsSourceLabel, @NonNull Barrier endBarrier,
            @NonNull ImageView forwardButton, @NonNull ConstraintLayout headerLayout,
            @NonNull ImageView syncIcon) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contactsCount = contactsCount;
        this.contactsSourceLabel = contactsSourceLabel;
        this.endBarrier = endBarrier;
        this.forwardButton = forwardButton;
        this.headerLayout = headerLayout;
        this.syncIcon = syncIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactsSourceHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is inflated without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactsSourceHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always left off here so the inflater returns the item's own root. A true
        // attachToParent adds the view afterwards and then needs a non-null parent.
        View root = inflater.inflate(R.layout.main_contacts_source_header_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactsSourceHeaderItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is reassigned before every lookup, so a break leaves it on the failing view. For
        // example, if only syncIcon is missing, the block is left with id equal to R.id.syncIcon.
        missingId: {
            id = R.id.actionButton;
            SecureTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.contactsCount;
            SecureTextView contactsCount = ViewBindings.findChildViewById(rootView, id);
            if (contactsCount == null) {
                break missingId;
            }

            id = R.id.contactsSourceLabel;
            SecureTextView contactsSourceLabel = ViewBindings.findChildViewById(rootView, id);
            if (contactsSourceLabel == null) {
                break missingId;
            }

            id = R.id.endBarrier;
            Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
            if (endBarrier == null) {
                break missingId;
            }

            id = R.id.forwardButton;
            ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
            if (forwardButton == null) {
                break missingId;
            }

            // The root is taken directly and cast, so this step has no lookup, cannot be reported
            // as missing and leaves id unchanged. A root that is not a ConstraintLayout throws
            // ClassCastException here instead.
            ConstraintLayout headerLayout = (ConstraintLayout) rootView;

            id = R.id.syncIcon;
            ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
            if (syncIcon == null) {
                break missingId;
            }

            return new ContactsSourceHeaderItemBinding((ConstraintLayout) rootView, actionButton,
                    contactsCount, contactsSourceLabel, endBarrier, forwardButton, headerLayout,
                    syncIcon);
        }
        // Builds the message from the resource name of the id left by the step that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
