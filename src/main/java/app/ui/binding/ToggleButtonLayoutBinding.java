/*
 * Inflates or wraps the toggle_button_layout layout, exposing its RelativeLayout root, the
 * ImageView with ID toggle_button, and the root again as layoutContainer. bind does one ID lookup,
 * and inflate always delegates to bind.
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

import com.dravenex.sl2_valritor.R;

public final class ToggleButtonLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView toggleButton;

    /**
     * Same RelativeLayout as root, not a separate child view.
     */
    @NonNull
    public final RelativeLayout layoutContainer;

    public ToggleButtonLayoutBinding(@NonNull RelativeLayout root,
            @NonNull ImageView toggleButton, @NonNull RelativeLayout layoutContainer) {
        this.root = root;
        this.toggleButton = toggleButton;
        this.layoutContainer = layoutContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ToggleButtonLayoutBinding bind(@NonNull View rootView) {
        int id;
        // toggle_button is the only lookup, so it is the only ID the exception below can ever
        // name.
        missingId: {
            id = R.id.toggle_button;
            ImageView toggleButton = ViewBindings.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            // Taken from rootView by cast rather than by ID, so it cannot trigger the missing-view
            // path; a non-RelativeLayout root throws ClassCastException.
            RelativeLayout layoutContainer = (RelativeLayout) rootView;

            return new ToggleButtonLayoutBinding((RelativeLayout) rootView, toggleButton, layoutContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToggleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToggleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; addView below attaches the view only on request and fails with
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.toggle_button_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public RelativeLayout getLayoutRoot() {
        return root;
    }
}
