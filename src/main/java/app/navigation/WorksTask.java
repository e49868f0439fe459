/*
 * Runnable that calls WorkScheduler.ensureMidnightWorkScheduled each time it runs.
 */
package app.navigation;

import com.dravenex.secureline.ui.controller.manager.WorkScheduler;

public final class WorksTask implements Runnable {
    @Override
    public final void run() {
        WorkScheduler.ensureMidnightWorkScheduled();
    }
}
