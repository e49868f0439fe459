/*
 * Holds typed references to the views of the camera preview layout: a root RelativeLayout with
 * capture, flash and camera-switch buttons, a controls container, and a Chronometer with its own
 * container. Callers get an instance from inflate, which builds the layout and hands its root to
 * bind, or from bind on a view tree that already exists. bind resolves every child in a fixed
 * order and throws a NullPointerException naming the first one it cannot find, so no instance it
 * returns holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class CameraPreviewBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageButton captureButton;

    @NonNull
    public final RelativeLayout controlsContainer;

    @NonNull
    public final ImageButton flashButton;

    @NonNull
    public final ImageButton switchCamButton;

    @NonNull
    public final Chronometer videoTimer;

    @NonNull
    public final LinearLayout videoTimerContainer;

    public CameraPreviewBinding2(@NonNull RelativeLayout rootLayout,
            @NonNull ImageButton captureButton, @NonNull RelativeLayout controlsContainer,
            @NonNull ImageButton flashButton, @NonNull ImageButton switchCamButton,
            @NonNull Chronometer videoTimer, @NonNull LinearLayout videoTimerContainer) {
        this.rootLayout = rootLayout;
        this.captureButton = captureButton;
        this.controlsContainer = controlsContainer;
        this.flashButton = flashButton;
        this.switchCamButton = switchCamButton;
        this.videoTimer = videoTimer;
        this.videoTimerContainer = videoTimerContainer;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, typed as plain View to meet the ViewBinding
     * interface.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CameraPreviewBinding2 bind(@NonNull View rootView) {
        // id always holds the id of the lookup just made, so a break still knows which view was
        // missing; e.g. if captureBtn and controlsContainer resolve but flashBtn does not, the
        // message carries flashBtn's resource name and the later ids are never tried.
        int id;
        missingId: {
            id = R.ViewIds.captureBtn;
            ImageButton captureButton = ViewBindings.findChildViewById(rootView, id);
            if (captureButton == null) {
                break missingId;
            }

            id = R.ViewIds.controlsContainer;
            RelativeLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.ViewIds.flashBtn;
            ImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
            if (flashButton == null) {
                break missingId;
            }

            id = R.ViewIds.switchCamBtn;
            ImageButton switchCamButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCamButton == null) {
                break missingId;
            }

            id = R.ViewIds.videoTimer;
            Chronometer videoTimer = ViewBindings.findChildViewById(rootView, id);
            if (videoTimer == null) {
                break missingId;
            }

            id = R.ViewIds.videoTimerContainer;
            LinearLayout videoTimerContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoTimerContainer == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException even after
            // every child was found.
            return new CameraPreviewBinding2((RelativeLayout) rootView, captureButton, controlsContainer, flashButton, switchCamButton, videoTimer, videoTimerContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CameraPreviewBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent with attachToRoot false lets it build layout params
        // suited to that parent without adding the view, which is added by hand only when asked;
        // attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_camera_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
