/*
 * Carries a standard contact's profile as the server sends it back, together with the request it
 * answers, and turns it into a ContactInfo. The fields are public and set directly by whoever
 * fills the response. toContact copies most of them onto a new ContactInfo. It puts memberId into
 * the account id, fixes the member id at -1, and sets the type to the Standard ordinal.
 */
package app.contacts2;

import java.util.ArrayList;

import app.contact3.ContactAddress;
import app.contact3.ContactInternet;
import app.contact3.ContactStatus;
import app.contact3.PhoneRecord;
import app.model4.ContactResult;
import contact.params.GetStandardContactProfileParam;

/** A standard contact's profile as the server returns it, with the request it answers. */
public class ProfileResponse extends ContactResult {

    public GetStandardContactProfileParam param;
    public String lookupKey;
    /**
     * Starts at -1 rather than 0. toContact never reads it, because the contact's row id comes
     * from contactId.
     */
    public long standardContactId = -1;
    public long contactId;
    public long memberId;
    public long accountId;
    public String firstName;
    public String middleName;
    public String lastName;
    public String displayName;
    public String company;
    public String thumbnail;
    public String zipCode;
    public String phoneNumber;
    public String phoneNumberExt;
    public int phoneType;
    public int codeType;
    public ContactStatus status;
    public String email;
    public boolean isHidden;
    public boolean isFavorite;
    public boolean isBlocked;
    public int standardContactProvider;
    /**
     * The three lists start empty rather than null. Unless they are set otherwise, a profile with
     * no entries still gives toContact non-null lists to pass on.
     */
    public ArrayList<ContactAddress> contactAddresses = new ArrayList<>();
    public ArrayList<PhoneRecord> contactPhones = new ArrayList<>();
    public ArrayList<ContactInternet> contactInternets = new ArrayList<>();

    public ProfileResponse() {
    }

    /** The profile as a standard contact whose row id is contactId. */
    public app.contact3.ContactInfo toContact() {
        app.contact3.ContactInfo contact = new app.contact3.ContactInfo();
        contact.setRowId(contactId);
        // A standard contact's row belongs to the signed-in member who asked for it; it has no member id of its own.
        contact.setAccountId(memberId);
        contact.setMemberId(-1L);
        // The type is stored as the ordinal of ContactSecurity.Standard, so the stored value
        // depends on the order of that enum.
        contact.setType(app.contact3.ContactInfo.ContactSecurity.Standard.ordinal());
        contact.setFirstName(firstName);
        contact.setMiddleName(middleName);
        contact.setLastName(lastName);
        contact.setDisplayName(displayName);
        contact.setCompany(company);
        contact.setThumbnail(thumbnail);
        contact.setPhoneNumber(phoneNumber);
        // A null extension is skipped rather than written, so ContactInfo keeps whatever extension
        // it starts with.
        if (phoneNumberExt != null) {
            contact.setPhoneNumberExt(phoneNumberExt);
        }
        contact.setPhoneType(phoneType);
        contact.setCodeType(codeType);
        contact.setStatus(status);
        contact.setEmail(email);
        contact.setHidden(isHidden);
        contact.setFavorite(isFavorite);
        contact.setBlocked(isBlocked);
        contact.setStandardContactProvider(standardContactProvider);
        contact.setContactAddresses(contactAddresses);
        contact.setContactPhones(contactPhones);
        contact.setContactInternets(contactInternets);
        return contact;
    }
}
