/*
 * Holds typed references to the nine required child views of the audio player activity layout,
 * plus its RelativeLayout root. Callers either inflate the layout through one of the two inflate
 * overloads, which end in bind, or pass an already inflated view straight to bind. bind looks up
 * each child in a fixed order and builds the binding only when every lookup succeeds; otherwise it
 * throws, so a returned instance never holds a null view. The fields are final and are set once by
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.PlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AudioPlayerBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
     * RelativeLayout, so a root of any other type fails with ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView audioIcon;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton downloadButton;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final PlayAudioWidget playerView;

    @NonNull
    public final RelativeLayout screenTitleContainer;

    @NonNull
    public final SecureTextView senderDetails;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final AppBarLayout topPart;

    /**
     * Stores the views exactly as given, with no null checks of its own; bind is the path that
     * guarantees each one is non-null.
     */
    public AudioPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView audioIcon,
            @NonNull ImageButton backButton, @NonNull ImageButton downloadButton,
            @NonNull TextView fileName, @NonNull PlayAudioWidget playerView,
            @NonNull RelativeLayout screenTitleContainer, @NonNull SecureTextView senderDetails,
            @NonNull ImageButton shareButton, @NonNull AppBarLayout topPart) {
        this.rootView = rootView;
        this.audioIcon = audioIcon;
        this.backButton = backButton;
        this.downloadButton = downloadButton;
        this.fileName = fileName;
        this.playerView = playerView;
        this.screenTitleContainer = screenTitleContainer;
        this.senderDetails = senderDetails;
        this.shareButton = shareButton;
        this.topPart = topPart;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view that bind received, typed as the layout's root class.
        return rootView;
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent; bind needs that root for its cast and lookups. Passing parent still
        // lets the inflater build layout params for the root.
        View root = inflater.inflate(R.layout.activity_audio_player, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioPlayerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each step sets id before its lookup, so when a lookup returns null and breaks out, id
        // still holds that view's id. For example, if both backBtn and shareBtn are absent, the
        // message names backBtn, because it is checked first and the later lookups never run.
        missingId: {
            id = R.id.audioIcon;
            ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
            if (audioIcon == null) {
                break missingId;
            }

            id = R.id.backBtn;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.downloadBtn;
            ImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.fileName;
            TextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayAudioWidget playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.screenTitleContainer;
            RelativeLayout screenTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenTitleContainer == null) {
                break missingId;
            }

            id = R.id.senderDetails;
            SecureTextView senderDetails = ViewBindings.findChildViewById(rootView, id);
            if (senderDetails == null) {
                break missingId;
            }

            id = R.id.shareBtn;
            ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.top_part;
            AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
            if (topPart == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded.
            return new AudioPlayerBinding((RelativeLayout) rootView, audioIcon, backButton,
                    downloadButton, fileName, playerView, screenTitleContainer, senderDetails,
                    shareButton, topPart);
        }
        // Turns the numeric id into its resource name for the message; the method ends by throwing
        // and never returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
