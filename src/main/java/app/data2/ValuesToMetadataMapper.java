package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.Metadata;

public final class ValuesToMetadataMapper implements Function {
    @Override
    public final Object apply(Object object) {
        return new Metadata((ContentValues) object);
    }
}
