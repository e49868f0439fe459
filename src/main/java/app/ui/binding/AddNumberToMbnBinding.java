/*
 * Holds typed references to the views of the activity_add_number_to_mbn layout: a ConstraintLayout
 * root with two image buttons, a fragment container, a linear progress indicator, a title text and
 * an app bar. Callers either inflate the layout through one of the inflate overloads, which hand
 * the new tree to bind, or pass an existing tree straight to bind. bind resolves every child by id
 * and builds the object only when all six are found; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** A view binding for activity_add_number_to_mbn.xml. **/
public final class AddNumberToMbnBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final LinearProgressIndicator progressToolBar;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Stores the views exactly as given, with no checks; bind is the path that ensures each one was
   * actually found in the tree.
   */
  public AddNumberToMbnBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton backButton, @NonNull ImageButton helpButton,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull LinearProgressIndicator progressToolBar, @NonNull SecureTextView title,
      @NonNull AppBarLayout topBar) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.helpButton = helpButton;
    this.navHostFragment = navHostFragment;
    this.progressToolBar = progressToolBar;
    this.title = title;
    this.topBar = topBar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Returns the same ConstraintLayout as getRootLayout, typed as View as the ViewBinding interface
   * requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AddNumberToMbnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated standalone and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNumberToMbnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies its layout params; attaching is done below, only when asked. Precondition: parent
    // must be non-null whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_number_to_mbn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNumberToMbnBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // Each step sets id before searching, so after a break id still holds the id that failed. For
    // example, if backButton is found but helpButton is not, the loop stops at the second step,
    // the later four views are never searched, and the message names helpButton.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.progressToolBar;
      LinearProgressIndicator progressToolBar = ViewBindings.findChildViewById(rootView, id);
      if (progressToolBar == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root of any other type throws
      // ClassCastException here.
      return new AddNumberToMbnBinding((ConstraintLayout) rootView, backButton, helpButton,
          navHostFragment, progressToolBar, title, topBar);
    }
    // Turns the numeric id that failed into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
