/*
 * Binds the views of a vCard data selector rooted in a CoordinatorLayout. It covers a fields list
 * with an expandable header, an apply button, share-as choices that include an SMS row with a
 * phone input, and two checkbox options that are themselves bindings. inflate builds the tree and
 * delegates to bind. For plain children, bind resolves each one by ID. For the two options, it
 * finds the option's root view by ID and wraps it with CheckBoxListItemBinding.bind. Any lookup
 * that returns null aborts with the resource name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class VcardDataSelectorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final ImageView fieldsListExpandButton;

  @NonNull
  public final ConstraintLayout fieldsListHeaderContainer;

  /**
   * Unlike the other fields, this is a nested binding rather than a view; its root view is reached
   * through that binding.
   */
  @NonNull
  public final CheckBoxListItemBinding plainTextOption;

  @NonNull
  public final Button sendAsSl2MessageButton;

  @NonNull
  public final ImageView sendAsSmsButton;

  @NonNull
  public final ConstraintLayout sendAsSmsContainer;

  @NonNull
  public final EditTextEmoji sendAsSmsToPhoneInput;

  @NonNull
  public final SecureTextView sendAsTitle;

  @NonNull
  public final Button sendToAnotherApplicationButton;

  @NonNull
  public final View shareAsOptionBottomDivider;

  /**
   * A second CheckBoxListItemBinding; the two wrap different root views found under different IDs,
   * so their child views are separate objects.
   */
  @NonNull
  public final CheckBoxListItemBinding vcardOption;

  public VcardDataSelectorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button applyButton, @NonNull LinearLayout fieldsList,
      @NonNull ImageView fieldsListExpandButton,
      @NonNull ConstraintLayout fieldsListHeaderContainer,
      @NonNull CheckBoxListItemBinding plainTextOption, @NonNull Button sendAsSl2MessageButton,
      @NonNull ImageView sendAsSmsButton, @NonNull ConstraintLayout sendAsSmsContainer,
      @NonNull EditTextEmoji sendAsSmsToPhoneInput, @NonNull SecureTextView sendAsTitle,
      @NonNull Button sendToAnotherApplicationButton, @NonNull View shareAsOptionBottomDivider,
      @NonNull CheckBoxListItemBinding vcardOption) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.fieldsList = fieldsList;
    this.fieldsListExpandButton = fieldsListExpandButton;
    this.fieldsListHeaderContainer = fieldsListHeaderContainer;
    this.plainTextOption = plainTextOption;
    this.sendAsSl2MessageButton = sendAsSl2MessageButton;
    this.sendAsSmsButton = sendAsSmsButton;
    this.sendAsSmsContainer = sendAsSmsContainer;
    this.sendAsSmsToPhoneInput = sendAsSmsToPhoneInput;
    this.sendAsTitle = sendAsTitle;
    this.sendToAnotherApplicationButton = sendToAnotherApplicationButton;
    this.shareAsOptionBottomDivider = shareAsOptionBottomDivider;
    this.vcardOption = vcardOption;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcardDataSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcardDataSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the returned root the CoordinatorLayout that bind
    // casts. addView on parent follows only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_vcard_data_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcardDataSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each search, so after a break it holds the ID that returned null;
    // ViewBindings.findChildViewById returns null when no descendant carries that ID.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.fieldsList;
      LinearLayout fieldsList = ViewBindings.findChildViewById(rootView, id);
      if (fieldsList == null) {
        break missingId;
      }

      id = R.id.fieldsListExpandButton;
      ImageView fieldsListExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (fieldsListExpandButton == null) {
        break missingId;
      }

      id = R.id.fieldsListHeaderContainer;
      ConstraintLayout fieldsListHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsListHeaderContainer == null) {
        break missingId;
      }

      id = R.id.plainTextOption;
      // The option's root is found as a plain View by its ID and checked for null like the other
      // views; only then is it wrapped.
      View plainTextOption = ViewBindings.findChildViewById(rootView, id);
      if (plainTextOption == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it throws propagates
      // straight out of this method rather than through the missing-ID path below, and later
      // missing views such as vcardOption are then not reported.
      CheckBoxListItemBinding binding_plainTextOption = CheckBoxListItemBinding.bind(plainTextOption);

      id = R.id.sendAsSl2MessageButton;
      Button sendAsSl2MessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAsSl2MessageButton == null) {
        break missingId;
      }

      id = R.id.sendAsSmsButton;
      ImageView sendAsSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAsSmsButton == null) {
        break missingId;
      }

      id = R.id.sendAsSmsContainer;
      ConstraintLayout sendAsSmsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendAsSmsContainer == null) {
        break missingId;
      }

      id = R.id.sendAsSmsToPhoneInput;
      EditTextEmoji sendAsSmsToPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (sendAsSmsToPhoneInput == null) {
        break missingId;
      }

      id = R.id.sendAsTitle;
      SecureTextView sendAsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendAsTitle == null) {
        break missingId;
      }

      id = R.id.sendToAnotherApplicationButton;
      Button sendToAnotherApplicationButton = ViewBindings.findChildViewById(rootView, id);
      if (sendToAnotherApplicationButton == null) {
        break missingId;
      }

      id = R.id.shareAsOptionBottomDivider;
      View shareAsOptionBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (shareAsOptionBottomDivider == null) {
        break missingId;
      }

      id = R.id.vcardOption;
      View vcardOption = ViewBindings.findChildViewById(rootView, id);
      if (vcardOption == null) {
        break missingId;
      }
      // This follows the same steps as plainTextOption. If both vcardOption and the earlier
      // sendAsTitle are missing, the message names sendAsTitle, because lookups stop at the first
      // null.
      CheckBoxListItemBinding binding_vcardOption = CheckBoxListItemBinding.bind(vcardOption);

      // The nested bindings are passed in, not their root views. The root is cast to
      // CoordinatorLayout, which throws a ClassCastException if the layout's root is a different
      // type.
      return new VcardDataSelectorBinding((CoordinatorLayout) rootView, applyButton, fieldsList,
          fieldsListExpandButton, fieldsListHeaderContainer, binding_plainTextOption,
          sendAsSl2MessageButton, sendAsSmsButton, sendAsSmsContainer, sendAsSmsToPhoneInput,
          sendAsTitle, sendToAnotherApplicationButton, shareAsOptionBottomDivider,
          binding_vcardOption);
    }
    // getResourceName gives a package:id/entry name, for example package:id/sendAsSmsToPhoneInput
    // when that input is absent, and it is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
