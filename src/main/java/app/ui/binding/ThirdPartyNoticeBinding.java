/*
 * Binds the third party notice screen layout, a LinearLayout root holding a back ImageButton, a
 * ScrollView and an AppBarLayout toolbar. Both inflate overloads end in bind, which finds the
 * three children in that order and returns a binding only when all of them exist; otherwise it
 * throws with the missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ThirdPartyNoticeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final AppBarLayout toolbar;

    public ThirdPartyNoticeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton backButton, @NonNull ScrollView scrollView,
            @NonNull AppBarLayout toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThirdPartyNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThirdPartyNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself, which bind needs to cast to
        // LinearLayout; a parent given here only supplies layout params.
        View root = inflater.inflate(R.layout.set_third_party_notice_screen, parent, false);
        // A true flag with a null parent throws on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThirdPartyNoticeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // For example, a layout that lacks only the toolbar passes the first two lookups and
        // leaves the block with id set to R.id.toolbar.
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ThirdPartyNoticeBinding((LinearLayout) rootView, backButton, scrollView,
                    toolbar);
        }
        // Names the missing view in the exception message using the id that remained after the
        // break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
