package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.Group2;

/**
 * Mapping function used to convert a ContentValues into a new Group entity.
 */
public final class QueueRowMapper implements Function<ContentValues, Group2>{
	public QueueRowMapper() {

	}

	@Override
	public Group2 apply(final ContentValues values) {
		return new Group2(values);
	}

	public QueueRowMapper(int i) {

	}
}
