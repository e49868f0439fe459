/*
 * Binds the dialog_pick_layout_with_scroll layout, a RelativeLayout root, and its one bound child
 * itemsContainer, a LinearLayout. inflate builds the tree and passes the root to bind, which looks
 * up that child and throws NullPointerException with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * <p>View Binding wrapper class
 * for {@link R.layout ID dialog_pick_layout_with_scroll}
 */
public final class PickLayoutWithScrollDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The only child view this binding looks up.
     */
    @NonNull
    public final LinearLayout itemsContainer;

    public PickLayoutWithScrollDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout itemsContainer) {
        this.rootView = rootView;
        this.itemsContainer = itemsContainer;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PickLayoutWithScrollDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickLayoutWithScrollDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the layout's root is returned; the parent only supplies
        // layout parameters.
        final View root = inflater.inflate(R.layout.dialog_pick_layout_with_scroll, parent, false);

        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static PickLayoutWithScrollDialogBinding bind(@NonNull View root) {
        int id;

        // With a single lookup, a break leaves id as R.id.itemsContainer, the only id this method
        // can report.
        missingId: {
            id = R.id.itemsContainer;
            LinearLayout itemsContainer = ViewBindings.findChildViewById(root, id);
            if(itemsContainer == null) {
                break missingId;
            }
            // The cast follows the lookup, so ClassCastException arises only when itemsContainer
            // was found but root is not a RelativeLayout.
            RelativeLayout rootContainer = (RelativeLayout) root;

            return new PickLayoutWithScrollDialogBinding(rootContainer, itemsContainer);
        }

        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
