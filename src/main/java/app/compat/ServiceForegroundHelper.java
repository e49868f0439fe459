package app.compat;

import android.app.Notification;
import android.app.Service;

import androidx.core.app.ServiceCompat;

/** Puts a service in the foreground with its ongoing notification. */
public final class ServiceForegroundHelper {
    private ServiceForegroundHelper() {
    }

    /**
     * Starts the service in the foreground with the notification under the id. A non-zero
     * foregroundServiceType is passed on; zero uses the types the manifest declares.
     */
    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        ServiceCompat.startForeground(service, id, notification, foregroundServiceType);
    }
}
