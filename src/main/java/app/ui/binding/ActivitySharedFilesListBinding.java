/*
 * Binds the views of the activity_shared_files_list layout: a back button, an empty-list
 * container, the shared files RecyclerView and the toolbar, all under a LinearLayout root. The
 * inflate overloads build the tree and pass its root to bind. bind looks up the four children in
 * order and either returns the binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySharedFilesListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout emptyListContainer;

  @NonNull
  public final RecyclerView sharedFilesList;

  @NonNull
  public final AppBarLayout toolbar;

  public ActivitySharedFilesListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull LinearLayout emptyListContainer,
      @NonNull RecyclerView sharedFilesList, @NonNull AppBarLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyListContainer = emptyListContainer;
    this.sharedFilesList = sharedFilesList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. The parent, if any, shapes the layout params and the next step
    // adds the view, so the returned binding wraps the inflated root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shared_files_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedFilesListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in "id" for the error message.
    int id;
    // A labeled block: each null result breaks straight to the throw below, with id still holding
    // the failed lookup. For example, a layout without a toolbar passes three checks, and id is
    // R.id.toolbar when it breaks.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyListContainer;
      LinearLayout emptyListContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyListContainer == null) {
        break missingId;
      }

      id = R.id.sharedFilesList;
      RecyclerView sharedFilesList = ViewBindings.findChildViewById(rootView, id);
      if (sharedFilesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout, but only after
      // all four children were found.
      return new ActivitySharedFilesListBinding((LinearLayout) rootView, backButton,
          emptyListContainer, sharedFilesList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
