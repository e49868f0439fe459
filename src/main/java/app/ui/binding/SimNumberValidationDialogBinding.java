/*
 * Binds the sim_number_validation_dialog layout, whose LinearLayout root holds a title text, a
 * close button, a code text, and a countdown container with a progress bar and minute, delimiter
 * and second texts. The inflate overloads produce the tree and call bind. bind resolves the eight
 * children by id in a fixed order and throws a NullPointerException naming the first absent one.
 * Only when all are found is the root cast and the binding built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SimNumberValidationDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the id add_contact_dialog_title. The field name differs from the id, so the layout
   * must keep that id.
   */
  @NonNull
  public final SecureTextView addContactDialogTitle;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final SecureTextView code;

  @NonNull
  public final LinearLayout countDownContainer;

  @NonNull
  public final ProgressBar countDownProgressBar;

  /**
   * minutesElapsed, minSecDelimiter and secondsElapsed are three independent views; this binding
   * does not combine or format their text.
   */
  @NonNull
  public final SecureTextView minSecDelimiter;

  @NonNull
  public final SecureTextView minutesElapsed;

  @NonNull
  public final SecureTextView secondsElapsed;

  public SimNumberValidationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView addContactDialogTitle, @NonNull AppCompatButton closeButton,
      @NonNull SecureTextView code, @NonNull LinearLayout countDownContainer,
      @NonNull ProgressBar countDownProgressBar, @NonNull SecureTextView minSecDelimiter,
      @NonNull SecureTextView minutesElapsed, @NonNull SecureTextView secondsElapsed) {
    this.rootView = rootView;
    this.addContactDialogTitle = addContactDialogTitle;
    this.closeButton = closeButton;
    this.code = code;
    this.countDownContainer = countDownContainer;
    this.countDownProgressBar = countDownProgressBar;
    this.minSecDelimiter = minSecDelimiter;
    this.minutesElapsed = minutesElapsed;
    this.secondsElapsed = secondsElapsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimNumberValidationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls parent.addView directly, so a null parent is not allowed in that
   * case.
   */
  @NonNull
  public static SimNumberValidationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sim_number_validation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimNumberValidationDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // Checked first, so if this view and any later ones are absent, the error names
      // add_contact_dialog_title.
      id = R.id.add_contact_dialog_title;
      SecureTextView addContactDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (addContactDialogTitle == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // The found view must be an AppCompatButton. A plain Button under the same id fails this
      // assignment with ClassCastException.
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.code;
      SecureTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.countDownContainer;
      LinearLayout countDownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countDownContainer == null) {
        break missingId;
      }

      id = R.id.countDownProgressBar;
      ProgressBar countDownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countDownProgressBar == null) {
        break missingId;
      }

      id = R.id.minSecDelimiter;
      SecureTextView minSecDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (minSecDelimiter == null) {
        break missingId;
      }

      id = R.id.minutesElapsed;
      SecureTextView minutesElapsed = ViewBindings.findChildViewById(rootView, id);
      if (minutesElapsed == null) {
        break missingId;
      }

      id = R.id.secondsElapsed;
      SecureTextView secondsElapsed = ViewBindings.findChildViewById(rootView, id);
      if (secondsElapsed == null) {
        break missingId;
      }

      // Unchecked cast of the root to LinearLayout, done only after all eight lookups succeed.
      return new SimNumberValidationDialogBinding((LinearLayout) rootView, addContactDialogTitle,
          closeButton, code, countDownContainer, countDownProgressBar, minSecDelimiter,
          minutesElapsed, secondsElapsed);
    }
    // Example: if countDownProgressBar is absent, id still holds R.id.countDownProgressBar when
    // the break is taken, and the message ends with its resource name. minSecDelimiter and the
    // later views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
