/*
 * Holds typed references to the views of the fragment_messages_main layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up each of the nine required children by id in a fixed order and fails on the
 * first one that is absent. bind can also be called directly on a view inflated elsewhere. Every
 * field is final and set once in the constructor, and getRoot and getRootLayout return the same
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentMessagesMainBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the inflated root to RelativeLayout, so a layout whose root is
   * another view type fails there with a ClassCastException before this field is set.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView buttonFilter;

  @NonNull
  public final SecureTextView conversationsQuantity;

  @NonNull
  public final RecyclerView conversationsRecyclerView;

  @NonNull
  public final ImageView filterBadge;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final ProgressBar initializeProgressBar;

  @NonNull
  public final LinearLayout noConversationsContainer;

  @NonNull
  public final SecureTextView noConversationsText;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshConversationsAndMessages;

  /**
   * Stores the given views as they are, with no null or id checks. bind is the path that
   * guarantees each one was found, so direct callers take on that duty.
   */
  public FragmentMessagesMainBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView buttonFilter, @NonNull SecureTextView conversationsQuantity,
      @NonNull RecyclerView conversationsRecyclerView, @NonNull ImageView filterBadge,
      @NonNull LinearLayout filterContainer, @NonNull ProgressBar initializeProgressBar,
      @NonNull LinearLayout noConversationsContainer, @NonNull SecureTextView noConversationsText,
      @NonNull SwipeRefreshLayout swipeToRefreshConversationsAndMessages) {
    this.rootLayout = rootLayout;
    this.buttonFilter = buttonFilter;
    this.conversationsQuantity = conversationsQuantity;
    this.conversationsRecyclerView = conversationsRecyclerView;
    this.filterBadge = filterBadge;
    this.filterContainer = filterContainer;
    this.initializeProgressBar = initializeProgressBar;
    this.noConversationsContainer = noConversationsContainer;
    this.noConversationsText = noConversationsText;
    this.swipeToRefreshConversationsAndMessages = swipeToRefreshConversationsAndMessages;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View to meet the ViewBinding contract for
    // callers that only know the interface.
    return rootLayout;
  }

  @NonNull
  public static FragmentMessagesMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built from it, but attachment is always
    // false here and is done by hand below. When attachToParent is true the parent must be
    // non-null, or addView fails.
    View root = inflater.inflate(R.layout.fragment_messages_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // The labeled block gives every lookup one shared exit: a break jumps past the return to the
    // error path, with id still holding the view that failed. For example, if the first three
    // views are found but filterBadge is not, id equals R.ViewIds.filterBadge when the block is
    // left and later views are never checked.
    missingId: {
      id = R.ViewIds.buttonFilter;
      ImageView buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.ViewIds.conversationsQuantity;
      SecureTextView conversationsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (conversationsQuantity == null) {
        break missingId;
      }

      id = R.ViewIds.conversationsRecyclerView;
      RecyclerView conversationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationsRecyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.filterBadge;
      ImageView filterBadge = ViewBindings.findChildViewById(rootView, id);
      if (filterBadge == null) {
        break missingId;
      }

      id = R.ViewIds.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.ViewIds.initializeProgressBar;
      ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initializeProgressBar == null) {
        break missingId;
      }

      id = R.ViewIds.noConversationsContainer;
      LinearLayout noConversationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noConversationsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.noConversationsText;
      SecureTextView noConversationsText = ViewBindings.findChildViewById(rootView, id);
      if (noConversationsText == null) {
        break missingId;
      }

      id = R.ViewIds.swipeToRefreshConversationsAndMessages;
      SwipeRefreshLayout swipeToRefreshConversationsAndMessages = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshConversationsAndMessages == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every constructor argument is non-null.
      return new FragmentMessagesMainBinding((RelativeLayout) rootView, buttonFilter,
          conversationsQuantity, conversationsRecyclerView, filterBadge, filterContainer,
          initializeProgressBar, noConversationsContainer, noConversationsText,
          swipeToRefreshConversationsAndMessages);
    }
    // Turns the numeric id into its readable resource name, in Android's package:type/entry form,
    // for the message. Only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
