/*
 * Runnable whose run calls the static BaseMainActivity.stopSyncTask; the int constructor ignores
 * its argument.
 */
package ui.main.listeners;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.BaseMainActivity;

public final class MainTaskTwo implements Runnable {

    public MainTaskTwo() {
    }

    public MainTaskTwo(int i) {
    }

    @Override
    public final void run() {
        BaseMainActivity.stopSyncTask();
    }
}
