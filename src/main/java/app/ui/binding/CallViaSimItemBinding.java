/*
 * Holds typed references to the views of the call_via_sim_screen_item layout: a toggle, a progress
 * bar, number text, two flag images and a button under a RelativeLayout root. Either inflate
 * overload builds the view tree and passes it to bind, which finds each child by id and hands all
 * of them to the constructor. bind can also be called on a view inflated elsewhere. When bind
 * builds the object, rootLayout and containerLayout are the same root view, and getRoot returns
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ToggleButtonRelativeLayout;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CallViaSimItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ToggleButtonRelativeLayout callViaSimToggle;
    @NonNull
    public final ProgressBar itemInProgress;
    @NonNull
    public final ImageView mbnCountryFlag;
    @NonNull
    public final SecureTextView mbnNumber;
    @NonNull
    public final ImageView mbnPrimaryFlag;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final ImageView simPhoneNumberButton;

    public CallViaSimItemBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ToggleButtonRelativeLayout callViaSimToggle, @NonNull ProgressBar itemInProgress,
            @NonNull ImageView mbnCountryFlag, @NonNull SecureTextView mbnNumber,
            @NonNull ImageView mbnPrimaryFlag, @NonNull RelativeLayout containerLayout,
            @NonNull ImageView simPhoneNumberButton) {
        this.rootLayout = rootLayout;
        this.callViaSimToggle = callViaSimToggle;
        this.itemInProgress = itemInProgress;
        this.mbnCountryFlag = mbnCountryFlag;
        this.mbnNumber = mbnNumber;
        this.mbnPrimaryFlag = mbnPrimaryFlag;
        this.containerLayout = containerLayout;
        this.simPhoneNumberButton = simPhoneNumberButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CallViaSimItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the layout_ attributes on the root element produce no layout
        // params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallViaSimItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached; parent only supplies the root's layout params, and attaching
        // is done separately below. With attachToParent true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.call_via_sim_screen_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; throws naming the first missing id.
    @NonNull
    public static CallViaSimItemBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup and read only after the chain falls through, so at
        // that point it holds the id that returned null. Each id line must stay right before its
        // lookup.
        int id;
        id = R.ViewIds.callViaSimToggle;
        // findChildViewById searches below rootView, not the root itself. A view found with the
        // right id but another class makes the cast throw ClassCastException instead of the
        // missing-id error.
        ToggleButtonRelativeLayout callViaSimToggle = (ToggleButtonRelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (callViaSimToggle != null) {
            id = R.ViewIds.itemInProgress;
            ProgressBar itemInProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (itemInProgress != null) {
                id = R.ViewIds.mbnCountryFlag;
                ImageView mbnCountryFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (mbnCountryFlag != null) {
                    id = R.ViewIds.mbnNumber;
                    SecureTextView mbnNumber = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                    if (mbnNumber != null) {
                        id = R.ViewIds.mbnPrimaryFlag;
                        ImageView mbnPrimaryFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (mbnPrimaryFlag != null) {
                            // The root view itself serves as the item container.
                            RelativeLayout containerLayout = (RelativeLayout) rootView;
                            // The root cast just above runs before this lookup, so a root that is
                            // not a RelativeLayout throws ClassCastException here, even if
                            // simPhoneNumberButton is also missing.
                            id = R.ViewIds.simPhoneNumberButton;
                            ImageView simPhoneNumberButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (simPhoneNumberButton != null) {
                                return new CallViaSimItemBinding((RelativeLayout) rootView,
                                        callViaSimToggle, itemInProgress, mbnCountryFlag,
                                        mbnNumber, mbnPrimaryFlag, containerLayout,
                                        simPhoneNumberButton);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName gives the id in package:type/entry
        // form, so a missing mbnNumber yields a NullPointerException whose message ends in
        // id/mbnNumber.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
