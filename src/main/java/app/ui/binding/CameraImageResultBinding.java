/*
 * Inflates or wraps the fragment_camera_image_result layout and exposes its RelativeLayout root as
 * a typed final field. It does the same for the accept and delete buttons, the controls container
 * and the ZoomableImageView. Both inflate overloads end in bind, which resolves every child by ID
 * and fails fast if any is absent, so a holder never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ZoomableImageView;
import com.dravenex.sl2_valritor.R;

public final class CameraImageResultBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageButton acceptButton;

    @NonNull
    public final LinearLayout controlsContainer;

    @NonNull
    public final ImageButton deleteButton;

    @NonNull
    public final ZoomableImageView image;

    public CameraImageResultBinding(@NonNull RelativeLayout root,
            @NonNull ImageButton acceptButton, @NonNull LinearLayout controlsContainer,
            @NonNull ImageButton deleteButton, @NonNull ZoomableImageView image) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.controlsContainer = controlsContainer;
        this.deleteButton = deleteButton;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CameraImageResultBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break out of this labeled block
        // leaves id naming the view that was not found. The return inside is the only way past the
        // block without reaching the throw.
        missingId: {
            id = R.id.accept;
            ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.controlsContainer;
            LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.delete;
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.image;
            ZoomableImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a RelativeLayout; any other class
            // throws ClassCastException.
            return new CameraImageResultBinding((RelativeLayout) rootView, acceptButton,
                    controlsContainer, deleteButton, image);
        }
        // getResourceName turns the numeric ID into its full resource name, so the exception
        // message names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CameraImageResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraImageResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here; with attachToParent true and a
        // null parent, addView below throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_camera_image_result, parent, false);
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
