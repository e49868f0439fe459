// Stand-in for androidx.core's ContextCompat: permission checks and the main-thread executor.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.Executor;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the library, this stub does not check permission for null and has no pre-API-33
        // case that answers POST_NOTIFICATIONS from whether notifications are enabled.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
