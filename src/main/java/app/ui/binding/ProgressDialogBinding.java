/*
 * Holds the views of the progress dialog layout: a cancel Button, message and progress
 * SecureTextViews, a ProgressBar, and a LinearLayout root that also serves as contentLayout.
 * inflate hands the inflated root to bind, which requires the four looked-up children and throws
 * on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;

    /**
     * Refers to the same LinearLayout as rootView.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final SecureTextView message;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SecureTextView progressText;

    public ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
            @NonNull LinearLayout contentLayout, @NonNull SecureTextView message,
            @NonNull ProgressBar progressBar, @NonNull SecureTextView progressText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.message = message;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here makes the inflater return the layout's root, which bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.progress_dialog_layout, parent, false);
        // A true attachToParent with a null parent throws when addView is called.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each lookup first stores its id, so a break reports the absent view. For example, if
        // message is missing, id was last set to R.id.message, and that is the name reported.
        missingId: {
            id = R.id.buttonCancel;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Taken from the root rather than searched, so this step cannot fail and does not
            // change id; if the root is not a LinearLayout, a ClassCastException occurs here.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.message;
            SecureTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressText;
            SecureTextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            return new ProgressDialogBinding((LinearLayout) rootView, cancelButton, contentLayout,
                    message, progressBar, progressText);
        }
        // The numeric id is resolved to its resource name only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
