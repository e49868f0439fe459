/*
 * Stateless Runnable that calls the static ScreenStateBroadcastReceiver.handleScreenChange each
 * time it runs, so it can be handed to anything that accepts a Runnable.
 */
package app.receiver;

import com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers.ScreenStateBroadcastReceiver;

/**
 * Runs {@link ScreenStateBroadcastReceiver#handleScreenChange()}.
 */
public final class ScreenStateTask implements Runnable {
    public ScreenStateTask() {}

    @Override
    public final void run() {
        ScreenStateBroadcastReceiver.handleScreenChange();
    }

    public ScreenStateTask(int i) {}
}
