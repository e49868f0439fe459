/*
 * A ringtone selection listener that ignores every callback. RingtoneAdapter's no-argument
 * constructor uses it, so that adapter always has a listener to call.
 */
package xh;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

public final class NoOpRingtoneListener implements RingtoneAdapter.RingtoneSelectionListener {

    public NoOpRingtoneListener() {
        // No-OP
    }

    @Override
    public final void onRingtoneSelected(final Ringtone ringtone) {
        // No-OP
    }

    public NoOpRingtoneListener(int unused) {
        // No-OP
    }
}
