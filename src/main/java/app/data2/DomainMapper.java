package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.StandardMessage;

/**
 * Mapper function that converts ContentValues to StandardMessage domain objects.
 *
 * <p>This mapper function takes a ContentValues object and maps it to a StandardMessage domain object.</p>
 *
 */
public final class DomainMapper implements Function<ContentValues, StandardMessage> {

	/**
	 * Default constructor for DomainMapper.
	 * <p>
	 * Creates a new {@code DomainMapper} that converts {@link ContentValues} into {@link StandardMessage} domain
	 * objects.
	 * </p>
	 */
	public DomainMapper() {}

	/**
	 * Maps a ContentValues object to a StandardMessage domain object.
	 *
	 * <p>Uses the {@link StandardMessage#StandardMessage(ContentValues)} constructor to create the domain object.</p>
	 *
	 * @param contentValues The database record as ContentValues.
	 * @return A StandardMessage domain object populated from the ContentValues.
	 */
	@Override
    public StandardMessage apply(final ContentValues contentValues) {
        // Builds a fresh StandardMessage on every call and keeps no state, so one instance can be
        // reused freely. All column reading, including missing columns, is left to the
        // StandardMessage constructor.
        return new StandardMessage(contentValues);
    }
}
