/*
 * Holds typed references to the views of the activity_available layout, made either by inflating
 * that layout or by binding a tree that already exists. Both inflate overloads end in bind. bind
 * looks up each required child by id in a fixed order, wraps the availableButton, busyButton and
 * title children in their own binding classes, and passes everything to the constructor. If any
 * lookup returns null, bind stops at that id and throws a NullPointerException naming it, so an
 * instance is only built once every view lookup has succeeded.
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

public final class ActivityAvailableBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * busyButton uses the same binding type; each instance wraps a different child, found under
     * its own id.
     */
    @NonNull
    public final ButtonAvailableScreenBinding availableButton;

    @NonNull
    public final ButtonAvailableScreenBinding busyButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final LinearLayout dialogContainer;

    @NonNull
    public final FrameLayout presenceStatusButton;

    @NonNull
    public final ImageView presenceStatusIndicator;

    @NonNull
    public final SecureTextView presenceStatusText;

    /**
     * Same object as rootView: bind takes it from the root by cast instead of a lookup.
     */
    @NonNull
    public final LinearLayout rootViewItem;

    @NonNull
    public final TitleAvailableScreenBinding title;

    /**
     * Does no checks of its own; bind calls it only after every lookup has returned a non-null
     * view.
     */
    public ActivityAvailableBinding(@NonNull LinearLayout rootView,
            @NonNull ButtonAvailableScreenBinding availableButton,
            @NonNull ButtonAvailableScreenBinding busyButton, @NonNull ImageView closeButton,
            @NonNull LinearLayout contentContainer, @NonNull LinearLayout dialogContainer,
            @NonNull FrameLayout presenceStatusButton, @NonNull ImageView presenceStatusIndicator,
            @NonNull SecureTextView presenceStatusText, @NonNull LinearLayout rootViewItem,
            @NonNull TitleAvailableScreenBinding title) {
        this.rootView = rootView;
        this.availableButton = availableButton;
        this.busyButton = busyButton;
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.dialogContainer = dialogContainer;
        this.presenceStatusButton = presenceStatusButton;
        this.presenceStatusIndicator = presenceStatusIndicator;
        this.presenceStatusText = presenceStatusText;
        this.rootViewItem = rootViewItem;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so layout params from a parent are not applied to
     * the root.
     */
    @NonNull
    public static ActivityAvailableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only so it can build the root's layout params, and
     * attachToRoot is always false. When attachToParent is true, addView dereferences parent, so
     * it must be non-null in that case.
     */
    @NonNull
    public static ActivityAvailableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_available, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, since it is cast to that type. id is set before each
     * search, so after a break it holds the first missing view in lookup order. Example: if
     * availableButton and busyButton are found but closeButton is not, id is R.id.closeButton and
     * the message ends with that id's resource name.
     */
    @NonNull
    public static ActivityAvailableBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.availableButton;
            View availableButton = ViewBindings.findChildViewById(rootView, id);
            if (availableButton == null) {
                break missingId;
            }
            ButtonAvailableScreenBinding binding_availableButton = ButtonAvailableScreenBinding.bind(availableButton);
            id = R.id.busyButton;
            View busyButton = ViewBindings.findChildViewById(rootView, id);
            if (busyButton == null) {
                break missingId;
            }
            ButtonAvailableScreenBinding binding_busyButton = ButtonAvailableScreenBinding.bind(busyButton);
            id = R.id.closeButton;
            // findChildViewById returns a generic type, so a view with this id that is not an
            // ImageView fails here with ClassCastException rather than producing null.
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.contentContainer;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = R.id.dialogContainer;
            LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }
            id = R.id.presenceStatusButton;
            FrameLayout presenceStatusButton = ViewBindings.findChildViewById(rootView, id);
            if (presenceStatusButton == null) {
                break missingId;
            }
            id = R.id.presenceStatusIndicator;
            ImageView presenceStatusIndicator = ViewBindings.findChildViewById(rootView, id);
            if (presenceStatusIndicator == null) {
                break missingId;
            }
            id = R.id.presenceStatusText;
            SecureTextView presenceStatusText = ViewBindings.findChildViewById(rootView, id);
            if (presenceStatusText == null) {
                break missingId;
            }
            // The root itself serves as rootViewItem; it needs no null check because it is the
            // method argument.
            LinearLayout rootViewItem = (LinearLayout) rootView;
            id = R.id.title;
            View title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            TitleAvailableScreenBinding binding_title = TitleAvailableScreenBinding.bind(title);
            return new ActivityAvailableBinding((LinearLayout) rootView,
                    binding_availableButton, binding_busyButton, closeButton, contentContainer,
                    dialogContainer, presenceStatusButton, presenceStatusIndicator,
                    presenceStatusText, rootViewItem, binding_title);
        }
        // Reached only through break; getResourceName turns the numeric id into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
