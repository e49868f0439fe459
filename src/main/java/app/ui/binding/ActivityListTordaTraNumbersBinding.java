/*
 * Holds typed references to the required views of the activity_list_blocked_phone_numbers layout.
 * These are the toolbar with its add and back buttons, a search row with icon, text field and
 * clear button, a swipe-to-refresh list, and an empty-list placeholder with its text. inflate
 * creates the tree and hands it to bind, which resolves twelve children by id and builds the
 * holder only when all are present; otherwise it throws with the first absent id. Callers keep the
 * instance and read its final fields instead of looking views up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityListTordaTraNumbersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addNumberButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView blockedNumbersRecyclerView;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final LinearLayout emptyListPlaceholder;

  @NonNull
  public final SecureTextView noBlockedNumbersText;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final LinearLayout toolbarButtonsContainer;

  @NonNull
  public final AppBarLayout toolbarContainer;

  /**
   * Assigns the views as given without checking them. Code that calls it directly rather than
   * through bind must pass matching, non-null views itself.
   */
  public ActivityListTordaTraNumbersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addNumberButton, @NonNull ImageButton backButton,
      @NonNull RecyclerView blockedNumbersRecyclerView, @NonNull ImageButton clearSearchButton,
      @NonNull LinearLayout emptyListPlaceholder, @NonNull SecureTextView noBlockedNumbersText,
      @NonNull ConstraintLayout searchContainer, @NonNull EditTextEmoji searchEditText,
      @NonNull ImageView searchIcon, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull LinearLayout toolbarButtonsContainer, @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.addNumberButton = addNumberButton;
    this.backButton = backButton;
    this.blockedNumbersRecyclerView = blockedNumbersRecyclerView;
    this.clearSearchButton = clearSearchButton;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.noBlockedNumbersText = noBlockedNumbersText;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.swipeToRefresh = swipeToRefresh;
    this.toolbarButtonsContainer = toolbarButtonsContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so layout-specific methods need
   * no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params derived from
   * a container.
   */
  @NonNull
  public static ActivityListTordaTraNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListTordaTraNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView below does the attaching. The parent still
    // lets the inflater build layout params for the root, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_list_blocked_phone_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListTordaTraNumbersBinding bind(@NonNull View rootView) {
    // Looks up every required child view; leaves the block at the first one that is missing.
    int id;
    // Children are looked up in the fixed order below, and id is reassigned before each, so after
    // a break it holds the first one missing. For example, with searchContainer present but
    // searchEditText absent, the exception names searchEditText even if later views are missing
    // too.
    missingId: {
      id = R.ViewIds.addNumberButton;
      ImageButton addNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (addNumberButton == null) {
        break missingId;
      }

      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.blockedNumbersRecyclerView;
      // The lookup result is cast to the declared local type, so a child with the right id but
      // another class throws ClassCastException instead of being reported as missing.
      RecyclerView blockedNumbersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumbersRecyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.clearSearchButton;
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.ViewIds.emptyListPlaceholder;
      LinearLayout emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      id = R.ViewIds.noBlockedNumbersText;
      SecureTextView noBlockedNumbersText = ViewBindings.findChildViewById(rootView, id);
      if (noBlockedNumbersText == null) {
        break missingId;
      }

      id = R.ViewIds.searchContainer;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.ViewIds.searchEditText;
      EditTextEmoji searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.ViewIds.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.ViewIds.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.toolbarButtonsContainer;
      LinearLayout toolbarButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.toolbarContainer;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout whose root is another type throws
      // ClassCastException here even after all children were found.
      return new ActivityListTordaTraNumbersBinding((ConstraintLayout) rootView, addNumberButton,
          backButton, blockedNumbersRecyclerView, clearSearchButton, emptyListPlaceholder,
          noBlockedNumbersText, searchContainer, searchEditText, searchIcon, swipeToRefresh,
          toolbarButtonsContainer, toolbarContainer);
    }
    // Reached only by a break; the numeric id is turned into its full resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
