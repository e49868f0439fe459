/*
 * Stateless Runnable that calls the static PhoneStateChangedReceiver.playNotificationTones each
 * time it runs, so it can be handed to anything that accepts a Runnable.
 */
package app.receiver;

import com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers.PhoneStateChangedReceiver;

/**
 * Runs {@link PhoneStateChangedReceiver#playNotificationTones()}.
 */
public final class PhoneStateTask implements Runnable {
    public PhoneStateTask() {}

    @Override
    public final void run() {
        PhoneStateChangedReceiver.playNotificationTones();
    }

    public PhoneStateTask(int i) {}
}
