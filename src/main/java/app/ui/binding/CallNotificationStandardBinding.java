/*
 * Holds a typed reference to the root LinearLayout of the call_notification_standard layout, which
 * has no child views looked up by ID. Either inflate builds the tree and hands it to bind, or bind
 * wraps a view inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravenex.sl2_valritor.R;

public final class CallNotificationStandardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public CallNotificationStandardBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CallNotificationStandardBinding bind(@NonNull View rootView) {
        // A null view fails here with the message rootView; a view of any other class fails at the
        // cast below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout root = (LinearLayout) rootView;
        return new CallNotificationStandardBinding(root);
    }

    @NonNull
    public static CallNotificationStandardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallNotificationStandardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets it supply layout params while the add stays
        // under this method's control.
        View root = inflater.inflate(R.layout.call_notification_standard, parent, false);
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
