/*
 * Binds the footer row of the main contacts list: a progress bar, a more button and a label inside
 * a ConstraintLayout root. inflate builds the row from R.layout.main_contacts_footer_list_item and
 * passes the root to bind. bind resolves the three children and throws with the resource name of
 * the first one that is absent; otherwise it returns a binding whose fields give direct access to
 * them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class MainContactsFooterListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * container is the root view itself, not a separate child, so it and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar loadingMoreProgress;

  @NonNull
  public final SecureTextView moreButton;

  @NonNull
  public final SecureTextView typeToSearchMoreLabel;

  public MainContactsFooterListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar loadingMoreProgress,
      @NonNull SecureTextView moreButton, @NonNull SecureTextView typeToSearchMoreLabel) {
    this.rootView = rootView;
    this.container = container;
    this.loadingMoreProgress = loadingMoreProgress;
    this.moreButton = moreButton;
    this.typeToSearchMoreLabel = typeToSearchMoreLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContactsFooterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContactsFooterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the row's own root comes back, not the parent. A list parent
    // still provides LayoutParams for the row.
    View root = inflater.inflate(R.layout.main_contacts_footer_list_item, parent, false);
    // A true attachToParent requires a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContactsFooterListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so no ID check applies to container. A root of
      // another type throws ClassCastException before any child lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each lookup sets id first. The first null skips the return with id still naming that view.
      id = R.id.loadingMoreProgress;
      ProgressBar loadingMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreProgress == null) {
        break missingId;
      }

      id = R.id.moreButton;
      SecureTextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.typeToSearchMoreLabel;
      SecureTextView typeToSearchMoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeToSearchMoreLabel == null) {
        break missingId;
      }

      return new MainContactsFooterListItemBinding((ConstraintLayout) rootView, container, loadingMoreProgress, moreButton, typeToSearchMoreLabel);
    }
    // The exception message carries the resource name of the missing view's ID, not the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
