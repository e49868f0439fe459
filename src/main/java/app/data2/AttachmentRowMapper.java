package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

/**
 * Mapping function that converts a ContentValues row through ContactDao.
 */
public final class AttachmentRowMapper implements Function<ContentValues, Object>{

	public AttachmentRowMapper() {

	}

	@Override
	public Object apply(final ContentValues values) {
		return ContactDao.toAttachment(values);
	}

	public AttachmentRowMapper(int i) {

	}
}
