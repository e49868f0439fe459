/*
 * Gives typed access to the quick_response_dialog_layout view tree: a cancel button, a
 * RecyclerView list and a title. Both inflate overloads route the inflated root into bind, which
 * checks buttonCancel, quickResponseList and title by id and throws on the first one absent.
 * Unlike the other fields, contentContainer is never looked up; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class QuickResponseDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final RecyclerView quickResponseList;

  /**
   * Always the same object as rootView, so a change made through one shows through the other.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final SecureTextView title;

  public QuickResponseDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull RecyclerView quickResponseList,
      @NonNull ConstraintLayout contentContainer, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.quickResponseList = quickResponseList;
    this.contentContainer = contentContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickResponseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickResponseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so the returned root stays the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quick_response_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickResponseDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.quickResponseList;
      RecyclerView quickResponseList = ViewBindings.findChildViewById(rootView, id);
      if (quickResponseList == null) {
        break missingId;
      }

      // No id lookup or missing check applies here: the root is cast directly, so a root that is
      // not a ConstraintLayout throws ClassCastException before title is checked.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new QuickResponseDialogBinding((ConstraintLayout) rootView, buttonCancel,
          quickResponseList, contentContainer, title);
    }
    // id still holds the value set just before the break, for example R.id.title when the first
    // two lookups succeed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
