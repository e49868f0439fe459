package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import search.ContactDetails;

/**
 * Maps a search result row to ContactDetails through ContactDao.toContactDetails. The int
 * constructor ignores its argument.
 */
public final class ContactDetailsMapper implements Function<ContentValues, ContactDetails> {
    public ContactDetailsMapper(int i) {
    }

    @Override
    public ContactDetails apply(ContentValues values) {
        return ContactDao.toContactDetails(values);
    }
}
