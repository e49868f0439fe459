/*
 * Abstract dialog base for entering a standard contact's first, middle and last name, company,
 * phone and email. bindViews and bindButtons must run before validateForm or setFieldsEnabled,
 * which use the views without null checks. validateForm checks the fields in a fixed order and
 * stops at the first error. Bus events subscribed through registerEvents close the dialog or
 * re-enable the form, each posted to the UI thread. onDetach unsubscribes, and onDestroyView
 * removes the phone formatting watcher.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.contact3.ContactInfo;
import app.contacts.NameFormat;
import app.image.StringUtils;
import app.model3.Contact2;
import app.notify.SyncResult;
import app.request.StandardContactsRequest;

import annotation.EventHandler;

public abstract class BaseContactEditorFragment extends BaseFragment implements UiEventHandler {
  public AppCompatButton cancelButton;
  public AppCompatButton doneButton;
  public SecureEditText firstNameField;
  public SecureEditText middleNameField;
  public SecureEditText lastNameField;
  public SecureEditText companyNameField;
  public SecureEditText phoneField;
  public SecureEditText emailField;
  public View progressBar;
  /**
   * Set in onAttach from PrefsStore.getSyncStateTime for the attaching context.
   */
  public long startTime;
  /**
   * onDestroyView removes this exact instance from phoneField, and removal only works when given
   * the same watcher object that was added.
   */
  public PhoneNumberFormattingTextWatcher phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();

  @EventHandler
  public void registerEvents(boolean subscribe) {
    String[] events = {"EVENT_ADD_STANDARD_CONTACT", "EVENT_STANDARD_CONTACT_ALREADY_EXIST",
        "EVENT_STANDARD_CONTACT_PROFILE_UPDATED", "EVENT_ADD_STANDARD_CONTACT_FAILURE"};
    if (subscribe) {
      EventBus.getInstance().register(events, this);
      return;
    }
    EventBus.getInstance().unregister(events, this);
  }

  private void closeOnProfileUpdate() {
    finishOrEnable(true);
  }

  private void closeOnSuccess() {
    finishOrEnable(true);
  }

  /**
   * Returns early once the fragment is no longer added, because these calls run later from posted
   * callbacks. true calls c2; false re-enables every field and both buttons and hides the progress
   * bar.
   */
  private void finishOrEnable(boolean finishDialog) {
    if (!isAdded()) {
      return;
    }
    if (finishDialog) {
      c2();
    } else {
      setFieldsEnabled(true);
    }
  }

  /**
   * Needs phoneField's window token, so it does nothing before bindViews has set phoneField or
   * when there is no context. "input_method" is the system service name for InputMethodManager.
   */
  public void hideKeyboard() {
    if (getContext() != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
      if (!(imm == null || this.phoneField == null)) {
        imm.hideSoftInputFromWindow(this.phoneField.getWindowToken(), 0);
      }
    }
  }

  public final void enableFormFields() {
    finishOrEnable(false);
  }

  /**
   * Passes the application context from CTAppExtension rather than the fragment's own context to
   * SyncResult.handleResult.
   */
  public boolean canUseFeature(SyncResult syncResult) {
    Context context = CTAppExtension.getAppContext();
    return SyncResult.handleResult(context, syncResult);
  }

  public void setupFullScreenDialog() {
    WindowManager.LayoutParams attributes = q2().getWindow().getAttributes();
    // The window fills the screen both ways.
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
    q2().getWindow().setAttributes(attributes);
    // requestFeature must run before the window's content is set, or it throws.
    q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // A transparent background lets the inflated layout draw its own shape instead of the default
    // dialog frame.
    q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    q2().getWindow().setGravity(Gravity.CENTER);
    q2().setCancelable(true);
  }

  public void bindButtons(View rootView) {
    this.cancelButton = (AppCompatButton) rootView.findViewById(R.id.cancel_btn);
    this.doneButton = (AppCompatButton) rootView.findViewById(R.id.done_btn);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Context context = getContext();
    // The sync-state time is read again on every attach, so a re-attached fragment gets a fresh
    // value.
    this.startTime = PrefsStore.getSyncStateTime(context);
  }

  @Override // androidx.fragment.app.DialogFragment
  public void onDestroyView() {
    super.onDestroyView();
    // phoneField is null if bindViews never ran, hence the check before removing the watcher.
    TextView textView = this.phoneField;
    if (textView != null) {
      textView.removeTextChangedListener(this.phoneNumberWatcher);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Any handler already posted to the UI thread that runs after this finds isAdded false and
    // returns without touching the views.
    registerEvents(false);
  }

  public void bindViews(View rootView) {
    this.firstNameField = (SecureEditText) rootView.findViewById(R.id.first_name);
    this.middleNameField = (SecureEditText) rootView.findViewById(R.id.middle_name);
    this.lastNameField = (SecureEditText) rootView.findViewById(R.id.last_name);
    this.companyNameField = (SecureEditText) rootView.findViewById(R.id.company_name);
    this.phoneField = (SecureEditText) rootView.findViewById(R.id.phone);
    this.emailField = (SecureEditText) rootView.findViewById(R.id.email_id);
    this.progressBar = rootView.findViewById(R.id.progressBar);
    // 60 characters caps the name, company and email fields; the phone field gets no length filter
    // here.
    int maxLength = 60;
    this.firstNameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    this.middleNameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    this.lastNameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    this.companyNameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    this.emailField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
  }

  /**
   * Order: first name required and valid; then last, middle and company names, each checked only
   * when non-empty; then phone required and valid after stripPhoneFormatting; then email. The
   * first failure sets an error on that field, focuses it and returns false. For example, an empty
   * first name together with a bad email reports only the first name.
   */
  public boolean validateForm() {
    String firstName = this.firstNameField.getText().toString().trim();
    String lastName = this.lastNameField.getText().toString().trim();
    String phone = this.phoneField.getText().toString().trim();
    String email = this.emailField.getText().toString().trim();
    String middleName = this.middleNameField.getText().toString().trim();
    String companyName = this.companyNameField.getText().toString().trim();
    if (TextUtils.isEmpty(firstName)) {
      this.firstNameField.setError(getString(R.string.firstNameIsRequired));
      this.firstNameField.requestFocus();
      return false;
    } else if (!StandardContactsRequest.hasValidCharacters(firstName)) {
      this.firstNameField.setError(getString(R.string.firstNameNotValid));
      this.firstNameField.requestFocus();
      return false;
    } else if (!TextUtils.isEmpty(lastName) && !StandardContactsRequest.hasValidCharacters(lastName)) {
      this.lastNameField.setError(getString(R.string.lastNameNotValid));
      this.lastNameField.requestFocus();
      return false;
    } else if (!TextUtils.isEmpty(middleName) && !StandardContactsRequest.hasValidCharacters(middleName)) {
      this.middleNameField.setError(getString(R.string.middleNameNotValid));
      this.middleNameField.requestFocus();
      return false;
    } else if (!TextUtils.isEmpty(companyName) && !StandardContactsRequest.hasValidCharacters(companyName)) {
      this.companyNameField.setError(getString(R.string.companyNameNotValid));
      this.companyNameField.requestFocus();
      return false;
    } else if (TextUtils.isEmpty(phone)) {
      this.phoneField.setError(getString(R.string.phoneNumberIsRequired));
      this.phoneField.requestFocus();
      return false;
    } else if (!StringUtils.isValidPhoneNumber(StringUtils.stripPhoneFormatting(phone))) {
      this.phoneField.setError(getString(R.string.phoneNumberNotValidManuallyAdding));
      this.phoneField.requestFocus();
      return false;
    } else if (TextUtils.isEmpty(email) || StringUtils.isValidEmail(email)) {
      return true;
    } else {
      this.emailField.setError(getString(R.string.emailNotValid));
      this.emailField.requestFocus();
      return false;
    }
  }

  @Override // app.conversation.delete.UiEventHandler
  @EventHandler
  public void onUiEvent(String key, Object value) {
    switch (key) {
      case "EVENT_ADD_STANDARD_CONTACT":
      case "EVENT_STANDARD_CONTACT_ALREADY_EXIST":
        // Add and already-exist close the dialog only when the value is a ContactInfo whose sync
        // state is 3; any other value leaves the dialog open and the form as it is.
        if ((value instanceof ContactInfo) && ((ContactInfo) value).getSyncState() == 3) {
          runOnMainThread(this::closeOnSuccess);
        }
        break;
      case "EVENT_STANDARD_CONTACT_PROFILE_UPDATED":
        runOnMainThread(this::closeOnProfileUpdate);
        return;
      case "EVENT_ADD_STANDARD_CONTACT_FAILURE":
        // Failure re-enables the form so the entries can be edited and sent again.
        runOnMainThread(() -> finishOrEnable(false));
        return;
      default:
        break;
    }
  }

  /**
   * When the display name contains a letter, the message names the contact, using getDisplayName
   * for FIRST_LAST and getDisplayNameAlt for LAST_FIRST. Otherwise it shows the given masked phone
   * number. Any other name format gives an empty message.
   */
  public void showNumberAlreadyAssignedDialog(Contact2 contact, String maskedPhoneNumber) {
    String message;
    Context context = getContext();
    if (StringUtils.containsLetter(contact.getDisplayName())) {
      Context context2 = getContext();
      switch (NameFormat.Companion.resolve(context2)) {
        case FIRST_LAST:
          message = context.getString(R.string.numberAlreadyAssignedTo, contact.getDisplayName());
          break;
        case LAST_FIRST:
          message = context.getString(R.string.numberAlreadyAssignedTo, contact.getDisplayNameAlt());
          break;
        default:
          message = "";
          break;
      }
    } else {
      message = context.getString(R.string.numberAlreadyAssigned, maskedPhoneNumber);
    }
    DialogConfig.Builder builder = DialogConfig.newBuilder();
    builder.config.message = message;
    builder.setPositiveButtonResId(R.string.ok);
    DialogConfig dialogConfig = builder.build();
    new ConfirmDialog(getContext(), dialogConfig, null).show();
  }

  /**
   * Toggles all six inputs and both buttons together; requires bindViews and bindButtons to have
   * run first.
   */
  public void setFieldsEnabled(boolean enabled) {
    this.firstNameField.setEnabled(enabled);
    this.middleNameField.setEnabled(enabled);
    this.lastNameField.setEnabled(enabled);
    this.companyNameField.setEnabled(enabled);
    this.phoneField.setEnabled(enabled);
    this.emailField.setEnabled(enabled);
    this.cancelButton.setEnabled(enabled);
    this.doneButton.setEnabled(enabled);
    // The progress bar shows only while the fields are disabled.
    this.progressBar.setVisibility(enabled ? View.GONE : View.VISIBLE);
  }
}
