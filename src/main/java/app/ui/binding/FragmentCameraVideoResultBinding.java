/*
 * Binds the fragment_camera_video_result layout, a FrameLayout root, to four views found beneath
 * it: an ExoPlayer PlayerView, a LinearLayout and two ImageButtons. inflate builds the tree and
 * passes its root to bind. bind looks the four ids up in a fixed order and returns the binding
 * only if all are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentCameraVideoResultBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Filled from R.id.accept, and deleteButton from R.id.delete, so these field names carry a
     * Button suffix that the ids lack.
     */
    @NonNull
    public final ImageButton acceptButton;

    @NonNull
    public final LinearLayout controlsContainer;

    @NonNull
    public final ImageButton deleteButton;

    @NonNull
    public final PlayerView videoView;

    public FragmentCameraVideoResultBinding(
        @NonNull FrameLayout rootLayout,
        @NonNull ImageButton acceptButton,
        @NonNull LinearLayout controlsContainer,
        @NonNull ImageButton deleteButton,
        @NonNull PlayerView videoView
    ) {
        this.rootLayout = rootLayout;
        this.acceptButton = acceptButton;
        this.controlsContainer = controlsContainer;
        this.deleteButton = deleteButton;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentCameraVideoResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it. With
     * null and false, the root comes back detached.
     */
    @NonNull
    public static FragmentCameraVideoResultBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_camera_video_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCameraVideoResultBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Ids are checked in the order accept, controlsContainer, delete, videoView. A layout
        // missing only the player passes three lookups before failing on videoView.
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

            id = R.id.videoView;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout after every lookup has succeeded. A root of another
            // type fails here with ClassCastException.
            return new FragmentCameraVideoResultBinding((FrameLayout) rootView, acceptButton,
                    controlsContainer, deleteButton, videoView);
        }
        // getResourceName turns the failing id into package:type/entry form, so a missing delete
        // button gives a message ending in id/delete.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
