package search;

import java.util.Locale;

import app.model3.MetadataType;
import app.presence.PresenceStatus;

/**
 * A contact found by a search: its names and details, and which field matched the last query
 * given to setSearchQuery.
 */
public class ContactDetails {

    /** The field that matched the query, checked in this order. */
    public enum SearchField {
        NAME,
        COMPANY,
        TITLE,
        EMAIL,
        PHONE_NUMBER,
        MBN
    }

    public Long currentMemberId;
    public Long memberId;
    public Long standardId;
    public String firstName = "";
    public String lastName = "";
    public String middleName;
    public String displayName;
    public String displayNameAlt;
    public PresenceStatus presenceStatus;
    public String company;
    public String title;
    public String email;
    public String phoneNumber;
    public MetadataType.PhoneType phoneType;
    public boolean isSecure;
    public String mbn;
    public SearchField matchField;

    public void setFirstName(String firstName) {
        this.firstName = firstName != null ? firstName : "";
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameAlt(String displayNameAlt) {
        this.displayNameAlt = displayNameAlt;
    }

    public String getFirstName() {
        return firstName;
    }

    /** The last name, or "" when there is none. */
    public String getLastName() {
        return lastName != null ? lastName : "";
    }

    public boolean getSecure() {
        return isSecure;
    }

    public String getPhone() {
        return phoneNumber;
    }

    /** The member id of a secure contact, -1 for a standard one. */
    public long getId() {
        return isSecure && memberId != null ? memberId : -1L;
    }

    /** The standard contact id of a standard contact, -1 for a secure one. */
    public long getGroupId() {
        return !isSecure && standardId != null ? standardId : -1L;
    }

    /** The contact's own id: the member id when secure, else the standard contact id. */
    public long getContactId() {
        Long id = isSecure ? memberId : standardId;
        return id != null ? id : -1L;
    }

    /** Finds which field matches the query (ignoring case; phone numbers by their digits). */
    public void setSearchQuery(String query) {
        matchField = null;
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        String digits = q.replaceAll("[^0-9]", "");
        if (contains(firstName, q) || contains(lastName, q) || contains(middleName, q)
                || contains(displayName, q) || contains(displayNameAlt, q)) {
            matchField = SearchField.NAME;
        } else if (contains(company, q)) {
            matchField = SearchField.COMPANY;
        } else if (contains(title, q)) {
            matchField = SearchField.TITLE;
        } else if (contains(email, q)) {
            matchField = SearchField.EMAIL;
        } else if (!digits.isEmpty() && phoneNumber != null && phoneNumber.replaceAll("[^0-9]", "").contains(digits)) {
            matchField = SearchField.PHONE_NUMBER;
        } else if (!digits.isEmpty() && mbn != null && mbn.replaceAll("[^0-9]", "").contains(digits)) {
            matchField = SearchField.MBN;
        }
    }

    private static boolean contains(String value, String lowerQuery) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(lowerQuery);
    }
}
