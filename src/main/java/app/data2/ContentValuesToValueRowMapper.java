/*
 * Builds an MbnRelatedNumber from each ContentValues row, for use as a stream map function.
 */
package app.data2;

import android.content.ContentValues;

import ellelia.MbnRelatedNumber;

import java.util.function.Function;

public final class ContentValuesToValueRowMapper implements Function<ContentValues, MbnRelatedNumber>{
    public ContentValuesToValueRowMapper() {}

    /**
     * The int argument is ignored.
     */
    public ContentValuesToValueRowMapper(int i) {}

    @Override public final MbnRelatedNumber apply(ContentValues cv) {return new MbnRelatedNumber(cv);}
}
