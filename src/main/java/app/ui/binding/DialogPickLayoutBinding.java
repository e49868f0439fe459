/*
 * Wraps the dialog_pick_layout layout, whose CardView root must contain a LinearLayout with id
 * itemsContainer. inflate produces the tree and bind checks for that one child before building the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class DialogPickLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout itemsContainer;
    @NonNull
    public final CardView rootView;

    public DialogPickLayoutBinding(@NonNull CardView rootView, @NonNull LinearLayout itemsContainer) {
        this.rootView = rootView;
        this.itemsContainer = itemsContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public CardView getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static DialogPickLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogPickLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.dialog_pick_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * With a single lookup no id variable is kept. R.id.itemsContainer is used again only to build
     * the error message, which then ends in id/itemsContainer.
     */
    @NonNull
    public static DialogPickLayoutBinding bind(@NonNull View view) {
        LinearLayout itemsContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.itemsContainer);
        if (itemsContainer != null) {
            // The root is cast to CardView only after the child is found, so a root of another
            // type fails with ClassCastException rather than the missing-view error.
            return new DialogPickLayoutBinding((CardView) view, itemsContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.itemsContainer)));
    }
}
