/*
 * Maps each ContentValues row to a Ringtone through SecureDataStore.createRingtone; the int
 * constructor ignores its argument and behaves like the no-argument one.
 */
package app.data2;

import android.content.ContentValues;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

import java.util.function.Function;

public final class ValuesToRingtoneMapper implements Function<ContentValues, Ringtone> {
    public ValuesToRingtoneMapper() {
    }

    public ValuesToRingtoneMapper(int i) {
    }

    @Override
    public final Ringtone apply(ContentValues values) {
        return SecureDataStore.createRingtone(values);
    }
}
