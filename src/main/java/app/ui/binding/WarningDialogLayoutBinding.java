/*
 * Binds the warning dialog layout: a LinearLayout root holding a message text and four buttons.
 * inflate creates the view and passes it to bind, which finds the buttons and the message by id.
 * bind takes containerLayout as the root itself and throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class WarningDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Fields follow name order, not button order: buttonFourth sits between buttonFirst and
   * buttonSecond, and the constructor takes them the same way.
   */
  @NonNull
  public final Button buttonFirst;

  @NonNull
  public final Button buttonFourth;

  @NonNull
  public final Button buttonSecond;

  @NonNull
  public final Button buttonThird;

  /**
   * This is the root itself, cast in bind, so it and rootView are one object.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final SecureTextView message;

  /**
   * Callers passing views directly must follow the parameter order First, Fourth, Second, Third,
   * as bind does.
   */
  public WarningDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonFirst,
      @NonNull Button buttonFourth, @NonNull Button buttonSecond, @NonNull Button buttonThird,
      @NonNull LinearLayout containerLayout, @NonNull SecureTextView message) {
    this.rootView = rootView;
    this.buttonFirst = buttonFirst;
    this.buttonFourth = buttonFourth;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.containerLayout = containerLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static WarningDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.warning_dialog_layout, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here; the
    // inflate above used attach set to false, so the view is added only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in "id" for the error message.
    int id;
    missingId: {
      id = R.id.buttonFirst;
      Button buttonFirst = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirst == null) {
        break missingId;
      }

      id = R.id.buttonFourth;
      Button buttonFourth = ViewBindings.findChildViewById(rootView, id);
      if (buttonFourth == null) {
        break missingId;
      }

      id = R.id.buttonSecond;
      Button buttonSecond = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecond == null) {
        break missingId;
      }

      id = R.id.buttonThird;
      Button buttonThird = ViewBindings.findChildViewById(rootView, id);
      if (buttonThird == null) {
        break missingId;
      }

      // The cast happens between lookups: a root that is not a LinearLayout throws
      // ClassCastException here, before message is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.message;
      SecureTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new WarningDialogLayoutBinding((LinearLayout) rootView, buttonFirst, buttonFourth,
          buttonSecond, buttonThird, containerLayout, message);
    }
    // Reached only after a break. For example, with message absent, the four button checks pass
    // and the text names message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
