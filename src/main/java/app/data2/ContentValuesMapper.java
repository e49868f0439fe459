package app.data2;

import android.content.ContentValues;

import app.model3.ContactNumber;

import java.util.function.Function;

/**
 * Mapper function that converts ContentValues to ContactNumber domain objects.
 *
 * <p>This mapper function takes a ContentValues object and maps it to a ContactNumber domain object.
 *
 */
public final class ContentValuesMapper implements Function<ContentValues, ContactNumber> {

	/**
	 * Default constructor for ContentValuesMapper.
	 * <p>
	 * Creates a new {@code ContentValuesMapper} that converts {@link ContentValues} into {@link ContactNumber} domain
	 * objects.
	 * </p>
	 */
	public ContentValuesMapper() {}

	/** The int argument is ignored. */
	public ContentValuesMapper(int i) {}

	/**
	 * Maps a ContentValues object to a ContactNumber domain object.
	 *
	 * <p>Uses the {@link ContactNumber#ContactNumber(ContentValues)} constructor to create the domain object.</p>
	 *
	 * @param contentValues The database record as ContentValues.
	 * @return A ContactNumber domain object populated from the ContentValues.
	 */
	@Override
    public ContactNumber apply(final ContentValues contentValues) {
        // Builds a fresh ContactNumber on every call and keeps no state, so one instance can be
        // reused freely. All column reading, including missing columns, is left to the
        // ContactNumber constructor.
        return new ContactNumber(contentValues);
    }
}
