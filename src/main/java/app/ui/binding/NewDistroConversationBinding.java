/*
 * Gives typed access to the ten required views of the new distro conversation fragment layout
 * under its RelativeLayout root. These are two add containers, each with an icon and a text, a
 * group icon, the subject field with its container, and a length text. inflate loads the layout
 * and passes its root to bind, which looks the views up in declaration order and builds the
 * binding only when none is missing. The first missing view ends the lookup with a
 * NullPointerException carrying its resource name, so callers never receive a partly filled
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class NewDistroConversationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout addDistroGroupContainer;

    @NonNull
    public final ImageView addDistroGroupIcon;

    @NonNull
    public final SecureTextView addDistroGroupText;

    @NonNull
    public final RelativeLayout addStandardContactContainer;

    @NonNull
    public final ImageView addStandardContactIcon;

    @NonNull
    public final SecureTextView addStandardContactText;

    @NonNull
    public final ImageView groupIcon;

    @NonNull
    public final EditTextEmoji subject;

    @NonNull
    public final RelativeLayout subjectContainer;

    @NonNull
    public final SecureTextView subjectLength;

    /**
     * Takes views that bind has already resolved and performs no checks, so a direct caller must
     * supply non-null views itself.
     */
    public NewDistroConversationBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout addDistroGroupContainer, @NonNull ImageView addDistroGroupIcon,
            @NonNull SecureTextView addDistroGroupText,
            @NonNull RelativeLayout addStandardContactContainer,
            @NonNull ImageView addStandardContactIcon,
            @NonNull SecureTextView addStandardContactText, @NonNull ImageView groupIcon,
            @NonNull EditTextEmoji subject, @NonNull RelativeLayout subjectContainer,
            @NonNull SecureTextView subjectLength) {
        this.rootView = rootView;
        this.addDistroGroupContainer = addDistroGroupContainer;
        this.addDistroGroupIcon = addDistroGroupIcon;
        this.addDistroGroupText = addDistroGroupText;
        this.addStandardContactContainer = addStandardContactContainer;
        this.addStandardContactIcon = addStandardContactIcon;
        this.addStandardContactText = addStandardContactText;
        this.groupIcon = groupIcon;
        this.subject = subject;
        this.subjectContainer = subjectContainer;
        this.subjectLength = subjectLength;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewDistroConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewDistroConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout's own root, which bind
        // casts to RelativeLayout; with attaching on it would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_new_distro_conversation_main, parent, false);
        // A true flag requires a non-null parent, since addView is called on it here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewDistroConversationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is updated just before every lookup, so breaking out leaves it on the view that was
        // absent. For example, if subject is missing but all earlier views exist, the message
        // reports R.id.subject, and subjectContainer and subjectLength are never searched.
        missingId: {
            id = R.id.addDistroGroupContainer;
            RelativeLayout addDistroGroupContainer = ViewBindings.findChildViewById(rootView, id);
            if (addDistroGroupContainer == null) {
                break missingId;
            }

            id = R.id.addDistroGroupIcon;
            ImageView addDistroGroupIcon = ViewBindings.findChildViewById(rootView, id);
            if (addDistroGroupIcon == null) {
                break missingId;
            }

            id = R.id.addDistroGroupText;
            SecureTextView addDistroGroupText = ViewBindings.findChildViewById(rootView, id);
            if (addDistroGroupText == null) {
                break missingId;
            }

            id = R.id.addStandardContactContainer;
            RelativeLayout addStandardContactContainer = ViewBindings.findChildViewById(rootView, id);
            if (addStandardContactContainer == null) {
                break missingId;
            }

            id = R.id.addStandardContactIcon;
            ImageView addStandardContactIcon = ViewBindings.findChildViewById(rootView, id);
            if (addStandardContactIcon == null) {
                break missingId;
            }

            id = R.id.addStandardContactText;
            SecureTextView addStandardContactText = ViewBindings.findChildViewById(rootView, id);
            if (addStandardContactText == null) {
                break missingId;
            }

            id = R.id.groupIcon;
            ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }

            id = R.id.subject;
            EditTextEmoji subject = ViewBindings.findChildViewById(rootView, id);
            if (subject == null) {
                break missingId;
            }

            id = R.id.subjectContainer;
            RelativeLayout subjectContainer = ViewBindings.findChildViewById(rootView, id);
            if (subjectContainer == null) {
                break missingId;
            }

            id = R.id.subjectLength;
            SecureTextView subjectLength = ViewBindings.findChildViewById(rootView, id);
            if (subjectLength == null) {
                break missingId;
            }

            // All ten children were found; only the root cast can still fail here, with
            // ClassCastException if the root is not a RelativeLayout.
            return new NewDistroConversationBinding((RelativeLayout) rootView,
                    addDistroGroupContainer, addDistroGroupIcon, addDistroGroupText,
                    addStandardContactContainer, addStandardContactIcon, addStandardContactText,
                    groupIcon, subject, subjectContainer, subjectLength);
        }
        // Reached only through a break; the resource name makes the failure readable instead of
        // showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
