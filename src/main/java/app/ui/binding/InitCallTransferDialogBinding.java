/*
 * Wraps the dialog_init_call_transfer layout in typed references to its CoordinatorLayout root and
 * 26 child views. Those children are two rows, each with an icon, end icon, title, subtext and
 * progress bar, plus a cancel row, a header and contact-selection controls. Callers either call
 * inflate, which builds the tree with LayoutInflater and hands it to bind, or call bind on a tree
 * they already have. bind looks up every child by id in a fixed order and either returns a fully
 * populated binding or throws at the first absent view, so a returned instance never holds a null
 * field. All fields are final and set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class InitCallTransferDialogBinding implements ViewBinding {
    /**
     * Returns the same object as getRoot, but typed as CoordinatorLayout so callers can use
     * coordinator-specific methods without casting.
     */
    @NonNull
    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies the ViewBinding contract by returning the root as a plain View; it is identical to
     * getRootLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Outermost view of the tree. bind casts the passed view to this type, so binding a tree whose
     * root is some other class fails with ClassCastException.
     */
    @NonNull
    public final CoordinatorLayout rootLayout;

    /**
     * This field and every child field below are found by id among the root's descendants in bind,
     * and none may be null because bind refuses to build a binding without all of them.
     */
    @NonNull
    public final ConstraintLayout jallaRixButton;

    @NonNull
    public final ImageView jallaRixButtonEndIcon;

    @NonNull
    public final ImageView jallaRixButtonIcon;

    @NonNull
    public final SecureTextView jallaRixButtonSubText;

    @NonNull
    public final SecureTextView jallaRixButtonTitleText;

    @NonNull
    public final ProgressBar jallaRixProgressBar;

    @NonNull
    public final ConstraintLayout blindTransferButton;

    @NonNull
    public final ImageView blindTransferButtonEndIcon;

    @NonNull
    public final ImageView blindTransferButtonIcon;

    @NonNull
    public final SecureTextView blindTransferButtonSubText;

    @NonNull
    public final SecureTextView blindTransferButtonTitleText;

    @NonNull
    public final ProgressBar blindTransferProgressBar;

    @NonNull
    public final ConstraintLayout cancelButton;

    @NonNull
    public final ImageView cancelButtonEndIcon;

    @NonNull
    public final ImageView cancelButtonIcon;

    @NonNull
    public final SecureTextView cancelButtonText;

    @NonNull
    public final SecureTextView headerText;

    /**
     * Unlike the other button fields, which are ConstraintLayout rows, this control is a single
     * ImageView, so a listener registered on it covers only the image.
     */
    @NonNull
    public final ImageView removeSelectedContactButton;

    @NonNull
    public final ConstraintLayout selectContactButton;

    @NonNull
    public final ImageView selectContactButtonEndIcon;

    @NonNull
    public final ImageView selectContactButtonIcon;

    /**
     * A second ConstraintLayout separate from selectContactButton. bind requires both to exist in
     * the tree, so the layout must contain both variants whichever one is visible.
     */
    @NonNull
    public final ConstraintLayout selectContactButtonSmall;

    @NonNull
    public final ImageView selectContactButtonSmallIcon;

    @NonNull
    public final SecureTextView selectContactButtonText;

    @NonNull
    public final ImageView selectedContactAvatar;

    @NonNull
    public final SecureTextView selectedContactText;

    public InitCallTransferDialogBinding(@NonNull CoordinatorLayout rootLayout,
            @NonNull ConstraintLayout jallaRixButton,
            @NonNull ImageView jallaRixButtonEndIcon,
            @NonNull ImageView jallaRixButtonIcon,
            @NonNull SecureTextView jallaRixButtonSubText,
            @NonNull SecureTextView jallaRixButtonTitleText,
            @NonNull ProgressBar jallaRixProgressBar,
            @NonNull ConstraintLayout blindTransferButton,
            @NonNull ImageView blindTransferButtonEndIcon,
            @NonNull ImageView blindTransferButtonIcon,
            @NonNull SecureTextView blindTransferButtonSubText,
            @NonNull SecureTextView blindTransferButtonTitleText,
            @NonNull ProgressBar blindTransferProgressBar,
            @NonNull ConstraintLayout cancelButton,
            @NonNull ImageView cancelButtonEndIcon, @NonNull ImageView cancelButtonIcon,
            @NonNull SecureTextView cancelButtonText, @NonNull SecureTextView headerText,
            @NonNull ImageView removeSelectedContactButton,
            @NonNull ConstraintLayout selectContactButton,
            @NonNull ImageView selectContactButtonEndIcon,
            @NonNull ImageView selectContactButtonIcon,
            @NonNull ConstraintLayout selectContactButtonSmall,
            @NonNull ImageView selectContactButtonSmallIcon,
            @NonNull SecureTextView selectContactButtonText, @NonNull ImageView selectedContactAvatar,
            @NonNull SecureTextView selectedContactText) {
        this.rootLayout = rootLayout;
        this.jallaRixButton = jallaRixButton;
        this.jallaRixButtonEndIcon = jallaRixButtonEndIcon;
        this.jallaRixButtonIcon = jallaRixButtonIcon;
        this.jallaRixButtonSubText = jallaRixButtonSubText;
        this.jallaRixButtonTitleText = jallaRixButtonTitleText;
        this.jallaRixProgressBar = jallaRixProgressBar;
        this.blindTransferButton = blindTransferButton;
        this.blindTransferButtonEndIcon = blindTransferButtonEndIcon;
        this.blindTransferButtonIcon = blindTransferButtonIcon;
        this.blindTransferButtonSubText = blindTransferButtonSubText;
        this.blindTransferButtonTitleText = blindTransferButtonTitleText;
        this.blindTransferProgressBar = blindTransferProgressBar;
        this.cancelButton = cancelButton;
        this.cancelButtonEndIcon = cancelButtonEndIcon;
        this.cancelButtonIcon = cancelButtonIcon;
        this.cancelButtonText = cancelButtonText;
        this.headerText = headerText;
        this.removeSelectedContactButton = removeSelectedContactButton;
        this.selectContactButton = selectContactButton;
        this.selectContactButtonEndIcon = selectContactButtonEndIcon;
        this.selectContactButtonIcon = selectContactButtonIcon;
        this.selectContactButtonSmall = selectContactButtonSmall;
        this.selectContactButtonSmallIcon = selectContactButtonSmallIcon;
        this.selectContactButtonText = selectContactButtonText;
        this.selectedContactAvatar = selectedContactAvatar;
        this.selectedContactText = selectedContactText;
    }

    /**
     * Inflates with no parent and without attaching. With a null parent, LayoutInflater drops the
     * root element's layout_* attributes, so the caller must add getRoot() to a container or use
     * it as dialog content and size it there.
     */
    @NonNull
    public static InitCallTransferDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the view tree and binds it in one step. The result is the same as calling
     * LayoutInflater.inflate yourself and then passing the root to bind.
     */
    @NonNull
    public static InitCallTransferDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. That way the inflater only uses parent to create
        // suitable LayoutParams for the root and returns the root itself. Passing true would
        // return parent instead, which bind could not use.
        View root = inflater.inflate(R.layout.dialog_init_call_transfer, parent, false);
        // Attaching is done by hand after inflation. If attachToParent is true, parent must be
        // non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree that came from this layout, whether it was inflated here or elsewhere.
     * ViewBindings.findChildViewById searches the descendants of rootView but never matches
     * rootView itself, and returns null when no descendant has the id.
     */
    @NonNull
    public static InitCallTransferDialogBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id of the
        // view that was not found, which the error message below names.
        int id;
        // The labeled block works as a forward jump: any break skips the return and falls through
        // to the throw. Lookups run in this fixed order, so when several views are missing only
        // the first in that order is reported. For example, if both cancelButton and headerText
        // are absent, the message names cancelButton.
        missingId: {
            id = R.id.jallaRixButton;
            ConstraintLayout jallaRixButton = ViewBindings.findChildViewById(rootView, id);
            if (jallaRixButton == null) {
                break missingId;
            }

            id = R.id.jallaRixButtonEndIcon;
            ImageView jallaRixButtonEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (jallaRixButtonEndIcon == null) {
                break missingId;
            }

            id = R.id.jallaRixButtonIcon;
            ImageView jallaRixButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (jallaRixButtonIcon == null) {
                break missingId;
            }

            id = R.id.jallaRixButtonSubText;
            SecureTextView jallaRixButtonSubText = ViewBindings.findChildViewById(rootView, id);
            if (jallaRixButtonSubText == null) {
                break missingId;
            }

            id = R.id.jallaRixButtonTitleText;
            SecureTextView jallaRixButtonTitleText = ViewBindings.findChildViewById(rootView, id);
            if (jallaRixButtonTitleText == null) {
                break missingId;
            }

            id = R.id.jallaRixProgressBar;
            ProgressBar jallaRixProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (jallaRixProgressBar == null) {
                break missingId;
            }

            id = R.id.blindTransferButton;
            ConstraintLayout blindTransferButton = ViewBindings.findChildViewById(rootView, id);
            if (blindTransferButton == null) {
                break missingId;
            }

            id = R.id.blindTransferButtonEndIcon;
            ImageView blindTransferButtonEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (blindTransferButtonEndIcon == null) {
                break missingId;
            }

            id = R.id.blindTransferButtonIcon;
            ImageView blindTransferButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (blindTransferButtonIcon == null) {
                break missingId;
            }

            id = R.id.blindTransferButtonSubText;
            SecureTextView blindTransferButtonSubText = ViewBindings.findChildViewById(rootView, id);
            if (blindTransferButtonSubText == null) {
                break missingId;
            }

            id = R.id.blindTransferButtonTitleText;
            SecureTextView blindTransferButtonTitleText = ViewBindings.findChildViewById(rootView, id);
            if (blindTransferButtonTitleText == null) {
                break missingId;
            }

            id = R.id.blindTransferProgressBar;
            ProgressBar blindTransferProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (blindTransferProgressBar == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            ConstraintLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.cancelButtonEndIcon;
            ImageView cancelButtonEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonEndIcon == null) {
                break missingId;
            }

            id = R.id.cancelButtonIcon;
            ImageView cancelButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonIcon == null) {
                break missingId;
            }

            id = R.id.cancelButtonText;
            SecureTextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonText == null) {
                break missingId;
            }

            id = R.id.headerText;
            SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.removeSelectedContactButton;
            ImageView removeSelectedContactButton = ViewBindings.findChildViewById(rootView, id);
            if (removeSelectedContactButton == null) {
                break missingId;
            }

            id = R.id.selectContactButton;
            ConstraintLayout selectContactButton = ViewBindings.findChildViewById(rootView, id);
            if (selectContactButton == null) {
                break missingId;
            }

            id = R.id.selectContactButtonEndIcon;
            ImageView selectContactButtonEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectContactButtonEndIcon == null) {
                break missingId;
            }

            id = R.id.selectContactButtonIcon;
            ImageView selectContactButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectContactButtonIcon == null) {
                break missingId;
            }

            id = R.id.selectContactButtonSmall;
            ConstraintLayout selectContactButtonSmall = ViewBindings.findChildViewById(rootView, id);
            if (selectContactButtonSmall == null) {
                break missingId;
            }

            id = R.id.selectContactButtonSmallIcon;
            ImageView selectContactButtonSmallIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectContactButtonSmallIcon == null) {
                break missingId;
            }

            id = R.id.selectContactButtonText;
            SecureTextView selectContactButtonText = ViewBindings.findChildViewById(rootView, id);
            if (selectContactButtonText == null) {
                break missingId;
            }

            id = R.id.selectedContactAvatar;
            ImageView selectedContactAvatar = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactAvatar == null) {
                break missingId;
            }

            id = R.id.selectedContactText;
            SecureTextView selectedContactText = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactText == null) {
                break missingId;
            }

            // The cast runs only after all 26 lookups succeed, so a root of the wrong class
            // surfaces as ClassCastException here rather than as the missing-view error.
            return new InitCallTransferDialogBinding((CoordinatorLayout) rootView,
                    jallaRixButton, jallaRixButtonEndIcon,
                    jallaRixButtonIcon, jallaRixButtonSubText,
                    jallaRixButtonTitleText, jallaRixProgressBar,
                    blindTransferButton, blindTransferButtonEndIcon, blindTransferButtonIcon,
                    blindTransferButtonSubText, blindTransferButtonTitleText,
                    blindTransferProgressBar, cancelButton, cancelButtonEndIcon, cancelButtonIcon,
                    cancelButtonText, headerText, removeSelectedContactButton, selectContactButton,
                    selectContactButtonEndIcon, selectContactButtonIcon, selectContactButtonSmall,
                    selectContactButtonSmallIcon, selectContactButtonText, selectedContactAvatar,
                    selectedContactText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name for a readable message; for an id that is not a known resource
        // it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException carrying the resource name, so a
        // layout edit that drops or renames any required id fails on the first bind rather than
        // later on a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
