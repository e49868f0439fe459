package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.Message2;

/**
 * Mapping function used to convert a ContentValues into a new message entity.
 */
public final class ItemRowMapper
		implements Function<ContentValues, Message2> {
	public ItemRowMapper() {

	}

	@Override
	public Message2 apply(final ContentValues values) {
		return new Message2(values);
	}

	public ItemRowMapper(int i) {

	}
}
