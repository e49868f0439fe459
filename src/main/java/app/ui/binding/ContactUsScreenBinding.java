/*
 * Binds the contact-us screen layout, R.layout.set_contact_us_screen, to a LinearLayout root and
 * four required children: a header title, a back button, a send button and a top app bar. The
 * inflate overloads build the tree and hand its root to bind. bind looks up each child by id and
 * throws a NullPointerException naming the first id it cannot find. Two fields are named
 * differently from their ids: headerTitle comes from add_new_unit_header_title and topAppBar from
 * top_part.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ContactUsScreenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SecureTextView headerTitle;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final AppCompatButton sendButton;

    @NonNull
    public final AppBarLayout topAppBar;

    public ContactUsScreenBinding(@NonNull LinearLayout rootLayout, @NonNull SecureTextView headerTitle,
                                  @NonNull ImageButton backButton, @NonNull AppCompatButton sendButton,
                                  @NonNull AppBarLayout topAppBar) {
        this.rootLayout = rootLayout;
        this.headerTitle = headerTitle;
        this.backButton = backButton;
        this.sendButton = sendButton;
        this.topAppBar = topAppBar;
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
     * Inflates with no parent and no attaching; the caller places the root itself.
     */
    @NonNull
    public static ContactUsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for the root's layout params, and the root is added to it only when
     * attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static ContactUsScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.set_contact_us_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactUsScreenBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so that when a check fails it holds the id of the missing
        // view.
        int id;
        missingId: {
            // The order is headerTitle, backButton, sendButton, then topAppBar; when several views
            // are missing, the earliest one in this order is the one reported.
            id = R.id.add_new_unit_header_title;
            SecureTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle != null) {
                id = R.id.backButton;
                ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
                if (backButton != null) {
                    id = R.id.send_btn;
                    AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
                    if (sendButton != null) {
                        id = R.id.top_part;
                        AppBarLayout topAppBar = ViewBindings.findChildViewById(rootView, id);
                        if (topAppBar != null) {
                            // The cast to LinearLayout runs only after all four views are found; a
                            // root of any other type throws ClassCastException here.
                            return new ContactUsScreenBinding((LinearLayout) rootView, headerTitle, backButton,
                                    sendButton, topAppBar);
                        }
                    }
                }
            }
            break missingId;
        }
        // The message names the missing view by its full resource name, taken from whichever id
        // was set last before the failed check.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
