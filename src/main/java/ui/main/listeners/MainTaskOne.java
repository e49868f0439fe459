/*
 * Runnable whose run calls the static BaseMainActivity.startSyncTask; the int constructor ignores
 * its argument.
 */
package ui.main.listeners;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.BaseMainActivity;

public final class MainTaskOne implements Runnable {

    public MainTaskOne() {
    }

    public MainTaskOne(int i) {
    }

    @Override
    public final void run() {
        BaseMainActivity.startSyncTask();
    }
}
