package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

public final class ValuesToRingtoneMapper implements Function {
    @Override
    public final Object apply(Object object) {
        return SecureDataStore.createRingtone((ContentValues) object);
    }
}
