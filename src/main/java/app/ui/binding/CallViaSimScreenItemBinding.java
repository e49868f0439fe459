/*
 * Holds typed references to the views of the call_via_sim_screen_item2 layout: a ConstraintLayout
 * row with a switch, a progress bar, two flag images, text views and a spinner arrow with a
 * clickable area. inflate produces the row without attaching it, optionally adds it to a parent
 * and hands it to bind. bind runs ten ID lookups in a fixed order plus one cast of the root. It
 * either builds the binding from all of them or throws a NullPointerException naming the first ID
 * that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CallViaSimScreenItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SwitchCompat callViaSimToggle;

    /**
     * Looked up in bind under the ID itemInProgress, so the field name and the layout ID differ.
     */
    @NonNull
    public final ProgressBar itemProgress;

    @NonNull
    public final ImageView mbnCountryFlag;

    @NonNull
    public final SecureTextView mbnNumber;

    @NonNull
    public final ImageView mbnPrimaryFlag;

    /**
     * Not a separate child view: bind assigns the root itself here, so contentLayout and rootView
     * are the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SecureTextView preferredNumberLabel;

    @NonNull
    public final SecureTextView primaryMbnLabel;

    @NonNull
    public final SecureTextView simNumberLabel;

    @NonNull
    public final ImageView spinnerArrow;

    /**
     * Typed as plain View, so whatever view class the layout uses for spinnerClickableArea
     * satisfies the lookup without a cast.
     */
    @NonNull
    public final View spinnerClickableArea;

    /**
     * Stores the references as given, with no checks. bind is the path that supplies arguments all
     * found under one root, in this parameter order.
     */
    public CallViaSimScreenItemBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final SwitchCompat callViaSimToggle,
            @NonNull final ProgressBar itemProgress,
            @NonNull final ImageView mbnCountryFlag,
            @NonNull final SecureTextView mbnNumber,
            @NonNull final ImageView mbnPrimaryFlag,
            @NonNull final ConstraintLayout contentLayout,
            @NonNull final SecureTextView preferredNumberLabel,
            @NonNull final SecureTextView primaryMbnLabel,
            @NonNull final SecureTextView simNumberLabel,
            @NonNull final ImageView spinnerArrow,
            @NonNull final View spinnerClickableArea
    ) {
        this.rootView = rootView;
        this.callViaSimToggle = callViaSimToggle;
        this.itemProgress = itemProgress;
        this.mbnCountryFlag = mbnCountryFlag;
        this.mbnNumber = mbnNumber;
        this.mbnPrimaryFlag = mbnPrimaryFlag;
        this.contentLayout = contentLayout;
        this.preferredNumberLabel = preferredNumberLabel;
        this.primaryMbnLabel = primaryMbnLabel;
        this.simNumberLabel = simNumberLabel;
        this.spinnerArrow = spinnerArrow;
        this.spinnerClickableArea = spinnerClickableArea;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static CallViaSimScreenItemBinding bind(
            @NonNull final View rootView) {
        // Assigned once, on whichever branch finds a null view. Java's definite-assignment rule
        // for this final local ensures every path that does not return sets it before the lookup
        // at the end.
        final int missingId;

        // Lookups run in this order and stop at the first absent view. For example, if both
        // callViaSimToggle and spinnerArrow are missing, the message names only callViaSimToggle.
        final SwitchCompat callViaSimToggle = ViewBindings.findChildViewById(rootView, R.id.callViaSimToggle);
        if (callViaSimToggle == null) {
            missingId = R.id.callViaSimToggle;
        } else {
            final ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, R.id.itemInProgress);
            if (itemProgress == null) {
                missingId = R.id.itemInProgress;
            } else {
                final ImageView mbnCountryFlag = ViewBindings.findChildViewById(rootView, R.id.mbnCountryFlag);
                if (mbnCountryFlag == null) {
                    missingId = R.id.mbnCountryFlag;
                } else {
                    final SecureTextView mbnNumber = ViewBindings.findChildViewById(rootView, R.id.mbnNumber);
                    if (mbnNumber == null) {
                        missingId = R.id.mbnNumber;
                    } else {
                        final ImageView mbnPrimaryFlag = ViewBindings.findChildViewById(rootView, R.id.mbnPrimaryFlag);
                        if (mbnPrimaryFlag == null) {
                            missingId = R.id.mbnPrimaryFlag;
                        } else {
                            // This is a cast of the root rather than a lookup, and it comes before
                            // the label checks. A root that is not a ConstraintLayout therefore
                            // throws ClassCastException here, even when later views are also
                            // missing.
                            final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                            final SecureTextView preferredNumberLabel = ViewBindings.findChildViewById(rootView, R.id.preferredNumberLabel);
                            if (preferredNumberLabel == null) {
                                missingId = R.id.preferredNumberLabel;
                            } else {
                                final SecureTextView primaryMbnLabel = ViewBindings.findChildViewById(rootView, R.id.primaryMbnLabel);
                                if (primaryMbnLabel == null) {
                                    missingId = R.id.primaryMbnLabel;
                                } else {
                                    final SecureTextView simNumberLabel = ViewBindings.findChildViewById(rootView, R.id.simNumberLabel);
                                    if (simNumberLabel == null) {
                                        missingId = R.id.simNumberLabel;
                                    } else {
                                        final ImageView spinnerArrow = ViewBindings.findChildViewById(rootView, R.id.spinnerArrow);
                                        if (spinnerArrow == null) {
                                            missingId = R.id.spinnerArrow;
                                        } else {
                                            final View spinnerClickableArea = ViewBindings.findChildViewById(rootView, R.id.spinnerClickableArea);
                                            if (spinnerClickableArea == null) {
                                                missingId = R.id.spinnerClickableArea;
                                            } else {
                                                // Casting rootView again yields the same object
                                                // already held in contentLayout.
                                                return new CallViaSimScreenItemBinding((ConstraintLayout) rootView, callViaSimToggle,
                                                        itemProgress,
                                                        mbnCountryFlag,
                                                        mbnNumber,
                                                        mbnPrimaryFlag,
                                                        contentLayout,
                                                        preferredNumberLabel,
                                                        primaryMbnLabel,
                                                        simNumberLabel,
                                                        spinnerArrow,
                                                        spinnerClickableArea);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName maps missingId to its full
        // package:id/entry name, and throws Resources.NotFoundException if that ID is unknown to
        // the root's resources.
        final String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static CallViaSimScreenItemBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Convenience overload with no parent: the row's XML layout parameters are not resolved
        // against a container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallViaSimScreenItemBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated detached; when attachToParent is true, parent must be non-null for the separate
        // addView, which places the row at the end of parent's children.
        final View root = inflater.inflate(R.layout.call_via_sim_screen_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
