/*
 * Maps each ContentValues row to the group id that ContactRepository.getGroupId reads from it.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToGroupIdMapper implements Function {
    @Override
    public final Object apply(Object object) {
        return ContactRepository.getGroupId((ContentValues) object);
    }
}
