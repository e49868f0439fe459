/*
 * Wraps the add-value dialog layout. inflate builds the view tree from
 * R.layout.dialog_add_metadata_value and hands its root to bind, which looks up six child views by
 * id and stores them in final fields next to the root. bind either returns a binding with every
 * field filled or throws, so callers can use each field of a bound instance without a null check.
 * getRoot returns the CoordinatorLayout that bind received, which is the view to show.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class AddMetadataValueDialogBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Group buttonsGroup;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final SecureTextView headerText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SecureEditText valueInput;

  /**
   * Only stores the references and looks nothing up, so nothing here checks that the views passed
   * in actually sit under rootView; bind is what guarantees that.
   */
  public AddMetadataValueDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button addButton, @NonNull Group buttonsGroup, @NonNull Button cancelButton,
      @NonNull SecureTextView headerText, @NonNull ProgressBar progressBar,
      @NonNull SecureEditText valueInput) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.buttonsGroup = buttonsGroup;
    this.cancelButton = cancelButton;
    this.headerText = headerText;
    this.progressBar = progressBar;
    this.valueInput = valueInput;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMetadataValueDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMetadataValueDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params here and
    // the addView below does the attaching; parent must be non-null when attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_add_metadata_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMetadataValueDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below, and reaching the
    // return means all six views were found. The order decides which id is named: with headerText
    // and progressBar both absent, id stops at headerText's and only that name is reported.
    missingId: {
      id = R.ViewIds.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.ViewIds.buttonsGroup;
      Group buttonsGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = R.ViewIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.ViewIds.headerText;
      SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.ViewIds.valueInput;
      SecureEditText valueInput = ViewBindings.findChildViewById(rootView, id);
      if (valueInput == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new AddMetadataValueDialogBinding((CoordinatorLayout) rootView, addButton,
          buttonsGroup, cancelButton, headerText, progressBar, valueInput);
    }
    // Turns the numeric id into its resource name, so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
