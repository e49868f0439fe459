package app.model3;

import androidx.annotation.StringRes;

import com.dravenex.sl2_valritor.R;

/**
 * Kind of a contact's or member's metadata row. Rows store the ordinal, so the order is fixed.
 * Each kind has its sub types (stored by ordinal too) with the label shown for them.
 */
public enum MetadataType {
    Unknown,
    Address,
    Phone,
    Internet;

    /** The type for a stored ordinal; Unknown when out of range. */
    public static MetadataType fromOrdinal(int ordinal) {
        MetadataType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : Unknown;
    }

    public static MetadataType fromId(int id) {
        return fromOrdinal(id);
    }

    public static MetadataType fromType(int type) {
        return fromOrdinal(type);
    }

    private static <E extends Enum<E>> E byOrdinal(E[] values, int ordinal) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0];
    }

    /** Sub type of a Phone row. */
    public enum PhoneType {
        Phone(R.string.phone),
        Mobile(R.string.textMobile),
        ResidentPhone(R.string.dataKindsPhoneHome);

        @StringRes
        public final int labelRes;

        PhoneType(@StringRes int labelRes) {
            this.labelRes = labelRes;
        }

        @StringRes
        public int getLabelRes() {
            return labelRes;
        }

        public int getLabelResId() {
            return labelRes;
        }

        public int labelResId() {
            return labelRes;
        }

        /** The sub type a phone row gets when none is given. */
        public static PhoneType getDefault() {
            return Phone;
        }

        /** The sub type for a stored ordinal; the first one when out of range. */
        public static PhoneType fromId(int id) {
            return byOrdinal(values(), id);
        }

        public static PhoneType fromValue(int value) {
            return fromId(value);
        }

        public static PhoneType fromCode(int code) {
            return fromId(code);
        }

        public static PhoneType fromIndex(int index) {
            return fromId(index);
        }
    }

    /** Sub type of an Address row. */
    public enum AddressSubType {
        Business(R.string.dataKindsPhoneWork),
        Resident(R.string.dataKindsPhoneHome);

        @StringRes
        public final int labelRes;

        AddressSubType(@StringRes int labelRes) {
            this.labelRes = labelRes;
        }

        @StringRes
        public int getLabelRes() {
            return labelRes;
        }

        public static AddressSubType fromId(int id) {
            return byOrdinal(values(), id);
        }

        public static AddressSubType fromValue(int value) {
            return fromId(value);
        }

        public static AddressSubType fromCode(int code) {
            return fromId(code);
        }
    }

    /** Sub type of an Internet row. */
    public enum InternetSubType {
        WorkEmail(R.string.dataKindsPhoneWork),
        HomeEmail(R.string.dataKindsPhoneHome),
        OtherEmail(R.string.dataKindsPhoneOther),
        WorkWebPage(R.string.dataKindsPhoneWork),
        HomeWebPage(R.string.dataKindsPhoneHome);

        @StringRes
        public final int labelRes;

        InternetSubType(@StringRes int labelRes) {
            this.labelRes = labelRes;
        }

        @StringRes
        public int getLabelRes() {
            return labelRes;
        }

        /** The label used when the row carries its own alias: the kind, e-mail or internet. */
        @StringRes
        public int getAliasLabelRes() {
            return ordinal() <= OtherEmail.ordinal() ? R.string.email : R.string.profInternet;
        }

        public static InternetSubType fromId(int id) {
            return byOrdinal(values(), id);
        }

        public static InternetSubType fromValue(int value) {
            return fromId(value);
        }

        public static InternetSubType fromCode(int code) {
            return fromId(code);
        }
    }
}
