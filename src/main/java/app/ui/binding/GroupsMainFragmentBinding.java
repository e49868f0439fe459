/*
 * Binds the groups main fragment layout, R.layout.fragment_groups_main: a RelativeLayout root
 * holding a filter button and its badge, a group count text, the groups RecyclerView, a progress
 * bar and a SwipeRefreshLayout. The inflate overloads create the tree and hand its root to bind.
 * bind finds the six children by id in a fixed order and builds the instance only when all are
 * present. Otherwise it throws a NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class GroupsMainFragmentBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView buttonFilter;

    @NonNull
    public final ImageView filterBadge;

    @NonNull
    public final SecureTextView groupQuantity;

    /**
     * The list view is held as well as its SwipeRefreshLayout; both are found anywhere beneath the
     * root by id, without regard to which one contains the other.
     */
    @NonNull
    public final RecyclerView groupsListRecyclerView;

    @NonNull
    public final ProgressBar initializeProgressBar;

    @NonNull
    public final SwipeRefreshLayout swipeToRefreshGroupsList;

    /**
     * Stores references without checks; only bind makes sure each argument was found beneath the
     * root.
     */
    public GroupsMainFragmentBinding(@NonNull RelativeLayout rootLayout,
                                     @NonNull ImageView buttonFilter, @NonNull ImageView filterBadge,
                                     @NonNull SecureTextView groupQuantity,
                                     @NonNull RecyclerView groupsListRecyclerView,
                                     @NonNull ProgressBar initializeProgressBar,
                                     @NonNull SwipeRefreshLayout swipeToRefreshGroupsList) {
        this.rootLayout = rootLayout;
        this.buttonFilter = buttonFilter;
        this.filterBadge = filterBadge;
        this.groupQuantity = groupQuantity;
        this.groupsListRecyclerView = groupsListRecyclerView;
        this.initializeProgressBar = initializeProgressBar;
        this.swipeToRefreshGroupsList = swipeToRefreshGroupsList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root's layout params are not resolved against a container
     * and the caller must attach it.
     */
    @NonNull
    public static GroupsMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to LayoutInflater only for layout params, with attachToRoot false. The
     * root is added afterwards only when attachToParent is true, which then needs a non-null
     * parent.
     */
    @NonNull
    public static GroupsMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_groups_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing view throws while the root is already in the
        // parent.
        return bind(root);
    }

    @NonNull
    public static GroupsMainFragmentBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, after a failed null check, it still identifies the
        // view that was missing.
        int id;
        missingId: {
            // The order runs buttonFilter, filterBadge, groupQuantity, groupsListRecyclerView,
            // initializeProgressBar, swipeToRefreshGroupsList. For example, if both filterBadge
            // and initializeProgressBar are absent, the message names only filterBadge.
            id = R.id.buttonFilter;
            ImageView buttonFilter = ViewBindings.findChildViewById(rootView, id);
            if (buttonFilter != null) {
                id = R.id.filterBadge;
                ImageView filterBadge = ViewBindings.findChildViewById(rootView, id);
                if (filterBadge != null) {
                    id = R.id.groupQuantity;
                    SecureTextView groupQuantity = ViewBindings.findChildViewById(rootView, id);
                    if (groupQuantity != null) {
                        id = R.id.groupsListRecyclerView;
                        RecyclerView groupsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (groupsListRecyclerView != null) {
                            id = R.id.initializeProgressBar;
                            ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
                            if (initializeProgressBar != null) {
                                id = R.id.swipeToRefreshGroupsList;
                                SwipeRefreshLayout swipeToRefreshGroupsList = ViewBindings.findChildViewById(rootView, id);
                                if (swipeToRefreshGroupsList != null) {
                                    // The cast to RelativeLayout runs only after all six lookups
                                    // pass; a root of any other type throws ClassCastException
                                    // here.
                                    return new GroupsMainFragmentBinding((RelativeLayout) rootView, buttonFilter,
                                            filterBadge, groupQuantity, groupsListRecyclerView, initializeProgressBar,
                                            swipeToRefreshGroupsList);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The full resource name of the last assigned id goes into the message; getResourceName
        // throws Resources.NotFoundException for an unknown id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
