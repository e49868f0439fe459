/*
 * Each afterTextChanged starts a new Timer holding a DebounceTask with the current text. The next
 * onTextChanged cancels that Timer, and TextWatcher calls onTextChanged before afterTextChanged.
 * So only text left unchanged for delayMillis reaches onTextSettled, through the main-thread
 * handler. releaseHandler stops delivery of anything still pending.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TextWatcher that debounces text changes with a Timer and passes the text to
 * onTextSettled on the main thread once the user stopped typing.
 */
public abstract class DebouncedTextWatcher implements TextWatcher {

    public static final long DEFAULT_DELAY_MS = 600;
    public Timer timer;
    public long delayMillis = DEFAULT_DELAY_MS;
    public Handler handler;

    /**
     * A delay of zero or less falls back to the default, so 0 or -5 both give 600 ms.
     */
    public DebouncedTextWatcher(long delayMillis) {
        if (delayMillis > 0) {
            this.delayMillis = delayMillis;
        } else {
            this.delayMillis = DEFAULT_DELAY_MS;
        }
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps the default 600 ms delay from the field initializer.
     */
    public DebouncedTextWatcher() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Cancelling ends the old Timer's thread and discards its pending task, so the previous
        // text is never delivered.
        if (timer != null) {
            timer.cancel();
        }
    }

    public abstract void onTextSettled(final String next);

    @Override
    public final void afterTextChanged(final Editable editable) {
        final String text = editable.toString();
        // A fresh Timer is needed for each edit because a cancelled java.util.Timer cannot
        // schedule new tasks.
        timer = new Timer();
        final TimerTask task = new DebounceTask(this, text);
        timer.schedule(task, delayMillis);
    }

    /**
     * After this, DebounceTask finds no handler and drops the text. The running timer itself is
     * not cancelled.
     */
    public final void releaseHandler() {
        this.handler = null;
    }


}
