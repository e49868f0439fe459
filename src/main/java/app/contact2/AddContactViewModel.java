/*
 * Drives an add-or-update contact screen by exposing LiveData for the draft fields, the shown
 * number, the region, errors and completion, and by turning the user's input into create or update
 * requests. One init method (initNewContact, initFromCall, initFromSearch, addContact or
 * updateContact) runs once per instance, guarded by started; each one loads accountId first and
 * then fills a draft or loads a profile. On save, prepareAndSave normalizes the number and
 * validates it. It then updates an existing contact or searches members before adding a new one.
 * Completion arrives partly through event-bus callbacks, which are registered in the constructor
 * and removed in onCleared, and the cleared flag makes late callbacks return without touching
 * state.
 */
package app.contact2;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.async.ThreadManager;
import app.base.StringProvider;
import app.bitmap.MediaFile;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.contact3.ContactDetail;
import app.contact3.ContactInfo;
import app.contact3.MbnInfo;
import app.contacts2.ProfileResponse;
import app.country.Country;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ExchangeContactDao;
import app.data2.SecureDataStore;
import app.devicecontacts.DeviceContactsManager;
import app.drafts.Member;
import app.drafts.MembersResponse;
import app.exchange.ExchangeDataSourceProvider;
import app.image.StringUtils;
import app.log.Logger2;
import app.model3.Contact2;
import app.model3.MetadataType;
import app.model3.Participant;
import app.model3.ValueType;
import app.notify.SyncResult;
import app.phone.PhoneNumberStringExtKt;
import app.phone.PhoneNumberVal;
import app.request.AddContactsRequest;
import app.request.StandardContactsRequest;
import app.request.UpdateStandardContactProfileRequest;
import app.service.ContactManager;
import app.service.MemberTaskService;
import app.util2.Pair2;
import app.bridge3.MSGraphContact;
import app.bridge3.MSGraphContactKt;

import com.dravenex.sl2_valritor.R;
import com.google.i18n.phonenumbers.NumberParseException;

import contact.params.GetStandardContactProfileParam;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import exchange.ExchangeContact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.inject.Inject;

import app.request.ContactSearchRequest;

import vcard.ContactEntity;

@HiltViewModel
public class AddContactViewModel extends ViewModel implements UiEventHandler {

    /**
     * Used only by parseNumber when it logs a parse failure.
     */
    public final String logTag = AddContactViewModel.class.getSimpleName();
    /**
     * Holds the number as shown in the input field. For LONG style, the calling code is stripped
     * whenever a region is found, because the region carries that code separately.
     */
    public final MutableLiveData<String> displayNumber = new MutableLiveData<>("");
    /**
     * Four draft holders, normally set by different init paths. prepareAndSave checks them in this
     * order: callDraft, matchedContact, contactDraft, importedContact. The first one that applies
     * decides whether a phone lookup happens and which avatar or source type goes into the
     * request.
     */
    public final MutableLiveData<ContactTextDetails> contactDraft = new MutableLiveData<>();
    public final MutableLiveData<TimestampedLabel> callDraft = new MutableLiveData<>();
    public final MutableLiveData<ContactWrapper> importedContact = new MutableLiveData<>();
    public final MutableLiveData<ContactProfileItem> matchedContact = new MutableLiveData<>();
    /**
     * Its Uri becomes the avatar on save, ahead of any draft image, unless busy is true.
     * setCurrentAccount sets it.
     */
    public final MutableLiveData<MediaFile> selectedAccount = new MutableLiveData<>();
    /**
     * Turns true only through setFinished(true), and nothing here resets it to false.
     */
    public final MutableLiveData<Boolean> done;
    /**
     * Written with postValue through setSaving, so worker threads and callbacks can change it.
     * Observers see the new value only after the main thread runs.
     */
    public final MutableLiveData<Boolean> saving;
    /**
     * prepareAndSave prefixes this Country's calling code to LONG-format numbers. The SHORT branch
     * of updateDisplayNumber sets it to null.
     */
    public final MutableLiveData<Country> region;
    public final MutableLiveData<DisplayStyle> numberFormat;
    public final MutableLiveData<MetadataType.PhoneType> contactType;
    public final MutableLiveData<String> statusMessage;
    /**
     * A null list means no errors. postError and postErrors replace the whole list each time
     * instead of adding to it.
     */
    public final MutableLiveData<List<Pair<Integer, Object>>> errors;
    /**
     * settings supplies the account's stored region label and calling code, and it is also passed
     * to parseNumberForMemberAccount.
     */
    @NonNull
    public SecureDataStore settings;
    @NonNull
    public com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil;
    @NonNull
    public ExchangeContactDao localContacts;
    @NonNull
    public ExchangeDataSourceProvider accountManager;
    /**
     * started makes every init method a one-time call. cleared is set in onCleared and checked by
     * callbacks. accountId stays at 0 until loadAccountId runs.
     */
    public boolean started;
    public boolean cleared;
    public long accountId;
    /**
     * While true, both save paths send no image at all, whatever selectedAccount holds.
     * setCurrentAccount resets it to false.
     */
    public final MutableLiveData<Boolean> busy;
    @NonNull
    public Context context;
    @NonNull
    public ContactManager contactService;
    @NonNull
    public ConversationService contactLookup;
    @NonNull
    public ContactDao contactRepository;
    @NonNull
    public MemberTaskService lookupService;
    @NonNull
    public StringProvider resources;

    @NonNull
    public Logger2 logger;
    @NonNull
    public ThreadManager taskRunner;
    @NonNull
    public EventBus eventBus;
    // Error codes posted to errors, paired with optional data
    public static final int ERROR_FIRST_NAME_REQUIRED = 2;
    public static final int ERROR_FIRST_NAME_INVALID = 3;
    public static final int ERROR_FIRST_NAME_TOO_LONG = 4;
    public static final int ERROR_PHONE_REQUIRED = 5;
    public static final int ERROR_PHONE_INVALID = 6;
    public static final int ERROR_EXTENSION_TOO_LONG = 7;
    public static final int ERROR_LAST_NAME_INVALID = 8;
    public static final int ERROR_LAST_NAME_TOO_LONG = 9;
    public static final int ERROR_MIDDLE_NAME_INVALID = 10;
    public static final int ERROR_MIDDLE_NAME_TOO_LONG = 11;
    public static final int ERROR_EMAIL_INVALID = 12;
    public static final int ERROR_EMAIL_TOO_LONG = 13;
    public static final int ERROR_COMPANY_INVALID = 14;
    public static final int ERROR_COMPANY_TOO_LONG = 15;
    /**
     * Posted with null data when a request reports no internet or a profile refresh fails.
     */
    public static final int ERROR_CONNECTION = 16;
    public static final int ERROR_OWN_NUMBER = 17;
    /**
     * Its data is a Pair of the matching member's id and full name, so the UI can say who already
     * owns the number.
     */
    public static final int ERROR_NUMBER_IN_USE = 18;
    /**
     * Its data is a message String, or null when the load response carried none.
     */
    public static final int ERROR_GENERIC = 19;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewModelMarker {
    }

    /**
     * Starting values: busy, done and saving are false, numberFormat is LONG and contactType is
     * Phone. The instance subscribes to its events at once, so callbacks can arrive before any
     * init method runs.
     */
    @Inject
    public AddContactViewModel(@NonNull @ApplicationContext Context context,
                               @NonNull ExchangeContactDao localContacts,
                               @NonNull SecureDataStore settings,
                               @NonNull ConversationService contactLookup,
                               @NonNull ContactDao contactRepository,
                               @NonNull ContactManager contactService,
                               @NonNull MemberTaskService taskActor,
                               @NonNull StringProvider messages,
                               @NonNull ExchangeDataSourceProvider contactSource,
                               @NonNull com.google.i18n.phonenumbers.PhoneNumberUtil numberParser,
                               @NonNull Logger2 localLogger,
                               @NonNull ThreadManager asyncRunner,
                               @NonNull EventBus bus) {

        this.busy = new MutableLiveData<>(false);
        this.done = new MutableLiveData<>(false);
        this.saving = new MutableLiveData<>(false);
        this.region = new MutableLiveData<>(null);
        this.numberFormat = new MutableLiveData<>(DisplayStyle.LONG);
        this.contactType = new MutableLiveData<>(MetadataType.PhoneType.Phone);
        this.statusMessage = new MutableLiveData<>("");
        this.errors = new MutableLiveData<>(null);
        this.context = context;
        this.localContacts = localContacts;
        this.settings = settings;
        this.contactLookup = contactLookup;
        this.contactRepository = contactRepository;
        this.contactService = contactService;
        this.lookupService = taskActor;
        this.resources = messages;
        this.accountManager = contactSource;
        this.phoneUtil = numberParser;
        this.logger = localLogger;
        this.taskRunner = asyncRunner;
        this.eventBus = bus;
        started = false;
        cleared = false;
        // Paired with registerEvents(false) in onCleared; without that call the bus would keep
        // delivering events to a cleared view model.
        registerEvents(true);
    }

    /**
     * Every init method calls this before building a request, because all requests are built from
     * accountId.
     */
    private void loadAccountId() {

        accountId = PrefsStore.getSyncStateTime(context);
    }

    /**
     * Builds a StandardContactsRequest and submits it through contactService.addContact. The
     * avatar is the selected account's Uri, else avatarUri, and neither is used while busy is
     * true. When no avatar is found and the source type has an avatar URL, the first branch sends
     * that source type instead. Acceptance notifies EVENT_STANDARD_CONTACT_BEING_ADDED, and the
     * final success or failure arrives later through onUiEvent.
     */
    public final void addNewContact(@NonNull ContactRecord contactInfo, @Nullable String avatarUri, @Nullable ContactEntity.ContactSourceType contactSourceType) {

        String avatarUri2;
        if (!isBusy()) {
            MediaFile currentAccount = getSelectedAccount();
            Uri currentUri;
            // Each step is null-checked, so a missing account or a missing Uri gives null instead
            // of throwing.
            String uri2 = (currentAccount == null || (currentUri = currentAccount.getUri()) == null) ? null : currentUri.toString();

            avatarUri2 = uri2;
            if (avatarUri2 == null) {
                avatarUri2 = avatarUri;
            }

            // The source type is only sent when no avatar is available
            if (avatarUri2 == null && contactSourceType != null && contactSourceType.getAvatarUrl() != null) {
                StandardContactsRequest requestCreator = new StandardContactsRequest(accountId);
                StandardContactsRequest.StandardContact requestObject = requestCreator.addStandardContact(
                        contactInfo.getFirstName(),
                        contactInfo.getLastName(),
                        contactInfo.getEmailAddress(),
                        contactInfo.getNotes(),
                        avatarUri2,
                        null, contactInfo.getTitle(),
                        contactInfo.getContactKind().ordinal(),
                        contactInfo.getPhoneNumber(), false);

                requestObject.sourceType = contactSourceType;

                requestObject.codeType = contactInfo.getDisplayFormat();
                requestCreator.statusCode = 3;
                SyncResult resultStatus = contactService.addContact(requestCreator);
                // When handleResult returns false, the save ends through setFinished(false):
                // saving is cleared and done stays false.
                if (SyncResult.handleResult(context, resultStatus)) {
                    eventBus.notifyListeners("EVENT_STANDARD_CONTACT_BEING_ADDED", null);
                } else {
                    setFinished(false);
                    return;
                }
                // Returns here so the generic request below is not submitted a second time.
                return;
            }
        } else {
            // While busy is true there is no avatar, and the source-type branch is skipped, so
            // only the generic request below is sent.
            avatarUri2 = null;
        }

        // Same request as the source-type branch but without sourceType. It is reached when not
        // busy with an avatar or no qualifying source type, or when busy.
        StandardContactsRequest requestCreator2 = new StandardContactsRequest(accountId);
        StandardContactsRequest.StandardContact requestObject2 = requestCreator2.addStandardContact(
                contactInfo.getFirstName(),
                contactInfo.getLastName(),
                contactInfo.getEmailAddress(),
                contactInfo.getNotes(),
                avatarUri2,
                null, contactInfo.getTitle(),
                contactInfo.getContactKind().ordinal(),
                contactInfo.getPhoneNumber(), false);

        requestObject2.codeType = contactInfo.getDisplayFormat();
        requestCreator2.statusCode = 3;
        SyncResult resultStatus2 = contactService.addContact(requestCreator2);
        if (SyncResult.handleResult(context, resultStatus2)) {
            eventBus.notifyListeners("EVENT_STANDARD_CONTACT_BEING_ADDED", null);
        } else {
            setFinished(false);
        }
    }

    /**
     * postValue makes this callable from any thread. A getValue call right after it may still
     * return the old value.
     */
    public final void setSaving(boolean z) {

        saving.postValue(z);
    }

    /**
     * Searches members for an exact match (fuzzy false) on the contact's phone number, held in
     * getTitle. A null title is searched as "". saving is set before the asynchronous call, and
     * handleLookup decides whether to add.
     */
    public final void queryAndAdd(@NonNull ContactRecord contactInfo, @Nullable String avatarUri, @Nullable ContactEntity.ContactSourceType contactSourceType) {

        String query = contactInfo.getTitle() != null ? contactInfo.getTitle() : "";
        ContactSearchRequest request = new ContactSearchRequest(accountId);
        request.fuzzy = false;
        request.searchType = 5;
        request.query = query;
        setSaving(true);
        // The lambda captures the same query string that was sent, so matchesName compares members
        // against exactly what the server searched for.
        lookupService.queueListMembersAsync(request, (result, members) -> handleLookup(query, contactInfo, avatarUri, contactSourceType, result, members));
    }

    /**
     * When skipIfUnchanged is true and style already matches numberFormat, nothing happens.
     * Otherwise the style is stored and displayNumber is rebuilt. Example for SHORT: region
     * calling code 44 and number 7911123456 give +447911123456, and the region is then cleared.
     * LONG instead works out a region and shows the number without its calling code.
     */
    public void updateDisplayNumber(@NonNull DisplayStyle style, @NonNull String rawNumber, boolean skipIfUnchanged) {

        if (!skipIfUnchanged || !style.equals(numberFormat.getValue())) {
            numberFormat.setValue(style);
            String cleanNumber = PhoneNumberStringExtKt.removeFormattingKeepPauses(rawNumber);
            Country currentCountry = region.getValue();
            String displayText;
            switch (style) {
                case SHORT:
                    String countryCode = (currentCountry == null || currentCountry.getCallingCode() == null) ? null : String.valueOf(currentCountry.getCallingCode());

                    if (countryCode != null) {
                        displayText = "+" + countryCode + cleanNumber;
                    } else {
                        displayText = cleanNumber;
                    }

                    // SHORT numbers carry their full prefix in the text, so the region is dropped
                    // and prepareAndSave adds no second prefix.
                    setRegion(null);
                    break;
                case LONG:
                    String displayText2 = "";

                    // Default region: the account's stored label, else the device locale's
                    // country.
                    String countryCode2 = settings.loadTypeLabel(accountId);
                    if (countryCode2 == null) {
                        countryCode2 = Locale.getDefault().getCountry();
                    }

                    // Parses against the account first. Null means the number could not be read
                    // that way, so parseNumber below tries libphonenumber with the default region.
                    PhoneNumberVal numberObject = PhoneNumberStringExtKt.parseNumberForMemberAccount(cleanNumber, accountId, settings);

                    if (numberObject == null) {
                        // removeFormattingKeepPauses may return null; the raw input is then parsed
                        // instead.
                        String str = cleanNumber != null ? cleanNumber : rawNumber;

                        Pair2<Country, String> extracted = parseNumber(str, countryCode2);
                        Country discoveredCountry = extracted.first;

                        // No region could be found, so the account default region is used and the
                        // field shows the stripped number parseNumber returned.
                        if (discoveredCountry == null) {
                            setRegion(new Country(countryCode2));
                            String fallbackText = extracted.second;
                            if (fallbackText != null) {
                                displayText2 = fallbackText;
                            }
                        } else {
                            setRegion(discoveredCountry);
                            displayText2 = extracted.second;
                        }
                    } else {

                        // The international form carries the calling code, which lets parseNumber
                        // identify the region even when it differs from the account default.
                        Pair2<Country, String> extracted2 = parseNumber(numberObject.phoneNumberInternational, countryCode2);
                        Country discoveredCountry2 = extracted2.first;
                        if (discoveredCountry2 == null) {
                            setRegion(new Country(countryCode2));
                            displayText2 = numberObject.clearedFullNumber;
                        } else {
                            setRegion(discoveredCountry2);
                            Country checkedCountry = extracted2.first;
                            // Strips the region's prefix from the full number. Example:
                            // +442079460958 with calling code 44 shows 2079460958.
                            displayText2 = numberObject.clearedFullNumber.replace("+" + checkedCountry.getCallingCode(), "");
                        }
                    }
                    displayText = displayText2;
                    break;
                // Any other DisplayStyle shows an empty number.
                default:
                    displayText = "";
                    break;
            }

            // LiveData.setValue must run on the main thread, so this whole method must too;
            // publishContact posts to main before calling it.
            displayNumber.setValue(displayText);
        }
    }

    public LiveData<Boolean> getBusy() {
        return busy;
    }

    /**
     * The same five-event array is used for adding and for removing, so removal undoes exactly
     * what the constructor registered.
     */
    public final void registerEvents(boolean z) {

        String[] eventArray = {"EVENT_ADD_STANDARD_CONTACT", "EVENT_STANDARD_CONTACT_ALREADY_EXIST", "EVENT_STANDARD_CONTACT_PROFILE_UPDATED", "EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE", "EVENT_ADD_STANDARD_CONTACT_FAILURE"};

        if (z) {
            eventBus.addListeners(eventArray, this);
        } else {
            eventBus.removeListenersFor(eventArray, this);
        }
    }

    /**
     * A null value counts as not busy.
     */
    public boolean isBusy() {

        Boolean value = busy.getValue();
        return value != null && value;
    }

    /**
     * Copies the record into an UpdateStandardContactProfileRequest, splitting any extension off
     * the number. The existing profile supplies the favorite flag, id and provider, so the update
     * keeps them. The image is the selected account's Uri, else the existing non-empty thumbnail,
     * and there is none while busy. Success sets saving and notifies
     * EVENT_STANDARD_CONTACT_BEING_ADDED. No internet posts ERROR_CONNECTION, and any other result
     * posts nothing.
     */
    public final void saveExistingContact(@NonNull ContactRecord contactInfo, @NonNull ContactProfileItem existingContact) {

        String text = contactInfo.getTitle() != null ? contactInfo.getTitle() : "";
        // splitExtension returns a kotlin Pair of main number and extension; both are cast to
        // String below.
        kotlin.Pair splitResult = PhoneNumberStringExtKt.splitExtension(text);

        UpdateStandardContactProfileRequest updateRequest = new UpdateStandardContactProfileRequest(accountId);
        updateRequest.phoneNumber = (String) splitResult.getFirst();
        updateRequest.phoneNumberExt = (String) splitResult.getSecond();
        updateRequest.setEmailChecked(contactInfo.getPhoneNumber());
        updateRequest.firstName = contactInfo.getFirstName();
        updateRequest.middleName = contactInfo.getLastName();
        updateRequest.lastName = contactInfo.getEmailAddress();
        updateRequest.company = contactInfo.getNotes();
        updateRequest.isHidden = false;
        updateRequest.phoneType = contactInfo.getContactKind();
        updateRequest.codeType = contactInfo.getDisplayFormat();
        updateRequest.isProfileActive = existingContact.getProfile().isFavorite();
        updateRequest.id = existingContact.getProfile().getStandardId();
        updateRequest.providerId = existingContact.getProfile().getProvider();

        String imageUri2;
        if (!isBusy()) {
            MediaFile accountFile = getSelectedAccount();
            Uri accountUri;
            String uri2 = (accountFile == null || (accountUri = accountFile.getUri()) == null) ? null : accountUri.toString();

            imageUri2 = uri2;
            if (imageUri2 == null) {
                String existingThumbnail = existingContact.getProfile().getThumbnail();
                imageUri2 = !StringUtils.isEmpty2(existingThumbnail) ? existingContact.getProfile().getThumbnail() : null;
            }
        } else {
            imageUri2 = null;
        }
        // thumbnail and isFlagged are set only when an image was found; otherwise the request
        // keeps their constructed values.
        if (imageUri2 != null) {
            updateRequest.thumbnail = imageUri2;
            updateRequest.isFlagged = true;
        }

        SyncResult result = contactService.updateContactProfile(updateRequest);
        if (result.equals(SyncResult.SUCCESS)) {
            setSaving(true);
            eventBus.notifyListeners("EVENT_STANDARD_CONTACT_BEING_ADDED", null);
            return;
        }
        if (result.equals(SyncResult.NO_INTERNET_CONNECTION)) {
            postError(ERROR_CONNECTION, null);
        }
    }

    public LiveData<MetadataType.PhoneType> getContactType() {

        return contactType;
    }

    /**
     * Collects every error instead of stopping at the first, so the UI can mark all bad fields at
     * once, and returns true only when none were found. Each optional text field is checked for
     * length first, and for characters only if the length passes, so one field adds at most one of
     * its two codes.
     */
    public final boolean validateContact(@NonNull ContactRecord contactInfo) {

        ArrayList<Integer> errorList = new ArrayList<>();
        String firstName = contactInfo.getFirstName();
        String lastName = contactInfo.getLastName();
        String notes = contactInfo.getEmailAddress();
        String address = contactInfo.getPhoneNumber();
        String note = contactInfo.getNotes();
        String phoneNumber = contactInfo.getTitle();

        if (notes != null && !notes.isEmpty()) {
            if (!StandardContactsRequest.isWithinLengthLimit(notes)) {
                errorList.add(Integer.valueOf(ERROR_LAST_NAME_TOO_LONG));
            } else if (!StandardContactsRequest.hasValidCharacters(notes)) {
                errorList.add(Integer.valueOf(ERROR_LAST_NAME_INVALID));
            }
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (!StandardContactsRequest.isWithinLengthLimit(lastName)) {
                errorList.add(Integer.valueOf(ERROR_MIDDLE_NAME_TOO_LONG));
            } else if (!StandardContactsRequest.hasValidCharacters(lastName)) {
                errorList.add(Integer.valueOf(ERROR_MIDDLE_NAME_INVALID));
            }
        }
        if (note != null && !note.isEmpty()) {
            if (!StandardContactsRequest.isWithinLengthLimit(note)) {
                errorList.add(Integer.valueOf(ERROR_COMPANY_TOO_LONG));
            } else if (!StandardContactsRequest.hasValidCharacters(note)) {
                errorList.add(Integer.valueOf(ERROR_COMPANY_INVALID));
            }
        }
        // The email checks run separately, so one address can add both codes. Example: a
        // 70-character malformed address adds ERROR_EMAIL_TOO_LONG and ERROR_EMAIL_INVALID.
        if (address != null && !address.isEmpty()) {
            if (address.length() > 60) {
                errorList.add(Integer.valueOf(ERROR_EMAIL_TOO_LONG));
            }
        }
        if (address != null && !address.isEmpty()) {
            if (!StringUtils.isValidEmail(address)) {
                errorList.add(Integer.valueOf(ERROR_EMAIL_INVALID));
            }
        }
        // First name is the one required text field; null or empty adds ERROR_FIRST_NAME_REQUIRED.
        if (firstName != null && !firstName.isEmpty()) {
            if (!StandardContactsRequest.isWithinLengthLimit(firstName)) {
                errorList.add(Integer.valueOf(ERROR_FIRST_NAME_TOO_LONG));
            } else if (!StandardContactsRequest.hasValidCharacters(firstName)) {
                errorList.add(Integer.valueOf(ERROR_FIRST_NAME_INVALID));
            }
        } else {
            errorList.add(Integer.valueOf(ERROR_FIRST_NAME_REQUIRED));
        }
        // The phone is required and must parse for the account. A Short-format number must also be
        // a short code, and an extension longer than 40 characters is rejected.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {

            PhoneNumberVal numberObject = PhoneNumberStringExtKt.parseNumberForMemberAccount(phoneNumber, accountId, settings);

            if (numberObject == null) {
                errorList.add(ERROR_PHONE_INVALID);
            } else {
                if (contactInfo.getDisplayFormat() == ValueType.Short) {
                    if (!numberObject.isShortCodeNumber()) {
                        errorList.add(ERROR_PHONE_INVALID);
                    }
                }
                if (numberObject.hasExtension()) {
                    if (numberObject.phoneNumberExtension.length() > 40) {
                        errorList.add(ERROR_EXTENSION_TOO_LONG);
                    }
                }
            }
        } else {
            errorList.add(ERROR_PHONE_REQUIRED);
        }
        // Errors are posted only on failure, so a passing validation leaves the previous list in
        // errors until clearErrors runs.
        if (!errorList.isEmpty()) {
            postErrors(errorList);
        }
        return errorList.isEmpty();
    }

    public long getAccountId() {

        return accountId;
    }

    public LiveData<TimestampedLabel> getCallDraft() {

        return callDraft;
    }

    public LiveData<List<Pair<Integer, Object>>> getErrors() {

        return errors;
    }

    public LiveData<ContactProfileItem> getMatchedContact() {

        return matchedContact;
    }

    public LiveData<Boolean> getSaving() {

        return saving;
    }

    public LiveData<ContactTextDetails> getContactDraft() {

        return contactDraft;
    }

    public LiveData<Boolean> getDone() {

        return done;
    }

    public LiveData<String> getDisplayNumber() {

        return displayNumber;
    }

    public LiveData<Country> getRegion() {

        return region;
    }

    public LiveData<DisplayStyle> getNumberFormat() {

        return numberFormat;
    }

    public LiveData<String> getStatusMessage() {

        return statusMessage;
    }

    public LiveData<MediaFile> getSelectedAccountLive() {

        return selectedAccount;
    }

    public @Nullable MediaFile getSelectedAccount() {

        return selectedAccount.getValue();
    }

    public LiveData<ContactWrapper> getImportedContact() {

        return importedContact;
    }

    /**
     * Fills callDraft from an existing contact plus the call's number, parsed with the account
     * region, or US when none is stored. When parsing fails, the number is only stripped of
     * formatting. The contact kind comes from the call detail text. The draft's label holds the
     * contact thumbnail, which prepareAndSave later passes as the avatar.
     */
    public void initFromCall(@NonNull Contact2 existingContact, @NonNull ContactDetail callDetail) {

        if (started) {
            return;
        }
        loadAccountId();
        started = true;
        statusMessage.setValue(resources.getString(R.string.addStandardContact));

        TimestampedLabel draft = new TimestampedLabel();
        draft.firstName = existingContact.getFirstName();
        draft.emailAddress = existingContact.getLastName();
        draft.lastName = existingContact.getMiddleName();
        draft.notes = existingContact.getCompany();
        draft.phoneNumber = existingContact.getEmail();
        draft.label = existingContact.getThumbnail();

        String accountRegion = settings.loadTypeLabel(accountId);
        if (accountRegion == null) {
            accountRegion = "US";
        }

        PhoneNumberVal numberObject = PhoneNumberStringExtKt.parseNumberWithExtension(callDetail.getTitle(), accountRegion);

        String formattedNumber = "";
        if (numberObject != null) {
            formattedNumber = numberObject.getFormattedWithExtension();
        } else {
            String cleaned = PhoneNumberStringExtKt.removeFormattingKeepPauses(callDetail.getTitle());
            if (cleaned != null) {
                formattedNumber = cleaned;
            }
        }

        draft.title = formattedNumber;
        draft.contactKind = DeviceContactsManager.INSTANCE.parsePhoneType(callDetail.getDetail());
        callDraft.setValue(draft);

        // skipIfUnchanged is false because numberFormat already starts as LONG, so a skipping call
        // would leave displayNumber empty.
        updateDisplayNumber(DisplayStyle.LONG, formattedNumber, false);
    }

    /**
     * Loads an existing contact on a background thread through findContactById. -1 marks an absent
     * conversationId or contactId. saving stays true until the load finishes.
     */
    public void updateContact(long conversationId, long contactId) {

        if (started) {
            return;
        }
        loadAccountId();
        started = true;
        statusMessage.setValue(resources.getString(R.string.updateStandardContact));
        setSaving(true);
        taskRunner.execute(() -> findContactById(conversationId, contactId));
    }

    /**
     * Fills contactDraft from the graph contact at once. The third argument is parsed as a phone
     * number inside saveDraft. When a provider exists, the contact lacks full data and it has a
     * uid, a background lookup of the stored exchange contact refills the draft afterwards.
     */
    public void addContact(@NonNull MSGraphContact microsoftContact, @Nullable MetadataType.PhoneType contactType, @Nullable String avatarUri) {

        if (!started) {
            loadAccountId();
            saveDraft(microsoftContact, contactType, avatarUri);
            statusMessage.setValue(resources.getString(R.string.addStandardContact));
            started = true;

            if (accountManager.getProvider() != null && !microsoftContact.getIncludeAllContactData() && microsoftContact.getUid() != null) {
                taskRunner.execute(() -> saveWithSync(microsoftContact, contactType, avatarUri));
            }
        }
    }

    /**
     * With no number, the field starts empty in LONG style, with the region taken from the
     * account's stored calling code when there is one. Otherwise the given number is formatted
     * through updateDisplayNumber. The contact type always resets to Phone.
     */
    public void initNewContact(@Nullable String initialNumber) {

        if (started) {
            return;
        }
        loadAccountId();
        if (initialNumber == null) {
            numberFormat.setValue(DisplayStyle.LONG);
            Integer countryCode = settings.loadTypeCode(accountId);
            if (countryCode != null) {
                setRegion(new Country(countryCode.intValue()));
            }
        } else {
            updateDisplayNumber(DisplayStyle.LONG, initialNumber, false);
        }

        contactType.setValue(MetadataType.PhoneType.Phone);
        statusMessage.setValue(resources.getString(R.string.addStandardContact));
        started = true;
    }

    /**
     * Builds a ContactWrapper from a search result. Only its first phone entry is used. Without
     * phones, the screen starts like a new contact with the account's region.
     */
    public void initFromSearch(@NonNull ContactEntity searchResult) {

        if (started) {
            return;
        }
        loadAccountId();
        started = true;
        statusMessage.setValue(resources.getString(R.string.addStandardContact));


        ContactEntity.PhoneEntry firstPhone = null;
        if (searchResult.getPhones() != null) {
            if (!searchResult.getPhones().isEmpty()) {
                firstPhone = searchResult.getPhones().get(0);
            }
        }

        ContactWrapper wrapper = new ContactWrapper(searchResult);
        wrapper.firstName = searchResult.getFirstName();
        wrapper.emailAddress = searchResult.getLastName();
        wrapper.lastName = searchResult.getMiddleName();
        wrapper.notes = searchResult.getCompanyName();
        wrapper.phoneNumber = searchResult.getEmail();


        String accountRegion = settings.loadTypeLabel(accountId);
        if (accountRegion == null) {
            accountRegion = "US";
        }

        if (firstPhone != null) {
            PhoneNumberVal numberObject = PhoneNumberStringExtKt.parseNumberWithExtension(firstPhone.getNumber(), accountRegion);

            String formattedNumber = "";
            if (numberObject != null) {
                formattedNumber = numberObject.getFormattedWithExtension();
            } else {
                // Falls back to the number with formatting removed, and to "" when even that
                // returns null.
                formattedNumber = PhoneNumberStringExtKt.removeFormattingKeepPauses(firstPhone.getNumber());
                if (formattedNumber == null) {
                    formattedNumber = "";
                }
            }

            wrapper.title = formattedNumber;
            // The phone entry's display format is stored as the contact kind without conversion.
            wrapper.contactKind = firstPhone.getDisplayFormat();


            updateDisplayNumber(DisplayStyle.LONG, formattedNumber, false);


        } else {
            numberFormat.setValue(DisplayStyle.LONG);

            Integer countryCode = settings.loadTypeCode(accountId);
            if (countryCode != null) {
                setRegion(new Country(countryCode.intValue()));
            }
        }

        importedContact.setValue(wrapper);
    }

    /**
     * Called from worker threads such as findContactById. Wrapping happens here, but the LiveData
     * and display updates are posted to main, as setValue requires. Any format other than
     * ValueType.Long is shown in SHORT style.
     */
    @WorkerThread
    public final void publishContact(@NonNull Contact2 contact) {

        ContactProfileItem profileItem = new ContactProfileItem(contact);
        taskRunner.postToMain(() -> {
            matchedContact.setValue(profileItem);

            DisplayStyle style = ValueType.Long.equals(profileItem.getDisplayFormat()) ? DisplayStyle.LONG : DisplayStyle.SHORT;
            String number = profileItem.getTitle() != null ? profileItem.getTitle() : "";
            updateDisplayNumber(style, number, false);
        });
    }

    /**
     * Does nothing once cleared. No internet ends the save and lets handleResult report it. On a
     * successful response, the first member with an MBN exactly equal to query decides the
     * outcome. No match adds the contact, and a match on this account posts ERROR_OWN_NUMBER. Any
     * other match posts ERROR_NUMBER_IN_USE. A failed or null response only ends the save, with no
     * error posted.
     */
    public final void handleLookup(String query, ContactRecord contactInfo, String avatarUri, ContactEntity.ContactSourceType contactSourceType, SyncResult result, MembersResponse members) {

        if (cleared) {
            return;
        }

        if (result == SyncResult.NO_INTERNET_CONNECTION) {
            setFinished(false);
            SyncResult.handleResult(context, result);
        } else if (members != null && members.success) {

            // Relies on getMembers().getItems() being non-null whenever success is true.
            Member match = members.getMembers().getItems().stream().filter(member -> matchesName(query, member)).findFirst().orElse(null);
            if (match == null) {
                addNewContact(contactInfo, avatarUri, contactSourceType);
            } else if (match.getMemberId() == accountId) {
                setFinished(false);
                postError(ERROR_OWN_NUMBER, null);
            } else {
                setFinished(false);
                postError(ERROR_NUMBER_IN_USE, new Pair<>(match.getMemberId(), match.getFullName()));
            }
        } else {
            setFinished(false);
        }
    }

    /**
     * Called for add or already-exist events whose sync state is 3. completeSuccessAgain below
     * does the same for profile-updated events.
     */
    public final void completeSuccess() {
        setFinished(true);
    }

    public final void completeSuccessAgain() {
        setFinished(true);
    }

    /**
     * Handles the server reply for a profile refresh. A failure posts ERROR_CONNECTION. Otherwise
     * the contact is read from the local repository by the returned id. Visible contacts get the
     * update title and hidden or deleted ones the add title, and the contact is then published.
     * postValue is used because this runs in a callback. saving is cleared in every case, even
     * when the repository returns null.
     */
    public final void onContactFetched(SyncResult result, ProfileResponse response) {

        if (SyncResult.NO_INTERNET_CONNECTION.equals(result) || response == null || !response.success) {
            postError(ERROR_CONNECTION, null);
        } else {
            Contact2 contact = contactRepository.getStandardContact(response.contactId);
            if (contact != null) {
                if (!contact.isHidden && !contact.isDeleted) {
                    statusMessage.postValue(resources.getString(R.string.updateStandardContact));
                } else {
                    statusMessage.postValue(resources.getString(R.string.addStandardContact));
                }

                publishContact(contact);
            }
        }
        setSaving(false);

    }

    @Override
    public void onCleared() {

        // cleared is set before unregistering, so a callback already in flight sees it and
        // returns.
        cleared = true;
        registerEvents(false);
    }

    /**
     * Replaces the draft with the stored exchange contact's data, keeping the caller's type and
     * third argument.
     */
    public final void saveStandard(ExchangeContact exchangeContact, MetadataType.PhoneType contactType, String avatarUri) {

        saveDraft(exchangeContact.getContact(), contactType, avatarUri);
    }

    /**
     * Runs on taskRunner, so the DAO lookup stays off the main thread. saveStandard is posted to
     * main because saveDraft sets LiveData. An unknown uid leaves the first draft in place.
     */
    public final void saveWithSync(MSGraphContact contact, MetadataType.PhoneType contactType, String avatarUri) {

        ExchangeContact exchangeContact = localContacts.findContactByUid(contact.getUid());
        if (exchangeContact != null) {
            taskRunner.postToMain(() -> saveStandard(exchangeContact, contactType, avatarUri));
        }
    }

    /**
     * Events may arrive on any thread, so every branch that touches state posts to main. Add and
     * already-exist events complete only when the data is a ContactInfo with sync state 3; all
     * other data is ignored. Both failure events end the save and post ERROR_GENERIC.
     */
    @Override
    public void onUiEvent(String eventType, Object eventData) {

        switch (eventType) {
            case "EVENT_ADD_STANDARD_CONTACT":
            case "EVENT_STANDARD_CONTACT_ALREADY_EXIST": {
                if (eventData instanceof ContactInfo) {
                    if (((ContactInfo) eventData).getSyncState() == 3) {
                        taskRunner.postToMain(new Runnable() {

                            public void run() {

                                completeSuccess();
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
            }
            case "EVENT_STANDARD_CONTACT_PROFILE_UPDATED": {
                taskRunner.postToMain(new Runnable() {

                    public void run() {

                        completeSuccessAgain();
                    }
                });
                break;
            }
            case "EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE":
            case "EVENT_ADD_STANDARD_CONTACT_FAILURE": {
                taskRunner.postToMain(() -> {
                    setFinished(false);
                    // Uses the event's String when it is not blank; otherwise, for example with ""
                    // or non-String data, it uses the generic try-again text.
                    postError(ERROR_GENERIC, eventData instanceof String && !((String) eventData).isBlank() ? eventData : resources.getString(R.string.errorOccurredTryAgain));
                });
            }
        }
    }

    /**
     * Reloads through startLoad with the given member id.
     */
    public void retryLoad(long j) {

        startLoad(j);
    }

    /**
     * Clearing busy here makes the new account's image eligible as the avatar on the next save.
     */
    public void setCurrentAccount(@NonNull MediaFile account) {

        selectedAccount.setValue(account);
        busy.setValue(Boolean.FALSE);
    }

    public void setContactType(@NonNull MetadataType.PhoneType phoneType) {

        contactType.setValue(phoneType);
    }

    /**
     * While busy, both save paths send no image (see addNewContact and saveExistingContact).
     */
    public void showBusy() {

        busy.setValue(true);
    }

    public void clearErrors() {

        errors.setValue(null);
    }

    /**
     * No-op after onCleared. Otherwise saving clears, and true also sets done. done uses setValue,
     * so this must run on the main thread.
     */
    public final void setFinished(boolean result) {

        if (!cleared) {
            setSaving(false);
            if (result) {
                done.setValue(Boolean.TRUE);
            }
        }
    }

    /**
     * Normalizes the number, sets the record's format from numberFormat and, for Long, prefixes
     * the region's calling code. For example, region code 1 and digits 5551234567 become
     * +15551234567. It then sets the kind, validates and routes. A call draft, text draft or
     * import causes a phone lookup first: a visible match is updated, and otherwise a member
     * search precedes adding. A matched, undeleted profile is updated directly.
     */
    public void prepareAndSave(@NonNull ContactRecord contactInfo) {

        String phoneNumber = contactInfo.getTitle() != null ? contactInfo.getTitle() : "";
        phoneNumber = PhoneNumberStringExtKt.removeFormattingKeepPauses(phoneNumber);

        DisplayStyle currentStyle = numberFormat.getValue();
        if (currentStyle != null) {
            ValueType displayType = ValueType.Long;
            if (currentStyle.equals(DisplayStyle.SHORT)) {
                displayType = ValueType.Short;
            }
            contactInfo.setDisplayFormat(displayType);
        }
        // A null numberFormat leaves the record's existing format, so that format decides whether
        // a prefix is added.
        if (contactInfo.getDisplayFormat() == ValueType.Long) {
            Country currentRegion = region.getValue();
            String countryCode = (currentRegion == null || currentRegion.getCallingCode() == null) ? null : String.valueOf(currentRegion.getCallingCode());
            if (countryCode != null) {
                phoneNumber = "+" + countryCode + phoneNumber;
            }

            contactInfo.setTitle(phoneNumber);
        } else {
            contactInfo.setTitle(phoneNumber);
        }

        MetadataType.PhoneType phoneCategory = getContactType().getValue();
        if (phoneCategory != null) {
            contactInfo.setContactKind(phoneCategory);
        }
        if (validateContact(contactInfo)) {
            ContactTextDetails textDraft = contactDraft.getValue();
            TimestampedLabel callData = callDraft.getValue();
            ContactProfileItem profileData = matchedContact.getValue();
            ContactWrapper imported = importedContact.getValue();

            // The call draft wins over the other drafts, and its label becomes the avatar when a
            // new contact is added.
            if (callData != null) {

                contactRepository.requestContactByPhone(accountId, contactInfo.getTitle(), true, existingContact -> {
                    if (cleared) {
                        return;
                    }
                    if (existingContact == null || existingContact.isHidden() || existingContact.isDeleted()) {
                        queryAndAdd(contactInfo, callData.getLabel(), null);
                    } else {
                        saveExistingContact(contactInfo, new ContactProfileItem(existingContact));
                    }
                });
                return;
            }
            // A matched profile that is not deleted skips the phone lookup and goes straight to
            // saveExistingContact at the end.
            if (profileData == null || profileData.getProfile().isDeleted()) {
                if (textDraft != null) {

                    contactRepository.requestContactByPhone(accountId, contactInfo.getTitle(), true, existingContact -> {
                        if (cleared) {
                            return;
                        }
                        if (existingContact == null || existingContact.isHidden() || existingContact.isDeleted()) {
                            // The text draft's description holds the contact uid, which
                            // toAvatarUri turns into the avatar reference.
                            queryAndAdd(contactInfo, MSGraphContactKt.toAvatarUri(textDraft.getDescription()), null);
                        } else {
                            saveExistingContact(contactInfo, new ContactProfileItem(existingContact));
                        }
                    });
                    return;
                }
                if (imported != null) {
                    contactRepository.requestContactByPhone(accountId, contactInfo.getTitle(), true, existingContact -> {
                        if (cleared) {
                            return;
                        }
                        if (existingContact == null || existingContact.isHidden() || existingContact.isDeleted()) {
                            // Passes the import's source type with no avatar, which lets
                            // addNewContact take its source-type branch.
                            queryAndAdd(contactInfo, null, imported.getContact().getSourceType());
                        } else {
                            saveExistingContact(contactInfo, new ContactProfileItem(existingContact));
                        }
                    });
                    return;
                }
                // Plain new contact: no avatar hint and no source type.
                contactRepository.requestContactByPhone(accountId, contactInfo.getTitle(), true, existingContact -> {
                    if (cleared) {
                        return;
                    }
                    if (existingContact == null || existingContact.isHidden() || existingContact.isDeleted()) {
                        queryAndAdd(contactInfo, null, null);
                    } else {
                        saveExistingContact(contactInfo, new ContactProfileItem(existingContact));
                    }
                });
                return;
            }
            saveExistingContact(contactInfo, profileData);
        }

    }

    /**
     * Strips formatting and parses with defaultRegion. Only a valid number yields a Country,
     * namely the first region it is valid for, else the first region where it is possible.
     * Example: a stripped +442079460958 gives calling code 44 and remaining digits 2079460958.
     * Invalid or unparseable input returns a null country with the stripped number.
     */
    public final Pair2<Country, String> parseNumber(@NonNull String raw, @NonNull String defaultRegion) {

        String stripped = StringUtils.stripPhoneFormatting(raw);
        String finalNumber = stripped;
        Country foundCountry = null;

        try {

            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsed = phoneUtil.parse(finalNumber, defaultRegion);
            if (phoneUtil.isValidNumber(parsed)) {
                int countryCode = parsed.getCountryCode();
                String bestRegion = null;

                // Prefer a region the number is valid for, else the first region it is possible in
                for (String regionCode : phoneUtil.getRegionCodesForCountryCode(countryCode)) {
                    if (bestRegion == null && phoneUtil.isPossibleNumber(finalNumber, regionCode)) {
                        bestRegion = regionCode;
                    }
                    if (phoneUtil.isValidNumberForRegion(parsed, regionCode)) {
                        bestRegion = regionCode;
                        break;
                    }
                }

                if (bestRegion == null) {
                    bestRegion = null;
                }

                if (bestRegion != null) {
                    foundCountry = new Country(bestRegion);
                    finalNumber = finalNumber.replace("+", "");

                    // Removes the calling code only when it leads the digits, and only its first
                    // occurrence.
                    if (finalNumber.startsWith("" + countryCode)) {
                        finalNumber = finalNumber.replaceFirst("" + countryCode, "");
                    }
                }
            }
        } catch (NumberParseException e) {
            // Parse failures are only logged; the caller gets the stripped number and a null
            // country.
            logger.logDebug(logTag, "ERROR=" + e.getMessage());
        }
        return new Pair2<>(foundCountry, finalNumber);
    }

    /**
     * Builds contactDraft from the graph contact. The avatarUri parameter is parsed as a phone
     * number here. When it is null, the field is empty in LONG style with the account region, or
     * US. Otherwise the number is formatted, the kind defaults to Mobile and displayNumber is
     * refreshed.
     */
    public final void saveDraft(@NonNull MSGraphContact microsoftContact, @Nullable MetadataType.PhoneType contactType, @Nullable String avatarUri) {

        ContactTextDetails textDraft = new ContactTextDetails();
        textDraft.firstName = microsoftContact.getFirstName();
        textDraft.emailAddress = microsoftContact.getLastName();
        textDraft.lastName = microsoftContact.getMiddleName();
        textDraft.notes = microsoftContact.getCompanyName();
        textDraft.phoneNumber = MSGraphContactKt.getEmailAddress(microsoftContact);
        // A null uid becomes "", so the description given to toAvatarUri later is never null.
        textDraft.description = microsoftContact.getUid() == null ? "" : microsoftContact.getUid();
        textDraft.thumbnail = microsoftContact.getPhotoUrl();

        String accountRegion = settings.loadTypeLabel(accountId);
        if (accountRegion == null) {
            accountRegion = "US";
        }

        if (avatarUri == null) {
            numberFormat.setValue(DisplayStyle.LONG);
            setRegion(new Country(accountRegion));
        } else {
            PhoneNumberVal numberObject = PhoneNumberStringExtKt.parseNumberWithExtension(avatarUri, accountRegion);

            String formattedNumber = "";
            if (numberObject != null) {
                formattedNumber = numberObject.getFormattedWithExtension();
            } else {
                String cleaned = PhoneNumberStringExtKt.removeFormattingKeepPauses(avatarUri);
                if (cleaned != null) {
                    formattedNumber = cleaned;
                }
            }

            textDraft.title = formattedNumber;
            textDraft.contactKind = contactType == null ? MetadataType.PhoneType.Mobile : contactType;

            updateDisplayNumber(DisplayStyle.LONG, formattedNumber, false);
        }
        contactDraft.setValue(textDraft);
    }

    public void setRegion(@Nullable Country country) {

        region.setValue(country);
    }

    /**
     * Replaces the error list with this single pair, using postValue so any thread may call it.
     */
    public final void postError(int errorId, @Nullable Object errorData) {

        errors.postValue(Arrays.asList(new Pair<>(errorId, errorData)));
    }

    /**
     * The parameter shadows the field: this.accountId is the requesting account and the parameter
     * is the single member id requested. A cleared instance ignores the reply. No internet is
     * handled by SyncResult.handleResult, and any other failure posts ERROR_GENERIC with the
     * server message, possibly null. Success sets done.
     */
    public final void startLoad(long accountId) {

        setSaving(true);


        AddContactsRequest request = new AddContactsRequest(this.accountId);
        request.memberIds = Arrays.asList(accountId);
        request.isHiddenFlag = false;
        contactService.requestAllContacts(request, (syncResult, details) -> {
            if (cleared) {
                return;
            }
            if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
                setFinished(false);
                SyncResult.handleResult(context, syncResult);
                return;
            }

            if (details == null || details.getResult() == null || !details.getResult().isSuccess()) {
                setFinished(false);


                String errorMessage = null;
                if (details != null) {
                    if (details.getResult() != null) {
                        errorMessage = details.getResult().getMessage();
                    }
                }
                postError(ERROR_GENERIC, errorMessage);
            } else {
                setFinished(true);
            }
        });
    }

    /**
     * Gives each validation code a null data slot, as postErrors needs.
     */
    public static Pair<Integer, Object> pairOf(Integer num) {

        return new Pair<>(num, null);
    }

    public final void postErrors(List<Integer> errorIds) {

        errors.postValue(errorIds.stream().map(AddContactViewModel::pairOf).collect(Collectors.toList()));
    }

    /**
     * True when any of the member's MBNs equals query exactly, character for character.
     * queryAndAdd never passes a null query because it defaults to "".
     */
    public static boolean matchesName(String query, Member member) {

        MbnInfo matchItem = member.getMbns().stream().filter(mbn -> query.equals(mbn.getMbn())).findFirst().orElse(null);
        return matchItem != null;
    }

    /**
     * Participant types are stored as ordinals, so Standard is compared by its ordinal.
     */
    public static boolean isStandardType(Participant participant) {

        return participant.getType() == ContactInfo.ContactSecurity.Standard.ordinal();
    }

    /**
     * Runs on taskRunner. A conversation id takes priority and yields its first standard
     * participant's contact id; otherwise contactId is used. With neither, only saving is cleared.
     * A local contact with a provider is published directly. A missing contact, or one without a
     * provider, is published when present and then refreshed from the server, with the reply
     * handled in onContactFetched.
     */
    public final void findContactById(long conversationId, long contactId) {

        Long firstStandardContactId = null;
        if (conversationId != -1) {


            // -1 means no conversation. Participants without the standard type are skipped, and no
            // standard participant leaves the id null.
            firstStandardContactId = contactLookup.getParticipants(conversationId).stream().filter(participant -> isStandardType(participant)).map(p -> p.getStandardContactId()).findFirst().orElse(null);
        } else if (contactId != -1) {
            firstStandardContactId = contactId;
        }

        if (firstStandardContactId != null) {

            Contact2 existingContact = contactRepository.getStandardContact(firstStandardContactId);
            if (existingContact == null || existingContact.hasNoProvider()) {
                if (existingContact != null) {
                    publishContact(existingContact);
                }
                GetStandardContactProfileParam requestParams = new GetStandardContactProfileParam(accountId);


                requestParams.standardContactId = firstStandardContactId;
                contactService.refreshContactProfile(requestParams, (syncResult, response) -> {
                    onContactFetched(syncResult, response);
                });
                return;
            }
            if (!existingContact.isHidden && !existingContact.isDeleted) {
                statusMessage.postValue(resources.getString(R.string.updateStandardContact));
            } else {
                statusMessage.postValue(resources.getString(R.string.addStandardContact));
            }

            publishContact(existingContact);
            setSaving(false);
        } else {
            setSaving(false);
        }
    }
}
