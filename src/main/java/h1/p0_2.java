package h1;

import android.app.Notification;
import android.app.Service;

import app.compat.ServiceForegroundHelper;

/** Service helpers under the app's short name for ServiceCompat. */
public final class p0_2 {
    private p0_2() {
    }

    public static void a(Service service, int id, Notification notification, int foregroundServiceType) {
        ServiceForegroundHelper.startForeground(service, id, notification, foregroundServiceType);
    }
}
