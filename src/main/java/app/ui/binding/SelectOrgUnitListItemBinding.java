/*
 * Inflates or wraps the select_org_unit_list_item layout, a LinearLayout row with a SecureTextView
 * and a BadgedImageView. bind resolves both by ID and throws with the resource name of the first
 * one absent. inflate builds the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SelectOrgUnitListItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SecureTextView buttonText;

    @NonNull
    public final BadgedImageView domainImage;

    public SelectOrgUnitListItemBinding(@NonNull LinearLayout root,
            @NonNull SecureTextView buttonText, @NonNull BadgedImageView domainImage) {
        this.root = root;
        this.buttonText = buttonText;
        this.domainImage = domainImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SelectOrgUnitListItemBinding bind(@NonNull View rootView) {
        int id;
        // buttonText is checked before domainImage, so if both are missing the exception names
        // buttonText.
        missingId: {
            id = R.id.buttonText;
            SecureTextView buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            id = R.id.domainImage;
            BadgedImageView domainImage = ViewBindings.findChildViewById(rootView, id);
            if (domainImage == null) {
                break missingId;
            }

            // Reached only with both children found; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new SelectOrgUnitListItemBinding((LinearLayout) rootView, buttonText, domainImage);
        }
        // id is the value assigned just before the failing lookup; getResourceName maps it to the
        // entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SelectOrgUnitListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectOrgUnitListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params. It is added to only when attachToParent
        // is true, which then needs it non-null.
        View root = inflater.inflate(R.layout.select_org_unit_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getLayoutRoot() {
        return root;
    }
}
