package app.data2;

import java.util.function.Function;

import app.model3.ContactEntity;

/** Maps a blocked-number record to its key: the blocked phone number. */
public final class RecordKeyMapper implements Function<ContactEntity, String> {
    /** The argument is not used. */
    public RecordKeyMapper(int unused) {
    }

    @Override
    public String apply(ContactEntity record) {
        return record.phoneNumber;
    }
}
