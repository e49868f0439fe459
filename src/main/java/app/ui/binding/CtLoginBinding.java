/*
 * Gives typed access to the login screen's views: the text fields with their input layouts, the
 * sign-in, biometric and report buttons, the remember-me switch, the domain-migration banner and
 * the prefilled-username row. Both inflate overloads hand the root to bind. bind resolves
 * twenty-one children by id, uses the root cast to ConstraintLayout as container, and passes
 * everything to the constructor. It throws on the first missing child, so the layout must keep
 * every id below, even for views that are hidden at run time. All fields are final and point into
 * the one tree that was bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

public final class CtLoginBinding implements ViewBinding {
  /**
   * Same object as container; both come from the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SecureTextView appVersionTextView;

  /**
   * Filled from the biometricBtn id; the field name and the resource id differ, so renaming one
   * does not rename the other.
   */
  @NonNull
  public final FrameLayout biometricButton;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView ctLogo;

  /**
   * Each edit text and its TextInputLayout are bound separately and both are required; the layout
   * field is where hints and error text are usually set, the edit text where the input is read.
   */
  @NonNull
  public final SecureAppCompatEditText domainEditText;

  @NonNull
  public final TextInputLayout domainInputLayout;

  /**
   * The banner, its icon and its text are three separate required views; bind needs all three even
   * when the banner is not shown.
   */
  @NonNull
  public final CardView domainMigrationBanner;

  @NonNull
  public final ImageView domainMigrationIcon;

  @NonNull
  public final SecureTextView domainMigrationText;

  @NonNull
  public final SecureTextView forUseUnderPatentsTextView;

  @NonNull
  public final SecureTextView forgotPasswordLink;

  @NonNull
  public final SecureAppCompatEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final ImageView prefilledUsernameBackButton;

  /**
   * The prefilled-username container, its text and its back button are each required, just like
   * the editable username field, so both forms of username entry exist in the tree together.
   */
  @NonNull
  public final LinearLayout prefilledUsernameContainer;

  @NonNull
  public final SecureTextView prefilledUsernameText;

  /**
   * Filled from the remember_me_switch id, which is in snake case unlike most ids here.
   */
  @NonNull
  public final SwitchCompat rememberMeSwitch;

  @NonNull
  public final AppCompatButton reportProblemButton;

  /**
   * Not found by id: bind assigns the root cast to ConstraintLayout, so this is rootView under a
   * second name.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from the sign_in_button id; the field is camel case while the id is snake case.
   */
  @NonNull
  public final AppCompatButton signInButton;

  @NonNull
  public final SecureAppCompatEditText usernameEditText;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  /**
   * Takes twenty-three views in a fixed order; because several share a type, swapping two
   * arguments of the same type compiles fine, and bind is what keeps the order correct.
   */
  public CtLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecureTextView appVersionTextView, @NonNull FrameLayout biometricButton,
      @NonNull ConstraintLayout bottomContainer, @NonNull ImageView ctLogo,
      @NonNull SecureAppCompatEditText domainEditText,
      @NonNull TextInputLayout domainInputLayout, @NonNull CardView domainMigrationBanner,
      @NonNull ImageView domainMigrationIcon, @NonNull SecureTextView domainMigrationText,
      @NonNull SecureTextView forUseUnderPatentsTextView,
      @NonNull SecureTextView forgotPasswordLink,
      @NonNull SecureAppCompatEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout,
      @NonNull ImageView prefilledUsernameBackButton,
      @NonNull LinearLayout prefilledUsernameContainer,
      @NonNull SecureTextView prefilledUsernameText, @NonNull SwitchCompat rememberMeSwitch,
      @NonNull AppCompatButton reportProblemButton, @NonNull ConstraintLayout container,
      @NonNull AppCompatButton signInButton,
      @NonNull SecureAppCompatEditText usernameEditText,
      @NonNull TextInputLayout usernameInputLayout) {
    this.rootView = rootView;
    this.appVersionTextView = appVersionTextView;
    this.biometricButton = biometricButton;
    this.bottomContainer = bottomContainer;
    this.ctLogo = ctLogo;
    this.domainEditText = domainEditText;
    this.domainInputLayout = domainInputLayout;
    this.domainMigrationBanner = domainMigrationBanner;
    this.domainMigrationIcon = domainMigrationIcon;
    this.domainMigrationText = domainMigrationText;
    this.forUseUnderPatentsTextView = forUseUnderPatentsTextView;
    this.forgotPasswordLink = forgotPasswordLink;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.prefilledUsernameBackButton = prefilledUsernameBackButton;
    this.prefilledUsernameContainer = prefilledUsernameContainer;
    this.prefilledUsernameText = prefilledUsernameText;
    this.rememberMeSwitch = rememberMeSwitch;
    this.reportProblemButton = reportProblemButton;
    this.container = container;
    this.signInButton = signInButton;
    this.usernameEditText = usernameEditText;
    this.usernameInputLayout = usernameInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Root layout_ attributes are not turned into LayoutParams here because there is no parent to
    // build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this call, so bind receives the root itself; with a
    // non-null parent the root still gets LayoutParams from it.
    View root = inflater.inflate(R.layout.ct_login, parent, false);
    // When attaching, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a missing child throws only after the root has already been attached.
    return bind(root);
  }

  @NonNull
  public static CtLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    missingId: {
      // The order follows the constructor's parameters, so when several views are missing, the
      // first missing one in this order is reported.
      id = R.ViewIds.appVersionTextView;
      SecureTextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      // The id is biometricBtn while the field is biometricButton; a missing view is reported
      // under the id's name.
      id = R.ViewIds.biometricBtn;
      FrameLayout biometricButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricButton == null) {
        break missingId;
      }

      id = R.ViewIds.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.ViewIds.ctLogo;
      ImageView ctLogo = ViewBindings.findChildViewById(rootView, id);
      if (ctLogo == null) {
        break missingId;
      }

      id = R.ViewIds.domainEditText;
      SecureAppCompatEditText domainEditText = ViewBindings.findChildViewById(rootView, id);
      if (domainEditText == null) {
        break missingId;
      }

      id = R.ViewIds.domainInputLayout;
      TextInputLayout domainInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (domainInputLayout == null) {
        break missingId;
      }

      id = R.ViewIds.domainMigrationBanner;
      CardView domainMigrationBanner = ViewBindings.findChildViewById(rootView, id);
      if (domainMigrationBanner == null) {
        break missingId;
      }

      id = R.ViewIds.domainMigrationIcon;
      ImageView domainMigrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (domainMigrationIcon == null) {
        break missingId;
      }

      id = R.ViewIds.domainMigrationText;
      SecureTextView domainMigrationText = ViewBindings.findChildViewById(rootView, id);
      if (domainMigrationText == null) {
        break missingId;
      }

      id = R.ViewIds.forUseUnderPatentsTextView;
      SecureTextView forUseUnderPatentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (forUseUnderPatentsTextView == null) {
        break missingId;
      }

      id = R.ViewIds.forgotPasswordLink;
      SecureTextView forgotPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLink == null) {
        break missingId;
      }

      id = R.ViewIds.passwordEditText;
      SecureAppCompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.ViewIds.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.ViewIds.prefilledUsernameBackButton;
      ImageView prefilledUsernameBackButton = ViewBindings.findChildViewById(rootView, id);
      if (prefilledUsernameBackButton == null) {
        break missingId;
      }

      id = R.ViewIds.prefilledUsernameContainer;
      LinearLayout prefilledUsernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (prefilledUsernameContainer == null) {
        break missingId;
      }

      id = R.ViewIds.prefilledUsernameText;
      SecureTextView prefilledUsernameText = ViewBindings.findChildViewById(rootView, id);
      if (prefilledUsernameText == null) {
        break missingId;
      }

      // A missing switch is reported as remember_me_switch, the resource name, not
      // rememberMeSwitch.
      id = R.ViewIds.remember_me_switch;
      SwitchCompat rememberMeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.reportProblemButton;
      AppCompatButton reportProblemButton = ViewBindings.findChildViewById(rootView, id);
      if (reportProblemButton == null) {
        break missingId;
      }

      // This cast sits between two lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException after reportProblemButton is found and before sign_in_button is
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The id is sign_in_button; the field it fills is signInButton.
      id = R.ViewIds.sign_in_button;
      AppCompatButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.ViewIds.usernameEditText;
      SecureAppCompatEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.ViewIds.usernameInputLayout;
      TextInputLayout usernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the root is cast a second time here
      // and also passed as container.
      return new CtLoginBinding((ConstraintLayout) rootView, appVersionTextView, biometricButton,
          bottomContainer, ctLogo, domainEditText, domainInputLayout, domainMigrationBanner,
          domainMigrationIcon, domainMigrationText, forUseUnderPatentsTextView, forgotPasswordLink,
          passwordEditText, passwordInputLayout, prefilledUsernameBackButton,
          prefilledUsernameContainer, prefilledUsernameText, rememberMeSwitch, reportProblemButton,
          container, signInButton, usernameEditText, usernameInputLayout);
    }
    // id holds the last lookup that returned null; getResourceName gives the package:type/entry
    // name for the message, for example the entry remember_me_switch when the switch is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
