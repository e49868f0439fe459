/*
 * Holds typed references to the views of a horizontal selected-contact item: avatar, name, a
 * second text line, a remove button and a secure-status icon under a ConstraintLayout root.
 * inflate builds the layout and passes its root to bind; bind can also wrap an existing tree. bind
 * looks up the five children in a fixed order and throws a NullPointerException with the resource
 * name of the first missing one, so a returned binding has every field set.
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

public final class SelectedContactItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SecureTextView name;

    @NonNull
    public final ImageView removeButton;

    @NonNull
    public final SecureTextView secondLineText;

    @NonNull
    public final ImageView secureStatusIcon;

    /**
     * Stores the views as given; name and secondLineText are SecureTextView, so callers set text
     * through that type.
     */
    public SelectedContactItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView avatar, @NonNull ConstraintLayout contentLayout,
            @NonNull SecureTextView name, @NonNull ImageView removeButton,
            @NonNull SecureTextView secondLineText, @NonNull ImageView secureStatusIcon) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.name = name;
        this.removeButton = removeButton;
        this.secondLineText = secondLineText;
        this.secureStatusIcon = secureStatusIcon;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Same object as getRootLayout, widened to View for the ViewBinding interface.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SelectedContactItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order decides which id a failure reports: with avatar present but name
            // absent, the message names name's resource and removeButton, secondLineText and
            // secureStatusIcon are not checked.
            id = R.ViewIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // contentLayout is the root view itself, cast rather than looked up, so it can never
            // take the missing-view path and always equals rootLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.ViewIds.name;
            SecureTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.ViewIds.removeButton;
            ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) {
                break missingId;
            }

            id = R.ViewIds.secondLineText;
            SecureTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
            if (secondLineText == null) {
                break missingId;
            }

            id = R.ViewIds.secureStatusIcon;
            ImageView secureStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (secureStatusIcon == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or the casts throw ClassCastException.
            return new SelectedContactItemBinding((ConstraintLayout) rootView, avatar, contentLayout, name, removeButton, secondLineText, secureStatusIcon);
        }
        // Only a break from the labeled block reaches here, with id set to the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SelectedContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectedContactItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root params for that parent; it
        // is added only on request, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.selected_contact_item_horizontal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
