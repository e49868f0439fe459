/*
 * Inflates or wraps the group_list_item_popup_window layout, a CardView whose children include a
 * LinearLayout and five SecureTextView views. inflate hands the new tree to bind, which looks up
 * each child by ID in a fixed order. bind builds the holder only when all six are present;
 * otherwise it throws, naming the first absent ID.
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

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class GroupListItemPopupBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final SecureTextView deleteGroup;

    @NonNull
    public final SecureTextView dispatchGroup;

    @NonNull
    public final SecureTextView editGroup;

    @NonNull
    public final SecureTextView messageGroup;

    @NonNull
    public final LinearLayout popupItems;

    @NonNull
    public final SecureTextView sharedMessage;

    /**
     * Arguments are positional and all five text views share the type SecureTextView, so swapping
     * any two compiles and silently binds the wrong view; bind passes them in declared order.
     */
    public GroupListItemPopupBinding(@NonNull CardView root,
            @NonNull SecureTextView deleteGroup, @NonNull SecureTextView dispatchGroup,
            @NonNull SecureTextView editGroup, @NonNull SecureTextView messageGroup,
            @NonNull LinearLayout popupItems, @NonNull SecureTextView sharedMessage) {
        this.root = root;
        this.deleteGroup = deleteGroup;
        this.dispatchGroup = dispatchGroup;
        this.editGroup = editGroup;
        this.messageGroup = messageGroup;
        this.popupItems = popupItems;
        this.sharedMessage = sharedMessage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static GroupListItemPopupBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single failure exit: every null result breaks to the code
        // after it, where id identifies the missing view.
        missingId: {
            id = R.id.deleteGroup;
            SecureTextView deleteGroup = ViewBindings.findChildViewById(rootView, id);
            if (deleteGroup == null) {
                break missingId;
            }

            id = R.id.dispatchGroup;
            SecureTextView dispatchGroup = ViewBindings.findChildViewById(rootView, id);
            if (dispatchGroup == null) {
                break missingId;
            }

            id = R.id.editGroup;
            SecureTextView editGroup = ViewBindings.findChildViewById(rootView, id);
            if (editGroup == null) {
                break missingId;
            }

            id = R.id.messageGroup;
            SecureTextView messageGroup = ViewBindings.findChildViewById(rootView, id);
            if (messageGroup == null) {
                break missingId;
            }

            id = R.id.popupItems;
            LinearLayout popupItems = ViewBindings.findChildViewById(rootView, id);
            if (popupItems == null) {
                break missingId;
            }

            // sharedMessage is checked last, so it is reported only when the five views before it
            // were all found.
            id = R.id.sharedMessage;
            SecureTextView sharedMessage = ViewBindings.findChildViewById(rootView, id);
            if (sharedMessage == null) {
                break missingId;
            }

            // The cast requires the root element to be a CardView; a different root class throws
            // ClassCastException rather than the missing-view exception.
            return new GroupListItemPopupBinding((CardView) rootView, deleteGroup, dispatchGroup,
                    editGroup, messageGroup, popupItems, sharedMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GroupListItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupListItemPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then calling addView gives the same result as attaching
        // during inflation; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.group_list_item_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CardView getLayoutRoot() {
        return root;
    }
}
