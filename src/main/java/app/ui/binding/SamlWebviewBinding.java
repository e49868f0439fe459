/*
 * Binds the activity_saml_webview layout, a RelativeLayout holding an app bar, a back button, an
 * address text, a progress bar and a web view, to typed final fields. inflate builds the tree,
 * optionally adds it to a parent, and passes the root to bind. bind finds the five children by id
 * in order and throws NullPointerException naming the first one missing; otherwise it hands them,
 * with the cast root, to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureWebView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * <p>View Binding wrapper class
 * for {@link R.layout ID activity_saml_webview}
 */
public final class SamlWebviewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SecureTextView address;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AppBarLayout toolbar;

    /**
     * Only bound here; this class applies no settings to it and loads nothing.
     */
    @NonNull
    public final SecureWebView webview;

    /**
     * Assigns the views as given with no checks; bind is what guarantees each is non-null.
     */
    public SamlWebviewBinding(@NonNull RelativeLayout rootView,
            @NonNull SecureTextView address, @NonNull ImageButton backButton,
            @NonNull ProgressBar progress, @NonNull AppBarLayout toolbar,
            @NonNull SecureWebView webview) {
        this.rootView = rootView;
        this.address = address;
        this.backButton = backButton;
        this.progress = progress;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SamlWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SamlWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the layout's root is returned rather than the parent.
        final View root = inflater.inflate(R.layout.activity_saml_webview, parent, false);

        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SamlWebviewBinding bind(@NonNull View root) {
        int id;

        // A break from any failed lookup skips the return and reaches the throw below, with id
        // still set to the view that was not found.
        missingId: {
            id = R.id.address;
            SecureTextView address = ViewBindings.findChildViewById(root, id);
            if(address == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(root, id);
            if(backButton == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(root, id);
            if(progress == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppBarLayout toolbar = ViewBindings.findChildViewById(root, id);
            if(toolbar == null) {
                break missingId;
            }

            id = R.id.webview;
            SecureWebView webview = ViewBindings.findChildViewById(root, id);
            if(webview == null) {
                break missingId;
            }

            // Throws ClassCastException when root is not a RelativeLayout, even if all five
            // children were found.
            return new SamlWebviewBinding((RelativeLayout) root, address, backButton, progress, toolbar, webview);
        }

        // Example: if toolbar is missing, address, backButton and progress are found first, id is
        // left as R.id.toolbar, and webview is never looked up.
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
