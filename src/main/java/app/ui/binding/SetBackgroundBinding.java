/*
 * Binds the activity_set_background layout: a back button, an AppBarLayout top part, a
 * RecyclerView of backgrounds and a preview text button under a RelativeLayout root. inflate
 * builds the tree, optionally attaches it, and delegates to bind. bind resolves the four children
 * in order and throws on the first missing one. The returned object keeps fixed references, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SetBackgroundBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final RecyclerView backgroundsList;
    @NonNull
    public final SecureTextView previewButton;
    @NonNull
    public final AppBarLayout topPart;

    public SetBackgroundBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageButton backButton,
            @NonNull RecyclerView backgroundsList, @NonNull SecureTextView previewButton,
            @NonNull AppBarLayout topPart) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.backgroundsList = backgroundsList;
        this.previewButton = previewButton;
        this.topPart = topPart;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SetBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and attaches by hand, so the returned View is the layout root. A true
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_set_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; throws naming the first missing id.
    @NonNull
    public static SetBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run backButton, backgroundsList, previewButton, top_part. If both previewButton
        // and top_part are missing, id still holds previewButton's id when the chain stops, so
        // only that one is named.
        id = R.ViewIds.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.ViewIds.backgroundsList;
            RecyclerView backgroundsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundsList != null) {
                id = R.ViewIds.previewButton;
                SecureTextView previewButton = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                if (previewButton != null) {
                    id = R.ViewIds.top_part;
                    AppBarLayout topPart = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
                    if (topPart != null) {
                        // The root is cast without a check, so a root of another class throws
                        // ClassCastException only after all four children were found.
                        return new SetBackgroundBinding((RelativeLayout) rootView, backButton, backgroundsList,
                                previewButton, topPart);
                    }
                }
            }
        }
        // Only reached after a null lookup; the message carries the full resource name of the id
        // left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
