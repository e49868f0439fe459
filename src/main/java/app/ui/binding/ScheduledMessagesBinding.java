/*
 * Inflates or wraps the activity_scheduled_messages layout, exposing its RelativeLayout root and
 * thirteen child views as typed final fields. These include an AppBarLayout, back and sync
 * ImageButtons, a filter FrameLayout and badge ImageView, a counter-and-filter header, a quantity
 * text and a SwipeRefreshLayout. There are also a RecyclerView, a ProgressBar, an empty-state
 * container with its text, and a FloatingActionButton. bind looks up all thirteen by ID in one
 * pass; inflate creates the tree and always delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ScheduledMessagesBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final FrameLayout buttonFilter;

    @NonNull
    public final LinearLayout counterAndFilterHeader;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ImageView filterBadge;

    @NonNull
    public final ProgressBar loadingFromDbProgress;

    @NonNull
    public final LinearLayout noScheduledMessagesYetContainer;

    @NonNull
    public final SecureTextView noScheduledMessagesYetText;

    /**
     * bind only finds this RecyclerView and sets no adapter or layout manager on it, so callers
     * must configure it.
     */
    @NonNull
    public final RecyclerView scheduledMessagesList;

    @NonNull
    public final SecureTextView scheduledMessagesQuantity;

    /**
     * Bound by its ID as a SwipeRefreshLayout; no listener is attached here.
     */
    @NonNull
    public final SwipeRefreshLayout swipeToRefresh;

    @NonNull
    public final ImageButton syncButton;

    @NonNull
    public final AppBarLayout topBar;

    /**
     * Fourteen positional parameters, in alphabetical order after root. backButton and syncButton
     * are both ImageButton, and noScheduledMessagesYetText and scheduledMessagesQuantity are both
     * SecureTextView, so swapping either pair compiles and binds the wrong view.
     */
    public ScheduledMessagesBinding(@NonNull RelativeLayout root, @NonNull ImageButton backButton,
            @NonNull FrameLayout buttonFilter, @NonNull LinearLayout counterAndFilterHeader,
            @NonNull FloatingActionButton fab, @NonNull ImageView filterBadge,
            @NonNull ProgressBar loadingFromDbProgress,
            @NonNull LinearLayout noScheduledMessagesYetContainer,
            @NonNull SecureTextView noScheduledMessagesYetText,
            @NonNull RecyclerView scheduledMessagesList,
            @NonNull SecureTextView scheduledMessagesQuantity,
            @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ImageButton syncButton,
            @NonNull AppBarLayout topBar) {
        this.root = root;
        this.backButton = backButton;
        this.buttonFilter = buttonFilter;
        this.counterAndFilterHeader = counterAndFilterHeader;
        this.fab = fab;
        this.filterBadge = filterBadge;
        this.loadingFromDbProgress = loadingFromDbProgress;
        this.noScheduledMessagesYetContainer = noScheduledMessagesYetContainer;
        this.noScheduledMessagesYetText = noScheduledMessagesYetText;
        this.scheduledMessagesList = scheduledMessagesList;
        this.scheduledMessagesQuantity = scheduledMessagesQuantity;
        this.swipeToRefresh = swipeToRefresh;
        this.syncButton = syncButton;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ScheduledMessagesBinding bind(@NonNull View rootView) {
        int id;
        // Each of the thirteen lookups sets id first and breaks on null, so the block has one exit
        // to the throw; with several views missing, only the earliest in this order is named.
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.buttonFilter;
            // The filter control is a FrameLayout, not a button class, so it is found and stored
            // with that type.
            FrameLayout buttonFilter = ViewBindings.findChildViewById(rootView, id);
            if (buttonFilter == null) {
                break missingId;
            }

            id = R.id.counterAndFilterHeader;
            LinearLayout counterAndFilterHeader = ViewBindings.findChildViewById(rootView, id);
            if (counterAndFilterHeader == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.filterBadge;
            ImageView filterBadge = ViewBindings.findChildViewById(rootView, id);
            if (filterBadge == null) {
                break missingId;
            }

            id = R.id.loadingFromDbProgress;
            ProgressBar loadingFromDbProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingFromDbProgress == null) {
                break missingId;
            }

            // The empty-state container and its text are looked up as separate IDs; finding one
            // does not imply the other is present.
            id = R.id.noScheduledMessagesYetContainer;
            LinearLayout noScheduledMessagesYetContainer = ViewBindings.findChildViewById(rootView, id);
            if (noScheduledMessagesYetContainer == null) {
                break missingId;
            }

            id = R.id.noScheduledMessagesYetText;
            SecureTextView noScheduledMessagesYetText = ViewBindings.findChildViewById(rootView, id);
            if (noScheduledMessagesYetText == null) {
                break missingId;
            }

            id = R.id.scheduledMessagesList;
            RecyclerView scheduledMessagesList = ViewBindings.findChildViewById(rootView, id);
            if (scheduledMessagesList == null) {
                break missingId;
            }

            id = R.id.scheduledMessagesQuantity;
            SecureTextView scheduledMessagesQuantity = ViewBindings.findChildViewById(rootView, id);
            if (scheduledMessagesQuantity == null) {
                break missingId;
            }

            id = R.id.swipeToRefresh;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            id = R.id.syncButton;
            ImageButton syncButton = ViewBindings.findChildViewById(rootView, id);
            if (syncButton == null) {
                break missingId;
            }

            // topBar is last, so a missing AppBarLayout is reported only when all twelve preceding
            // lookups have succeeded.
            id = R.id.topBar;
            AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Only reached after every lookup returned non-null; the cast then requires a
            // RelativeLayout root.
            return new ScheduledMessagesBinding((RelativeLayout) rootView, backButton, buttonFilter, counterAndFilterHeader, fab, filterBadge, loadingFromDbProgress, noScheduledMessagesYetContainer, noScheduledMessagesYetText, scheduledMessagesList, scheduledMessagesQuantity, swipeToRefresh, syncButton, topBar);
        }
        // Example: if filterBadge is absent, the lookups for backButton through fab succeed, id is
        // set to R.id.filterBadge, the break skips the rest, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ScheduledMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached, so the caller must add it to a
        // hierarchy or set it as content.
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only for layout params; attachToParent true adds the view via
     * addView and requires a non-null parent.
     */
    @NonNull
    public static ScheduledMessagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scheduled_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same object as getRoot, typed as RelativeLayout.
     */
    @NonNull
    public RelativeLayout getLayoutRoot() {
        return root;
    }
}
