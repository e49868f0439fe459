/*
 * Runs on the handler's thread and hands the text stored in its task to the watcher's
 * onTextSettled.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

public class DebounceRunnable implements Runnable {

    public final DebounceTask task;

    public DebounceRunnable(final DebounceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.watcher.onTextSettled(this.task.text);
    }
}
