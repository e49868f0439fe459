/*
 * Keeps two counters in one lazily created shared instance and mirrors them into a notification.
 * Each record call increments one count and then reposts the notification with both current
 * values. reset drops the shared instance and cancels the notification.
 */
package app.navigation;

import app.notification2.NotificationHelper;

import com.dravenex.sl2_valritor.CTAppExtension;

public class MetricsCounter {

    public int primaryCount;
    public int secondaryCount;

    public static volatile MetricsCounter instance;

    /**
     * Double-checked locking: the volatile field is read once outside the lock and again inside
     * it, so concurrent first calls create only one instance.
     */
    public static MetricsCounter getInstance() {
        MetricsCounter instance = MetricsCounter.instance;
        if (instance == null) {
            synchronized (MetricsCounter.class) {
                instance = MetricsCounter.instance;
                if (instance == null) {
                    instance = new MetricsCounter();
                    MetricsCounter.instance = instance;
                }
            }
        }
        return instance;
    }

    public void incrementSecondary() {
        secondaryCount++;
    }

    public void incrementPrimary() {
        primaryCount++;
    }

    public void recordSecondary() {
        incrementSecondary();
        report();
    }

    public void recordPrimary() {
        incrementPrimary();
        report();
    }

    public void report() {
        NotificationHelper.showMissedBbEventsNotification(CTAppExtension.getAppContext(),
                primaryCount, secondaryCount);
    }

    /**
     * The next getInstance after reset builds a new counter whose counts start at zero.
     */
    public void reset() {
        instance = null;
        NotificationHelper.cancelMissedBbEventsNotification(CTAppExtension.getAppContext());
    }
}
