package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

/**
 * Mapping function that converts a ContentValues row into a contact through ContactDao.
 */
public final class ContactFilterRowMapper
		implements Function<ContentValues, Object> {
	public ContactFilterRowMapper() {

	}

	@Override
	public Object apply(final ContentValues values) {
		return ContactDao.toContact(values);
	}

	public ContactFilterRowMapper(int i) {

	}
}
