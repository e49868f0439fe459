/*
 * Function that deletes each MediaFileOps and returns the delete result, which BackgroundManager's
 * delete streams then test with BooleanUnboxPredicate.
 */
package app.background;

import app.bitmap.MediaFileOps;

import java.util.function.Function;

public final class ValueGetterMapper implements Function {
    public ValueGetterMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((MediaFileOps) obj).delete();
    }

    public ValueGetterMapper(int i) {
    }
}
