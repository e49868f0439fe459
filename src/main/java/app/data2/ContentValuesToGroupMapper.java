/*
 * Function that turns one ContentValues row into a Contact2 through Contact2.fromValues. It keeps
 * no state, and the int constructor ignores its argument.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.model3.Contact2;

public final class ContentValuesToGroupMapper implements Function<ContentValues, Contact2> {
    public ContentValuesToGroupMapper() {}

    @Override
    public final Contact2 apply(ContentValues values) {
        final Contact2 contact = Contact2.fromValues(values);
        return contact;
    }

    public ContentValuesToGroupMapper(int i) {}
}
