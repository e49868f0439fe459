package usage;

import com.dravenex.secureline.executive.service.work.ClearingPeriodicWork;

/**
 * Runnable that removes the ringtone files no member uses; the int constructor ignores its
 * argument.
 */
public final class CleanupTask implements Runnable {

    public CleanupTask() {
    }

    public CleanupTask(int i) {
    }

    @Override
    public final void run() {
        ClearingPeriodicWork.removeUnusedRingtones();
    }
}
