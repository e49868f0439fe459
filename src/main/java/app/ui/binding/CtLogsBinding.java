/*
 * Binds the activity_ct_logs layout, a RelativeLayout holding an app bar header, a title, back,
 * clear and filter buttons, a progress bar, a RecyclerView and two scroll controls, to typed final
 * fields. inflate builds the tree, optionally adds it to a parent, and passes the root to bind.
 * bind finds nine children by id in a fixed order, throws NullPointerException naming the first
 * one absent, and otherwise hands them with the root cast to RelativeLayout to the constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * <p>View Binding wrapper class
 * for {@link R.layout ID activity_ct_logs}
 */
public final class CtLogsBinding implements ViewBinding {
    /**
     * Root of the layout; getRoot and getRootView both return it.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SecureTextView activityTitle;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final ImageButton filterButton;

    @NonNull
    public final ProgressBar initializeProgressBar;

    /**
     * An AppBarLayout from the Material Components library, bound like any other child.
     */
    @NonNull
    public final AppBarLayout logsHeader;

    /**
     * Only the RecyclerView itself is bound; no adapter or layout manager is set here.
     */
    @NonNull
    public final RecyclerView logsList;

    @NonNull
    public final TintableImageView scrollToNewest;

    @NonNull
    public final TintableImageView scrollToOldest;

    /**
     * Assigns each view as given with no checks; only bind guarantees every argument is non-null.
     */
    public CtLogsBinding(@NonNull RelativeLayout rootView,
            @NonNull SecureTextView activityTitle, @NonNull ImageButton backButton,
            @NonNull ImageButton clearButton, @NonNull ImageButton filterButton,
            @NonNull ProgressBar initializeProgressBar, @NonNull AppBarLayout logsHeader,
            @NonNull RecyclerView logsList, @NonNull TintableImageView scrollToNewest,
            @NonNull TintableImageView scrollToOldest) {
        this.rootView = rootView;
        this.activityTitle = activityTitle;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.filterButton = filterButton;
        this.initializeProgressBar = initializeProgressBar;
        this.logsHeader = logsHeader;
        this.logsList = logsList;
        this.scrollToNewest = scrollToNewest;
        this.scrollToOldest = scrollToOldest;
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
    public static CtLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CtLogsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the layout's root and not the
        // parent.
        final View root = inflater.inflate(R.layout.activity_ct_logs, parent, false);

        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static CtLogsBinding bind(@NonNull View root) {
        // Assigned before each search so that a break leaves the id of the missing view here.
        int id;

        // Any failed lookup breaks out past the return to the throw below; lookups run in this
        // order, so the earliest missing one is reported.
        missingId: {
            id = R.id.activityTitle;
            // findChildViewById searches below root, not root itself, and yields null when no
            // descendant has the id.
            SecureTextView activityTitle = ViewBindings.findChildViewById(root, id);
            if(activityTitle == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(root, id);
            if(backButton == null) {
                break missingId;
            }

            id = R.id.clearButton;
            ImageButton clearButton = ViewBindings.findChildViewById(root, id);
            if(clearButton == null) {
                break missingId;
            }

            id = R.id.filterButton;
            ImageButton filterButton = ViewBindings.findChildViewById(root, id);
            if(filterButton == null) {
                break missingId;
            }

            id = R.id.initializeProgressBar;
            ProgressBar initializeProgressBar = ViewBindings.findChildViewById(root, id);
            if(initializeProgressBar == null) {
                break missingId;
            }

            id = R.id.logsHeader;
            AppBarLayout logsHeader = ViewBindings.findChildViewById(root, id);
            if(logsHeader == null) {
                break missingId;
            }

            id = R.id.logsList;
            RecyclerView logsList = ViewBindings.findChildViewById(root, id);
            if(logsList == null) {
                break missingId;
            }

            id = R.id.scrollToNewest;
            TintableImageView scrollToNewest = ViewBindings.findChildViewById(root, id);
            if(scrollToNewest == null) {
                break missingId;
            }

            id = R.id.scrollToOldest;
            TintableImageView scrollToOldest = ViewBindings.findChildViewById(root, id);
            if(scrollToOldest == null) {
                break missingId;
            }

            // Throws ClassCastException when root is not a RelativeLayout, even if all nine
            // children were found.
            return new CtLogsBinding((RelativeLayout) root, activityTitle, backButton, clearButton, filterButton, initializeProgressBar, logsHeader, logsList, scrollToNewest, scrollToOldest);
        }

        // Example: if only scrollToOldest is absent, the eight earlier lookups succeed, id ends as
        // R.id.scrollToOldest, and the exception names that view although the eight other children
        // were found.
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
