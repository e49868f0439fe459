package login.callbacks;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTValritorInitActivity;

// Интерфейс: Runnable
public final class ValritorInitRunnable implements Runnable {
    public ValritorInitRunnable() {}

    @Override
    public final void run() {
        // Each run calls releaseValritor again; this class keeps no state between runs.
        CTValritorInitActivity.releaseValritor();
    }

    public ValritorInitRunnable(int i) {}
}
