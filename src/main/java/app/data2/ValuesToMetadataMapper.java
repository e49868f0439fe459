/*
 * Builds a new Metadata from each ContentValues row; both constructors are empty, so the int
 * argument changes nothing.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.Metadata;

public final class ValuesToMetadataMapper implements Function<ContentValues, Metadata> {
    public ValuesToMetadataMapper() {
    }

    public ValuesToMetadataMapper(int i) {
    }

    @Override
    public final Metadata apply(ContentValues values) {
        return new Metadata(values);
    }
}
