package app.client;

import com.microsoft.intune.mam.client.app.d1_2;

import j.o0_2;

/**
 * Subclasses decide when runnables given to post, postDelayed and schedule actually run.
 */
public abstract class TaskScheduler extends d1_2 {
    public abstract boolean isIdle();

    public abstract void post(@o0_2 Runnable runnable);

    public abstract void postDelayed(Runnable runnable, long delay);

    public abstract void schedule(Runnable runnable);
}
