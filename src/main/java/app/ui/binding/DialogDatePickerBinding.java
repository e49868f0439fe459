/*
 * Wraps the date-picker dialog layout. It holds the LinearLayout root, the DatePicker and the
 * clear, close and today buttons as final fields. The inflate methods build the view tree and pass
 * it to bind. Callers that already have a tree call bind directly. bind looks up each child by id
 * and either returns a filled binding or throws NullPointerException naming the id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatButton clearButton;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final AppCompatButton todayButton;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees none of them
   * is null.
   */
  public DialogDatePickerBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatButton clearButton, @NonNull AppCompatButton closeButton,
      @NonNull DatePicker datePicker, @NonNull AppCompatButton todayButton) {
    this.rootLayout = rootLayout;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.datePicker = datePicker;
    this.todayButton = todayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root.
    // Attaching is done by hand below, so a null parent gives a detached root with no params from
    // a parent.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId:
    {
      // Lookups run in the order clear, close, date_picker, today. If both close and today are
      // absent, id is left at R.id.close and only that one is reported.
      id = R.id.clear;
      AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.today;
      AppCompatButton todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree is not a LinearLayout.
      return new DialogDatePickerBinding((LinearLayout) rootView, clearButton, closeButton,
          datePicker, todayButton);
    }
    // Resources.getResourceName gives the id in package:type/entry form, so the message names the
    // layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
