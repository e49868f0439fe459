/*
 * Inflates or wraps the activity_ct_logs_sections layout and exposes typed fields for its
 * RelativeLayout root, back button, AppBarLayout header, ScrollView and LinearLayout sections
 * container. inflate always routes through bind, so both paths apply the same checks. A returned
 * holder has all four children resolved.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CtLogsSectionsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final AppBarLayout logsHeader;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout sectionsContainer;

    public CtLogsSectionsBinding(@NonNull RelativeLayout root, @NonNull ImageButton backButton,
            @NonNull AppBarLayout logsHeader, @NonNull ScrollView scrollView,
            @NonNull LinearLayout sectionsContainer) {
        this.root = root;
        this.backButton = backButton;
        this.logsHeader = logsHeader;
        this.scrollView = scrollView;
        this.sectionsContainer = sectionsContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CtLogsSectionsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order backButton, logsHeader, scrollView, sectionsContainer. If two
        // are missing, only the first in this order is reported, because the break skips the rest.
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.logsHeader;
            AppBarLayout logsHeader = ViewBindings.findChildViewById(rootView, id);
            if (logsHeader == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sectionsContainer;
            LinearLayout sectionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (sectionsContainer == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; rootView itself is cast rather than
            // looked up by ID, so it must be a RelativeLayout.
            return new CtLogsSectionsBinding((RelativeLayout) rootView, backButton, logsHeader, scrollView, sectionsContainer);
        }
        // id still holds the value set just before the failed lookup, which getResourceName
        // converts to a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CtLogsSectionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes have no parent to build layout params
        // from, and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CtLogsSectionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ct_logs_sections, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same object as getRoot, typed as RelativeLayout so callers need no cast.
     */
    @NonNull
    public RelativeLayout getLayoutRoot() {
        return root;
    }
}
