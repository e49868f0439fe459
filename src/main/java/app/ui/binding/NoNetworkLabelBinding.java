/*
 * Binds the no-network label layout, R.layout.no_network_label: a ConstraintLayout root holding a
 * connection icon and a text label. The inflate overloads create the tree and pass its root to
 * bind. bind requires both children by id and throws a NullPointerException naming the first one
 * absent. contentLayout and rootLayout refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class NoNetworkLabelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Same instance as rootLayout; bind fills both from rootView, so changing the layout of one
     * changes the other.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView noNetworkConnectionIcon;

    @NonNull
    public final TextView noNetworkConnectionLabel;

    public NoNetworkLabelBinding(@NonNull ConstraintLayout rootLayout,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull ImageView noNetworkConnectionIcon,
                                 @NonNull TextView noNetworkConnectionLabel) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.noNetworkConnectionIcon = noNetworkConnectionIcon;
        this.noNetworkConnectionLabel = noNetworkConnectionLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static NoNetworkLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to build the root's layout params; adding happens through addView
     * when attachToParent is true, which then needs a non-null parent.
     */
    @NonNull
    public static NoNetworkLabelBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.no_network_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoNetworkLabelBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException at once, even if the icon or label is also missing.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id;
        missingId: {
            // The icon is checked before the label; if both are missing, only
            // noNetworkConnectionIcon appears in the message.
            id = R.id.noNetworkConnectionIcon;
            ImageView noNetworkConnectionIcon = ViewBindings.findChildViewById(rootView, id);
            if (noNetworkConnectionIcon != null) {
                id = R.id.noNetworkConnectionLabel;
                TextView noNetworkConnectionLabel = ViewBindings.findChildViewById(rootView, id);
                if (noNetworkConnectionLabel != null) {
                    // The second cast cannot fail here, because the same cast already succeeded
                    // above.
                    return new NoNetworkLabelBinding((ConstraintLayout) rootView, contentLayout,
                            noNetworkConnectionIcon, noNetworkConnectionLabel);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
