package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.drafts.Member;

/**
 * Mapping function that converts a ContentValues row into a contact through ContactDao.
 */
public final class ContactFilterRowMapper
		implements Function<ContentValues, Member> {
	public ContactFilterRowMapper() {

	}

	@Override
	public Member apply(final ContentValues values) {
		return ContactDao.toContact(values);
	}

	public ContactFilterRowMapper(int i) {

	}
}
