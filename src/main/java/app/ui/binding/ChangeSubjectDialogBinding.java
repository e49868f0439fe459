/*
 * Holds typed references to the views of the change-subject dialog layout: a RelativeLayout root
 * with a progress bar, a title, a text input layout, an edit text, a button container and OK and
 * cancel buttons. Both inflate overloads inflate the layout and then hand the root to bind, and
 * callers with an already inflated view can call bind directly. bind looks up seven children by id
 * in a fixed order and builds the binding only when every one is found. Otherwise it throws,
 * naming the first id that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every view reference is final and set once in the constructor, so a binding keeps pointing at
 * the same views for its whole lifetime.
 */
public final class ChangeSubjectDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar apiProgress;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final SecureTextView dialogTitle;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final SecureAppCompatEditText subjectEditText;

  @NonNull
  public final TextInputLayout subjectInputLayout;

  public ChangeSubjectDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar apiProgress, @NonNull LinearLayout buttonsContainer,
      @NonNull AppCompatButton cancelBtn, @NonNull SecureTextView dialogTitle,
      @NonNull AppCompatButton okBtn, @NonNull SecureAppCompatEditText subjectEditText,
      @NonNull TextInputLayout subjectInputLayout) {
    this.rootView = rootView;
    this.apiProgress = apiProgress;
    this.buttonsContainer = buttonsContainer;
    this.cancelBtn = cancelBtn;
    this.dialogTitle = dialogTitle;
    this.okBtn = okBtn;
    this.subjectEditText = subjectEditText;
    this.subjectInputLayout = subjectInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same view that bind received, cast to RelativeLayout, so it is the one to place
    // into a dialog or container.
    return rootView;
  }

  @NonNull
  public static ChangeSubjectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are not resolved against any container, and the
    // caller has to add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeSubjectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false to the inflater. A given parent only supplies layout params
    // for the root, and attaching happens as a separate step below.
    View root = inflater.inflate(R.layout.dialog_change_subject, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so when attachToParent is true the returned root is
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ChangeSubjectDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // The labeled block is left with break as soon as a lookup returns null, and control falls
    // through to the throw with id still holding the id that failed. For example, if the OK button
    // is absent, the first four lookups succeed, id is set to the okBtn id, the lookup returns
    // null, and the message names that resource.
    missingId: {
      id = R.ViewIds.apiProgress;
      ProgressBar apiProgress = ViewBindings.findChildViewById(rootView, id);
      if (apiProgress == null) {
        break missingId;
      }

      id = R.ViewIds.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.cancelBtn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.ViewIds.dialogTitle;
      SecureTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.ViewIds.okBtn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.ViewIds.subjectEditText;
      SecureAppCompatEditText subjectEditText = ViewBindings.findChildViewById(rootView, id);
      if (subjectEditText == null) {
        break missingId;
      }

      id = R.ViewIds.subjectInputLayout;
      TextInputLayout subjectInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectInputLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast assumes the layout's top
      // view is a RelativeLayout and throws ClassCastException if it is not.
      return new ChangeSubjectDialogBinding((RelativeLayout) rootView, apiProgress,
          buttonsContainer, cancelBtn, dialogTitle, okBtn, subjectEditText, subjectInputLayout);
    }
    // Reached only through a break, so id is always assigned here. getResourceName turns the
    // numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
