/*
 * Binds the view_expandable layout: a RelativeLayout root with a content FrameLayout and a header
 * FrameLayout. inflate creates the tree unattached, optionally adds it to a parent, then calls
 * bind. bind looks up both frames by ID and either builds the binding or throws a
 * NullPointerException naming the ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ViewExpandableBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contentLayout;

    /**
     * Looked up under view_expandable_headerlayout, keeping the lowercase l of the field name.
     */
    @NonNull
    public final FrameLayout expandableHeaderlayout;

    public ViewExpandableBinding(
            @NonNull final RelativeLayout rootView,
            @NonNull final FrameLayout contentLayout,
            @NonNull final FrameLayout expandableHeaderlayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.expandableHeaderlayout = expandableHeaderlayout;
    }

    @NonNull
    public static ViewExpandableBinding bind(
            @NonNull final View rootView) {
        // Overwritten just before each lookup, so when a lookup fails id still holds the ID that
        // was searched for.
        int id;
        // The labeled block is left only through the return or the break. Reaching the code after
        // it therefore means failure. A null content layout skips the header lookup, so the
        // message names view_expandable_contentLayout.
        missingId:
        {
            id = R.id.view_expandable_contentLayout;
            final FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = R.id.view_expandable_headerlayout;
                final FrameLayout expandableHeaderlayout = ViewBindings.findChildViewById(rootView, id);
                if (expandableHeaderlayout != null) {
                    return new ViewExpandableBinding((RelativeLayout) rootView, contentLayout, expandableHeaderlayout
                    );
                }
            }
            break missingId;
        }
        // This String local shares its name with the block label; Java keeps labels and variables
        // in separate namespaces, so they do not clash.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewExpandableBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewExpandableBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // parent only supplies layout parameters during inflation; with attachToParent true it
        // must be non-null for addView.
        final View root = inflater.inflate(R.layout.view_expandable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() { return rootView; }
}
