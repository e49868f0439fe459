package app.contact3;

/** Kind of a phone number related to an MBN, stored as its ordinal. */
public enum PhoneNumberType {
    SIMNumber,
    Landline;

    /** The type at a list position; positions outside the list give SIMNumber. */
    public static PhoneNumberType fromIndex(int index) {
        PhoneNumberType type = fromIndexOrNull(index);
        return type != null ? type : SIMNumber;
    }

    public static PhoneNumberType fromIndexOrNull(Integer index) {
        return index != null && index >= 0 && index < values().length ? values()[index] : null;
    }

    /** The type for a stored ordinal; a missing or unknown value gives SIMNumber. */
    public static PhoneNumberType fromValue(Integer value) {
        return value != null ? fromIndex(value) : SIMNumber;
    }
}
