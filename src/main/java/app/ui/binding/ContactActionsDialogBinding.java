/*
 * Inflates or wraps the contact-actions dialog layout and keeps typed references to its views. The
 * two inflate methods build the view tree from the layout resource, optionally add it to a parent,
 * and then pass the root to bind. bind looks up each required child by ID in a fixed order. It
 * returns a binding holding all of them, or throws an exception naming the first ID it could not
 * find. The fields are final and set once by the constructor, so a binding always reflects the
 * tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Typesafe {@linkplain ViewBinding view binding} of
 * {@code dialog_contact_actions.xml}.
 */
public final class ContactActionsDialogBinding implements ViewBinding {
    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView addContactButton;

    @NonNull
    public final ImageView callButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Barrier headerBarrier;

    /**
     * bind fills this with the root view itself, so it is the same object as rootLayout and not a
     * separate child.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView messageButton;

    @NonNull
    public final SecureTextView nameText;

    @NonNull
    public final ImageView removeContactButton;

    @NonNull
    public final SecureTextView secondLineText;

    @NonNull
    public final ImageView secureStatusIcon;

    @NonNull
    public final ImageView userAvatar;

    @NonNull
    public final ImageView whatsappButton;

    /**
     * Stores the given views as they are, with no checks; bind is the path that confirms each one
     * exists before calling this.
     */
    public ContactActionsDialogBinding(@NonNull final ConstraintLayout rootLayout,
            @NonNull final ImageView addContactButton, @NonNull final ImageView callButton,
            @NonNull final Button cancelButton, @NonNull final Barrier headerBarrier,
            @NonNull final ConstraintLayout contentLayout, @NonNull final ImageView messageButton,
            @NonNull final SecureTextView nameText,
            @NonNull final ImageView removeContactButton,
            @NonNull final SecureTextView secondLineText,
            @NonNull final ImageView secureStatusIcon, @NonNull final ImageView userAvatar,
            @NonNull final ImageView whatsappButton) {
        this.rootLayout = rootLayout;
        this.addContactButton = addContactButton;
        this.callButton = callButton;
        this.cancelButton = cancelButton;
        this.headerBarrier = headerBarrier;
        this.contentLayout = contentLayout;
        this.messageButton = messageButton;
        this.nameText = nameText;
        this.removeContactButton = removeContactButton;
        this.secondLineText = secondLineText;
        this.secureStatusIcon = secureStatusIcon;
        this.userAvatar = userAvatar;
        this.whatsappButton = whatsappButton;
    }

    /**
     * Satisfies ViewBinding by returning the root typed as a plain View.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ContactActionsDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the parent is passed only so the inflated
     * root gets layout params suited to it. When attaching is requested, addView is called here
     * before bind runs. attachToParent true therefore needs a non-null parent.
     */
    @NonNull
    public static ContactActionsDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_contact_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, because it is cast to that type for both rootLayout and
     * contentLayout; any other type throws ClassCastException.
     */
    @NonNull
    public static ContactActionsDialogBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup can report which view is missing.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, and only
        // reaching the end returns a binding. If several views are missing, the one reported is
        // the first in this order: with callButton and userAvatar both absent, the message names
        // callButton.
        missingId: {
            id = R.id.addContactButton;
            // The generic result type is taken from the assignment, so a view with this ID but of
            // another class fails here with ClassCastException rather than producing null.
            ImageView addContactButton = ViewBindings.findChildViewById(rootView, id);
            if (addContactButton == null) {
                break missingId;
            }

            id = R.id.callButton;
            ImageView callButton = ViewBindings.findChildViewById(rootView, id);
            if (callButton == null) {
                break missingId;
            }

            // The resource ID is cancel although the field is cancelButton; in the same way,
            // nameText is found under the ID name.
            id = R.id.cancel;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.headerBarrier;
            Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
            if (headerBarrier == null) {
                break missingId;
            }

            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.messageButton;
            ImageView messageButton = ViewBindings.findChildViewById(rootView, id);
            if (messageButton == null) {
                break missingId;
            }

            id = R.id.name;
            SecureTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.removeContactButton;
            ImageView removeContactButton = ViewBindings.findChildViewById(rootView, id);
            if (removeContactButton == null) {
                break missingId;
            }

            id = R.id.secondLineText;
            SecureTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
            if (secondLineText == null) {
                break missingId;
            }

            id = R.id.secureStatusIcon;
            ImageView secureStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (secureStatusIcon == null) {
                break missingId;
            }

            id = R.id.userAvatar;
            ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.whatsappButton;
            ImageView whatsappButton = ViewBindings.findChildViewById(rootView, id);
            if (whatsappButton == null) {
                break missingId;
            }

            return new ContactActionsDialogBinding((ConstraintLayout) rootView, addContactButton,
                    callButton, cancelButton, headerBarrier, contentLayout, messageButton,
                    nameText, removeContactButton, secondLineText, secureStatusIcon, userAvatar,
                    whatsappButton);
        }
        // getResourceName returns the full name in package:type/entry form, and that name is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
