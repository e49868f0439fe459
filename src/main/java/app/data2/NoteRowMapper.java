package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.Participant;

/**
 * Mapping function used to convert a ContentValues into a new Participant entity.
 */
public final class NoteRowMapper implements Function<ContentValues, Participant>{
	public NoteRowMapper() {

	}

	@Override
	public Participant apply(final ContentValues values) {
		return new Participant(values);
	}

	/**
	 * The int argument is ignored, and both constructors build the same stateless Participant
	 * mapper.
	 */
	public NoteRowMapper(int i) {

	}
}
