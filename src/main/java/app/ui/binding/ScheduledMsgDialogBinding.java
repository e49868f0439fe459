/*
 * Binds the dialog layout R.layout.dialog_scheduled_msg_new_conv: a LinearLayout root holding four
 * AppCompatButtons found under the ids cancel, dispatch, group and oneToOne. The inflate overloads
 * build the tree and hand its root to bind. bind resolves all four buttons in that order and
 * builds the instance only when each is present. Otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ScheduledMsgDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final AppCompatButton dispatchButton;

    @NonNull
    public final AppCompatButton groupButton;

    @NonNull
    public final AppCompatButton oneToOneButton;

    /**
     * Stores references as given; only bind makes sure each button was found under the root.
     */
    public ScheduledMsgDialogBinding(@NonNull LinearLayout rootLayout,
                                     @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton dispatchButton,
                                     @NonNull AppCompatButton groupButton, @NonNull AppCompatButton oneToOneButton) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.dispatchButton = dispatchButton;
        this.groupButton = groupButton;
        this.oneToOneButton = oneToOneButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * With no parent, the root's layout_ attributes are not resolved against any container, and
     * the caller places the root itself.
     */
    @NonNull
    public static ScheduledMsgDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent gives the root layout params only; addView attaches it when attachToParent is
     * true, which then requires a non-null parent.
     */
    @NonNull
    public static ScheduledMsgDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_scheduled_msg_new_conv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScheduledMsgDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id is stored before its lookup, so the failing one is still held at the throw.
            // For example, if dispatch and group are both missing, the message names dispatch.
            id = R.id.cancel;
            AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.dispatch;
                AppCompatButton dispatchButton = ViewBindings.findChildViewById(rootView, id);
                if (dispatchButton != null) {
                    id = R.id.group;
                    AppCompatButton groupButton = ViewBindings.findChildViewById(rootView, id);
                    if (groupButton != null) {
                        id = R.id.oneToOne;
                        AppCompatButton oneToOneButton = ViewBindings.findChildViewById(rootView, id);
                        if (oneToOneButton != null) {
                            // The cast to LinearLayout runs only after all four buttons are found;
                            // a root of another type throws ClassCastException here.
                            return new ScheduledMsgDialogBinding((LinearLayout) rootView, cancelButton,
                                    dispatchButton, groupButton, oneToOneButton);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the full resource name for the message, and throws
        // Resources.NotFoundException if the id is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
