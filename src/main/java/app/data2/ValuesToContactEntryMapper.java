/*
 * Casts each input to ContentValues and wraps it in a new ContactEntry; other types throw
 * ClassCastException.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.entity.ContactEntry;

public final class ValuesToContactEntryMapper implements Function {
    @Override
    public final Object apply(Object object) {
        return new ContactEntry((ContentValues) object);
    }
}
