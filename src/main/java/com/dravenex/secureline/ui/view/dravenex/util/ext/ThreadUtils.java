package com.dravenex.secureline.ui.view.dravenex.util.ext;

import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Thread checks for code that must run on the main (UI) thread.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Throws IllegalStateException when called off the main thread. */
    public static void assertOnUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the UI thread: " + getThreadInfo());
        }
    }

    /** The current thread's name and id, for logs. */
    @NonNull
    public static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        return "@[name=" + thread.getName() + ", id=" + thread.getId() + "]";
    }
}
