/*
 * Gives typed access to the views of the add_unsecure_vcf_contact_dialog layout. This covers the
 * name, company and email inputs, the phone number container, two buttons and two progress
 * indicators. Both inflate overloads end in bind, which looks up fifteen child IDs in a fixed
 * order. It fills sixteen view fields, because the title ID is resolved twice. It then either
 * builds the instance or throws on the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class AddUnsecureVcfContactDialogBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView dialogTitle;

  @NonNull
  public final SecureTextView dialogTitleCopy;

  @NonNull
  public final AppCompatButton cancelButton;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View centeredView;

  @NonNull
  public final EditTextEmoji companyName;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final EditTextEmoji emailId;

  @NonNull
  public final ScrollView fieldsContainer;

  @NonNull
  public final EditTextEmoji firstName;

  @NonNull
  public final EditTextEmoji lastName;

  @NonNull
  public final EditTextEmoji middleName;

  @NonNull
  public final LinearLayout phoneNumbersList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout readingVcfProgress;

  @NonNull
  public final ProgressBar readingVcfProgressBar;

  public AddUnsecureVcfContactDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView dialogTitle, @NonNull SecureTextView dialogTitleCopy,
      @NonNull AppCompatButton cancelButton, @NonNull View centeredView,
      @NonNull EditTextEmoji companyName, @NonNull AppCompatButton doneButton,
      @NonNull EditTextEmoji emailId, @NonNull ScrollView fieldsContainer,
      @NonNull EditTextEmoji firstName, @NonNull EditTextEmoji lastName,
      @NonNull EditTextEmoji middleName, @NonNull LinearLayout phoneNumbersList,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout readingVcfProgress,
      @NonNull ProgressBar readingVcfProgressBar) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogTitleCopy = dialogTitleCopy;
    this.cancelButton = cancelButton;
    this.centeredView = centeredView;
    this.companyName = companyName;
    this.doneButton = doneButton;
    this.emailId = emailId;
    this.fieldsContainer = fieldsContainer;
    this.firstName = firstName;
    this.lastName = lastName;
    this.middleName = middleName;
    this.phoneNumbersList = phoneNumbersList;
    this.progressBar = progressBar;
    this.readingVcfProgress = readingVcfProgress;
    this.readingVcfProgressBar = readingVcfProgressBar;
  }

  /**
   * Returns the same LinearLayout stored in rootView, narrowed from the ViewBinding return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUnsecureVcfContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, which suits content handed to a dialog as its own
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUnsecureVcfContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root rather than parent; a given parent
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.add_unsecure_vcf_contact_dialog, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUnsecureVcfContactDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // A break from any step skips the constructor call and falls through to the throw below.
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found.
      id = R.id.add_contact_dialog_title;
      SecureTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The title is looked up a second time under the same ID.
      id = R.id.add_contact_dialog_title;
      SecureTextView dialogTitleCopy = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleCopy == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.centeredView;
      View centeredView = ViewBindings.findChildViewById(rootView, id);
      if (centeredView == null) {
        break missingId;
      }

      id = R.id.company_name;
      EditTextEmoji companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.done_btn;
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.email_id;
      EditTextEmoji emailId = ViewBindings.findChildViewById(rootView, id);
      if (emailId == null) {
        break missingId;
      }

      // The input fields looked up after this point are found by searching below rootView, so they
      // may sit inside this scroll container.
      id = R.id.fieldsContainer;
      ScrollView fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditTextEmoji firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditTextEmoji lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.middle_name;
      EditTextEmoji middleName = ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      id = R.id.phoneNumbersList;
      LinearLayout phoneNumbersList = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumbersList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.readingVcfProgress;
      RelativeLayout readingVcfProgress = ViewBindings.findChildViewById(rootView, id);
      if (readingVcfProgress == null) {
        break missingId;
      }

      id = R.id.readingVcfProgressBar;
      ProgressBar readingVcfProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (readingVcfProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after every child lookup
      // succeeded.
      return new AddUnsecureVcfContactDialogBinding((LinearLayout) rootView, dialogTitle,
          dialogTitleCopy, cancelButton, centeredView, companyName, doneButton, emailId,
          fieldsContainer, firstName, lastName, middleName, phoneNumbersList, progressBar,
          readingVcfProgress, readingVcfProgressBar);
    }
    // The resource name makes the message name the missing view, for example id/done_btn when the
    // done button is absent. An ID unknown to these resources throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
