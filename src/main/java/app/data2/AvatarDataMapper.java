package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.bridge.ContactCallbackHandler;

/**
 * Maps a contact row to its avatar data through ContactDao.toContactAvatarData. The int
 * constructor ignores its argument.
 */
public final class AvatarDataMapper implements Function<ContentValues, ContactCallbackHandler.ContactAvatarData> {
    public AvatarDataMapper(int i) {
    }

    @Override
    public ContactCallbackHandler.ContactAvatarData apply(ContentValues values) {
        return ContactDao.toContactAvatarData(values);
    }
}
