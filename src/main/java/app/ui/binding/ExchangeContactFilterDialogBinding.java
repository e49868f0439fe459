/*
 * Gives typed access to the views of the dialog_filter_exchange_contact_by_category layout, whose
 * root is a CoordinatorLayout. inflate creates the tree and passes its root to bind. bind looks up
 * each child id in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. The fields are public and final, so the binding does not change after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExchangeContactFilterDialogBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * applyButton and cancelButton are typed as SecureTextView rather than a button class, so the
   * cast in bind requires that type for these ids.
   */
  @NonNull
  public final SecureTextView applyButton;

  @NonNull
  public final SecureTextView cancelButton;

  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ConstraintLayout fieldsListHeaderContainer;

  @NonNull
  public final ProgressBar savingChangesProgress;

  @NonNull
  public final SecureTextView title;

  public ExchangeContactFilterDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SecureTextView applyButton, @NonNull SecureTextView cancelButton,
      @NonNull LinearLayout fieldsList, @NonNull ConstraintLayout fieldsListHeaderContainer,
      @NonNull ProgressBar savingChangesProgress, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.fieldsList = fieldsList;
    this.fieldsListHeaderContainer = fieldsListHeaderContainer;
    this.savingChangesProgress = savingChangesProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ExchangeContactFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeContactFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the call returns the CoordinatorLayout root itself;
    // attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_filter_exchange_contact_by_category, parent, false);
    if (attachToParent) {
      // Adds the root before bind runs, so a bind failure leaves it attached; parent must be
      // non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeContactFilterDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // There are six lookups, one per field; the first null result breaks out with id still set to
    // that step's id.
    missingId: {
      id = R.id.applyButton;
      SecureTextView applyButton = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      SecureTextView cancelButton = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fieldsList;
      LinearLayout fieldsList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fieldsList == null) {
        break missingId;
      }

      id = R.id.fieldsListHeaderContainer;
      ConstraintLayout fieldsListHeaderContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fieldsListHeaderContainer == null) {
        break missingId;
      }

      id = R.id.savingChangesProgress;
      ProgressBar savingChangesProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (savingChangesProgress == null) {
        break missingId;
      }

      // R.id.title is also looked up by SignInDialogBinding; because the search is scoped to this
      // root's descendants, the shared id does not mix the two layouts.
      id = R.id.title;
      SecureTextView title = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all six children are found, so a root of
      // another type that still holds all of them fails here with ClassCastException.
      return new ExchangeContactFilterDialogBinding((CoordinatorLayout) rootView, applyButton,
          cancelButton, fieldsList, fieldsListHeaderContainer, savingChangesProgress, title);
    }
    // Example: a layout lacking savingChangesProgress passes the first four lookups and breaks at
    // the fifth; the message names savingChangesProgress, and title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
