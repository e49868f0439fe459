package app.data2;

import android.content.ContentValues;

import app.model3.ContactEntity;

import java.util.function.Function;

/**
 * Mapping function used to convert a ContentValues into a new contact entity.
 */
public final class ContactRowMapper implements Function<ContentValues, ContactEntity> {
	public ContactRowMapper() {

	}

	@Override
	public ContactEntity apply(final ContentValues values) {
		return new ContactEntity(values);
	}

	public ContactRowMapper(int i) {

	}
}
