package app.data2;

import android.content.ContentValues;

import app.model.MemberAccount;

import java.util.function.Function;

/**
 * Mapping function used to convert a ContentValues into a new member account entity.
 */
public final class ThreadRowMapper implements Function<ContentValues, MemberAccount> {
	public ThreadRowMapper() {

	}

	@Override
	public MemberAccount apply(final ContentValues values) {
		return new MemberAccount(values);
	}

	public ThreadRowMapper(int i) {

	}
}
