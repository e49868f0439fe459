/*
 * Binds the number-verified screen. inflate inflates R.layout.fragment_number_verified_successful
 * and calls bind, which finds six required children by id, including a Guideline. bind passes
 * them, with the ConstraintLayout root, to the constructor. The first missing child ends the bind
 * with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class NumberVerifiedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final SecureTextView description;

  /**
   * A Guideline is a View in the tree, so it is looked up and required like any visible child.
   */
  @NonNull
  public final Guideline guideline40pct;

  @NonNull
  public final LinearLayout simCallingAlreadyEnabled;

  @NonNull
  public final ImageView smsCodeHeaderIcon;

  @NonNull
  public final SecureTextView title;

  public NumberVerifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton closeButton, @NonNull SecureTextView description,
      @NonNull Guideline guideline40pct, @NonNull LinearLayout simCallingAlreadyEnabled,
      @NonNull ImageView smsCodeHeaderIcon, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.guideline40pct = guideline40pct;
    this.simCallingAlreadyEnabled = simCallingAlreadyEnabled;
    this.smsCodeHeaderIcon = smsCodeHeaderIcon;
    this.title = title;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout params have no container to resolve against
    // and the result is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that this returns the inflated root; attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.fragment_number_verified_successful, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberVerifiedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break carries the current id out of the block. For example, with guideline40pct
    // missing, id equals R.id.guideline40pct and the message names it, while
    // simCallingAlreadyEnabled and later views are never searched.
    missingId: {
      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      SecureTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideline40pct;
      Guideline guideline40pct = ViewBindings.findChildViewById(rootView, id);
      if (guideline40pct == null) {
        break missingId;
      }

      id = R.id.simCallingAlreadyEnabled;
      LinearLayout simCallingAlreadyEnabled = ViewBindings.findChildViewById(rootView, id);
      if (simCallingAlreadyEnabled == null) {
        break missingId;
      }

      id = R.id.smsCodeHeaderIcon;
      ImageView smsCodeHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeHeaderIcon == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new NumberVerifiedBinding((ConstraintLayout) rootView, closeButton, description,
          guideline40pct, simCallingAlreadyEnabled, smsCodeHeaderIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
