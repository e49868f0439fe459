/*
 * Wraps the fragment_number_call_verification layout in typed references to its ConstraintLayout
 * root and eight children: five SecureTextViews, a ProgressBar, a Guideline and an ImageView.
 * inflate builds the tree with LayoutInflater and passes it to bind. bind finds each child by id
 * in a fixed order and returns a binding only when all eight exist; otherwise it throws, naming
 * the first missing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class NumberCallVerificationBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, typed as plain View to satisfy ViewBinding.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SecureTextView description;

    @NonNull
    public final ProgressBar gettingCodeProgress;

    /**
     * A ConstraintLayout helper that draws nothing, yet bind still requires it by id. Removing it
     * from the layout breaks bind even if no constraint depends on it any longer.
     */
    @NonNull
    public final Guideline guideline40pct;

    @NonNull
    public final SecureTextView labelInput;

    /**
     * Typed as SecureTextView, not a button class. If the layout changes this view's class, the
     * field, the constructor parameter and the local in bind must change together, or bind's
     * assignment will not compile.
     */
    @NonNull
    public final SecureTextView repeatCallButton;

    @NonNull
    public final ImageView smsCodeHeaderIcon;

    @NonNull
    public final SecureTextView title;

    @NonNull
    public final SecureTextView waitingForACallTimer;

    /**
     * Stores the views without checks. Parameter order must match the call in bind, because five
     * parameters share the SecureTextView type and a swap would compile but bind the wrong views.
     */
    public NumberCallVerificationBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull SecureTextView description, @NonNull ProgressBar gettingCodeProgress,
            @NonNull Guideline guideline40pct, @NonNull SecureTextView labelInput,
            @NonNull SecureTextView repeatCallButton, @NonNull ImageView smsCodeHeaderIcon,
            @NonNull SecureTextView title, @NonNull SecureTextView waitingForACallTimer) {
        this.rootLayout = rootLayout;
        this.description = description;
        this.gettingCodeProgress = gettingCodeProgress;
        this.guideline40pct = guideline40pct;
        this.labelInput = labelInput;
        this.repeatCallButton = repeatCallButton;
        this.smsCodeHeaderIcon = smsCodeHeaderIcon;
        this.title = title;
        this.waitingForACallTimer = waitingForACallTimer;
    }

    @NonNull
    public static NumberCallVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NumberCallVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the root itself and only uses parent to
        // build its LayoutParams. Attaching is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_number_call_verification, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NumberCallVerificationBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that, after a break, it still holds the id that failed
        // the lookup.
        int id;
        // Any break jumps past the return to the throw. Because lookups run in this order, if both
        // title and description are missing only description is reported.
        missingId: {
            id = R.id.description;
            SecureTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.gettingCodeProgress;
            ProgressBar gettingCodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (gettingCodeProgress == null) {
                break missingId;
            }

            id = R.id.guideline40pct;
            Guideline guideline40pct = ViewBindings.findChildViewById(rootView, id);
            if (guideline40pct == null) {
                break missingId;
            }

            id = R.id.labelInput;
            SecureTextView labelInput = ViewBindings.findChildViewById(rootView, id);
            if (labelInput == null) {
                break missingId;
            }

            id = R.id.repeatCallButton;
            SecureTextView repeatCallButton = ViewBindings.findChildViewById(rootView, id);
            if (repeatCallButton == null) {
                break missingId;
            }

            id = R.id.smsCodeHeaderIcon;
            ImageView smsCodeHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (smsCodeHeaderIcon == null) {
                break missingId;
            }

            id = R.id.title;
            SecureTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.waitingForACallTimer;
            SecureTextView waitingForACallTimer = ViewBindings.findChildViewById(rootView, id);
            if (waitingForACallTimer == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded. The cast then throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new NumberCallVerificationBinding((ConstraintLayout) rootView, description,
                    gettingCodeProgress, guideline40pct, labelInput, repeatCallButton,
                    smsCodeHeaderIcon, title, waitingForACallTimer);
        }
        // Converts the failing numeric id into its full resource name for the message; an id
        // unknown to the resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
