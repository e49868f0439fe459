/*
 * Binds the activity_my_numbers layout. inflate builds the tree from that resource, and bind finds
 * ten children by id under a ConstraintLayout root and returns them in a holder of final fields.
 * There is no container field, so the root is reachable only through rootView and getRoot. The
 * empty-list views, list, progress indicator and refresh layout are all found up front, so code
 * using the binding can switch their state without further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class MyNumbersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout emptyListContainer;

  @NonNull
  public final SecureTextView emptyListText;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout numbersList;

  /**
   * Filled from the child with id progressToolBar; the field is named progressBar instead.
   */
  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Filled from the child with id title.
   */
  @NonNull
  public final SecureTextView titleText;

  @NonNull
  public final AppBarLayout topBar;

  public MyNumbersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout emptyListContainer, @NonNull SecureTextView emptyListText,
      @NonNull ImageButton helpButton, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout numbersList, @NonNull LinearProgressIndicator progressBar,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull SecureTextView titleText,
      @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyListContainer = emptyListContainer;
    this.emptyListText = emptyListText;
    this.helpButton = helpButton;
    this.nestedScrollView = nestedScrollView;
    this.numbersList = numbersList;
    this.progressBar = progressBar;
    this.swipeToRefresh = swipeToRefresh;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching; only the attachToParent branch adds it, and that
    // branch needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNumbersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the ids in alphabetical order, and each sets id first. A break therefore
    // names the first missing view in that order: for example, R.id.helpButton when the back
    // button and both empty-list views exist but the help button does not.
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

      id = R.id.emptyListText;
      SecureTextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.numbersList;
      LinearLayout numbersList = ViewBindings.findChildViewById(rootView, id);
      if (numbersList == null) {
        break missingId;
      }

      id = R.id.progressToolBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups succeed, so a wrong root type shows up
      // as ClassCastException only when no child is missing.
      return new MyNumbersBinding((ConstraintLayout) rootView, backButton, emptyListContainer,
          emptyListText, helpButton, nestedScrollView, numbersList, progressBar, swipeToRefresh,
          titleText, topBar);
    }
    // Resources.getResourceName turns the numeric id into its package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
