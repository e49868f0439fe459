/*
 * Gives typed access to the add-item cell of the backgrounds grid. inflate expands the layout, and
 * bind checks for the single required child, the anchor view, before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class BackgroundsAddGridItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final View anchor;

    public BackgroundsAddGridItemBinding(@NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout contentLayout, @NonNull View anchor) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.anchor = anchor;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BackgroundsAddGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackgroundsAddGridItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView so the layout's own root is returned; attachToParent set to
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.backgrounds_add_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackgroundsAddGridItemBinding bind(@NonNull View rootView) {
        // The root doubles as contentLayout, so rootLayout and contentLayout hold one object. A
        // root that is not a RelativeLayout throws ClassCastException here.
        RelativeLayout contentLayout = (RelativeLayout) rootView;

        // Only descendants are searched, so anchor must be a child of the root and not the root
        // itself; if it is absent, the error names its resource id.
        View anchor = ViewBindings.findChildViewById(rootView, R.ViewIds.anchor);
        if (anchor == null) {
            String missingId = rootView.getResources().getResourceName(R.ViewIds.anchor);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new BackgroundsAddGridItemBinding(contentLayout, contentLayout, anchor);
    }
}
