/*
 * Holds typed references to the unread-messages divider layout: two plain line views and a
 * SecureTextView title under a ConstraintLayout root. inflate builds the layout and passes its
 * root to bind, which finds line1, line2 and title in that order and throws a NullPointerException
 * naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class UnreadDividerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final SecureTextView title;

    public UnreadDividerBinding(@NonNull ConstraintLayout rootLayout, @NonNull View line1,
            @NonNull View line2, @NonNull SecureTextView title) {
        this.rootLayout = rootLayout;
        this.line1 = line1;
        this.line2 = line2;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, typed as View for the ViewBinding interface.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static UnreadDividerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.ViewIds.line1;
            // line1 and line2 are typed as View, so any view class with these ids satisfies the
            // lookup.
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.ViewIds.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.ViewIds.title;
            SecureTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new UnreadDividerBinding((ConstraintLayout) rootView, line1, line2, title);
        }
        // Reached only by a break, when id holds the id that was not found; e.g. with line1
        // present and line2 absent, the message names line2 and title is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UnreadDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnreadDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; the root is added to it here just when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.msg_item_unread_msg_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
