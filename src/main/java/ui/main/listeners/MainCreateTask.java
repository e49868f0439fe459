/*
 * Runnable whose run calls the static MainActivity.resetDashboard; both constructors do nothing.
 */
package ui.main.listeners;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainActivity;

public final class MainCreateTask implements Runnable {

    public MainCreateTask() {
    }

    public MainCreateTask(int i) {
    }

    @Override
    public final void run() {
        MainActivity.resetDashboard();
    }
}
