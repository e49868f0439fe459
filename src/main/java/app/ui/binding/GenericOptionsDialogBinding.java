/*
 * Wraps the generic options dialog layout: a CoordinatorLayout root with one required LinearLayout
 * child, which bind looks up and stores. Every inflate path goes through bind, so a binding
 * returned from any of these methods always has both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class GenericOptionsDialogBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout optionsContainer;

    public GenericOptionsDialogBinding(@NonNull CoordinatorLayout rootView,
            @NonNull LinearLayout optionsContainer) {
        this.rootView = rootView;
        this.optionsContainer = optionsContainer;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenericOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenericOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the step below, so the inflater returns the layout root itself,
        // which bind casts to CoordinatorLayout.
        View root = inflater.inflate(R.layout.dialog_generic_options, parent, false);
        // parent must be non-null when attachToParent is true, because the view is added to it
        // here rather than by the inflater.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenericOptionsDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // With a single lookup, id can only be R.id.optionsContainer when the block is left.
        missingId: {
            id = R.id.optionsContainer;
            LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }

            // A root that is not a CoordinatorLayout fails this cast with ClassCastException.
            return new GenericOptionsDialogBinding((CoordinatorLayout) rootView, optionsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
