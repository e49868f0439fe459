package app.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers which standard contact was added for a lookup key (its email or phone number). */
public final class ContactLookup {
    private static final ContactLookup INSTANCE = new ContactLookup();

    private final Map<String, Long> contactIds = new ConcurrentHashMap<>();

    public static ContactLookup getInstance() {
        return INSTANCE;
    }

    /** A null key is not kept. */
    public void register(long contactId, String lookupKey) {
        if (lookupKey != null) {
            contactIds.put(lookupKey, contactId);
        }
    }
}
