/*
 * Wraps the filter popup layout in a binding whose fields give direct access to its three filter
 * rows. inflate expands the layout and passes its root to bind. bind looks up the three containers
 * in order and builds the binding only when all are found; otherwise it throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * Binding for the conversation filter popup window layout with its all, unread and urgent
 * filter containers.
 */
public final class ConversationFilterPopupWindowBinding implements ViewBinding {
    @NonNull
    public final CardView rootCardView;

    @NonNull
    public final LinearLayout allContainer;

    @NonNull
    public final LinearLayout unreadContainer;

    @NonNull
    public final LinearLayout urgentContainer;

    public ConversationFilterPopupWindowBinding(@NonNull CardView rootCardView,
            @NonNull LinearLayout allContainer, @NonNull LinearLayout unreadContainer,
            @NonNull LinearLayout urgentContainer) {
        this.rootCardView = rootCardView;
        this.allContainer = allContainer;
        this.unreadContainer = unreadContainer;
        this.urgentContainer = urgentContainer;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootCardView;
    }

    @NonNull
    public static ConversationFilterPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationFilterPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the layout's own root. The
        // parent, if any, only shapes its layout params, and addView attaches it afterwards, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.conversation_filter_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConversationFilterPopupWindowBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block with id still set to that lookup's value and
        // reaches the throw. For example, a missing unreadContainer reports its name, and
        // urgentContainer is never checked.
        missingId: {
            id = R.ViewIds.allContainer;
            LinearLayout allContainer = ViewBindings.findChildViewById(rootView, id);
            if (allContainer == null) {
                break missingId;
            }

            id = R.ViewIds.unreadContainer;
            LinearLayout unreadContainer = ViewBindings.findChildViewById(rootView, id);
            if (unreadContainer == null) {
                break missingId;
            }

            id = R.ViewIds.urgentContainer;
            LinearLayout urgentContainer = ViewBindings.findChildViewById(rootView, id);
            if (urgentContainer == null) {
                break missingId;
            }

            // The root is cast to CardView without a check, so a different root type throws
            // ClassCastException here, after all three child lookups have passed.
            return new ConversationFilterPopupWindowBinding((CardView) rootView, allContainer,
                    unreadContainer, urgentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
