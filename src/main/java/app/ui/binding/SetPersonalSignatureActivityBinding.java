/*
 * Inflates the ct_set_personal_signature_activity layout and keeps final, typed references to its
 * root FrameLayout and eleven descendants. These include buttons, two ProgressBars, a text input
 * with its TextInputLayout, an AppBarLayout and a plain View. Both inflate overloads end in bind.
 * bind resolves each descendant by id in alphabetical order of id and throws NullPointerException
 * naming the first one absent. One field does not share its id's name: banner is found under
 * top_part, so error messages for it name top_part.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class SetPersonalSignatureActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as plain View, so any view class under the centerPoint id is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View centerPoint;

  @NonNull
  public final SecureTextView charactersLeft;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar initializeProgressBar;

  @NonNull
  public final SecureAppCompatEditText personalSignatureInput;

  @NonNull
  public final TextInputLayout personalSignatureInputLayout;

  @NonNull
  public final AppCompatButton removeSignatureButton;

  /**
   * Bound from the id top_part, not an id named banner. A missing app bar is reported as top_part.
   */
  @NonNull
  public final AppBarLayout banner;

  @NonNull
  public final ProgressBar updateRemoveSignatureProgressBar;

  @NonNull
  public final AppCompatButton updateSignatureButton;

  /**
   * Parameter order follows the lookup order in bind. Because the ids sort alphabetically, banner
   * (id top_part) sits between removeSignatureButton and updateRemoveSignatureProgressBar. Several
   * parameters share a type, so a swap would compile unnoticed.
   */
  public SetPersonalSignatureActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull View centerPoint,
      @NonNull SecureTextView charactersLeft, @NonNull LinearLayout container,
      @NonNull ProgressBar initializeProgressBar,
      @NonNull SecureAppCompatEditText personalSignatureInput,
      @NonNull TextInputLayout personalSignatureInputLayout,
      @NonNull AppCompatButton removeSignatureButton, @NonNull AppBarLayout banner,
      @NonNull ProgressBar updateRemoveSignatureProgressBar,
      @NonNull AppCompatButton updateSignatureButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.centerPoint = centerPoint;
    this.charactersLeft = charactersLeft;
    this.container = container;
    this.initializeProgressBar = initializeProgressBar;
    this.personalSignatureInput = personalSignatureInput;
    this.personalSignatureInputLayout = personalSignatureInputLayout;
    this.removeSignatureButton = removeSignatureButton;
    this.banner = banner;
    this.updateRemoveSignatureProgressBar = updateRemoveSignatureProgressBar;
    this.updateSignatureButton = updateSignatureButton;
  }

  /**
   * Same object as getRoot, typed as FrameLayout.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPersonalSignatureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPersonalSignatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below, not by the inflater. attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.ct_set_personal_signature_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPersonalSignatureActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by resource name.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view,
    // and later views are never searched.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.centerPoint;
      View centerPoint = ViewBindings.findChildViewById(rootView, id);
      if (centerPoint == null) {
        break missingId;
      }

      id = R.id.charactersLeft;
      SecureTextView charactersLeft = ViewBindings.findChildViewById(rootView, id);
      if (charactersLeft == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.initializeProgressBar;
      ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initializeProgressBar == null) {
        break missingId;
      }

      id = R.id.personalSignatureInput;
      // The input and its TextInputLayout are found independently by their own ids. Neither is
      // derived from the other, so each must be present on its own.
      SecureAppCompatEditText personalSignatureInput = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureInput == null) {
        break missingId;
      }

      id = R.id.personalSignatureInputLayout;
      TextInputLayout personalSignatureInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureInputLayout == null) {
        break missingId;
      }

      id = R.id.removeSignatureButton;
      AppCompatButton removeSignatureButton = ViewBindings.findChildViewById(rootView, id);
      if (removeSignatureButton == null) {
        break missingId;
      }

      id = R.id.top_part;
      // The lookup uses top_part while the local variable is named banner. Searching for banner's
      // name would not match this id.
      AppBarLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.updateRemoveSignatureProgressBar;
      // This is a second ProgressBar, separate from initializeProgressBar. Both ids must exist,
      // and each is checked on its own.
      ProgressBar updateRemoveSignatureProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateRemoveSignatureProgressBar == null) {
        break missingId;
      }

      id = R.id.updateSignatureButton;
      AppCompatButton updateSignatureButton = ViewBindings.findChildViewById(rootView, id);
      if (updateSignatureButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all eleven
      // lookups have succeeded.
      return new SetPersonalSignatureActivityBinding((FrameLayout) rootView, backButton,
          centerPoint, charactersLeft, container, initializeProgressBar,
          personalSignatureInput, personalSignatureInputLayout, removeSignatureButton,
          banner, updateRemoveSignatureProgressBar, updateSignatureButton);
    }
    // For example, if every view up to removeSignatureButton is found but the app bar is missing,
    // id is R.id.top_part and the message ends with package:id/top_part, not banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
