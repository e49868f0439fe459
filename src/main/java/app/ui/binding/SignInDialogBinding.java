/*
 * Binds the dialog_sign_in_to_exchange layout. inflate creates its ConstraintLayout tree, bind
 * finds the five required children by id and casts them, and the constructor stores them in public
 * final fields. If a child is missing, bind throws NullPointerException naming its id instead of
 * returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignInDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SecureTextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SecureTextView prompt;

  /**
   * Bound as ImageView, so the element with id signInButton must be an ImageView or a subclass, or
   * the cast in bind fails.
   */
  @NonNull
  public final ImageView signInButton;

  @NonNull
  public final SecureTextView title;

  public SignInDialogBinding(@NonNull ConstraintLayout rootView, @NonNull SecureTextView errorText,
      @NonNull ProgressBar progressBar, @NonNull SecureTextView prompt,
      @NonNull ImageView signInButton, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.prompt = prompt;
    this.signInButton = signInButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SignInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the dialog's own root; a given parent only
    // provides LayoutParams.
    View root = inflater.inflate(R.layout.dialog_sign_in_to_exchange, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // Lookups run in the order errorText, progressBar, prompt, signInButton, title; when several
    // are missing, this order decides which id the message names.
    missingId: {
      id = R.id.errorText;
      SecureTextView errorText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.prompt;
      SecureTextView prompt = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.signInButton;
      ImageView signInButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast last and throws ClassCastException if it is not a ConstraintLayout.
      return new SignInDialogBinding((ConstraintLayout) rootView, errorText, progressBar, prompt,
          signInButton, title);
    }
    // Converts the id left from the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
