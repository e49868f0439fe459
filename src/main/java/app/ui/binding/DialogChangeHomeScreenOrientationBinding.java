/*
 * Binds the dialog_change_home_screen_orientation layout: a FrameLayout root, a title, and a left
 * and a right group, each made of a LinearLayout container, an ImageView icon and a label. inflate
 * builds the view tree and passes its root to bind. bind finds the seven children by id in a fixed
 * order and calls the constructor. The first missing id stops binding with a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogChangeHomeScreenOrientationBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout leftContainer;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final SecureTextView leftLabel;

    @NonNull
    public final LinearLayout rightContainer;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final SecureTextView rightLabel;

    @NonNull
    public final SecureTextView title;

    /**
     * Takes the left group, then the right group, then title. Three parameters share the
     * SecureTextView type, so swapping leftLabel, rightLabel or title would compile but would bind
     * the wrong text view.
     */
    public DialogChangeHomeScreenOrientationBinding(
        @NonNull FrameLayout rootLayout,
        @NonNull LinearLayout leftContainer,
        @NonNull ImageView leftIcon,
        @NonNull SecureTextView leftLabel,
        @NonNull LinearLayout rightContainer,
        @NonNull ImageView rightIcon,
        @NonNull SecureTextView rightLabel,
        @NonNull SecureTextView title
    ) {
        this.rootLayout = rootLayout;
        this.leftContainer = leftContainer;
        this.leftIcon = leftIcon;
        this.leftLabel = leftLabel;
        this.rightContainer = rightContainer;
        this.rightIcon = rightIcon;
        this.rightLabel = rightLabel;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogChangeHomeScreenOrientationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static DialogChangeHomeScreenOrientationBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is kept false so the inflater returns the dialog's own root rather than
        // parent, which bind needs. Attaching is done separately below.
        View root = inflater.inflate(R.layout.dialog_change_home_screen_orientation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChangeHomeScreenOrientationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Left views are checked before right ones and title is checked last, so a layout missing
        // both leftIcon and title reports leftIcon.
        missingId: {
            id = R.id.leftContainer;
            LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.leftLabel;
            SecureTextView leftLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftLabel == null) {
                break missingId;
            }

            id = R.id.rightContainer;
            LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightContainer == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.rightLabel;
            SecureTextView rightLabel = ViewBindings.findChildViewById(rootView, id);
            if (rightLabel == null) {
                break missingId;
            }

            id = R.id.title;
            SecureTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast rather than looked up. If the layout's top element is not a
            // FrameLayout, this throws ClassCastException, but only after all seven lookups have
            // succeeded.
            return new DialogChangeHomeScreenOrientationBinding((FrameLayout) rootView, leftContainer, leftIcon,
                    leftLabel, rightContainer, rightIcon, rightLabel, title);
        }
        // Resolves the failing id to its full resource name for the message; for example, the
        // message ends in id/rightLabel when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
