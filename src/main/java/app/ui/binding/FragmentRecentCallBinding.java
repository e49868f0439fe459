/*
 * Inflates the fragment_recent_call layout and keeps final, typed references to its root
 * FrameLayout and five descendants. These are a RecyclerView, two ProgressBars, a SecureTextView
 * and a SwipeRefreshLayout. Both inflate overloads lead to bind, which resolves each descendant by
 * id in a fixed order. It returns a fully populated instance or throws NullPointerException naming
 * the first id it could not find. getRoot and getRootLayout return the same root object, the first
 * typed as View for the interface and the second as FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class FragmentRecentCallBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView callsRecyclerView;

  @NonNull
  public final ProgressBar initializeProgressBar;

  @NonNull
  public final ProgressBar loadMoreProgressBar;

  @NonNull
  public final SecureTextView noItemsToDisplayBackText;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  public FragmentRecentCallBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView callsRecyclerView, @NonNull ProgressBar initializeProgressBar,
      @NonNull ProgressBar loadMoreProgressBar, @NonNull SecureTextView noItemsToDisplayBackText,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.callsRecyclerView = callsRecyclerView;
    this.initializeProgressBar = initializeProgressBar;
    this.loadMoreProgressBar = loadMoreProgressBar;
    this.noItemsToDisplayBackText = noItemsToDisplayBackText;
    this.swipeToRefresh = swipeToRefresh;
  }

  /**
   * Same object as getRoot, typed as FrameLayout so no cast is needed.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so the root is attached below only when asked. Asking with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_recent_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentCallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by resource name.
    int id;
    // Each lookup assigns id first, so on a break id names exactly the view that was missing.
    missingId: {
      id = R.id.callsRecyclerView;
      RecyclerView callsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (callsRecyclerView == null) {
        break missingId;
      }

      id = R.id.initializeProgressBar;
      ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initializeProgressBar == null) {
        break missingId;
      }

      // The two ProgressBars are found under separate ids. Each must be present on its own, and a
      // missing loadMoreProgressBar is reported even when initializeProgressBar was found.
      id = R.id.loadMoreProgressBar;
      ProgressBar loadMoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgressBar == null) {
        break missingId;
      }

      id = R.id.noItemsToDisplayBackText;
      SecureTextView noItemsToDisplayBackText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsToDisplayBackText == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      // SwipeRefreshLayout is searched among the descendants like any other view, so the layout
      // need not use it as the root.
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all five
      // lookups have succeeded.
      return new FragmentRecentCallBinding((FrameLayout) rootView, callsRecyclerView,
          initializeProgressBar, loadMoreProgressBar, noItemsToDisplayBackText, swipeToRefresh);
    }
    // For example, if callsRecyclerView is absent, the block breaks on its first lookup and the
    // message ends with package:id/callsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
