/*
 * Binds one license list item layout, whose root is a LinearLayout, to typed fields for its
 * labels, values, barriers and inner container. inflate creates the tree from the layout resource
 * and hands the root to bind, adding it to a parent only when asked. bind checks each required ID
 * in turn and throws, naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Typesafe {@linkplain ViewBinding view binding} of
 * {@code license_list_item.xml}.
 */
public final class LicenseListItemBinding implements ViewBinding {
    /**
     * Returns the root already typed as LinearLayout, the same object that getRoot returns.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final Barrier labelsBarrier;

    @NonNull
    public final Barrier valuesBarrier;

    @NonNull
    public final SecureTextView expirationDateLabel;

    @NonNull
    public final SecureTextView expirationDateValue;

    @NonNull
    public final ConstraintLayout itemContainer;

    @NonNull
    public final SecureTextView productLabel;

    @NonNull
    public final SecureTextView productValue;

    @NonNull
    public final SecureTextView typeLabel;

    @NonNull
    public final SecureTextView typeValue;

    /**
     * Plain field assignment; callers other than bind must supply views that actually come from
     * this layout.
     */
    public LicenseListItemBinding(@NonNull final LinearLayout rootLayout,
            @NonNull final Barrier labelsBarrier, @NonNull final Barrier valuesBarrier,
            @NonNull final SecureTextView expirationDateLabel,
            @NonNull final SecureTextView expirationDateValue,
            @NonNull final ConstraintLayout itemContainer,
            @NonNull final SecureTextView productLabel,
            @NonNull final SecureTextView productValue,
            @NonNull final SecureTextView typeLabel,
            @NonNull final SecureTextView typeValue) {
        this.rootLayout = rootLayout;
        this.labelsBarrier = labelsBarrier;
        this.valuesBarrier = valuesBarrier;
        this.expirationDateLabel = expirationDateLabel;
        this.expirationDateValue = expirationDateValue;
        this.itemContainer = itemContainer;
        this.productLabel = productLabel;
        this.productValue = productValue;
        this.typeLabel = typeLabel;
        this.typeValue = typeValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root is detached and has no container layout params.
     */
    @NonNull
    public static LicenseListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes the layout params at inflation time. Attaching is done by the
     * explicit addView, which needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static LicenseListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.license_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast in the final return throws ClassCastException
     * after every lookup has already succeeded.
     */
    @NonNull
    public static LicenseListItemBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup can report which view is missing.
        int id;
        // The labeled block turns each null result into a jump to the throw, so a partly filled
        // binding is never returned.
        missingId: {
            // The IDs barrier and barrier2 are bound to labelsBarrier and valuesBarrier
            // respectively, so renaming either ID in the layout changes which field it fills.
            id = R.id.barrier;
            Barrier labelsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (labelsBarrier == null) {
                break missingId;
            }

            id = R.id.barrier2;
            Barrier valuesBarrier = ViewBindings.findChildViewById(rootView, id);
            if (valuesBarrier == null) {
                break missingId;
            }

            id = R.id.expirationDateLabel;
            SecureTextView expirationDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (expirationDateLabel == null) {
                break missingId;
            }

            id = R.id.expirationDateValue;
            SecureTextView expirationDateValue = ViewBindings.findChildViewById(rootView, id);
            if (expirationDateValue == null) {
                break missingId;
            }

            // Unlike the root, itemContainer is looked up as a child, so it is a separate view
            // from rootLayout.
            id = R.id.itemContainer;
            ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.productLabel;
            SecureTextView productLabel = ViewBindings.findChildViewById(rootView, id);
            if (productLabel == null) {
                break missingId;
            }

            id = R.id.productValue;
            SecureTextView productValue = ViewBindings.findChildViewById(rootView, id);
            if (productValue == null) {
                break missingId;
            }

            id = R.id.typeLabel;
            SecureTextView typeLabel = ViewBindings.findChildViewById(rootView, id);
            if (typeLabel == null) {
                break missingId;
            }

            id = R.id.typeValue;
            SecureTextView typeValue = ViewBindings.findChildViewById(rootView, id);
            if (typeValue == null) {
                break missingId;
            }

            // Reached only when all nine child lookups returned non-null views.
            return new LicenseListItemBinding((LinearLayout) rootView, labelsBarrier, valuesBarrier,
                    expirationDateLabel, expirationDateValue, itemContainer, productLabel,
                    productValue, typeLabel, typeValue);
        }
        // Builds the message from the full resource name of the ID whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
