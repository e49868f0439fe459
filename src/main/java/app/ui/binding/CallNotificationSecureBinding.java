/*
 * Wraps the call_notification_secure layout, whose FrameLayout root is the only view bound;
 * inflate builds the tree and bind checks and casts that root before wrapping it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravenex.sl2_valritor.R;

/**
 * <p>View Binding wrapper class
 * for {@link R.layout ID call_notification_secure}
 */
public final class CallNotificationSecureBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public CallNotificationSecureBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CallNotificationSecureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallNotificationSecureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the layout's own root comes back; the parent, if given,
        // only supplies layout parameters.
        final View root = inflater.inflate(R.layout.call_notification_secure, parent, false);

        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static CallNotificationSecureBinding bind(@NonNull View root) {
        // The @NonNull annotation is not enforced at run time, so null is checked here and
        // reported with the message "rootView".
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when root is not a FrameLayout.
        return new CallNotificationSecureBinding((FrameLayout) root);
    }
}
