/*
 * Function that maps each MediaFileOps to the result of RingtoneUtils.wasRemoved for it.
 */
package app.ringtone;

import app.bitmap.MediaFileOps;

import java.util.function.Function;

public final class RingtoneMapper implements Function {
    public RingtoneMapper() {}

    @Override
    public final Object apply(Object obj) {
        return RingtoneUtils.wasRemoved((MediaFileOps)obj);
    }
}
