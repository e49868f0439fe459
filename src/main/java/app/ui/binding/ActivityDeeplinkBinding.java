/*
 * Wraps the activity_deeplink layout, whose root is a RelativeLayout, as a ViewBinding. inflate
 * builds the view tree without attaching it and passes it to bind. bind casts that root and stores
 * it in both fields, so rootView and rootLayout refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravenex.sl2_valritor.R;

public final class ActivityDeeplinkBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rootLayout;

    public ActivityDeeplinkBinding(
            @NonNull final RelativeLayout rootView,
            @NonNull final RelativeLayout rootLayout
    ) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeeplinkBinding bind(
            @NonNull final View rootView) {
        // The explicit check turns a null root into a NullPointerException whose message is just
        // the parameter name, before any cast runs. A non-null root that is not a RelativeLayout
        // throws ClassCastException at the casts below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        final RelativeLayout rootLayout = (RelativeLayout) rootView;

        return new ActivityDeeplinkBinding(
                (RelativeLayout) rootView,
                rootLayout
        );
    }

    @NonNull
    public static ActivityDeeplinkBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against any container,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeeplinkBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The inflater is told not to attach, so parent only supplies layout parameters. Attaching
        // is a separate addView call, which needs a non-null parent whenever attachToParent is
        // true.
        final View root = inflater.inflate(R.layout.activity_deeplink, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
