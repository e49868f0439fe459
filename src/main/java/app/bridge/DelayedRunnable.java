/*
 * Runnable that carries a VoiceManager and a delay in milliseconds in public, mutable fields.
 */
package app.bridge;

import app.client.VoiceManager;

public final class DelayedRunnable implements Runnable {

    public VoiceManager voiceManager;
    public long delayMillis;

    public DelayedRunnable(VoiceManager vm, long delay) {
        throw null;
    }

    @Override
    public final void run() {
        throw null;
    }
}
