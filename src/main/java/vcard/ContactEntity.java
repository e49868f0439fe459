package vcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model3.MetadataType;

/**
 * A contact read from a vCard or MeCard (a file, a QR code): names, company, e-mail, note, phone
 * numbers and photo, with the card's version. getParseStatus tells whether it can be imported as
 * it is.
 */
public class ContactEntity implements Serializable {
    /** The card can be imported as it is. */
    public static final int PARSE_OK = 0;
    /** The card has no name. */
    public static final int PARSE_NAME_MISSING = 1;
    /** The card has no usable phone number. */
    public static final int PARSE_INVALID_PHONES = 2;

    @Nullable private String firstName;
    @Nullable private String lastName;
    @Nullable private String middleName;
    @Nullable private String companyName;
    @Nullable private String organization;
    @Nullable private String email;
    @Nullable private String note;
    @Nullable private ContactSourceType photo;
    @NonNull private VCardVersion version = VCardVersion.vCard21;
    @NonNull private List<PhoneEntry> phones = new ArrayList<>();

    /** The photo of a card: its bytes (or the address it is fetched from) and MIME type. */
    public static class ContactSourceType implements Serializable {
        @Nullable public byte[] data;
        @Nullable public String mimeType;
        @Nullable public String url;

        /** The picture bytes, used as the avatar. */
        @Nullable
        public byte[] getAvatarUrl() {
            return data;
        }
    }

    /** One phone number of a card, with its type. */
    public static class PhoneEntry implements Serializable {
        @NonNull private final MetadataType.PhoneType type;
        @NonNull private final String number;

        public PhoneEntry(@NonNull MetadataType.PhoneType type, @NonNull String number) {
            this.type = type;
            this.number = number;
        }

        @NonNull
        public MetadataType.PhoneType getType() {
            return type;
        }

        @NonNull
        public String getNumber() {
            return number;
        }

        /** The phone type the number is shown with. */
        @NonNull
        public MetadataType.PhoneType getDisplayFormat() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PhoneEntry)) return false;
            PhoneEntry other = (PhoneEntry) o;
            return type == other.type && number.equals(other.number);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, number);
        }
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    public void setGivenName(@Nullable String givenName) {
        this.firstName = givenName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    public void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }

    public void setFamilyName(@Nullable String familyName) {
        this.lastName = familyName;
    }

    @Nullable
    public String getMiddleName() {
        return middleName;
    }

    public void setAdditionalName(@Nullable String additionalName) {
        this.middleName = additionalName;
    }

    @Nullable
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(@Nullable String companyName) {
        this.companyName = companyName;
    }

    @Nullable
    public String getCompany() {
        return companyName;
    }

    /** The whole organization line, e.g. "Company, Department". */
    @Nullable
    public String getOrganization() {
        return organization;
    }

    public void setOrganization(@Nullable String organization) {
        this.organization = organization;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public String getNote() {
        return note;
    }

    public void setNote(@Nullable String note) {
        this.note = note;
    }

    @Nullable
    public ContactSourceType getPhoto() {
        return photo;
    }

    public void setPhoto(@Nullable ContactSourceType photo) {
        this.photo = photo;
    }

    /** The card's photo, handed on as the new contact's picture. */
    @Nullable
    public ContactSourceType getSourceType() {
        return photo;
    }

    /** The card's photo, as the contact editor reads it. */
    @Nullable
    public ContactSourceType copy() {
        return photo;
    }

    @NonNull
    public VCardVersion getVersion() {
        return version;
    }

    public void setVersion(@NonNull VCardVersion version) {
        this.version = version;
    }

    @NonNull
    public List<PhoneEntry> getPhones() {
        return phones;
    }

    @NonNull
    public List<PhoneEntry> getPhoneEntries() {
        return phones;
    }

    public void setPhoneEntries(@NonNull List<PhoneEntry> phones) {
        this.phones = new ArrayList<>(phones);
    }

    public void addPhone(@NonNull PhoneEntry phone) {
        phones.add(phone);
    }

    private static boolean isBlank(@Nullable String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * PARSE_OK, PARSE_NAME_MISSING when the card has no first, last or middle name, or
     * PARSE_INVALID_PHONES when it has a name but no phone number.
     */
    public int getParseStatus() {
        if (isBlank(firstName) && isBlank(lastName) && isBlank(middleName)) {
            return PARSE_NAME_MISSING;
        }
        if (phones.isEmpty()) {
            return PARSE_INVALID_PHONES;
        }
        return PARSE_OK;
    }

    /** A card is valid when it can be imported as it is. */
    public boolean isValid() {
        return getParseStatus() == PARSE_OK;
    }
}
