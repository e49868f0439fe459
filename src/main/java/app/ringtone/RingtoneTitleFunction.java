/*
 * Maps each Ringtone to the string RingtoneUtils.getUriString returns for it; a non-Ringtone input
 * throws ClassCastException.
 */
package app.ringtone;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

import java.util.function.Function;

public final class RingtoneTitleFunction implements Function {
    public RingtoneTitleFunction() {}

    @Override
    public final Object apply(Object obj) {
        return RingtoneUtils.getUriString((Ringtone)obj);
    }
}
