/*
 * Runs a form for creating or updating a contact: name, company, email, phone number with a number
 * style and a country code, and an avatar. The activity holds no contact state of its own. Each
 * edit, pick or save is forwarded to AddContactViewModel, and the view model's LiveData values
 * come back through the observers registered in observeViewModel, which redraw the fields. On
 * create, the binding and view model are set up first, then the listeners and observers, and
 * handleIntent runs last to pick the starting mode from the intent extras. Validation errors
 * arrive as integer codes, each shown on its field or as a Snackbar.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.AndroidEntryPoint;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import app.contact2.AddContactViewModel;
import app.contact2.ContactProfileItem;
import app.contact2.ContactRecord;
import app.contact2.ContactTextDetails;
import app.contact2.ContactWrapper;
import app.contact2.DisplayStyle;
import app.contact2.InjectedActivityBase;
import app.contact2.TimestampedLabel;

import app.model3.Contact2;
import app.model3.MetadataType;

import app.contact3.ContactDetail;

import dialogs.PickerDialog;

import app.bridge3.MSGraphContact;

import app.bitmap.MediaFile;

import app.contacts.ImageSize;

import app.image.CountryUtils;
import app.image.UiHelper;

import app.country.Country;
import app.country.CountryPickerDialog;

import app.ui.binding.AddUpdateStandardContactBinding;

import avatar.AvatarLoader2;

import app.phone.ViewUtils;

import vcard.ContactEntity;

@AndroidEntryPoint
public class AddUpdateStandardContactActivity extends InjectedActivityBase implements CountryPickerDialog.CountrySelectionListener,
        PickerDialog.PickerListener {

    public String TAG = AddUpdateStandardContactActivity.class.getSimpleName();
    /**
     * Intent extra keys read by handleIntent; when several are present, the one checked first
     * there decides the mode.
     */
    public static final String VCF_CONTACT_EXTRA = "VCF_CONTACT_EXTRA";
    public static final String DEVICE_CONTACT_EXTRA = "DEVICE_CONTACT_EXTRA";
    public static final String DEVICE_CONTACT_PHONE_EXTRA = "DEVICE_CONTACT_PHONE_EXTRA";
    public static final String PHONE_EXTRA = "PHONE_EXTRA";
    public static final String CONVERSATION_ID_EXTRA = "CONVERSATION_ID_EXTRA";
    public static final String STANDARD_CONTACT_ID_EXTRA = "STANDARD_CONTACT_ID_EXTRA";
    public static final String MS_CONTACT_EXTRA = "MS_CONTACT_EXTRA";
    public static final String MS_PHONE_VALUE_EXTRA = "MS_PHONE_VALUE_EXTRA";
    public static final String MS_PHONE_TYPE_EXTRA = "MS_PHONE_TYPE_EXTRA";

    /**
     * Assigned in onMAMCreate; every handler below reads it, so none may run before that.
     */
    @NonNull
    public AddContactViewModel viewModel;
    @NonNull
    public AddUpdateStandardContactBinding binding;

    /**
     * A single shared instance, so setPhoneNumberFormattingEnabled(false) can remove the same
     * object that was added.
     */
    public final PhoneNumberFormattingTextWatcher phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();

    /**
     * Attaches or detaches the formatting watcher on the phone field; onMAMCreate enables it and
     * onMAMDestroy disables it.
     */
    public final void setPhoneNumberFormattingEnabled(boolean enabled) {
        if (enabled) {
            binding.phone.addTextChangedListener(phoneNumberWatcher);
        } else {
            binding.phone.removeTextChangedListener(phoneNumberWatcher);
        }
    }

    /**
     * Builds both spinners from string arrays; an item's position is what the listeners pass to
     * the fromIndex lookups. So the order here (SHORT, LONG; Phone, Mobile, ResidentPhone) must
     * match those lookups.
     */
    public final void setupSpinners() {
        final String[] types = new String[2];
        types[0] = getString(DisplayStyle.SHORT.labelRes);
        types[1] = getString(DisplayStyle.LONG.labelRes);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, types);
        binding.codeTypeSpinner.setAdapter(adapter);
        binding.codeTypeSpinner.setOnItemSelectedListener(codeTypeListener);

        String[] phoneTypes = new String[3];

        phoneTypes[0] = getString(MetadataType.PhoneType.Phone.getLabelRes());
        phoneTypes[1] = getString(MetadataType.PhoneType.Mobile.getLabelRes());
        phoneTypes[2] = getString(MetadataType.PhoneType.ResidentPhone.getLabelRes());

        adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, phoneTypes);
        binding.phoneTypeSpinner.setAdapter(adapter);
        binding.phoneTypeSpinner.setOnItemSelectedListener(phoneTypeListener);
    }

    /**
     * Applies ViewUtils.setSecureFlag to the six editable text fields; the spinners and the
     * country dropdown are not included.
     */
    public final void applyViewFlags() {
        ViewUtils.setSecureFlag(binding.firstName,true);
        ViewUtils.setSecureFlag(binding.middleName,true);
        ViewUtils.setSecureFlag(binding.lastName,true);
        ViewUtils.setSecureFlag(binding.company,true);
        ViewUtils.setSecureFlag(binding.phone,true);
        ViewUtils.setSecureFlag(binding.email,true);
    }

    /**
     * Maps the chosen position to a DisplayStyle and asks the view model to re-render the current
     * phone text in that style. A null style (unknown position) leaves both the number and the
     * accessibility label unchanged.
     */
    public final AdapterView.OnItemSelectedListener codeTypeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            DisplayStyle style = DisplayStyle.fromIndex(position);
            if (style != null) {
                // A null Editable is sent as an empty string, so the view model always receives a
                // non-null number.
                viewModel.updateDisplayNumber(style, binding.phone.getText() != null ? binding.phone.getText().toString() : "", true);
                binding.codeTypeSpinner.setContentDescription(getString(R.string.codeType) + " " +
                        getString(style.labelRes));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Maps the chosen position to a phone type and stores it in the view model, then updates the
     * spoken description; a position with no matching type is ignored.
     */
    public final AdapterView.OnItemSelectedListener phoneTypeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MetadataType.PhoneType pt = MetadataType.PhoneType.fromIndex(position);
            if (pt != null) {
                viewModel.setContactType(pt);
                binding.phoneTypeSpinner.setContentDescription(getString(R.string.phoneType) + " " +
                        getString(pt.getLabelRes()));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * This and the five watchers below each clear the error on one input layout after any edit, so
     * an error set by showValidationError stays until the user changes that field.
     */
    public final TextWatcher firstNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.firstNameInputLayout.setError(null);
            // setError(null) alone removes the message; also disabling error mode takes away the
            // space the layout reserves for it.
            binding.firstNameInputLayout.setErrorEnabled(false);
        }
    };

    public final TextWatcher middleNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.middleNameInputLayout.setError(null);
            binding.middleNameInputLayout.setErrorEnabled(false);
        }
    };

    public final TextWatcher lastNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.lastNameInputLayout.setError(null);
            binding.lastNameInputLayout.setErrorEnabled(false);
        }
    };

    public final TextWatcher companyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.companyInputLayout.setError(null);
            binding.companyInputLayout.setErrorEnabled(false);
        }
    };

    public final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.phoneInputLayout.setError(null);
            binding.phoneInputLayout.setErrorEnabled(false);
        }
    };

    public final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.emailInputLayout.setError(null);
            binding.emailInputLayout.setErrorEnabled(false);
        }
    };
    /**
     * Action for the "add to contact" Snackbar raised by error 18; it passes the matched contact
     * id back to the view model through retryLoad.
     */
    public final void onAddContactClick(Long id, View v) {
        viewModel.retryLoad(id);
    }
    /**
     * Same action as onAddContactClick, used when the matched entry has no usable name.
     */
    public final void onAddMemberClick(Long id, View v) {
        viewModel.retryLoad(id);
    }

    /**
     * Shows one validation result: first is the error code and second is an optional payload.
     * Codes 2–15 put a message on a field's input layout and move focus to that field. Codes 16–19
     * show a Snackbar. Any other code is ignored.
     */
    public final void showValidationError(Pair<Integer, Object> validation) {
        // Limit shown in the "too long" messages for the name and company fields; the email
        // message uses 60 instead.
        Integer maxLength = 64;
        int error = validation.first;
        Object attachment = validation.second;

        if (2 == error) {
            binding.firstNameInputLayout.setError(getString(R.string.firstNameIsRequired));
            binding.firstName.requestFocus();
        } else if (3 == error) {
            binding.firstNameInputLayout.setError(getString(R.string.firstNameNotValid));
            binding.firstName.requestFocus();
        } else if (4 == error) {
            binding.firstNameInputLayout.setError(getString(R.string.standardContactFieldIsLongNotValid,
                    getString(R.string.firstName), maxLength));
            binding.firstName.requestFocus();
        } else if (5 == error) {
            binding.phoneInputLayout.setError(getString(R.string.phoneNumberIsRequired));
            binding.phone.requestFocus();
        }else if (6 == error) {
            binding.phoneInputLayout.setError(getString(R.string.phoneNumberNotValid));
            binding.phone.requestFocus();
        } else if (7 == error) {
            binding.phoneInputLayout.setError(getString(R.string.phoneExtensionIsLongNotValid));
            binding.phone.requestFocus();
        } else if (8 == error) {
            binding.lastNameInputLayout.setError(getString(R.string.lastNameNotValid));
            binding.lastName.requestFocus();
        } else if (9 == error) {
            binding.lastNameInputLayout.setError(getString(R.string.standardContactFieldIsLongNotValid,
                    getString(R.string.lastName), maxLength));
            binding.lastName.requestFocus();
        } else if (10 == error) {
            binding.middleNameInputLayout.setError(getString(R.string.middleNameNotValid));
            binding.middleName.requestFocus();
        } else if (11 == error) {
            binding.middleNameInputLayout.setError(getString(R.string.standardContactFieldIsLongNotValid,
                    getString(R.string.middleName), maxLength));
            binding.middleName.requestFocus();
        }else if (12 == error) {
            binding.emailInputLayout.setError(getString(R.string.emailNotValid));
            binding.email.requestFocus();
        }else if (13 == error) {
            binding.emailInputLayout.setError(getString(R.string.emailIsLongerThan, 60));
            binding.email.requestFocus();
        } else if (14 == error) {
            binding.companyInputLayout.setError(getString(R.string.companyNameNotValid));
            binding.company.requestFocus();
        } else if (15 == error) {
            binding.companyInputLayout.setError(getString(R.string.standardContactFieldIsLongNotValid,
                    getString(R.string.companyName), maxLength));
            binding.company.requestFocus();
        }else if (16 == error) {
            // The OK action has an empty body; it only gives the Snackbar a dismiss button.
            Snackbar.make(binding.rootView, R.string.noNetworkConnection, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.ok, v -> { }).show();
        }  else if (17 == error) {
            // LENGTH_INDEFINITE keeps this message visible until it is dismissed;
            // setTextMaxLines(5) lets the long text wrap instead of being cut off.
            Snackbar.make(binding.rootView, R.string.thisPhoneNumberIsYourMbn,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, v -> { }).setTextMaxLines(5).show();
        }else if (18 == error) {
            // Error 18 expects a Pair of contact id and display name. Any other payload, including
            // null, throws inside the try; the exception is swallowed, the id stays null, and the
            // generic "another member" message is shown.
            String name = null;
            Long standardContactId = null;
            try {
                final Pair<Long, String> contact = (Pair<Long, String>) attachment;
                standardContactId = contact.first;
                name = contact.second;
            } catch (Exception ignore) {
            }
            if (standardContactId != null) {
                // A blank or missing name selects the unnamed message, and its action goes through
                // onAddMemberClick.
                if (name == null || name.isBlank()) {
                    final Long id = standardContactId;
                    Snackbar.make(binding.rootView, R.string.thisPhoneNumberIsMbnOfMemberAddToContact,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.add,
                                    v -> onAddMemberClick(id, v)).setTextMaxLines(5).show();
                } else {
                    // Effectively final copies are needed because the Snackbar action lambda
                    // captures them.
                    final Long id = standardContactId;
                    final String newName = name;
                    Snackbar.make(binding.rootView, getString(R.string.thisPhoneNumberIsMbnOfXAddToContact, newName),
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.add,
                                    v -> onAddContactClick(id, v)).setTextMaxLines(5).show();
                }
            } else {
                Snackbar.make(binding.rootView, R.string.thisPhoneNumberIsMbnOfAnotherMember,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, v -> { }).setTextMaxLines(5).show();
            }

        }else if (19 == error) {
            String txt;
            // A payload that is not a non-blank String falls back to the generic "try again" text.
            // This is read from the application context rather than the activity.
            if (!(attachment instanceof String) || ((String) attachment).isBlank()) {
                txt = CTAppExtension.getAppContext().getString(
                        R.string.errorOccurredTryAgain);
            } else {
                txt = (String) attachment;
            }
            Snackbar.make(binding.rootView, txt, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.ok, v -> { }).show();
        }
    }

    public final void onCancelClick(View view) {
        finish();
    }

    /**
     * Observes the view model's busy flag. deleteAvatarButton calls onBusyClick, which calls
     * showBusy, and a true value here resets the image to the default avatar; null or false leaves
     * the image as it is.
     */
    public final void onDefaultAvatarRequested(@Nullable Boolean defaultAvatar){
        if (defaultAvatar != null && defaultAvatar) {
            binding.avatar.setImageResource(R.drawable.user_default_avatar);
        }
    }

    /**
     * A null file restores the default avatar. A file with a null Uri leaves the current image
     * unchanged. Otherwise the image is loaded from the file at profile size.
     */
    public final void onAvatarFileChanged(@Nullable MediaFile file) {
        if (file != null) {
            if (file.getUri() != null) {
                AvatarLoader2 loader = AvatarLoader2.getInstance();
                loader.loadFromSource(
                        binding.avatar,
                        file ,
                        false,
                        ImageSize.USER_PROFILE);
            }
        } else {
            binding.avatar.setImageResource(R.drawable.user_default_avatar);
        }
    }

    public final void onAvatarClick(View view) {
        showAvatarPicker();
    }


    /**
     * Fills the text fields from any ContactRecord. Several getters go to other fields (email
     * address to the last-name field, last name to the middle-name field, notes to company, phone
     * number to email). onSaveClick reads the fields back with the same pairing, so both methods
     * have to change together.
     */
    public final void populateFields(@Nullable ContactRecord contact) {
        if (contact == null) return;

        binding.firstName.setText(contact.getFirstName() != null ? contact.getFirstName() : "");
        binding.lastName.setText(contact.getEmailAddress() != null ? contact.getEmailAddress() : "");
        binding.middleName.setText(contact.getLastName() != null ? contact.getLastName() : "");
        binding.company.setText(contact.getNotes() != null ? contact.getNotes() : "");
        binding.email.setText(contact.getPhoneNumber() != null ? contact.getPhoneNumber() : "");

        // The enum ordinal is used directly as the spinner position, so it lines up only while the
        // kind's order matches the three entries from setupSpinners.
        int spIndex = contact.getContactKind().ordinal();
        binding.phoneTypeSpinner.setSelection(spIndex);

    }

    /**
     * The chosen country returns through onCountrySelected, then goes to the view model's region,
     * and the region observer calls updateCountryUi.
     */
    public final void onCountryPickClick(View view) {
        UiHelper.showDialog(this, CountryPickerDialog.TAG, new CountryPickerDialog());
    }

    public static void noOpClickD(View view) {
        // no-op
    }

    public final void onBusyClick(View view) {
        viewModel.showBusy();
    }

    /**
     * A draft built from a call. The fields are filled, and an initials avatar is drawn from the
     * timestamp and label, but only when no avatar file has been picked, so a chosen image is not
     * replaced.
     */
    public final void onCallDraftChanged(@Nullable TimestampedLabel value) {
        if (value != null) {
            populateFields(value);
            if (viewModel.getSelectedAccountLive().getValue() == null) {
                AvatarLoader2.getInstance().loadWithInitials(
                        binding.avatar,
                        value.getTimestamp(),
                        value.getLabel(),
                        "",
                        "",
                        false,
                        ImageSize.USER_PROFILE);
            }
        }
    }

    public static void noOpClickJ(View view) {
        // no-op
    }

    /**
     * Errors are reversed in place before display. Each field error calls requestFocus, so the
     * last one shown keeps focus. Example: [2, 5] becomes [5, 2]; the phone error is shown first,
     * then the first-name error, and focus ends on first name. clearErrors then empties the view
     * model's list so the same errors are not shown again.
     */
    public final void onErrorsChanged(List<Pair<Integer, Object>> value) {
        if (value == null) return;

        Collections.reverse(value);
        value.forEach(this::showValidationError);
        viewModel.clearErrors();
    }

    public static void noOpClickJ2(View view) {
    }

    /**
     * A matched existing contact fills the form. The cached avatar for its standard id is
     * invalidated before the animated load, so the newly loaded image is used. Both steps are
     * skipped when an avatar file has already been picked.
     */
    public final void onMatchedContactChanged(@Nullable ContactProfileItem value) {
        if (value != null) {
            populateFields(value);
            if (viewModel.getSelectedAccountLive().getValue() == null) {
                AvatarLoader2.getInstance().invalidateAvatar(-1, value.getProfile().getStandardId(), false);
                AvatarLoader2.getInstance().loadAnimated(
                        binding.avatar,
                        -1,
                        value.getProfile().getStandardId(),
                        false,
                        ImageSize.USER_PROFILE,
                        false
                );
            }
        }
    }

    public static void noOpClickK(View view) {
        // no-op
    }

    /**
     * Closes the screen only on an explicit true; null or false keeps it open.
     */
    public final void onFinishRequested(@Nullable Boolean value) {
        if (value != null && value) {
            finish();
        }
    }

    /**
     * Result from the avatar PickerDialog. The file is stored in the view model, and its
     * selected-file LiveData then redraws the avatar through onAvatarFileChanged.
     */
    @Override
    public void onFileSelected(@NonNull MediaFile file) {
        viewModel.setCurrentAccount(file);
    }

    public static void noOpClickF(View view) {
        // no-op
    }

    /**
     * A draft built from text details. The avatar is looked up through a temporary MSGraphContact
     * whose uid is the record's description; this happens only when no avatar file has been
     * picked.
     */
    public final void onContactDetailsChanged(@Nullable ContactTextDetails value) {
        if (value != null) {
            populateFields(value);
            if (viewModel.getSelectedAccountLive().getValue() == null){
                MSGraphContact msContact = new MSGraphContact();
                msContact.setUid(value.getDescription());
                AvatarLoader2.getInstance().loadWithStyle(
                        binding.avatar,
                        msContact,
                        false,
                        ImageSize.USER_PROFILE,
                        false
                );
            }
        }
    }

    public static void noOpClickG(View view) {
        // no-op
    }

    /**
     * The field is cleared and then refilled one character at a time. Each append fires the
     * attached watchers, including the formatting watcher, so the number is formatted as if it had
     * been typed. Example: "1234" causes four appends. The phone watcher also clears any phone
     * error on each append.
     */
    public final void onPhoneNumberChanged(@Nullable String value) {
        String numberText = value == null ? "" : value;
        binding.phone.setText("");
        for (char c : numberText.toCharArray()) {
            binding.phone.append(String.valueOf(c));
        }
    }

    /**
     * A null value is treated as not loading. While saving, every input is disabled, the save
     * button becomes INVISIBLE (its space is kept) and the progress bar is shown; when loading
     * ends, the progress bar is set to GONE.
     */
    public final void setLoadingState(@Nullable Boolean value) {
        boolean isLoading = value != null && value;

        binding.saveButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.firstName.setEnabled(!isLoading);
        binding.lastName.setEnabled(!isLoading);
        binding.middleName.setEnabled(!isLoading);
        binding.company.setEnabled(!isLoading);
        binding.phone.setEnabled(!isLoading);
        binding.email.setEnabled(!isLoading);
        binding.ccDropdown.setEnabled(!isLoading);
        binding.changeAvatarButton.setEnabled(!isLoading);
        binding.avatar.setEnabled(!isLoading);
        binding.codeTypeSpinner.setEnabled(!isLoading);
    }

    /**
     * Collects the form into a new ContactRecord, using the same field pairing as populateFields,
     * with the phone text going into title. Null Editables become empty strings. Validation and
     * saving happen in prepareAndSave; its results come back through the errors, saving and done
     * observers.
     */
    public final void onSaveClick(View view) {
        ContactRecord contact = new ContactRecord();
        contact.firstName = binding.firstName.getText() != null ? binding.firstName.getText().toString() : "";
        contact.emailAddress = binding.lastName.getText() != null ? binding.lastName.getText().toString() : "";
        contact.lastName = binding.middleName.getText() != null ? binding.middleName.getText().toString() : "";
        contact.phoneNumber = binding.email.getText() != null ? binding.email.getText().toString() : "";
        contact.notes = binding.company.getText() != null ? binding.company.getText().toString() : "";
        contact.title = binding.phone.getText() != null ? binding.phone.getText().toString() : "";

        viewModel.prepareAndSave(contact);
    }

    /**
     * Sets both the on-screen heading and the window title; null is shown as an empty string.
     */
    public final void onTitleChanged(@Nullable String title) {
        binding.title.setText(title != null ? title : "");
        setTitle(title != null ? title : "");
    }

    /**
     * An imported contact fills the form. Its avatar is loaded from the URL stored on the
     * contact's copy, under the key firstName + '.' + key; for example, first name "Ann" and key 7
     * give "Ann.7". Nothing is loaded if the copy or the URL is null, or if an avatar file has
     * already been picked.
     */
    public final void onContactWrapperChanged(@Nullable ContactWrapper value) {
        if (value != null) {
            populateFields(value);
            if (viewModel.getSelectedAccountLive().getValue() == null){
                if (value.getContact().copy() != null && value.getContact().copy().getAvatarUrl() != null){
                    String lookupKey = value.getFirstName() + '.' + value.getKey();
                    AvatarLoader2.getInstance().loadFromBytes(
                            binding.avatar,
                            lookupKey,
                            value.getContact().copy().getAvatarUrl(),
                            false,
                            ImageSize.USER_PROFILE);
                }
            }
        }
    }

    public static void noOpClickN(View view) {
        // no-op
    }

    public static void noOpClickL(View view) {
        // no-op
    }

    /**
     * Static entry point that takes the activity as a parameter; the change-avatar button calls it
     * with this.
     */
    public static void onChangeAvatarClick(AddUpdateStandardContactActivity activity, View view) {
        activity.showAvatarPicker();
    }

    /**
     * Opens the picker dialog; its choice arrives in onFileSelected.
     */
    public final void showAvatarPicker() {
        UiHelper.showDialog(
                this,
                PickerDialog.DIALOG_TAG,
                PickerDialog.createDefault()
        );
    }

    /**
     * Adds or removes all six error-clearing watchers together, so onMAMCreate and onMAMDestroy
     * stay symmetric.
     */
    public final void setFieldWatchers(boolean enabled) {
        if (enabled) {
            binding.firstName.addTextChangedListener(firstNameWatcher);
            binding.middleName.addTextChangedListener(middleNameWatcher);
            binding.lastName.addTextChangedListener(lastNameWatcher);
            binding.company.addTextChangedListener(companyWatcher);
            binding.phone.addTextChangedListener(phoneWatcher);
            binding.email.addTextChangedListener(emailWatcher);
        } else {
            binding.firstName.removeTextChangedListener(firstNameWatcher);
            binding.middleName.removeTextChangedListener(middleNameWatcher);
            binding.lastName.removeTextChangedListener(lastNameWatcher);
            binding.company.removeTextChangedListener(companyWatcher);
            binding.phone.removeTextChangedListener(phoneWatcher);
            binding.email.removeTextChangedListener(emailWatcher);
        }
    }

    public final void setupClickListeners() {
        binding.backButton.setOnClickListener(this::onCancelClick);
        binding.ccDropdown.setOnClickListener(this::onCountryPickClick);
        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.changeAvatarButton.setOnClickListener(v -> onChangeAvatarClick(this, v));
        // The delete-avatar button goes through the view model's busy flag, not straight to the
        // image; see onDefaultAvatarRequested.
        binding.deleteAvatarButton.setOnClickListener(this::onBusyClick);

    }

    @Override
    public void onCountrySelected(@Nullable Country value) {
        viewModel.setRegion(value);
    }

    /**
     * The first matching branch wins. A device contact needs both its contact and phone extras to
     * be present and non-null. Otherwise the order is PHONE_EXTRA, then a conversation or
     * standard-contact id (a missing one is passed as -1), then a Graph contact with its phone
     * type and value, then a vCard entity. With none of these, an empty new contact is started.
     * For example, an intent carrying both PHONE_EXTRA and MS_CONTACT_EXTRA starts a new contact
     * with that phone.
     */
    public final void handleIntent() {
        if (getIntent().hasExtra(DEVICE_CONTACT_EXTRA) && getIntent().getSerializableExtra(DEVICE_CONTACT_EXTRA) != null && getIntent().hasExtra(DEVICE_CONTACT_PHONE_EXTRA) && getIntent().getSerializableExtra(DEVICE_CONTACT_PHONE_EXTRA) != null) {
            viewModel.initFromCall((Contact2) getIntent().getSerializableExtra(DEVICE_CONTACT_EXTRA),(ContactDetail) getIntent().getSerializableExtra(DEVICE_CONTACT_PHONE_EXTRA));
        } else if (getIntent().hasExtra(PHONE_EXTRA)) {
            viewModel.initNewContact(getIntent().getStringExtra(PHONE_EXTRA));
        } else if (getIntent().hasExtra(CONVERSATION_ID_EXTRA) || getIntent().hasExtra(STANDARD_CONTACT_ID_EXTRA)) {
            viewModel.updateContact(getIntent().getLongExtra(CONVERSATION_ID_EXTRA, -1), getIntent().getLongExtra(STANDARD_CONTACT_ID_EXTRA, -1));
        } else if (getIntent().hasExtra(MS_CONTACT_EXTRA)) {
            viewModel.addContact(((MSGraphContact) getIntent().getSerializableExtra(MS_CONTACT_EXTRA)),((MetadataType.PhoneType) getIntent().getSerializableExtra(MS_PHONE_TYPE_EXTRA)),getIntent().getStringExtra(MS_PHONE_VALUE_EXTRA));
        }else if (getIntent().hasExtra(VCF_CONTACT_EXTRA)) {
            viewModel.initFromSearch((ContactEntity) getIntent().getSerializableExtra(VCF_CONTACT_EXTRA));
        } else {
            viewModel.initNewContact(null);
        }
    }

    /**
     * Shows the region code and flag, and the calling code with a "+" prefix (44 becomes "+44"); a
     * missing part is cleared. The spoken description uses the country name, or the region code
     * text when the name is blank.
     */
    @SuppressLint("SetTextI18n")
    public final void updateCountryUi(@Nullable Country value) {
        if (value != null && value.getRegionCode() != null) {
            binding.ccName.setText(value.getRegionCode());
            CountryUtils.loadFlag(binding.ccFlag, value.getRegionCode());
        } else {
            binding.ccName.setText("");
            binding.ccFlag.setImageBitmap(null);
        }
        if (value != null && value.getCallingCode() != null) {
            binding.ccNumber.setText("+" + value.getCallingCode());
        } else {
            binding.ccNumber.setText("");
        }
        CharSequence name = value != null && value.getName() != null && !value.getName().isBlank() ? value.getName() : binding.ccName.getText();
        binding.ccDropdown.setContentDescription(getString(R.string.phoneCountryCodeSelected, name, binding.ccNumber.getText()));
    }

    /**
     * Every observer is bound to this activity's lifecycle, so updates arrive only while it is
     * started and stop when it is destroyed.
     */
    public final void observeViewModel() {
        viewModel.getStatusMessage().observe(this, this::onTitleChanged);
        viewModel.getSaving().observe(this, this::setLoadingState);
        viewModel.getDone().observe(this, this::onFinishRequested);
        viewModel.getRegion().observe(this, this::updateCountryUi);
        viewModel.getNumberFormat().observe(this, this::updateCodeType);
        viewModel.getDisplayNumber().observe(this, this::onPhoneNumberChanged);
        viewModel.getErrors().observe(this, this::onErrorsChanged);
        viewModel.getImportedContact().observe(this, this::onContactWrapperChanged);
        viewModel.getCallDraft().observe(this, this::onCallDraftChanged);
        viewModel.getContactDraft().observe(this, this::onContactDetailsChanged);
        viewModel.getMatchedContact().observe(this, this::onMatchedContactChanged);
        viewModel.getSelectedAccountLive().observe(this, this::onAvatarFileChanged);
        viewModel.getBusy().observe(this, this::onDefaultAvatarRequested);
    }

    /**
     * codeTypeListener is cleared for the setSelection call because that listener forwards a
     * selection into updateDisplayNumber, and this style already comes from the view model. The
     * country-code group is hidden for SHORT and shown for any other style.
     */
    public final void updateCodeType(@NonNull DisplayStyle style) {
        binding.codeTypeSpinner.setOnItemSelectedListener(null);
        binding.codeTypeSpinner.setSelection(style.ordinal());
        binding.codeTypeSpinner.setOnItemSelectedListener(codeTypeListener);
        binding.codeTypeSpinner.setContentDescription(
                getString(R.string.codeType) + " " +
                        getString(style.labelRes)
        );
        binding.countryCodeDropdownGroup.setVisibility(
                DisplayStyle.SHORT.equals(style) ? View.GONE : View.VISIBLE
        );
    }

    /**
     * Order matters here. The binding must exist before anything touches views, and the view model
     * must exist before the listeners and observers use it. handleIntent runs last so the view
     * model's first values reach observers that are already registered.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = AddUpdateStandardContactBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);
        applyEdgeToEdgeTo(binding.scrollView, false);

        viewModel = new ViewModelProvider(this).get(AddContactViewModel.class);

        applyViewFlags();
        setupSpinners();
        setupClickListeners();
        observeViewModel();
        setPhoneNumberFormattingEnabled(true);
        setFieldWatchers(true);

        handleIntent();
    }

    /**
     * Detaches the text watchers added in onMAMCreate from the binding's fields.
     */
    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        setPhoneNumberFormattingEnabled(false);
        setFieldWatchers(false);
    }

    @Override
    public void onDialogDismissed() {
    }
}
