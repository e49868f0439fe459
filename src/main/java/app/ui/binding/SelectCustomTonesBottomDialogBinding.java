/*
 * Binds the select_custom_tones_bottom_dialog layout, whose top view is a CoordinatorLayout, to
 * nine typed fields: add and OK buttons, a sound list, an apply-to-all row made of a container,
 * check box and text, and a low-sound-level warning made of a container, icon and text. inflate
 * creates the view tree and passes it to bind. bind resolves each field by ID in a fixed order and
 * returns a complete holder, or throws for the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SelectCustomTonesBottomDialogBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Button addCustomButton;

  @NonNull
  public final CheckBox applyToAllOrgUnitsCheckBox;

  @NonNull
  public final ConstraintLayout applyToAllOrgUnitsContainer;

  @NonNull
  public final SecureTextView applyToAllOrgUnitsText;

  @NonNull
  public final ConstraintLayout lowSoundLevelWarningContainer;

  @NonNull
  public final ImageView lowSoundLevelWarningIcon;

  @NonNull
  public final SecureTextView lowSoundLevelWarningText;

  @NonNull
  public final Button okButton;

  @NonNull
  public final RecyclerView soundsList;

  /**
   * Every field is final and set only here. A holder therefore always points at the views it was
   * built with.
   */
  public SelectCustomTonesBottomDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button addCustomButton, @NonNull CheckBox applyToAllOrgUnitsCheckBox,
      @NonNull ConstraintLayout applyToAllOrgUnitsContainer,
      @NonNull SecureTextView applyToAllOrgUnitsText,
      @NonNull ConstraintLayout lowSoundLevelWarningContainer,
      @NonNull ImageView lowSoundLevelWarningIcon,
      @NonNull SecureTextView lowSoundLevelWarningText, @NonNull Button okButton,
      @NonNull RecyclerView soundsList) {
    this.rootView = rootView;
    this.addCustomButton = addCustomButton;
    this.applyToAllOrgUnitsCheckBox = applyToAllOrgUnitsCheckBox;
    this.applyToAllOrgUnitsContainer = applyToAllOrgUnitsContainer;
    this.applyToAllOrgUnitsText = applyToAllOrgUnitsText;
    this.lowSoundLevelWarningContainer = lowSoundLevelWarningContainer;
    this.lowSoundLevelWarningIcon = lowSoundLevelWarningIcon;
    this.lowSoundLevelWarningText = lowSoundLevelWarningText;
    this.okButton = okButton;
    this.soundsList = soundsList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCustomTonesBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCustomTonesBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens afterwards and only when requested, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.select_custom_tones_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCustomTonesBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a null result breaks out with the failing ID kept.
    // Example: a layout without lowSoundLevelWarningIcon fails after five successful lookups, id
    // holds that icon's ID, and the text, OK button and list are never searched.
    missingId: {
      // addCustomButton is found under the ID addCustomBtn, and okButton under okBtn. Error
      // messages report these ID names, not the field names.
      id = R.id.addCustomBtn;
      Button addCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (addCustomButton == null) {
        break missingId;
      }

      id = R.id.applyToAllOrgUnitsCheckBox;
      CheckBox applyToAllOrgUnitsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (applyToAllOrgUnitsCheckBox == null) {
        break missingId;
      }

      id = R.id.applyToAllOrgUnitsContainer;
      ConstraintLayout applyToAllOrgUnitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyToAllOrgUnitsContainer == null) {
        break missingId;
      }

      id = R.id.applyToAllOrgUnitsText;
      SecureTextView applyToAllOrgUnitsText = ViewBindings.findChildViewById(rootView, id);
      if (applyToAllOrgUnitsText == null) {
        break missingId;
      }

      id = R.id.lowSoundLevelWarningContainer;
      ConstraintLayout lowSoundLevelWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowSoundLevelWarningContainer == null) {
        break missingId;
      }

      id = R.id.lowSoundLevelWarningIcon;
      ImageView lowSoundLevelWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (lowSoundLevelWarningIcon == null) {
        break missingId;
      }

      id = R.id.lowSoundLevelWarningText;
      SecureTextView lowSoundLevelWarningText = ViewBindings.findChildViewById(rootView, id);
      if (lowSoundLevelWarningText == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.soundsList;
      RecyclerView soundsList = ViewBindings.findChildViewById(rootView, id);
      if (soundsList == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Two ConstraintLayouts, two
      // SecureTextViews and two Buttons share types, so swapping a pair would still compile but
      // bind the wrong views. The cast requires the view passed to bind to be a CoordinatorLayout.
      return new SelectCustomTonesBottomDialogBinding((CoordinatorLayout) rootView, addCustomButton,
          applyToAllOrgUnitsCheckBox, applyToAllOrgUnitsContainer, applyToAllOrgUnitsText,
          lowSoundLevelWarningContainer, lowSoundLevelWarningIcon, lowSoundLevelWarningText,
          okButton, soundsList);
    }
    // getResourceName turns the stored ID into its resource name. The error is raised as a
    // NullPointerException, so no partly filled holder escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
