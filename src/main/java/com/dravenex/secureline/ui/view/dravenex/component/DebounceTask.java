/*
 * Timer task that fires on the Timer's background thread and posts a DebounceRunnable to the
 * watcher's handler, so onTextSettled runs on that handler's thread.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.os.Handler;

import java.util.TimerTask;

public class DebounceTask extends TimerTask {
    public final DebouncedTextWatcher watcher;
    public final String text;

    public DebounceTask(final DebouncedTextWatcher watcher, final String text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        final Handler h = watcher.handler;
        // The handler is null after releaseHandler, and then the settled text is dropped.
        if (null != h) {
            h.post(new DebounceRunnable(this));
        }
    }
}
