package app.contacts6;

/**
 * Where a contact comes from, used to filter contact lists. Stored and passed as its ordinal, so
 * the order must stay fixed.
 */
public enum ContactSource {
    SL2_CONTACTS,
    COMPANY_CONTACTS,
    CLOUD_CONTACTS_O365,
    PHONE_CONTACTS,
    FAVOURITES;

    public static final Factory factory = new Factory();

    /**
     * The source with the given ordinal, or null for an unknown one (-1 means none).
     */
    public static ContactSource fromOrdinal(int ordinal) {
        ContactSource[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }

    /**
     * Looks sources up by ordinal.
     */
    public static final class Factory {
        public ContactSource fromOrdinal(int ordinal) {
            return ContactSource.fromOrdinal(ordinal);
        }
    }
}
