// Stand-in for androidx.core's ServiceCompat: puts a service in the foreground with its ongoing notification.
package androidx.core.app;

import android.app.Notification;
import android.app.Service;

public final class ServiceCompat {
    private ServiceCompat() {
    }

    /**
     * Starts the service in the foreground with the notification under the id. A non-zero
     * foregroundServiceType is passed on; zero uses the types the manifest declares.
     */
    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        if (foregroundServiceType != 0) {
            service.startForeground(id, notification, foregroundServiceType);
        } else {
            service.startForeground(id, notification);
        }
    }
}
