/*
 * Binds fragment_search_detailed: a ConstraintLayout root with an ImageButton backButton, a
 * RecyclerView list, a ProgressBar searchProgress, a SecureTextView title and an AppBarLayout
 * toolbar. Both inflate overloads inflate the layout and pass it to bind. bind looks up the five
 * children in that order. It either returns a binding whose fields all point at found views, or
 * throws naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding for the {@code fragment_search_detailed} layout.
 */
public final class SearchDetailedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout toolbar;

  /**
   * Stores the views without checking them; the annotations are not enforced at runtime, so only
   * bind guarantees that each field holds a found view.
   */
  public SearchDetailedBinding(
      @NonNull ConstraintLayout root,
      @NonNull ImageButton backButton,
      @NonNull RecyclerView list,
      @NonNull ProgressBar searchProgress,
      @NonNull SecureTextView title,
      @NonNull AppBarLayout toolbar) {
    this.root = root;
    this.backButton = backButton;
    this.list = list;
    this.searchProgress = searchProgress;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SearchDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes false so the inflater returns this layout's root rather than the parent; root is used
    // for layout params only, and the addView below requires it to be non-null when attachToRoot
    // is true.
    View view = inflater.inflate(R.layout.fragment_search_detailed, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SearchDetailedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw with id still set, so only the first missing view is
    // reported; for example, if searchProgress and toolbar are both absent, the message names
    // searchProgress, which is checked third, not toolbar, which is checked fifth.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout's top view to
      // be a ConstraintLayout.
      return new SearchDetailedBinding((ConstraintLayout) rootView, backButton, list,
          searchProgress, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
