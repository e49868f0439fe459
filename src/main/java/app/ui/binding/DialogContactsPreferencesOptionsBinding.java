/*
 * Binds the views of a preferences dialog whose root is a card. The card holds a title, an items
 * container and two radio groups, one for name format and one for sort order, each with two option
 * buttons. Callers either inflate the dialog layout or pass an existing root to bind, and in both
 * cases construction goes through bind. bind checks all eight children in the order the fields are
 * declared. If any lookup returns null, no object is built and a NullPointerException names the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogContactsPreferencesOptionsBinding implements ViewBinding {
  /**
   * This is the CardView the dialog layout inflates to. getRoot and getRootView both return it.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SecureTextView dialogTitle;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final RadioButton nameFormatFLOption;

  @NonNull
  public final RadioButton nameFormatLFOption;

  @NonNull
  public final RadioGroup nameFormatRadioGroup;

  @NonNull
  public final RadioButton sortByFirstNameOption;

  @NonNull
  public final RadioButton sortByLastNameOption;

  @NonNull
  public final RadioGroup sortByRadioGroup;

  public DialogContactsPreferencesOptionsBinding(@NonNull CardView rootView,
      @NonNull SecureTextView dialogTitle, @NonNull LinearLayout itemsContainer,
      @NonNull RadioButton nameFormatFLOption, @NonNull RadioButton nameFormatLFOption,
      @NonNull RadioGroup nameFormatRadioGroup, @NonNull RadioButton sortByFirstNameOption,
      @NonNull RadioButton sortByLastNameOption, @NonNull RadioGroup sortByRadioGroup) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.itemsContainer = itemsContainer;
    this.nameFormatFLOption = nameFormatFLOption;
    this.nameFormatLFOption = nameFormatLFOption;
    this.nameFormatRadioGroup = nameFormatRadioGroup;
    this.sortByFirstNameOption = sortByFirstNameOption;
    this.sortByLastNameOption = sortByLastNameOption;
    this.sortByRadioGroup = sortByRadioGroup;
  }

  /**
   * This typed accessor lets callers use CardView methods on the root without casting the result
   * of getRoot.
   */
  @NonNull
  public CardView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactsPreferencesOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no layout parameters from a container. The code that shows the
    // dialog decides how it is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactsPreferencesOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and parent only supplies layout parameters. When
    // attachToParent is true, parent must be non-null, because addView below is called on it.
    View root = inflater.inflate(R.layout.dialog_contacts_preferences_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactsPreferencesOptionsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so the code after the labelled block can
    // report exactly which child was not found.
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = R.id.dialogTitle;
      SecureTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      // Buttons and their groups are found independently by id, so their order here matters only
      // for which id the exception reports when several are missing.
      id = R.id.nameFormatFLOption;
      RadioButton nameFormatFLOption = ViewBindings.findChildViewById(rootView, id);
      if (nameFormatFLOption == null) {
        break missingId;
      }

      id = R.id.nameFormatLFOption;
      RadioButton nameFormatLFOption = ViewBindings.findChildViewById(rootView, id);
      if (nameFormatLFOption == null) {
        break missingId;
      }

      id = R.id.nameFormatRadioGroup;
      RadioGroup nameFormatRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (nameFormatRadioGroup == null) {
        break missingId;
      }

      id = R.id.sortByFirstNameOption;
      RadioButton sortByFirstNameOption = ViewBindings.findChildViewById(rootView, id);
      if (sortByFirstNameOption == null) {
        break missingId;
      }

      id = R.id.sortByLastNameOption;
      RadioButton sortByLastNameOption = ViewBindings.findChildViewById(rootView, id);
      if (sortByLastNameOption == null) {
        break missingId;
      }

      id = R.id.sortByRadioGroup;
      RadioGroup sortByRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortByRadioGroup == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded. The root is cast to CardView
      // here, so a root of another type throws ClassCastException after the children have been
      // checked.
      return new DialogContactsPreferencesOptionsBinding((CardView) rootView, dialogTitle,
          itemsContainer, nameFormatFLOption, nameFormatLFOption, nameFormatRadioGroup,
          sortByFirstNameOption, sortByLastNameOption, sortByRadioGroup);
    }
    // The numeric id is turned into its resource name; for example, a missing sortByRadioGroup is
    // reported by name. The exception is a NullPointerException, so callers see it as a
    // null-related failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
