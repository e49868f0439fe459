/*
 * Binds the views of the activity_forgot_password layout into one object of typed, final
 * references: the domain and email fields, their input layouts, two buttons, a progress bar and a
 * logo. The inflate overloads create the view tree and hand its root to bind. bind finds each
 * child by id, stops at the first one that is absent and throws with that id's resource name;
 * otherwise it builds the binding. containerLayout is not looked up, because it is the root
 * itself, so it and rootView are one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final SecureAppCompatEditText domain;

  @NonNull
  public final TextInputLayout domainInputLayout;

  @NonNull
  public final SecureAppCompatEditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppCompatButton okButton;

  /**
   * This is the same object as rootView. bind casts the root to get it rather than searching for
   * it, so changes made through either reference land on the one root layout.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ProgressBar sendProgressBar;

  @NonNull
  public final ImageView topLogo;

  public ActivityForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull SecureAppCompatEditText domain,
      @NonNull TextInputLayout domainInputLayout, @NonNull SecureAppCompatEditText email,
      @NonNull TextInputLayout emailInputLayout, @NonNull AppCompatButton okButton,
      @NonNull RelativeLayout containerLayout, @NonNull ProgressBar sendProgressBar,
      @NonNull ImageView topLogo) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.domain = domain;
    this.domainInputLayout = domainInputLayout;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.okButton = okButton;
    this.containerLayout = containerLayout;
    this.sendProgressBar = sendProgressBar;
    this.topLogo = topLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. The parent still
    // supplies layout params, the next step adds the view, and the method returns a binding for
    // the inflated root rather than for the parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in "id" for the error message.
    int id;
    // Lookups run in a fixed order, so if both email and okButton are absent, only email is named
    // in the exception.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.domain;
      SecureAppCompatEditText domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.domainInputLayout;
      TextInputLayout domainInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (domainInputLayout == null) {
        break missingId;
      }

      id = R.id.email;
      SecureAppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast happens between lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, before sendProgressBar and topLogo are checked.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.sendProgressBar;
      ProgressBar sendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sendProgressBar == null) {
        break missingId;
      }

      id = R.id.topLogo;
      ImageView topLogo = ViewBindings.findChildViewById(rootView, id);
      if (topLogo == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((RelativeLayout) rootView, cancelButton, domain,
          domainInputLayout, email, emailInputLayout, okButton, containerLayout, sendProgressBar,
          topLogo);
    }
    // Reached only through a break. getResourceName turns the int id into a "package:id/name"
    // string for the message, e.g. one ending in "id/topLogo" when topLogo is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
