/*
 * Holds typed references to the set_ula_screen layout. Its LinearLayout root contains back and
 * refresh buttons, a SecureWebView, a progress bar, an error message text, a text named include
 * and an AppBarLayout named toolbar. Inflating the layout and binding an existing tree both end in
 * bind, which searches the seven children in a fixed order and throws a NullPointerException
 * naming the first id that yields nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureWebView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SetUlaScreenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final SecureTextView errorMessage;

    @NonNull
    public final SecureWebView eulaWebView;

    /**
     * Typed SecureTextView despite its name. bind assigns whatever view carries the include id to
     * this type, so a view of another type fails there with ClassCastException.
     */
    @NonNull
    public final SecureTextView include;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageButton refreshButton;

    /**
     * Typed AppBarLayout despite the name, so Toolbar methods are not available on it directly.
     */
    @NonNull
    public final AppBarLayout toolbar;

    /**
     * Stores the views unchecked; bind calls it only once all seven lookups have succeeded.
     */
    public SetUlaScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
            @NonNull SecureTextView errorMessage, @NonNull SecureWebView eulaWebView,
            @NonNull SecureTextView include, @NonNull ProgressBar progressBar,
            @NonNull ImageButton refreshButton, @NonNull AppBarLayout toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.errorMessage = errorMessage;
        this.eulaWebView = eulaWebView;
        this.include = include;
        this.progressBar = progressBar;
        this.refreshButton = refreshButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates detached with no parent, so the root gets no parent-derived layout params.
     */
    @NonNull
    public static SetUlaScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetUlaScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes only the root's layout params. With attachToParent true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.set_ula_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout because of the final cast. The order is backButton,
     * errorMessage, eulaWebView, include, progressBar, refreshButton, toolbar. If only progressBar
     * and toolbar were absent, the message would name progressBar, since the first null ends the
     * search.
     */
    @NonNull
    public static SetUlaScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.errorMessage;
            SecureTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }
            id = R.id.eulaWebView;
            SecureWebView eulaWebView = ViewBindings.findChildViewById(rootView, id);
            if (eulaWebView == null) {
                break missingId;
            }
            id = R.id.include;
            SecureTextView include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.refreshButton;
            ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }
            id = R.id.toolbar;
            AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            return new SetUlaScreenBinding((LinearLayout) rootView, backButton, errorMessage,
                    eulaWebView, include, progressBar, refreshButton, toolbar);
        }
        // Reached only via break; getResourceName turns the stored id into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
