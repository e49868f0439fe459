/*
 * Inflates the dialog_mbn_list_selector layout and keeps final, typed references to its root
 * LinearLayout and six child views: three AppCompatButtons, a ProgressBar, a RecyclerView and a
 * SecureTextView. Both inflate overloads end in bind. bind looks up each child by id and either
 * builds the object or throws, naming the first id it could not find. The root is exposed twice:
 * through getRoot for the ViewBinding interface, and through getRootLayout with its concrete type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogMbnListSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final ProgressBar initializeProgressBar;

  @NonNull
  public final RecyclerView mbnList;

  @NonNull
  public final SecureTextView noItemsToDisplayBackText;

  @NonNull
  public final AppCompatButton ok;

  @NonNull
  public final AppCompatButton unassign;

  public DialogMbnListSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancel, @NonNull ProgressBar initializeProgressBar,
      @NonNull RecyclerView mbnList, @NonNull SecureTextView noItemsToDisplayBackText,
      @NonNull AppCompatButton ok, @NonNull AppCompatButton unassign) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.initializeProgressBar = initializeProgressBar;
    this.mbnList = mbnList;
    this.noItemsToDisplayBackText = noItemsToDisplayBackText;
    this.ok = ok;
    this.unassign = unassign;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout so callers can use layout methods
   * without a cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMbnListSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a parent and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMbnListSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params, and attaching
    // happens separately below. If attachToParent is true, parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_mbn_list_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMbnListSelectorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. Lookups run in the order listed, so only the first missing view is reported.
    missingId: {
      id = R.id.cancel;
      // findChildViewById is generic, so if the view under this id is not an AppCompatButton, the
      // implicit cast throws ClassCastException here rather than yielding null.
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.initializeProgressBar;
      ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initializeProgressBar == null) {
        break missingId;
      }

      id = R.id.mbnList;
      RecyclerView mbnList = ViewBindings.findChildViewById(rootView, id);
      if (mbnList == null) {
        break missingId;
      }

      id = R.id.noItemsToDisplayBackText;
      SecureTextView noItemsToDisplayBackText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsToDisplayBackText == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.unassign;
      AppCompatButton unassign = ViewBindings.findChildViewById(rootView, id);
      if (unassign == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogMbnListSelectorBinding((LinearLayout) rootView, cancel, initializeProgressBar,
          mbnList, noItemsToDisplayBackText, ok, unassign);
    }
    // Reached only through a break. For example, if cancel and initializeProgressBar are found but
    // mbnList is absent, id equals R.id.mbnList and the message ends with a name of the form
    // package:id/mbnList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
