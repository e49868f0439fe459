/*
 * Holds typed references to every view of the share screen layout that callers need, so activity
 * code can reach them without repeated lookups. Either inflate overload builds the view tree from
 * the activity_share layout and passes it to bind. Bind looks up each required child by id and
 * fails with a NullPointerException naming the first id it cannot find. The constructor only
 * stores what it is given, so a binding built without bind carries no such checks. Fields are
 * final and set once, which keeps a binding tied to the tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every view field is
 * public, final and marked NonNull because bind refuses to build an instance when any of them is
 * absent.
 */
public final class ActivityShareBinding implements ViewBinding {
    @NonNull
    public final RecyclerView conversationsList;

    @NonNull
    public final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView, since bind fills it by casting the root itself rather
     * than by searching for a child with an id.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final AppBarLayout header;

    @NonNull
    public final RelativeLayout shareHeader;

    @NonNull
    public final RelativeLayout searchHeader;

    @NonNull
    public final FrameLayout shareDescriptionContainer;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ExtendedFloatingActionButton fabSub1;

    @NonNull
    public final ExtendedFloatingActionButton fabSub2;

    @NonNull
    public final ExtendedFloatingActionButton fabSub3;

    @NonNull
    public final ExtendedFloatingActionButton fabSub4;

    @NonNull
    public final ImageButton closeSearchButton;

    @NonNull
    public final EditTextEmoji searchEditText;

    @NonNull
    public final ImageButton searchButton;

    @NonNull
    public final ProgressBar initializeProgressBar;

    @NonNull
    public final SecureTextView title;

    @NonNull
    public final SwipeRefreshLayout swipeToRefreshConversations;

    /**
     * Stores each argument as is, with no null or type checks; the parameter order differs from
     * the field order, so callers must match arguments to parameters by name, not by the field
     * list above.
     */
    public ActivityShareBinding(@NonNull RelativeLayout rootView,
                                @NonNull ImageButton closeSearchButton, @NonNull RecyclerView conversationsList,
                                @NonNull FloatingActionButton fab, @NonNull ExtendedFloatingActionButton fabSub1,
                                @NonNull ExtendedFloatingActionButton fabSub2,
                                @NonNull ExtendedFloatingActionButton fabSub3,
                                @NonNull ExtendedFloatingActionButton fabSub4, @NonNull AppBarLayout header,
                                @NonNull ProgressBar initializeProgressBar,
                                @NonNull RelativeLayout rootContainer, @NonNull ImageButton searchButton,
                                @NonNull EditTextEmoji searchEditText, @NonNull RelativeLayout searchHeader,
                                @NonNull FrameLayout shareDescriptionContainer,
                                @NonNull RelativeLayout shareHeader,
                                @NonNull SwipeRefreshLayout swipeToRefreshConversations,
                                @NonNull SecureTextView title) {
        this.rootView = rootView;
        this.conversationsList = conversationsList;
        this.closeSearchButton = closeSearchButton;
        this.fab = fab;
        this.fabSub1 = fabSub1;
        this.fabSub2 = fabSub2;
        this.fabSub3 = fabSub3;
        this.fabSub4 = fabSub4;
        this.header = header;
        this.initializeProgressBar = initializeProgressBar;
        this.rootContainer = rootContainer;
        this.searchButton = searchButton;
        this.searchEditText = searchEditText;
        this.searchHeader = searchHeader;
        this.shareDescriptionContainer = shareDescriptionContainer;
        this.shareHeader = shareHeader;
        this.swipeToRefreshConversations = swipeToRefreshConversations;
        this.title = title;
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
    public static ActivityShareBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, so the root's layout_ attributes from the XML
        // are not turned into layout params for any container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passes false for attach even when attachToParent is true, so the inflater returns the
        // layout root itself rather than the parent; a non-null viewGroup still lets the root's
        // layout params be generated from it.
        View view = layoutInflater.inflate(R.layout.activity_share, viewGroup, false);
        if (attachToParent) {
            // Adding by hand keeps the value handed to bind equal to the layout root; viewGroup
            // must be non-null whenever attachToParent is true.
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing
        int id;
        // The labeled block lets each failed lookup jump straight to the error path below; only
        // reaching the return inside it proves every required view was found.
        missingId: {
            // Lookups run in a fixed order and id is overwritten before each one, so the error
            // reports only the first missing view; for example, if closeSearchButton and
            // conversationsList are found but fab is not, id still holds the fab id when the block
            // is left.
            id = R.ViewIds.closeSearchButton;
            ImageButton closeSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (closeSearchButton == null) {
                break missingId;
            }
            id = R.ViewIds.conversationsList;
            RecyclerView conversationsList = ViewBindings.findChildViewById(rootView,
                    id);
            if (conversationsList == null) {
                break missingId;
            }
            id = R.ViewIds.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView,
                    id);
            if (fab == null) {
                break missingId;
            }
            id = R.ViewIds.fabSub1;
            ExtendedFloatingActionButton fabSub1 = ViewBindings.findChildViewById(rootView, id);
            if (fabSub1 == null) {
                break missingId;
            }
            id = R.ViewIds.fabSub2;
            ExtendedFloatingActionButton fabSub2 = ViewBindings.findChildViewById(rootView, id);
            if (fabSub2 == null) {
                break missingId;
            }
            id = R.ViewIds.fabSub3;
            ExtendedFloatingActionButton fabSub3 = ViewBindings.findChildViewById(rootView, id);
            if (fabSub3 == null) {
                break missingId;
            }
            id = R.ViewIds.fabSub4;
            ExtendedFloatingActionButton fabSub4 = ViewBindings.findChildViewById(rootView, id);
            if (fabSub4 == null) {
                break missingId;
            }
            id = R.ViewIds.header;
            AppBarLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.ViewIds.initializeProgressBar;
            ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (initializeProgressBar == null) {
                break missingId;
            }
            // The root is taken as rootContainer without a lookup, and this cast throws
            // ClassCastException if the layout root is not a RelativeLayout, before searchButton
            // and the later ids are checked.
            RelativeLayout rootContainer = (RelativeLayout) rootView;
            id = R.ViewIds.searchButton;
            ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }
            id = R.ViewIds.searchEditText;
            EditTextEmoji searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }
            id = R.ViewIds.searchHeader;
            RelativeLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
            if (searchHeader == null) {
                break missingId;
            }
            id = R.ViewIds.shareDescriptionContainer;
            FrameLayout shareDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (shareDescriptionContainer == null) {
                break missingId;
            }
            id = R.ViewIds.shareHeader;
            RelativeLayout shareHeader = ViewBindings.findChildViewById(rootView, id);
            if (shareHeader == null) {
                break missingId;
            }
            id = R.ViewIds.swipeToRefreshConversations;
            SwipeRefreshLayout swipeToRefreshConversations = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefreshConversations == null) {
                break missingId;
            }
            id = R.ViewIds.title;
            SecureTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Casts rootView again for the rootView field, so rootView and rootContainer end up as
            // the same object.
            return new ActivityShareBinding((RelativeLayout) rootView, closeSearchButton,
                    conversationsList, fab, fabSub1, fabSub2,
                    fabSub3, fabSub4, header,
                    initializeProgressBar, rootContainer, searchButton,
                    searchEditText, searchHeader,
                    shareDescriptionContainer, shareHeader,
                    swipeToRefreshConversations,
                    title);
        }
        // Reached only through a break, with id naming the missing view; getResourceName turns it
        // into the package:type/entry form, and throws Resources.NotFoundException instead if
        // these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of bind and inflate need no try block, but a layout
        // lacking a required view makes the call fail at once instead of leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
