/*
 * Builds a request that sends a list of standard contacts to the AddStandardContact endpoint.
 * Contacts enter the standardContacts list in one of four ways: through the constructors,
 * addStandardContact or addPhoneContact, addPhoneNumbers from a ContactEntity, or importContacts
 * from device contacts. Import routes any contact whose number and extension already appear in the
 * list into extraContacts. buildJson serialises standardContacts under StandardContacts, while
 * toContactModels turns extraContacts into ContactInfo models. The inner StandardContact class
 * trims, caps and validates its fields as they are set, and bases equality only on phone number
 * and extension.
 */
package app.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.ContactInfo;
import app.contact3.ContactInfo.ContactSecurity;
import app.contacts.history.DeviceContact;
import app.devicecontacts.DeviceContactsManager;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.MetadataType.PhoneType;
import app.model3.ValueType;
import app.phone.PhoneNumberStringExtKt;
import app.phone.PhoneNumberVal;
import app.util2.Pair2;
import app.net.UrlBuilder;
import vcard.ContactEntity;
import vcard.ContactEntity.ContactSourceType;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandardContactsRequest extends BaseRequest {

    /**
     * SOURCE retention means the compiler discards this annotation, so it is absent from the class
     * file and invisible to reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {}

    /**
     * Besides its name, this 60-character cap is also the one setCompany, setEmail and
     * setEmailLegacy apply.
     */
    public static final int MAX_PHONE_LENGTH = 60;
    public static final int MAX_NAME_LENGTH = 60;
    /**
     * Caps first, middle and last names at 60 characters after trimming.
     */
    public static final int MAX_FIELD_LENGTH = 60;
    public static final int DEFAULT_PRIORITY = 5;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_OTHER = 3;

    public final String TAG = StandardContactsRequest.class.getSimpleName();
    public boolean flagged = false;
    /**
     * Only this list is written by buildJson. Duplicates found by importContacts are kept in
     * extraContacts, which toContactModels converts instead.
     */
    public ArrayList<StandardContact> standardContacts = new ArrayList<>();
    public ArrayList<StandardContact> extraContacts = new ArrayList<>();
    public int statusCode;

    /**
     * memberId starts at -1 and statusCode at 0 until a caller sets them; the long constructor
     * applies its id after this runs.
     */
    public StandardContactsRequest() {
        super();
        memberId = -1;
        statusCode = 0;
    }

    public StandardContactsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    /**
     * splitExtension divides the raw number into a pair: the first part becomes phoneNumber and
     * the second becomes phoneNumberExt of the single contact created.
     */
    public StandardContactsRequest(@NonNull String firstName, String middleName, String lastName, String company, String thumbnail, String zipCode, @NonNull String phoneNumber, int phoneType, String email, boolean isVisible) {
        this();
        kotlin.Pair<String, String> pair = PhoneNumberStringExtKt.splitExtension(phoneNumber);
        standardContacts.add(new StandardContact(firstName, middleName, lastName, company, thumbnail, zipCode, pair.getFirst(), pair.getSecond(), phoneType, email, isVisible));
    }

    /**
     * A null or empty list is logged as an error with an exception attached, and an empty array is
     * returned rather than null. Otherwise each contact's toJson result is appended in list order,
     * including a null result from a contact that failed to serialise.
     */
    @NonNull
    public final JSONArray toJsonContacts(boolean filter) {
        JSONArray contacts = new JSONArray();
        if (standardContacts == null || standardContacts.isEmpty()) {
            LogHelper.errorWithException(TAG, LogCategory.Network, "Array of standard contacts is empty or null", new Exception("Array of standard contacts to add is empty or null"));
            return contacts;
        }

        for (StandardContact contact : standardContacts) {
            contacts.put(contact.toJson(filter));
        }

        return contacts;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ArrayList<StandardContact> getExtraContacts() {
        return extraContacts;
    }

    /**
     * Converts only extraContacts, in list order; standardContacts are not included.
     */
    public ArrayList<ContactInfo> toContactModels() {
        ArrayList<ContactInfo> models = new ArrayList<>();
        for (StandardContact contact : extraContacts) {
            models.add(contact.toContactModel());
        }
        return models;
    }

    /**
     * Returns null, not an exception, when the list is null or empty.
     */
    @Nullable
    public StandardContact getFirstContact() {
        if (standardContacts != null && !standardContacts.isEmpty()) {
            return standardContacts.get(0);
        }
        return null;
    }

    public ArrayList<StandardContact> getStandardContacts() {
        return standardContacts;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setExtraContacts(ArrayList<StandardContact> extraContacts) {
        this.extraContacts = extraContacts;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setStandardContacts(ArrayList<StandardContact> standardContacts) {
        this.standardContacts = standardContacts;
    }

    /**
     * Checks characters only; length is not tested here.
     */
    public static boolean isValidName(@NonNull String value) {
        return hasValidCharacters(value);
    }

    /**
     * Uses a literal limit of 64, not the 60-character constants: a 64-character value passes and
     * a 65-character value fails.
     */
    public static boolean isWithinLengthLimit(@NonNull String value) {
        return value.length() <= 64;
    }

    /**
     * The value is trimmed before matching, and the pattern is compiled on every call. Because the
     * class uses *, an all-space value passes; "Anne Marie" passes, while "a@b" fails because @ is
     * not in the class.
     */
    public static boolean hasValidCharacters(@NonNull String value) {
        String valueTrimmed = value.trim();
        return Pattern.compile("^[ \\w'0-9-\\\\.+&\"]*$").matcher(valueTrimmed).matches();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        StandardContactsRequest that = (StandardContactsRequest) o;
        // ArrayList equality compares elements in order using StandardContact.equals, so two lists
        // match only when their numbers and extensions line up position by position.
        return flagged == that.flagged && statusCode == that.statusCode && Objects.equals(standardContacts, that.standardContacts) && Objects.equals(extraContacts, that.extraContacts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), standardContacts, extraContacts, flagged, statusCode);
    }

    @Override
    public void setAction(String prefix) {
        this.action = UrlBuilder.build(prefix, "AddStandardContact");
    }

    /**
     * super.buildJson is called outside the try, so its exceptions reach the caller. The
     * StandardContacts key is written even when toJsonContacts returned an empty array.
     */
    @Nullable
    @Override
    public JSONObject buildJson(boolean filter) {
        JSONObject jsonRequest = super.buildJson(filter);

        try {
            JSONArray contacts = toJsonContacts(filter);

            jsonRequest.put("StandardContacts", contacts);

            return jsonRequest;
        } catch (Exception e) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, e.toString());
            return null;
        }
    }

    /**
     * For each device contact with a phone number, the method builds a hidden StandardContact with
     * a parsed or cleaned number, fills the names with fallbacks, and routes it to
     * standardContacts or, if its number is already there, to extraContacts. Because duplicates
     * are checked against standardContacts as they accumulate, order matters: the first occurrence
     * of a number wins.
     */
    public ImportResult importContacts(@NonNull List<DeviceContact> list, @NonNull String defaultRegionCode) {
        ImportResult result = new ImportResult();

        for (DeviceContact deviceContact : list) {
            // Contacts with a null or blank number are skipped entirely, so they never reach
            // either list.
            if (deviceContact.getPhoneNumber() == null || deviceContact.getPhoneNumber().isBlank()) {
                continue;
            }

            StandardContact sc = new StandardContact();

            PhoneNumberVal parsed = PhoneNumberStringExtKt.parseNumberWithExtension(deviceContact.getPhoneNumber(), defaultRegionCode);

            // If parsing fails, the number is kept with formatting removed but pauses kept, and
            // the extension stays empty; a successful parse replaces both with the international
            // form and its extension.
            String number = PhoneNumberStringExtKt.removeFormattingKeepPauses(deviceContact.getPhoneNumber());
            String extension = "";
            if (parsed != null) {
                number = parsed.phoneNumberInternational;
                extension = parsed.phoneNumberExtension;
            }

            String firstName = deviceContact.getFirstName();
            String lastName = deviceContact.getLastName();

            // Example: an empty first name with last name "Lee" gives first "Lee" and last "". If
            // both names are empty, the number itself, such as "+15551234567", becomes the first
            // name.
            if (TextUtils.isEmpty(firstName)) {
                if (!TextUtils.isEmpty(lastName)) {
                    firstName = lastName;
                    lastName = "";
                } else {
                    firstName = number;
                }
            }

            // Stores the ordinal of the mapped phone-type enum, so reordering that enum changes
            // the integers sent.
            int phoneType = DeviceContactsManager.INSTANCE.toPhoneType(deviceContact.getPhoneNumberType()).ordinal();

            sc.setFirstName(firstName);
            sc.setLastName(lastName);
            sc.setMiddleName(deviceContact.getMiddleName());
            sc.setCompany(deviceContact.getCompany());
            sc.setZipCode("");

            // The null guard keeps phoneNumber, which is declared NonNull, from receiving null if
            // cleaning returned null.
            sc.setPhoneNumber(number != null ? number : "");
            sc.setPhoneNumberExt(extension);
            sc.setEmail(deviceContact.getEmail());
            sc.setThumbnail(deviceContact.getPhotoThumbnailUri());
            sc.setVisible(false);
            sc.setPhoneType(phoneType);

            // A number already in the list goes to the extra contacts
            if (this.standardContacts.contains(sc)) {
                this.extraContacts.add(sc);
            } else {
                this.standardContacts.add(sc);
            }
        }

        return result;
    }

    /**
     * Adds one contact per phone entry of the ContactEntity, sharing its names, company and email,
     * with no thumbnail or zip code, hidden, and tagged with the entity's source type. Unlike
     * importContacts, no duplicate check is made.
     */
    public boolean addPhoneNumbers(ContactEntity contact) {
        boolean hasFirstName = contact.getFirstName() != null && !contact.getFirstName().isEmpty();

        for (ContactEntity.PhoneEntry entry : contact.getPhones()) {
            // Numbers are parsed in the context of this request's memberId; entries that fail to
            // parse are logged and skipped rather than added raw.
            PhoneNumberVal parsedPhone = PhoneNumberStringExtKt.parseNumberForCurrentMember(entry.getNumber(), memberId);

            if (parsedPhone != null) {
                String phoneNumber = parsedPhone.phoneNumberInternational;
                String extension = parsedPhone.phoneNumberExtension;
                // Without a first name, the formatted number with its extension stands in as the
                // first name.
                StandardContact sc = new StandardContact(
                        hasFirstName ? contact.getFirstName() : parsedPhone.getFormattedWithExtension(),
                        contact.getMiddleName(),
                        contact.getLastName(),
                        contact.getCompany(),
                        null,
                        null,
                        phoneNumber,
                        extension,
                        entry.getType().ordinal(),
                        contact.getEmail(),
                        false);
                sc.setSourceType(contact.getSourceType());

                standardContacts.add(sc);
            } else {
                LogHelper.warnCategorized(TAG, null, "Phone number is not valid AFTER adding CC:" + entry.getNumber());
            }
        }

        // The result reflects the whole list, so it is true whenever contacts were added earlier,
        // even if no entry parsed in this call.
        return !standardContacts.isEmpty();
    }

    /**
     * Add a new `StandardContact` instance to the list of standard contacts.
     *
     * @param firstName the first name of the contact
     * @param middleName the middle name of the contact
     * @param lastName the last name of the contact
     * @param company the company associated with the contact
     * @param thumbnail the thumbnail image URI associated with the contact
     * @param zipCode the ZIP code of the contact’s location
     * @param phoneNumber the phone number associated with the contact, may include an extension
     * @param phoneType the type of the phone number
     * @param email the email address associated with the contact
     * @param isVisible the flag sent as IsHidden
     * @return the newly added `StandardContact` instance
     */
    @NonNull
    public StandardContact addStandardContact(
            @NonNull String firstName, String middleName, String lastName, String company, String thumbnail, String zipCode, @NonNull String phoneNumber, int phoneType, String email, boolean isVisible) {
        // The extension is split off before construction, so a number passed with an extension is
        // stored as two separate fields.
        kotlin.Pair<String, String> split = PhoneNumberStringExtKt.splitExtension(phoneNumber);
        StandardContact standardContact = new StandardContact(firstName, middleName, lastName, company, thumbnail, zipCode, split.getFirst(), split.getSecond(), phoneType, email, isVisible);
        this.standardContacts.add(standardContact);
        return standardContact;
    }

    /**
     * Add a phone contact with the given phone number to the list of standard contacts.
     *
     * @param phoneNumber the phone number associated with the contact
     * @return the newly added `StandardContact` instance
     */
    @NonNull
    public StandardContact addPhoneContact(@NonNull String phoneNumber) {
        // The number doubles as the first name, the type is PhoneType.Phone, and the contact is
        // visible; all other fields stay null.
        return addStandardContact(phoneNumber, null, null, null, null, null, phoneNumber, PhoneType.Phone.ordinal(), null, true);
    }

    /**
     * Lets the inner StandardContact reach the enclosing request's TAG for its log lines.
     */
    public static String getTag(StandardContactsRequest request) {
        return request.TAG;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing request: toContactModel reads
     * that request's memberId and the log calls use its TAG. Equality and hashing use only
     * phoneNumber and phoneNumberExt.
     */
    public class StandardContact implements Serializable {
        public String email;
        public String firstName;
        public String middleName;
        public String lastName;
        public String company;
        public String thumbnail;
        public ContactSourceType sourceType;
        public String zipCode;
        public int phoneType;
        /**
         * Contacts start with ValueType.Long as code type, empty number and extension, and visible
         * true, until setters change them.
         */
        public @NonNull ValueType codeType = ValueType.Long;
        public @NonNull String phoneNumber = "";
        public @NonNull String phoneNumberExt = "";
        public boolean visible = true;

        public StandardContact() {
        }

        /**
         * Assigns every field through its setter so trimming, length caps and email validation
         * apply during construction too.
         */
        public StandardContact(
                @NonNull String firstName, String middleName, String lastName, String company, String thumbnail, String zipCode, @NonNull String phoneNumber, @NonNull String phoneNumberExt, int phoneType, @Nullable String email, boolean isVisible) {
            this();
            setFirstName(firstName);
            setMiddleName(middleName);
            setLastName(lastName);
            setCompany(company);
            setThumbnail(thumbnail);
            setZipCode(zipCode);
            setPhoneNumber(phoneNumber);
            setPhoneNumberExt(phoneNumberExt);
            setPhoneType(phoneType);
            setEmail(email);
            setVisible(isVisible);
        }

        public void setSourceType(@Nullable ContactSourceType sourceType) {
            this.sourceType = sourceType;
        }

        public void setCompany(String company) {
            // The field is cleared first so that null or blank input leaves it null instead of
            // keeping an earlier value. Trimmed text longer than 60 characters keeps its first 60.
            this.company = null;

            String value = company == null ? null : company.trim();
            if (!TextUtils.isEmpty(value)) {
                this.company = value.length() > MAX_PHONE_LENGTH ? value.substring(0, MAX_PHONE_LENGTH) : value;
            }
        }

        @Deprecated
        public void setEmailLegacy(String email) {
            this.email = null;

            String value = email == null ? null : email.trim();
            if (!TextUtils.isEmpty(value)) {
                this.email = value.length() > MAX_PHONE_LENGTH ? value.substring(0, MAX_PHONE_LENGTH) : value;
            }
        }

        /**
         * A trimmed address longer than 60 characters is logged and rejected, leaving null rather
         * than truncating. A too-long address that contains a shorter valid one is still rejected,
         * because the length test runs first.
         */
        public void setEmail(@Nullable String email) {
            this.email = null;

            String value = email == null ? null : email.trim();

            if (value != null && !value.isEmpty()) {
                if (value.length() > MAX_PHONE_LENGTH) {
                    LogHelper.debugCategorized(getTag(StandardContactsRequest.this), null, "Error adding email to standard contact param - is longer than " + MAX_PHONE_LENGTH);
                    return;
                }

                // For an invalid value, the first valid address found inside it is tried; if that
                // also fails the check, the field stays null and the failure is logged.
                if (!StringUtils.isValidEmail(value)) {
                    String fixedValue = StringUtils.findFirstValidEmail(value);
                    if (StringUtils.isValidEmail(fixedValue)) {
                        this.email = fixedValue;
                        return;
                    }

                    LogHelper.debugCategorized(getTag(StandardContactsRequest.this), null, "Error adding email to standard contact param - is not valid");
                } else {
                    this.email = value;
                }
            }
        }

        /**
         * Example: "  Alexandra  " is stored as "Alexandra"; a blank string becomes null; a
         * 75-character name keeps its first 60 characters.
         */
        public void setFirstName(@Nullable String firstName) {
            this.firstName = null;

            String value = firstName == null ? null : firstName.trim();
            if (!TextUtils.isEmpty(value)) {
                this.firstName = value.length() > MAX_FIELD_LENGTH ? value.substring(0, MAX_FIELD_LENGTH) : value;
            }
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setLastName(String lastName) {
            this.lastName = null;

            String value = lastName == null ? null : lastName.trim();
            if (!TextUtils.isEmpty(value)) {
                this.lastName = value.length() > MAX_FIELD_LENGTH ? value.substring(0, MAX_FIELD_LENGTH) : value;
            }
        }

        public void setMiddleName(@Nullable String middleName) {
            this.middleName = null;

            String value = middleName == null ? null : middleName.trim();
            if (!TextUtils.isEmpty(value)) {
                this.middleName = value.length() > MAX_FIELD_LENGTH ? value.substring(0, MAX_FIELD_LENGTH) : value;
            }
        }

        public void setCodeType(@NonNull ValueType codeType) {
            this.codeType = codeType;
        }

        /**
         * Stored as given, with no trimming or length cap, unlike the name and company setters.
         */
        public void setPhoneNumber(@NonNull String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setPhoneNumberExt(@NonNull String phoneNumberExt) {
            this.phoneNumberExt = phoneNumberExt;
        }

        public void setPhoneType(int phoneType) {
            this.phoneType = phoneType;
        }

        /**
         * Trimmed and blank-to-null like the names, but with no length cap; setZipCode below
         * follows the same rule.
         */
        public void setThumbnail(String thumbnail) {
            this.thumbnail = null;

            String value = thumbnail == null ? null : thumbnail.trim();
            if (!TextUtils.isEmpty(value)) {
                this.thumbnail = value;
            }
        }

        public void setZipCode(String zipCode) {
            this.zipCode = null;

            String value = zipCode == null ? null : zipCode.trim();
            if (!TextUtils.isEmpty(value)) {
                this.zipCode = value;
            }
        }

        public StandardContact withThumbnail(@Nullable String thumbnail) {
            setThumbnail(thumbnail);
            return this;
        }

        /**
         * Copies only non-null names, company and email, leaving the model's own defaults
         * otherwise. It also marks the model as a synced standard contact.
         */
        @NonNull
        public ContactInfo toContactModel() {
            ContactInfo contact = new ContactInfo();

            if (firstName != null) {
                contact.firstName = firstName;
            }
            if (lastName != null) {
                contact.lastName = lastName;
            }
            if (middleName != null) {
                contact.middleName = middleName;
            }
            if (company != null) {
                contact.company = company;
            }

            // The display name is the phone number, not any of the names.
            contact.displayName = phoneNumber;
            contact.phoneNumber = phoneNumber;
            contact.phoneNumberExt = phoneNumberExt;
            if (email != null) {
                contact.email = email;
            }

            contact.phoneType = phoneType;
            contact.codeType = codeType.ordinal();
            // The enclosing request's member id becomes the model's accountId, while the model's
            // own memberId and presenceStatus are fixed at -1.
            contact.accountId = StandardContactsRequest.this.memberId;
            contact.memberId = -1;
            contact.presenceStatus = -1;
            contact.type = ContactSecurity.Standard.ordinal();

            // The model's hidden flag receives the visible value unchanged.
            contact.hidden = visible;
            contact.synced = true;

            return contact;
        }

        public StandardContact withZipCode(@Nullable String zipCode) {
            setZipCode(zipCode);
            return this;
        }

        public StandardContact withSourceType(@Nullable ContactSourceType sourceType) {
            setSourceType(sourceType);
            return this;
        }

        public StandardContact withCompany(@Nullable String company) {
            setCompany(company);
            return this;
        }

        @Deprecated
        public StandardContact withEmailLegacy(@Nullable String email) {
            setEmailLegacy(email);
            return this;
        }

        public StandardContact withEmail(@Nullable String email) {
            setEmail(email);
            return this;
        }


        public StandardContact withFirstName(@Nullable String firstName) {
            setFirstName(firstName);
            return this;
        }

        @Nullable
        public JSONObject toJson() {
            return toJson(false);
        }

        /**
         * Two contacts with different names but the same number and extension are equal;
         * importContacts relies on this through contains to detect duplicates.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StandardContact that = (StandardContact) o;
            return Objects.equals(phoneNumber, that.phoneNumber) && Objects.equals(phoneNumberExt, that.phoneNumberExt);
        }

        /**
         * Null optional fields are omitted, and the number and extension always go through
         * putPhone with the filter flag. A phoneType of -1 is left out, CodeType is sent as the
         * enum's ordinal, and any exception is logged, returning null.
         */
        @Nullable
        public JSONObject toJson(boolean filter) {
            JSONObject json = new JSONObject();

            try {
                if (firstName != null) {
                    putString("FirstName", firstName, json, filter);
                }
                if (middleName != null) {
                    putString("MiddleName", middleName, json, filter);
                }
                if (lastName != null) {
                    putString("LastName", lastName, json, filter);
                }
                if (company != null) {
                    putString("Company", company, json, filter);
                }
                if (thumbnail != null) {
                    putString("Thumbnail", thumbnail, json, filter);
                }
                if (zipCode != null) {
                    putString("ZipCode", zipCode, json, filter);
                }
                putPhone("PhoneNumber", phoneNumber, json, filter);
                putPhone("PhoneNumberExt", phoneNumberExt, json, filter);

                if (phoneType != -1) {
                    json.put("PhoneType", phoneType);
                }

                json.put("CodeType", codeType.ordinal());

                if (email != null) {
                    putString("Email", email, json, filter);
                }

                // The IsHidden key carries the visible field as is.
                json.put("IsHidden", visible);
            } catch (Exception e) {
                LogHelper.debugCategorized(getTag(StandardContactsRequest.this), LogCategory.Network, e.toString());
                return null;
            }

            return json;
        }

        /**
         * Hashes the same two fields equals compares, so equal contacts land in the same hash
         * bucket.
         */
        @Override
        public int hashCode() {
            return Objects.hash(phoneNumber, phoneNumberExt);
        }

        @Nullable
        public ContactSourceType getSourceType() {
            return sourceType;
        }

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public boolean isVisible() {
            return visible;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMiddleName() {
            return middleName;
        }

        @NonNull
        public ValueType getCodeType() {
            return codeType;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }

        @NonNull
        public String getPhoneNumberExt() {
            return phoneNumberExt;
        }

        /**
         * Joins the two parts with no separator: "+15551234567" and "42" give "+1555123456742".
         */
        @NonNull
        public String getFullPhoneNumber() {
            return phoneNumber + phoneNumberExt;
        }

        public int getPhoneType() {
            return phoneType;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getZipCode() {
            return zipCode;
        }

        public StandardContact withVisible(boolean isVisible) {
            setVisible(isVisible);
            return this;
        }

        public StandardContact withLastName(@Nullable String lastName) {
            setLastName(lastName);
            return this;
        }

        public StandardContact withMiddleName(@Nullable String middleName) {
            setMiddleName(middleName);
            return this;
        }

        public StandardContact withCodeType(@NonNull ValueType codeType) {
            setCodeType(codeType);
            return this;
        }

        public StandardContact withPhoneNumber(@NonNull String phoneNumber) {
            setPhoneNumber(phoneNumber);
            return this;
        }

        @NonNull
        public StandardContact withPhoneNumberExt(@NonNull String phoneNumberExt) {
            setPhoneNumberExt(phoneNumberExt);
            return this;
        }

        public StandardContact withPhoneType(int phoneType) {
            setPhoneType(phoneType);
            return this;
        }
    }

    /**
     * Starts with a null message and a count of 0; importContacts creates one and returns it.
     */
    public static class ImportResult implements Serializable {
        public String message;
        public int count;

        public ImportResult() {
            this.message = null;
            this.count = 0;
        }
    }
}
