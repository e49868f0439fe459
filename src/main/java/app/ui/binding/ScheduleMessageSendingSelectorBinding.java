/*
 * Binds the scheduling selector dialog layout to typed fields: a header, a cancel button, and four
 * option groups, each with a container, an icon and a text view. The inflate methods create the
 * tree from the layout resource and may add it to a parent, then call bind on the root. bind
 * resolves all fifteen children in a fixed order and builds the binding only when every one is
 * found; otherwise it throws, naming the first missing ID. Every field is final, so a binding
 * keeps the views it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Typesafe {@linkplain ViewBinding view binding} of
 * {@code dialog_schedule_message_sending_selector.xml}.
 */
public final class ScheduleMessageSendingSelectorBinding implements ViewBinding {
    /**
     * Returns the root as a ConstraintLayout, the same object that getRoot returns as a plain
     * View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final SecureTextView headerText;

    @NonNull
    public final LinearLayout option1Container;

    @NonNull
    public final ImageView option1Icon;

    @NonNull
    public final SecureTextView option1Text;

    @NonNull
    public final LinearLayout option2Container;

    @NonNull
    public final ImageView option2Icon;

    @NonNull
    public final SecureTextView option2Text;

    @NonNull
    public final LinearLayout option3Container;

    @NonNull
    public final ImageView option3Icon;

    @NonNull
    public final SecureTextView option3Text;

    @NonNull
    public final LinearLayout optionCustomContainer;

    @NonNull
    public final ImageView optionCustomIcon;

    @NonNull
    public final SecureTextView optionCustomText;

    /**
     * Stores each argument unchanged. Arguments follow the option order 1, 2, 3, custom, each as
     * container, icon and text, so swapping two arguments of the same type would compile but bind
     * the wrong views.
     */
    public ScheduleMessageSendingSelectorBinding(@NonNull final ConstraintLayout rootLayout,
            @NonNull final Button cancelButton, @NonNull final SecureTextView headerText,
            @NonNull final LinearLayout option1Container, @NonNull final ImageView option1Icon,
            @NonNull final SecureTextView option1Text,
            @NonNull final LinearLayout option2Container, @NonNull final ImageView option2Icon,
            @NonNull final SecureTextView option2Text,
            @NonNull final LinearLayout option3Container, @NonNull final ImageView option3Icon,
            @NonNull final SecureTextView option3Text,
            @NonNull final LinearLayout optionCustomContainer,
            @NonNull final ImageView optionCustomIcon,
            @NonNull final SecureTextView optionCustomText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.headerText = headerText;
        this.option1Container = option1Container;
        this.option1Icon = option1Icon;
        this.option1Text = option1Text;
        this.option2Container = option2Container;
        this.option2Icon = option2Icon;
        this.option2Text = option2Text;
        this.option3Container = option3Container;
        this.option3Icon = option3Icon;
        this.option3Text = option3Text;
        this.optionCustomContainer = optionCustomContainer;
        this.optionCustomIcon = optionCustomIcon;
        this.optionCustomText = optionCustomText;
    }

    /**
     * ViewBinding's root accessor, backed by rootLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates detached, with no parent and therefore no container layout params.
     */
    @NonNull
    public static ScheduleMessageSendingSelectorBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent gives the root layout params suited to it without attaching it. Attaching
     * happens only through the addView call below, which needs a non-null parent when
     * attachToParent is true, and it is done before bind.
     */
    @NonNull
    public static ScheduleMessageSendingSelectorBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_schedule_message_sending_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout for the cast in the return; a root of another type
     * throws ClassCastException only after all the lookups pass.
     */
    @NonNull
    public static ScheduleMessageSendingSelectorBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup can report which view is missing.
        int id;
        // Each null lookup breaks straight to the throw, so later lookups are skipped and id keeps
        // the failing ID. For example, if option2Icon is missing, option2Text and everything after
        // it are never searched.
        missingId: {
            id = R.id.cancelButton;
            // The lookup is typed by its assignment, so a view under this ID that is not a Button
            // throws ClassCastException rather than counting as missing.
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // The layout ID is header while the field is headerText; the other IDs match their
            // field names.
            id = R.id.header;
            SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // The four option groups are looked up in the order 1, 2, 3, custom, and within each
            // group as container, icon, then text.
            id = R.id.option1Container;
            LinearLayout option1Container = ViewBindings.findChildViewById(rootView, id);
            if (option1Container == null) {
                break missingId;
            }

            id = R.id.option1Icon;
            ImageView option1Icon = ViewBindings.findChildViewById(rootView, id);
            if (option1Icon == null) {
                break missingId;
            }

            id = R.id.option1Text;
            SecureTextView option1Text = ViewBindings.findChildViewById(rootView, id);
            if (option1Text == null) {
                break missingId;
            }

            id = R.id.option2Container;
            LinearLayout option2Container = ViewBindings.findChildViewById(rootView, id);
            if (option2Container == null) {
                break missingId;
            }

            id = R.id.option2Icon;
            ImageView option2Icon = ViewBindings.findChildViewById(rootView, id);
            if (option2Icon == null) {
                break missingId;
            }

            id = R.id.option2Text;
            SecureTextView option2Text = ViewBindings.findChildViewById(rootView, id);
            if (option2Text == null) {
                break missingId;
            }

            id = R.id.option3Container;
            LinearLayout option3Container = ViewBindings.findChildViewById(rootView, id);
            if (option3Container == null) {
                break missingId;
            }

            id = R.id.option3Icon;
            ImageView option3Icon = ViewBindings.findChildViewById(rootView, id);
            if (option3Icon == null) {
                break missingId;
            }

            id = R.id.option3Text;
            SecureTextView option3Text = ViewBindings.findChildViewById(rootView, id);
            if (option3Text == null) {
                break missingId;
            }

            id = R.id.optionCustomContainer;
            LinearLayout optionCustomContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionCustomContainer == null) {
                break missingId;
            }

            id = R.id.optionCustomIcon;
            ImageView optionCustomIcon = ViewBindings.findChildViewById(rootView, id);
            if (optionCustomIcon == null) {
                break missingId;
            }

            id = R.id.optionCustomText;
            SecureTextView optionCustomText = ViewBindings.findChildViewById(rootView, id);
            if (optionCustomText == null) {
                break missingId;
            }

            // Every local is non-null at this point, which matches the NonNull annotations on the
            // constructor parameters.
            return new ScheduleMessageSendingSelectorBinding((ConstraintLayout) rootView,
                    cancelButton, headerText, option1Container, option1Icon, option1Text,
                    option2Container, option2Icon, option2Text, option3Container, option3Icon,
                    option3Text, optionCustomContainer, optionCustomIcon, optionCustomText);
        }
        // Formats the ID of the failed lookup as its full resource name, so the exception message
        // identifies the layout entry that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
