/*
 * Gives typed access to the eleven named views of the fragment_number_sms_verification layout, a
 * ConstraintLayout tree that includes layout helpers (a Guideline and a Barrier) besides its
 * visible widgets. Either inflate overload builds the tree and hands its root to bind, which looks
 * up every view by id in a fixed order and throws on the first one absent; only when all are found
 * does it call the constructor. The class keeps no state beyond those final references and never
 * changes what the views show.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class NumberSmsVerificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SecureEditText codeInput;

  @NonNull
  public final SecureTextView description;

  /**
   * Found under the id guideline40pct, whose lowercase pct differs from this field's name, so
   * searching layouts for the field name will not match the id.
   */
  @NonNull
  public final Guideline guideline40Pct;

  /**
   * Held as SecureTextView although the id names a button; bind's typed assignment checks that
   * class, so a layout element under this id that does not extend SecureTextView fails with
   * ClassCastException.
   */
  @NonNull
  public final SecureTextView resendCodeButton;

  @NonNull
  public final ProgressBar resendCodeProgress;

  @NonNull
  public final SecureTextView resendCodeTimer;

  @NonNull
  public final Barrier resendViewsBarrier;

  @NonNull
  public final ImageView smsCodeHeaderIcon;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppCompatButton verifyCodeButton;

  @NonNull
  public final ProgressBar verifyCodeProgress;

  public NumberSmsVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecureEditText codeInput, @NonNull SecureTextView description,
      @NonNull Guideline guideline40Pct, @NonNull SecureTextView resendCodeButton,
      @NonNull ProgressBar resendCodeProgress, @NonNull SecureTextView resendCodeTimer,
      @NonNull Barrier resendViewsBarrier, @NonNull ImageView smsCodeHeaderIcon,
      @NonNull SecureTextView title, @NonNull AppCompatButton verifyCodeButton,
      @NonNull ProgressBar verifyCodeProgress) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.description = description;
    this.guideline40Pct = guideline40Pct;
    this.resendCodeButton = resendCodeButton;
    this.resendCodeProgress = resendCodeProgress;
    this.resendCodeTimer = resendCodeTimer;
    this.resendViewsBarrier = resendViewsBarrier;
    this.smsCodeHeaderIcon = smsCodeHeaderIcon;
    this.title = title;
    this.verifyCodeButton = verifyCodeButton;
    this.verifyCodeProgress = verifyCodeProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ width and height attributes get no LayoutParams, so whoever
   * adds the returned view must supply them.
   */
  @NonNull
  public static NumberSmsVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberSmsVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps the returned view as the layout root,
    // which bind expects to be a ConstraintLayout; because attaching is done separately, a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_number_sms_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberSmsVerificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups search rootView's descendants and assign the result to a typed local, so a view
      // that exists under the id but has another class fails with ClassCastException here rather
      // than breaking out.
      id = R.id.codeInput;
      SecureEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.description;
      SecureTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideline40pct;
      Guideline guideline40Pct = ViewBindings.findChildViewById(rootView, id);
      if (guideline40Pct == null) {
        break missingId;
      }

      id = R.id.resendCodeButton;
      SecureTextView resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.resendCodeProgress;
      ProgressBar resendCodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeProgress == null) {
        break missingId;
      }

      id = R.id.resendCodeTimer;
      SecureTextView resendCodeTimer = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeTimer == null) {
        break missingId;
      }

      id = R.id.resendViewsBarrier;
      Barrier resendViewsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (resendViewsBarrier == null) {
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

      id = R.id.verifyCodeButton;
      AppCompatButton verifyCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeButton == null) {
        break missingId;
      }

      id = R.id.verifyCodeProgress;
      ProgressBar verifyCodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeProgress == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups, so a wrong root type surfaces as
      // ClassCastException once every id has been found.
      return new NumberSmsVerificationBinding((ConstraintLayout) rootView, codeInput, description,
          guideline40Pct, resendCodeButton, resendCodeProgress, resendCodeTimer, resendViewsBarrier,
          smsCodeHeaderIcon, title, verifyCodeButton, verifyCodeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
