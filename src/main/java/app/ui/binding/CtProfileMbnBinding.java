/*
 * Holds typed references to the ct_profile_mbn layout. Its ConstraintLayout root contains a number
 * text and its container, a country flag and name, call, chat and copy icons, a primary flag, a
 * Guideline and a Barrier. Inflating the layout and binding an existing tree both end in bind,
 * which searches all ten children in a fixed order and passes them to the constructor. The first
 * child not found stops the search and raises a NullPointerException naming its resource, so no
 * instance is built with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CtProfileMbnBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView copyMbnButton;

    /**
     * A ConstraintLayout Guideline, held like any other view; it is required, so a layout without
     * it fails bind.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * A ConstraintLayout Barrier, a layout helper rather than a visible control, yet still
     * required by bind.
     */
    @NonNull
    public final Barrier iconsBarrier;

    @NonNull
    public final ImageView mbnCallIcon;

    @NonNull
    public final ImageView mbnChatIcon;

    @NonNull
    public final ImageView mbnCountryFlag;

    /**
     * A plain TextView, unlike mbnNumber, which is a SecureTextView. The types must match the
     * layout, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView mbnCountryName;

    @NonNull
    public final SecureTextView mbnNumber;

    /**
     * A nested ConstraintLayout below the root, found by search like the other children rather
     * than taken from the root.
     */
    @NonNull
    public final ConstraintLayout mbnNumberContainer;

    @NonNull
    public final ImageView mbnPrimaryFlag;

    public CtProfileMbnBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView copyMbnButton, @NonNull Guideline guideline,
            @NonNull Barrier iconsBarrier, @NonNull ImageView mbnCallIcon,
            @NonNull ImageView mbnChatIcon, @NonNull ImageView mbnCountryFlag,
            @NonNull TextView mbnCountryName, @NonNull SecureTextView mbnNumber,
            @NonNull ConstraintLayout mbnNumberContainer, @NonNull ImageView mbnPrimaryFlag) {
        this.rootView = rootView;
        this.copyMbnButton = copyMbnButton;
        this.guideline = guideline;
        this.iconsBarrier = iconsBarrier;
        this.mbnCallIcon = mbnCallIcon;
        this.mbnChatIcon = mbnChatIcon;
        this.mbnCountryFlag = mbnCountryFlag;
        this.mbnCountryName = mbnCountryName;
        this.mbnNumber = mbnNumber;
        this.mbnNumberContainer = mbnNumberContainer;
        this.mbnPrimaryFlag = mbnPrimaryFlag;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so layout params from a parent are not applied to
     * the root.
     */
    @NonNull
    public static CtProfileMbnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CtProfileMbnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes only the root's layout params. addView attaches when asked, and parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.ct_profile_mbn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout because of the final cast. The search goes in
     * alphabetical order of id name, from copyMbnButton to mbnPrimaryFlag. With guideline missing,
     * the block exits with id equal to R.id.guideline, and the message names it.
     */
    @NonNull
    public static CtProfileMbnBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.copyMbnButton;
            ImageView copyMbnButton = ViewBindings.findChildViewById(rootView, id);
            if (copyMbnButton == null) {
                break missingId;
            }
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }
            id = R.id.iconsBarrier;
            Barrier iconsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (iconsBarrier == null) {
                break missingId;
            }
            id = R.id.mbnCallIcon;
            ImageView mbnCallIcon = ViewBindings.findChildViewById(rootView, id);
            if (mbnCallIcon == null) {
                break missingId;
            }
            id = R.id.mbnChatIcon;
            ImageView mbnChatIcon = ViewBindings.findChildViewById(rootView, id);
            if (mbnChatIcon == null) {
                break missingId;
            }
            id = R.id.mbnCountryFlag;
            ImageView mbnCountryFlag = ViewBindings.findChildViewById(rootView, id);
            if (mbnCountryFlag == null) {
                break missingId;
            }
            id = R.id.mbnCountryName;
            TextView mbnCountryName = ViewBindings.findChildViewById(rootView, id);
            if (mbnCountryName == null) {
                break missingId;
            }
            id = R.id.mbnNumber;
            SecureTextView mbnNumber = ViewBindings.findChildViewById(rootView, id);
            if (mbnNumber == null) {
                break missingId;
            }
            id = R.id.mbnNumberContainer;
            ConstraintLayout mbnNumberContainer = ViewBindings.findChildViewById(rootView, id);
            if (mbnNumberContainer == null) {
                break missingId;
            }
            id = R.id.mbnPrimaryFlag;
            ImageView mbnPrimaryFlag = ViewBindings.findChildViewById(rootView, id);
            if (mbnPrimaryFlag == null) {
                break missingId;
            }
            return new CtProfileMbnBinding((ConstraintLayout) rootView, copyMbnButton, guideline,
                    iconsBarrier, mbnCallIcon, mbnChatIcon, mbnCountryFlag, mbnCountryName,
                    mbnNumber, mbnNumberContainer, mbnPrimaryFlag);
        }
        // Only reached through break; id then holds the id of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
