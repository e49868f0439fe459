/*
 * Describes a standard contact's profile and turns it either into a request body, with the profile
 * nested under Profile, or into a local ContactInfo record. Values arrive through setters or
 * chained with methods; setEmailChecked trims and validates the email, and setLastUpdateMillis
 * keeps the time in both millisecond and formatted string form. toProfileJson writes nullable
 * fields only when they are set, with Id, PhoneNumberExt, CodeType and IsHidden always present,
 * and toStandardContact maps the same fields onto the contact model.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.ContactInfo;
import app.data.DatabaseUtils2;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.MetadataType;
import app.model3.ValueType;
import app.net.UrlBuilder;

public class UpdateStandardContactProfileRequest extends BaseRequest {
    public final String tag = UpdateStandardContactProfileRequest.class.getSimpleName();

    /**
     * Not written to the JSON; toStandardContact copies it into the contact's favorite flag.
     */
    public boolean isProfileActive;
    /**
     * Sent as Id in every profile body, and as 0 when never set.
     */
    public long id;

    public String firstName;
    public String middleName;
    public String lastName;
    public String displayName;
    public String company;

    public String phoneNumber;

    /**
     * Starts as an empty string in the no-argument constructor, which the member id constructor
     * also runs.
     */
    @NonNull
    public String phoneNumberExt;
    /**
     * Defaults to 0, which toProfileJson sends; only -1 is treated as unset and left out.
     */
    public int providerId;

    public String email;
    public String thumbnail;
    public String zipCode;

    /**
     * May be null; the profile then omits PhoneType and the contact gets phone type -1.
     */
    public MetadataType.PhoneType phoneType;
    /**
     * Defaults to Long and is always written as CodeType.
     */
    @NonNull
    public ValueType codeType = ValueType.Long;

    /**
     * The formatted string sent as LastUpdate. setLastUpdateMillis rewrites it from the
     * millisecond value, but setLastUpdate changes only the string and leaves lastUpdateMillis as
     * it was.
     */
    public String lastUpdate;
    public long lastUpdateMillis;
    /**
     * True by default, so IsHidden is sent as true unless withHidden or setHidden changes it.
     */
    public boolean isHidden = true;
    /**
     * Compared in equals but neither sent in the JSON nor copied into the contact.
     */
    public boolean isFlagged = false;

    public UpdateStandardContactProfileRequest() {
        super();
        phoneNumberExt = "";
    }

    public UpdateStandardContactProfileRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public boolean isProfileActive() {
        return isProfileActive;
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCcompany() {
        return company;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    public String getPhoneNumberExt() {
        return phoneNumberExt;
    }

    public int getProviderId() {
        return providerId;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Nullable
    public MetadataType.PhoneType getPhoneType() {
        return phoneType;
    }

    public ValueType getCodeType() {
        return codeType;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isFlagged() {
        return isFlagged;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public long getLastUpdateMillis() {
        return lastUpdateMillis;
    }

    public UpdateStandardContactProfileRequest withProfileActive(boolean profileActive) {
        setProfileActive(profileActive);
        return this;
    }

    public void setProfileActive(boolean profileActive) {
        isProfileActive = profileActive;
    }

    public UpdateStandardContactProfileRequest withId(long id) {
        setId(id);
        return this;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UpdateStandardContactProfileRequest withFirstName(String firstName) {
        setFirstName(firstName);
        return this;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public UpdateStandardContactProfileRequest withMiddleName(String middleName) {
        setMiddleName(middleName);
        return this;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public UpdateStandardContactProfileRequest withLastName(String lastName) {
        setLastName(lastName);
        return this;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public UpdateStandardContactProfileRequest withDisplayName(String displayName) {
        setDisplayName(displayName);
        return this;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public UpdateStandardContactProfileRequest withCompany(String company) {
        setCompany(company);
        return this;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public UpdateStandardContactProfileRequest withPhoneNumber(String phoneNumber) {
        setPhoneNumber(phoneNumber);
        return this;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public UpdateStandardContactProfileRequest withPhoneNumberExt(@NonNull String phoneNumberExt) {
        setPhoneNumberExt(phoneNumberExt);
        return this;
    }

    public void setPhoneNumberExt(@NonNull String phoneNumberExt) {
        this.phoneNumberExt = phoneNumberExt;
    }

    public UpdateStandardContactProfileRequest withProviderId(int providerId) {
        setProviderId(providerId);
        return this;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public UpdateStandardContactProfileRequest withEmail(@Nullable String email) {
        // Goes through the checked setter, so an unusable value leaves email null rather than
        // keeping any earlier value.
        setEmailChecked(email);
        return this;
    }

    @Deprecated
    public UpdateStandardContactProfileRequest withEmailDeprecated(@Nullable String email) {
        setEmailDeprecated(email);
        return this;
    }

    /**
     * Stores the value as given, with no trimming or validation.
     */
    @Deprecated
    public void setEmailDeprecated(@Nullable String email) {
        this.email = email;
    }

    /**
     * Clears email first, so every path that does not accept the input leaves it null. The input
     * is trimmed, and a null or blank value stops there. More than 60 characters after trimming is
     * rejected before any format check, so a 70-character string with a valid address inside still
     * ends as null. A valid trimmed value is kept; otherwise the first valid address found in the
     * text is kept if it also passes the check.
     */
    public void setEmailChecked(@Nullable String email) {
        this.email = null; // if invalid, null it out
        String emailTrim = email != null ? email.trim() : null;
        if (emailTrim != null && !emailTrim.isEmpty()) {
            if (emailTrim.length() > 60) {
                LogHelper.debugCategorized(UpdateStandardContactProfileRequest.class.getSimpleName(),
                        null, "Error adding email to standard contact param"
                                + " - is longer than 60");
                return;
            }
            if (StringUtils.isValidEmail(emailTrim)) {
                this.email = emailTrim;
            }
            else {
                // try to extract a valid email from the text
                emailTrim = StringUtils.findFirstValidEmail(emailTrim);
                if (StringUtils.isValidEmail(emailTrim)) {
                    this.email = emailTrim;
                }
                else {
                    LogHelper.debugCategorized(UpdateStandardContactProfileRequest.class
                            .getSimpleName(), null, "Error adding"
                            + " email to standard contact param - is not valid");
                }
            }
        }
    }

    public UpdateStandardContactProfileRequest withThumbnail(String thumbnail) {
        setThumbnail(thumbnail);
        return this;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public UpdateStandardContactProfileRequest withZipCode(String zipCode) {
        setZipCode(zipCode);
        return this;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public UpdateStandardContactProfileRequest withPhoneType(@Nullable MetadataType.PhoneType type) {
        setPhoneType(type);
        return this;
    }

    public void setPhoneType(@Nullable MetadataType.PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    public UpdateStandardContactProfileRequest withCodeType(@NonNull ValueType codeType) {
        setCodeType(codeType);
        return this;
    }

    public void setCodeType(@NonNull ValueType codeType) {
        this.codeType = codeType;
    }

    public UpdateStandardContactProfileRequest withHidden(boolean hidden) {
        setHidden(hidden);
        return this;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public UpdateStandardContactProfileRequest withFlagged(boolean flagged) {
        setFlagged(flagged);
        return this;
    }

    public void setFlagged(boolean flagged) {
        isFlagged = flagged;
    }

    public UpdateStandardContactProfileRequest withLastUpdate(String lastUpdate) {
        setLastUpdate(lastUpdate);
        return this;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public UpdateStandardContactProfileRequest withLastUpdateMillis(long lastUpdateMillis) {
        setLastUpdateMillis(lastUpdateMillis);
        return this;
    }

    public void setLastUpdateMillis(long lastUpdateMillis) {
        this.lastUpdateMillis = lastUpdateMillis;
        // The string is derived from the millis through the shared formatter, so after this call
        // both fields describe the same moment.
        this.lastUpdate = DatabaseUtils2.formatUtcMillisValue(lastUpdateMillis);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        UpdateStandardContactProfileRequest that = (UpdateStandardContactProfileRequest) o;
        // Requires the same runtime class and equal base fields, then compares every profile
        // field; isFlagged is compared here but left out of hashCode, which still keeps equal
        // objects hashing equally.
        return id == that.id
                && phoneType == that.phoneType
                && codeType == that.codeType
                && providerId == that.providerId
                && isHidden == that.isHidden
                && lastUpdateMillis == that.lastUpdateMillis
                && isProfileActive == that.isProfileActive
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(middleName, that.middleName)
                && Objects.equals(lastName, that.lastName)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(company, that.company)
                && Objects.equals(thumbnail, that.thumbnail)
                && Objects.equals(zipCode, that.zipCode)
                && Objects.equals(phoneNumber, that.phoneNumber)
                && Objects.equals(phoneNumberExt, that.phoneNumberExt)
                && Objects.equals(email, that.email)
                && Objects.equals(lastUpdate, that.lastUpdate)
                && Boolean.valueOf(isFlagged).equals(that.isFlagged);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), id, firstName, middleName, lastName,
                displayName, company, thumbnail, zipCode, phoneNumber, phoneNumberExt, phoneType,
                codeType, isProfileActive, providerId, email, isHidden, lastUpdate, lastUpdateMillis);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "UpdateStandardContactProfile");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        // The base call is outside the try; the object from toProfileJson is stored under Profile,
        // and an exception while storing it is logged and gives null.
        JSONObject json = super.buildJson(allowEmpty);
        try {
            json.put("Profile", toProfileJson(allowEmpty));
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
        return json;
    }

    /**
     * Builds the nested profile used by buildJson. Id, PhoneNumberExt, CodeType and IsHidden are
     * always written, the nullable text fields only when non-null, and each text goes through
     * putField or putPhoneField with the allowEmpty flag. isFlagged, isProfileActive and
     * lastUpdateMillis are not written. Any exception is logged and null is returned.
     */
    public final JSONObject toProfileJson(boolean allowEmpty) {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            if (firstName != null) {
                putField("FirstName", firstName, json, allowEmpty);
            }
            if (middleName != null) {
                putField("MiddleName", middleName, json, allowEmpty);
            }
            if (lastName != null) {
                putField("LastName", lastName, json, allowEmpty);
            }
            if (displayName != null) {
                putField("DisplayName", displayName, json, allowEmpty);
            }
            if (company != null) {
                putField("Company", company, json, allowEmpty);
            }
            if (thumbnail != null) {
                putField("Thumbnail", thumbnail, json, allowEmpty);
            }
            if (zipCode != null) {
                putField("ZipCode", zipCode, json, allowEmpty);
            }
            if (phoneNumber != null) {
                putPhoneField("PhoneNumber", phoneNumber, json, allowEmpty);
            }
            // Written without a null check, relying on the empty-string start the constructor
            // gives the extension.
            putPhoneField("PhoneNumberExt", phoneNumberExt, json, allowEmpty);

            if (phoneType != null) {
                json.put("PhoneType", phoneType);
            }

            json.put("CodeType", codeType);

            // -1 marks an unset provider
            if (providerId != -1) {
                json.put("StandardContactProvider", providerId);
            }
            if (email != null) {
                putField("Email", email, json, allowEmpty);
            }
            if (lastUpdate != null) {
                json.put("LastUpdate", lastUpdate);
            }
            json.put("IsHidden", isHidden);
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
        return json;
    }

    /**
     * Maps the profile onto a local contact. Null names, phone number and email leave the
     * contact's own values in place; the phone number also becomes the display name, and
     * displayName, middleName, company, zipCode and providerId are not copied. The request's
     * memberId becomes the contact's accountId while the contact's memberId is set to -1, the type
     * is the Standard ordinal, synced is true and favorite mirrors isProfileActive.
     */
    public ContactInfo toStandardContact() {
        ContactInfo contact = new ContactInfo();
        if (firstName != null) {
            contact.firstName = firstName;
        }
        if (lastName != null) {
            contact.lastName = lastName;
        }
        if (phoneNumber != null) {
            contact.phoneNumber = phoneNumber;
            contact.displayName = phoneNumber;
        }
        contact.phoneNumberExt = phoneNumberExt;
        // Enums are stored as ordinals, so reordering PhoneType or ValueType changes the stored
        // numbers; a null phone type becomes -1.
        contact.phoneType = phoneType != null ? phoneType.ordinal() : -1;
        contact.codeType = codeType.ordinal();
        if (email != null) {
            contact.email = email;
        }
        contact.accountId = memberId;
        contact.memberId = -1L;
        contact.type = ContactInfo.ContactSecurity.Standard.ordinal();
        contact.hidden = isHidden;
        contact.synced = true;
        contact.favorite = isProfileActive;
        // Copied even when null, unlike the guarded fields above.
        contact.thumbnail = thumbnail;
        return contact;
    }
}
