/*
 * Binds the activity_search layout: a ConstraintLayout root that holds a FragmentContainerView
 * with the nav_host_fragment ID. inflate creates the tree unattached, optionally adds it to a
 * parent, then calls bind. bind looks the container up and throws a NullPointerException naming
 * the resource when it is absent, so a returned binding always holds a non-null navHostFragment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView navHostFragment;

    public ActivitySearchBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.navHostFragment = navHostFragment;
    }

    @NonNull
    public static ActivitySearchBinding bind(
            @NonNull final View rootView) {
        // findChildViewById searches the root's descendants by ID. A null result means the layout
        // lacks that view, and getResourceName turns the numeric ID into its
        // package:id/nav_host_fragment form for the message.
        final FragmentContainerView contactsNavHostView = ViewBindings.findChildViewById(rootView, R.id.nav_host_fragment);
        if (contactsNavHostView == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.nav_host_fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after the child lookup succeeds, so a root that is not a
        // ConstraintLayout throws ClassCastException here rather than the missing-view error.
        return new ActivitySearchBinding((ConstraintLayout) rootView, contactsNavHostView
        );
    }

    @NonNull
    public static ActivitySearchBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // parent only provides layout parameters during inflation; when attachToParent is true,
        // parent must be non-null for the addView call.
        final View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() { return rootView; }

}
