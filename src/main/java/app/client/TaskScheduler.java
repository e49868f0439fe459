/*
 * Base for an Intune MAM service that schedules Runnables. Subclasses supply four abstract
 * operations: readiness, immediate execution, delayed execution and background execution. isIdle,
 * post, postDelayed and schedule each forward to one of them.
 */
package app.client;

import com.microsoft.intune.mam.client.app.MAMService;

import androidx.annotation.NonNull;

public abstract class TaskScheduler extends MAMService {
    public abstract boolean isReady();

    public abstract void execute(Runnable runnable);

    /**
     * The unit of delay is set by the implementation; postDelayed passes it through unchanged.
     */
    public abstract void executeDelayed(Runnable runnable, long delay);

    public abstract void executeInBackground(@NonNull Runnable runnable);

    /**
     * Returns exactly what isReady returns.
     */
    public boolean isIdle() {
        return isReady();
    }

    public void post(@NonNull Runnable runnable) {
        execute(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        executeDelayed(runnable, delay);
    }

    /**
     * Sends the runnable to executeInBackground rather than to execute.
     */
    public void schedule(Runnable runnable) {
        executeInBackground(runnable);
    }
}
