/*
 * Binds the dialog_change_app_theme layout: a FrameLayout root with a close button, a title and
 * three options named dark, default and light. Each option is made of a LinearLayout container, an
 * ImageView icon and a text label. inflate builds the tree without attaching it, optionally adds
 * it to a parent, then hands it to bind. bind resolves eleven children in a fixed order. The first
 * null lookup ends the search and its ID goes into a NullPointerException; otherwise the
 * constructor receives all references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogChangeAppThemeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Looked up in bind under the ID closeBtn, so the field and ID names differ.
     */
    @NonNull
    public final ImageButton closeButton;

    /**
     * The dark option's container; its icon and label are separate fields, found under their own
     * IDs rather than through this container.
     */
    @NonNull
    public final LinearLayout darkContainer;

    @NonNull
    public final ImageView darkIcon;

    @NonNull
    public final SecureTextView darkLabel;

    @NonNull
    public final LinearLayout defaultContainer;

    @NonNull
    public final ImageView defaultIcon;

    @NonNull
    public final SecureTextView defaultLabel;

    @NonNull
    public final LinearLayout lightContainer;

    @NonNull
    public final ImageView lightIcon;

    @NonNull
    public final SecureTextView lightLabel;

    /**
     * Declared last, and also found last in bind, after all three option groups.
     */
    @NonNull
    public final SecureTextView title;

    /**
     * Parameter order matches field order and bind's lookup order: close button, then container,
     * icon and label for each option, then title.
     */
    public DialogChangeAppThemeBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final ImageButton closeButton,
            @NonNull final LinearLayout darkContainer,
            @NonNull final ImageView darkIcon,
            @NonNull final SecureTextView darkLabel,
            @NonNull final LinearLayout defaultContainer,
            @NonNull final ImageView defaultIcon,
            @NonNull final SecureTextView defaultLabel,
            @NonNull final LinearLayout lightContainer,
            @NonNull final ImageView lightIcon,
            @NonNull final SecureTextView lightLabel,
            @NonNull final SecureTextView title
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.darkContainer = darkContainer;
        this.darkIcon = darkIcon;
        this.darkLabel = darkLabel;
        this.defaultContainer = defaultContainer;
        this.defaultIcon = defaultIcon;
        this.defaultLabel = defaultLabel;
        this.lightContainer = lightContainer;
        this.lightIcon = lightIcon;
        this.lightLabel = lightLabel;
        this.title = title;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeAppThemeBinding bind(
            @NonNull final View rootView) {
        // Final local set on exactly the branch whose lookup returned null, and read once by the
        // lookup after the nest.
        final int missingId;

        // Each lookup is nested in the previous one's else branch, so later views are never
        // searched once one is missing.
        final ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeBtn);
        if (closeButton == null) {
            missingId = R.id.closeBtn;
        } else {
            final LinearLayout darkContainer = ViewBindings.findChildViewById(rootView, R.id.darkContainer);
            if (darkContainer == null) {
                missingId = R.id.darkContainer;
            } else {
                final ImageView darkIcon = ViewBindings.findChildViewById(rootView, R.id.darkIcon);
                if (darkIcon == null) {
                    missingId = R.id.darkIcon;
                } else {
                    final SecureTextView darkLabel = ViewBindings.findChildViewById(rootView, R.id.darkLabel);
                    if (darkLabel == null) {
                        missingId = R.id.darkLabel;
                    } else {
                        final LinearLayout defaultContainer = ViewBindings.findChildViewById(rootView, R.id.defaultContainer);
                        if (defaultContainer == null) {
                            missingId = R.id.defaultContainer;
                        } else {
                            final ImageView defaultIcon = ViewBindings.findChildViewById(rootView, R.id.defaultIcon);
                            if (defaultIcon == null) {
                                missingId = R.id.defaultIcon;
                            } else {
                                final SecureTextView defaultLabel = ViewBindings.findChildViewById(rootView, R.id.defaultLabel);
                                if (defaultLabel == null) {
                                    missingId = R.id.defaultLabel;
                                } else {
                                    final LinearLayout lightContainer = ViewBindings.findChildViewById(rootView, R.id.lightContainer);
                                    if (lightContainer == null) {
                                        missingId = R.id.lightContainer;
                                    } else {
                                        final ImageView lightIcon = ViewBindings.findChildViewById(rootView, R.id.lightIcon);
                                        if (lightIcon == null) {
                                            missingId = R.id.lightIcon;
                                        } else {
                                            final SecureTextView lightLabel = ViewBindings.findChildViewById(rootView, R.id.lightLabel);
                                            if (lightLabel == null) {
                                                missingId = R.id.lightLabel;
                                            } else {
                                                // Checked last: a layout lacking both lightIcon and
                                                // title reports lightIcon in the message.
                                                final SecureTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
                                                if (title == null) {
                                                    missingId = R.id.title;
                                                } else {
                                                    // The root is cast only after all eleven children
                                                    // are found; a root that is not a FrameLayout then
                                                    // throws ClassCastException instead of the
                                                    // missing-view error.
                                                    return new DialogChangeAppThemeBinding((FrameLayout) rootView, closeButton,
                                                            darkContainer,
                                                            darkIcon,
                                                            darkLabel,
                                                            defaultContainer,
                                                            defaultIcon,
                                                            defaultLabel,
                                                            lightContainer,
                                                            lightIcon,
                                                            lightLabel,
                                                            title);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric missingId into its package:id/entry name, so the
        // message identifies the view by name.
        final String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static DialogChangeAppThemeBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Without a parent, the root's XML layout parameters are not resolved against a container
        // and the dialog view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeAppThemeBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent only supplies layout parameters during inflation; addView runs separately and
        // needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.dialog_change_app_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
