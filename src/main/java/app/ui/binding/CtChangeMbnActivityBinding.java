/*
 * Gives typed access to the views of the ct_change_mbn_activity layout: a FrameLayout root and
 * nine required children. Those children are a back ImageButton, a ProgressBar, a ScrollView, an
 * AppBarLayout, two LinearLayout containers and three SecureTextView labels. Either inflate
 * overload inflates the layout and passes the root to bind, which resolves the children in turn
 * and throws, naming the first one it cannot find. The constructor stores the views in final
 * fields, so a binding keeps the references from the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CtChangeMbnActivityBinding implements ViewBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ProgressBar initializeProgressBar;
    /**
     * messagesMbnsContainer and voiceMbnsContainer are plain LinearLayouts, each with its own
     * title field. The binding only holds them and adds no children to either.
     */
    @NonNull
    public final LinearLayout messagesMbnsContainer;
    @NonNull
    public final SecureTextView messagesTitle;
    /**
     * SecureTextView fields are cast directly, so the layout must declare these ids with that
     * class or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final SecureTextView noItemsToDisplayBackText;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ScrollView scrollView;
    /**
     * The field is named topPart, but its resource id is top_part, and top_part is the name a
     * missing-view error will show.
     */
    @NonNull
    public final AppBarLayout topPart;
    @NonNull
    public final LinearLayout voiceMbnsContainer;
    @NonNull
    public final SecureTextView voiceTitle;

    public CtChangeMbnActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton, @NonNull ProgressBar initializeProgressBar, @NonNull LinearLayout messagesMbnsContainer, @NonNull SecureTextView messagesTitle, @NonNull SecureTextView noItemsToDisplayBackText, @NonNull ScrollView scrollView, @NonNull AppBarLayout topPart, @NonNull LinearLayout voiceMbnsContainer, @NonNull SecureTextView voiceTitle) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.initializeProgressBar = initializeProgressBar;
        this.messagesMbnsContainer = messagesMbnsContainer;
        this.messagesTitle = messagesTitle;
        this.noItemsToDisplayBackText = noItemsToDisplayBackText;
        this.scrollView = scrollView;
        this.topPart = topPart;
        this.voiceMbnsContainer = voiceMbnsContainer;
        this.voiceTitle = voiceTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static CtChangeMbnActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CtChangeMbnActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // A given parent only provides layout parameters at this step; attaching happens below.
        // Passing attachToParent true with a null parent fails at addView.
        View view = layoutInflater.inflate(R.layout.ct_change_mbn_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CtChangeMbnActivityBinding bind(@NonNull View view) {
        // Lookup order is backButton, initializeProgressBar, messagesMbnsContainer, messagesTitle,
        // noItemsToDisplayBackText, scrollView, top_part, voiceMbnsContainer, voiceTitle. The
        // first absent id ends the chain, and id is reassigned before each lookup so it names that
        // view.
        int id = R.id.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.initializeProgressBar;
            ProgressBar initializeProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (initializeProgressBar != null) {
                id = R.id.messagesMbnsContainer;
                LinearLayout messagesMbnsContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (messagesMbnsContainer != null) {
                    id = R.id.messagesTitle;
                    SecureTextView messagesTitle = (SecureTextView) ViewBindings.findChildViewById(view, id);
                    if (messagesTitle != null) {
                        id = R.id.noItemsToDisplayBackText;
                        SecureTextView noItemsToDisplayBackText = (SecureTextView) ViewBindings.findChildViewById(view, id);
                        if (noItemsToDisplayBackText != null) {
                            id = R.id.scrollView;
                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                            if (scrollView != null) {
                                id = R.id.top_part;
                                AppBarLayout topPart = (AppBarLayout) ViewBindings.findChildViewById(view, id);
                                if (topPart != null) {
                                    id = R.id.voiceMbnsContainer;
                                    LinearLayout voiceMbnsContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (voiceMbnsContainer != null) {
                                        id = R.id.voiceTitle;
                                        SecureTextView voiceTitle = (SecureTextView) ViewBindings.findChildViewById(view, id);
                                        if (voiceTitle != null) {
                                            // The root is cast to FrameLayout only after all nine
                                            // children were found, so a tree with another root
                                            // type throws ClassCastException here instead of the
                                            // missing-view error.
                                            return new CtChangeMbnActivityBinding((FrameLayout) view, backButton, initializeProgressBar, messagesMbnsContainer, messagesTitle, noItemsToDisplayBackText, scrollView, topPart, voiceMbnsContainer, voiceTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: a layout that lacks the app bar passes the first six checks and leaves id at
        // R.id.top_part. The resulting message ends in id/top_part, not topPart.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
