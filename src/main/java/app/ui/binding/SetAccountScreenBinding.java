/*
 * Binds the account settings screen: a ConstraintLayout root with a top bar and a back button, and
 * four rows for account, biometric, email and registered phone number. Each row is a container
 * with an icon, a label and a sub text; the biometric row also has a toggle, and there is one
 * divider. inflate builds the tree and passes the root to bind. bind performs twenty lookups in a
 * fixed order and stops at the first missing id, throwing with its resource name. On success every
 * field holds a found view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SetAccountScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four row groups below share one shape: container, icon, label, sub text. bind finds each
   * view by its own id under the root rather than through its container, so every one needs its
   * own id in the layout.
   */
  @NonNull
  public final ConstraintLayout accountContainer;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final SecureTextView accountLabel;

  @NonNull
  public final SecureTextView accountSubText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout biometricContainer;

  @NonNull
  public final ImageView biometricIcon;

  @NonNull
  public final SecureTextView biometricLabel;

  @NonNull
  public final SecureTextView biometricSubText;

  /**
   * Only the biometric row has a SwitchCompat; the other rows hold just an icon and text.
   */
  @NonNull
  public final SwitchCompat biometricToggle;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final SecureTextView emailLabel;

  @NonNull
  public final SecureTextView emailSubText;

  @NonNull
  public final ConstraintLayout registeredPhoneNumberContainer;

  @NonNull
  public final ImageView registeredPhoneNumberIcon;

  @NonNull
  public final SecureTextView registeredPhoneNumberLabel;

  @NonNull
  public final SecureTextView registeredPhoneNumberSubText;

  /**
   * The field is topPart but the layout id is top_part; renaming either side means keeping the
   * lookup in bind in step.
   */
  @NonNull
  public final AppBarLayout topPart;

  /**
   * Stores the twenty-one views. rootView is the cast root, and the others come from bind's
   * lookups in matching parameter order.
   */
  public SetAccountScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountContainer, @NonNull ImageView accountIcon,
      @NonNull SecureTextView accountLabel, @NonNull SecureTextView accountSubText,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout biometricContainer,
      @NonNull ImageView biometricIcon, @NonNull SecureTextView biometricLabel,
      @NonNull SecureTextView biometricSubText, @NonNull SwitchCompat biometricToggle,
      @NonNull View divider1, @NonNull ConstraintLayout emailContainer,
      @NonNull ImageView emailIcon, @NonNull SecureTextView emailLabel,
      @NonNull SecureTextView emailSubText,
      @NonNull ConstraintLayout registeredPhoneNumberContainer,
      @NonNull ImageView registeredPhoneNumberIcon,
      @NonNull SecureTextView registeredPhoneNumberLabel,
      @NonNull SecureTextView registeredPhoneNumberSubText, @NonNull AppBarLayout topPart) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.accountIcon = accountIcon;
    this.accountLabel = accountLabel;
    this.accountSubText = accountSubText;
    this.backButton = backButton;
    this.biometricContainer = biometricContainer;
    this.biometricIcon = biometricIcon;
    this.biometricLabel = biometricLabel;
    this.biometricSubText = biometricSubText;
    this.biometricToggle = biometricToggle;
    this.divider1 = divider1;
    this.emailContainer = emailContainer;
    this.emailIcon = emailIcon;
    this.emailLabel = emailLabel;
    this.emailSubText = emailSubText;
    this.registeredPhoneNumberContainer = registeredPhoneNumberContainer;
    this.registeredPhoneNumberIcon = registeredPhoneNumberIcon;
    this.registeredPhoneNumberLabel = registeredPhoneNumberLabel;
    this.registeredPhoneNumberSubText = registeredPhoneNumberSubText;
    this.topPart = topPart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SetAccountScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetAccountScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach set to false here returns the inflated root; when attachToParent is true, the next
    // step adds it, so the binding always wraps the screen root rather than the parent. parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.set_account_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetAccountScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in "id" for the error message.
    int id;
    // Each step sets id before looking up, so after a break id holds exactly the view that failed.
    // For example, if emailIcon is absent, the twelve checks before it pass and the message names
    // emailIcon.
    missingId: {
      id = R.id.accountContainer;
      ConstraintLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.accountIcon;
      ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.accountLabel;
      SecureTextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.accountSubText;
      SecureTextView accountSubText = ViewBindings.findChildViewById(rootView, id);
      if (accountSubText == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.biometricContainer;
      ConstraintLayout biometricContainer = ViewBindings.findChildViewById(rootView, id);
      if (biometricContainer == null) {
        break missingId;
      }

      id = R.id.biometricIcon;
      ImageView biometricIcon = ViewBindings.findChildViewById(rootView, id);
      if (biometricIcon == null) {
        break missingId;
      }

      id = R.id.biometricLabel;
      SecureTextView biometricLabel = ViewBindings.findChildViewById(rootView, id);
      if (biometricLabel == null) {
        break missingId;
      }

      id = R.id.biometricSubText;
      SecureTextView biometricSubText = ViewBindings.findChildViewById(rootView, id);
      if (biometricSubText == null) {
        break missingId;
      }

      // Found by id like the others. A view with this id but of another class fails when the
      // generic result is assigned to SwitchCompat, with a ClassCastException rather than the
      // missing-view exception.
      id = R.id.biometricToggle;
      SwitchCompat biometricToggle = ViewBindings.findChildViewById(rootView, id);
      if (biometricToggle == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      ConstraintLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      SecureTextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.emailSubText;
      SecureTextView emailSubText = ViewBindings.findChildViewById(rootView, id);
      if (emailSubText == null) {
        break missingId;
      }

      id = R.id.registeredPhoneNumberContainer;
      ConstraintLayout registeredPhoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (registeredPhoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.registeredPhoneNumberIcon;
      ImageView registeredPhoneNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (registeredPhoneNumberIcon == null) {
        break missingId;
      }

      id = R.id.registeredPhoneNumberLabel;
      SecureTextView registeredPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (registeredPhoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.registeredPhoneNumberSubText;
      SecureTextView registeredPhoneNumberSubText = ViewBindings.findChildViewById(rootView, id);
      if (registeredPhoneNumberSubText == null) {
        break missingId;
      }

      id = R.id.top_part;
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      // The root cast is the last step: a root that is not a ConstraintLayout throws
      // ClassCastException only after all twenty children were found.
      return new SetAccountScreenBinding((ConstraintLayout) rootView, accountContainer, accountIcon,
          accountLabel, accountSubText, backButton, biometricContainer, biometricIcon,
          biometricLabel, biometricSubText, biometricToggle, divider1, emailContainer, emailIcon,
          emailLabel, emailSubText, registeredPhoneNumberContainer, registeredPhoneNumberIcon,
          registeredPhoneNumberLabel, registeredPhoneNumberSubText, topPart);
    }
    // The resource name has the form package:id/name, e.g. ending in id/top_part when the top bar
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
