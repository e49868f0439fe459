/*
 * Wraps the view tree inflated from the fragment_add_number_to_mbn layout, exposing its
 * ConstraintLayout root and twenty-two descendant views (text inputs with their TextInputLayout
 * wrappers, a spinner, buttons, icons, progress bars, a guideline and a scroll view) as final
 * fields. The inflate overloads inflate the layout and hand the resulting root to bind, and bind
 * can also be called on a tree the caller already holds. bind resolves every view by resource id
 * in a fixed order and builds the binding only if all are found, otherwise throwing with the name
 * of the first missing id. The fields are set once in the constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddNumberToMbnBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the supplied root view to ConstraintLayout, so a layout whose
   * root has another type makes bind throw a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView callHeaderIcon;

  @NonNull
  public final LinearLayout countryCodesMismatchWarningContainer;

  /**
   * Bound from R.id.description rather than an id named after this field; titleText likewise comes
   * from R.id.title, while every other field matches its id.
   */
  @NonNull
  public final SecureTextView descriptionText;

  @NonNull
  public final Guideline guideline40pct;

  /**
   * labelInput, phoneNumberInput and typeInput are looked up separately from their TextInputLayout
   * wrappers; bind checks only that each id exists under the root, not that an input sits inside
   * its wrapper.
   */
  @NonNull
  public final SecureAppCompatEditText labelInput;

  @NonNull
  public final TextInputLayout labelInputLayout;

  @NonNull
  public final SecureAppCompatEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView smsCodeHeaderIcon;

  @NonNull
  public final ImageView spinnerArrow;

  @NonNull
  public final SecureTextView titleText;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries the typeClickFocus id.
   */
  @NonNull
  public final View typeClickFocus;

  @NonNull
  public final SecureAppCompatEditText typeInput;

  @NonNull
  public final TextInputLayout typeInputLayout;

  @NonNull
  public final AppCompatSpinner typeSpinner;

  /**
   * The verifyWithCall and verifyWithSmsCode groups each bind a button, an icon and a progress bar
   * as separate fields; this class sets no visibility or state on any of them.
   */
  @NonNull
  public final AppCompatButton verifyWithCallButton;

  @NonNull
  public final ImageView verifyWithCallIcon;

  @NonNull
  public final ProgressBar verifyWithCallProgress;

  @NonNull
  public final AppCompatButton verifyWithSmsCodeButton;

  @NonNull
  public final ImageView verifyWithSmsCodeIcon;

  @NonNull
  public final ProgressBar verifyWithSmsCodeProgress;

  /**
   * Assigns the twenty-three arguments with no checks; bind is the path that ensures none is null,
   * so direct callers must ensure it themselves.
   */
  public FragmentAddNumberToMbnBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView callHeaderIcon,
      @NonNull LinearLayout countryCodesMismatchWarningContainer,
      @NonNull SecureTextView descriptionText, @NonNull Guideline guideline40pct,
      @NonNull SecureAppCompatEditText labelInput, @NonNull TextInputLayout labelInputLayout,
      @NonNull SecureAppCompatEditText phoneNumberInput,
      @NonNull TextInputLayout phoneNumberInputLayout, @NonNull ScrollView scrollView,
      @NonNull ImageView smsCodeHeaderIcon, @NonNull ImageView spinnerArrow,
      @NonNull SecureTextView titleText, @NonNull View typeClickFocus,
      @NonNull SecureAppCompatEditText typeInput, @NonNull TextInputLayout typeInputLayout,
      @NonNull AppCompatSpinner typeSpinner, @NonNull AppCompatButton verifyWithCallButton,
      @NonNull ImageView verifyWithCallIcon, @NonNull ProgressBar verifyWithCallProgress,
      @NonNull AppCompatButton verifyWithSmsCodeButton, @NonNull ImageView verifyWithSmsCodeIcon,
      @NonNull ProgressBar verifyWithSmsCodeProgress) {
    this.rootLayout = rootLayout;
    this.callHeaderIcon = callHeaderIcon;
    this.countryCodesMismatchWarningContainer = countryCodesMismatchWarningContainer;
    this.descriptionText = descriptionText;
    this.guideline40pct = guideline40pct;
    this.labelInput = labelInput;
    this.labelInputLayout = labelInputLayout;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.scrollView = scrollView;
    this.smsCodeHeaderIcon = smsCodeHeaderIcon;
    this.spinnerArrow = spinnerArrow;
    this.titleText = titleText;
    this.typeClickFocus = typeClickFocus;
    this.typeInput = typeInput;
    this.typeInputLayout = typeInputLayout;
    this.typeSpinner = typeSpinner;
    this.verifyWithCallButton = verifyWithCallButton;
    this.verifyWithCallIcon = verifyWithCallIcon;
    this.verifyWithCallProgress = verifyWithCallProgress;
    this.verifyWithSmsCodeButton = verifyWithSmsCodeButton;
    this.verifyWithSmsCodeIcon = verifyWithSmsCodeIcon;
    this.verifyWithSmsCodeProgress = verifyWithSmsCodeProgress;
  }

  /**
   * getRoot and getRootLayout return the same ConstraintLayout; this one is the ViewBinding form
   * typed as View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAddNumberToMbnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNumberToMbnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout parameters from that
    // container without adding it; addView below attaches only when attachToParent is true, the
    // one case where parent is dereferenced.
    View root = inflater.inflate(R.layout.fragment_add_number_to_mbn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout lacking any required id fails here with the same NullPointerException that bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static FragmentAddNumberToMbnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup writes its id before searching, so when a check breaks out of this block id
    // still holds the id that was not found; checks run in field order, so if only spinnerArrow is
    // missing, the first ten lookups succeed and id ends as R.id.spinnerArrow.
    missingId: {
      id = R.id.callHeaderIcon;
      // The view type comes from the assignment target: a view found under this id but of another
      // class causes a ClassCastException here, not a null, so the missing-view message covers
      // only absent ids.
      ImageView callHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (callHeaderIcon == null) {
        break missingId;
      }

      id = R.id.countryCodesMismatchWarningContainer;
      LinearLayout countryCodesMismatchWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryCodesMismatchWarningContainer == null) {
        break missingId;
      }

      id = R.id.description;
      SecureTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.guideline40pct;
      Guideline guideline40pct = ViewBindings.findChildViewById(rootView, id);
      if (guideline40pct == null) {
        break missingId;
      }

      id = R.id.labelInput;
      SecureAppCompatEditText labelInput = ViewBindings.findChildViewById(rootView, id);
      if (labelInput == null) {
        break missingId;
      }

      id = R.id.labelInputLayout;
      TextInputLayout labelInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      SecureAppCompatEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputLayout;
      TextInputLayout phoneNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smsCodeHeaderIcon;
      ImageView smsCodeHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeHeaderIcon == null) {
        break missingId;
      }

      id = R.id.spinnerArrow;
      ImageView spinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrow == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.typeClickFocus;
      View typeClickFocus = ViewBindings.findChildViewById(rootView, id);
      if (typeClickFocus == null) {
        break missingId;
      }

      id = R.id.typeInput;
      SecureAppCompatEditText typeInput = ViewBindings.findChildViewById(rootView, id);
      if (typeInput == null) {
        break missingId;
      }

      id = R.id.typeInputLayout;
      TextInputLayout typeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeInputLayout == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      AppCompatSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      id = R.id.verifyWithCallButton;
      AppCompatButton verifyWithCallButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyWithCallButton == null) {
        break missingId;
      }

      id = R.id.verifyWithCallIcon;
      ImageView verifyWithCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyWithCallIcon == null) {
        break missingId;
      }

      id = R.id.verifyWithCallProgress;
      ProgressBar verifyWithCallProgress = ViewBindings.findChildViewById(rootView, id);
      if (verifyWithCallProgress == null) {
        break missingId;
      }

      id = R.id.verifyWithSmsCodeButton;
      AppCompatButton verifyWithSmsCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyWithSmsCodeButton == null) {
        break missingId;
      }

      id = R.id.verifyWithSmsCodeIcon;
      ImageView verifyWithSmsCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyWithSmsCodeIcon == null) {
        break missingId;
      }

      id = R.id.verifyWithSmsCodeProgress;
      ProgressBar verifyWithSmsCodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (verifyWithSmsCodeProgress == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned non-null views, so the constructor
      // receives no null arguments.
      return new FragmentAddNumberToMbnBinding((ConstraintLayout) rootView, callHeaderIcon,
          countryCodesMismatchWarningContainer, descriptionText, guideline40pct, labelInput,
          labelInputLayout, phoneNumberInput, phoneNumberInputLayout, scrollView, smsCodeHeaderIcon,
          spinnerArrow, titleText, typeClickFocus, typeInput, typeInputLayout, typeSpinner,
          verifyWithCallButton, verifyWithCallIcon, verifyWithCallProgress, verifyWithSmsCodeButton,
          verifyWithSmsCodeIcon, verifyWithSmsCodeProgress);
    }
    // getResourceName turns the int id into its full resource name, so the message for the
    // spinnerArrow example names id/spinnerArrow instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
