/*
 * Keeps one PhoneStateReceiverForSimCalling inside a lazily created, process-wide manager. start
 * replaces any current receiver with a newly registered one. stop unregisters and cancels the
 * receiver, then drops the manager, so the next getInstance call builds a fresh one.
 */
package xc;

import com.dravenex.secureline.shim.android.broadcastreceivers.PhoneStateReceiverForSimCalling;

public class SimCallReceiverManager {
    public static volatile SimCallReceiverManager instance = null;

    public PhoneStateReceiverForSimCalling receiver;

    public static SimCallReceiverManager getInstance() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second read inside the lock stops two threads from each creating one.
        SimCallReceiverManager current = instance;
        if (current == null) {
            synchronized (SimCallReceiverManager.class) {
                current = instance;
                if (current == null) {
                    current = new SimCallReceiverManager();
                    instance = current;
                }
            }
        }
        return current;
    }

    public final void releaseInstance() {
        instance = null;
    }

    public synchronized boolean hasReceiver() {
        return receiver != null;
    }

    public synchronized boolean isReceiverActive() {
        return receiver != null && !receiver.isAliveTimeElapsed();
    }

    public synchronized void start(String id, String phoneNumber) {
        // The old receiver is unregistered before being replaced, so its listener does not stay
        // registered.
        if (receiver != null) {
            receiver.unregisterStateListener();
            receiver = null;
        }
        receiver = new PhoneStateReceiverForSimCalling(id, phoneNumber);
        receiver.registerStateListener();
    }

    public synchronized void stop() {
        if (receiver != null) {
            receiver.unregisterStateListener();
            receiver.cancelSimCalling();
            receiver = null;
        }
        releaseInstance();
    }
}
