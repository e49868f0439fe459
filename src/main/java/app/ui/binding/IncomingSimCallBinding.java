/*
 * Binds the incoming SIM call layout, R.layout.activity_incoming_sim_call_layout: a RelativeLayout
 * root holding a caller name text, a dialog container and a dismiss text view. The inflate
 * overloads create the tree and hand its root to bind. bind finds the three children by id and
 * throws a NullPointerException naming the first one missing. rootLayout and rootLayoutAlias end
 * up as the same object, both taken from the root view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class IncomingSimCallBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final SecureTextView callerName;

    @NonNull
    public final LinearLayout dialogContainer;

    /**
     * The dismiss control is a SecureTextView found under the id dismiss, so click handling is
     * attached to a text view here.
     */
    @NonNull
    public final SecureTextView dismissButton;

    /**
     * Refers to the same instance as rootLayout. bind takes it from rootView directly, because
     * findChildViewById searches only the root's descendants and never the root itself.
     */
    @NonNull
    public final RelativeLayout rootLayoutAlias;

    public IncomingSimCallBinding(@NonNull RelativeLayout rootLayout, @NonNull SecureTextView callerName,
                                  @NonNull LinearLayout dialogContainer, @NonNull SecureTextView dismissButton,
                                  @NonNull RelativeLayout rootLayoutAlias) {
        this.rootLayout = rootLayout;
        this.callerName = callerName;
        this.dialogContainer = dialogContainer;
        this.dismissButton = dismissButton;
        this.rootLayoutAlias = rootLayoutAlias;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static IncomingSimCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params only; the root is attached through addView when
     * attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static IncomingSimCallBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_incoming_sim_call_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncomingSimCallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in the order callerName, dialogContainer, dismiss, and the id set
            // last before a failed check is the one reported.
            id = R.id.callerName;
            SecureTextView callerName = ViewBindings.findChildViewById(rootView, id);
            if (callerName != null) {
                id = R.id.dialogContainer;
                LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
                if (dialogContainer != null) {
                    id = R.id.dismiss;
                    SecureTextView dismissButton = ViewBindings.findChildViewById(rootView, id);
                    if (dismissButton != null) {
                        // The cast runs only after all three lookups pass, so a root that is not a
                        // RelativeLayout throws ClassCastException here instead of the
                        // missing-view message.
                        RelativeLayout rootLayoutAlias = (RelativeLayout) rootView;
                        return new IncomingSimCallBinding((RelativeLayout) rootView, callerName, dialogContainer,
                                dismissButton, rootLayoutAlias);
                    }
                }
            }
            break missingId;
        }
        // Names the missing view by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
