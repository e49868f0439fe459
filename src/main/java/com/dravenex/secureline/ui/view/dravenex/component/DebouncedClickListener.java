package com.dravenex.secureline.ui.view.dravenex.component;

import android.view.View;

/**
 * Prevents spam clicking of a View
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL_MS = 1000L;

    public long intervalMs = DEFAULT_INTERVAL_MS;
    public long lastClickTime = 0L;
    public boolean forceNext = false;

    public DebouncedClickListener() {
    }

    public DebouncedClickListener(long intervalMs) {
        // Negative values are ignored, and the 1000 ms default stays.
        if (intervalMs >= 0L) this.intervalMs = intervalMs;
    }

    /**
     * Set {@link #lastClickTime} to 0L.
     */
    public final void resetLastClick() {
        this.lastClickTime = 0L;
    }

    /**
     * Force the next OnClick event to fire.
     */
    public final void allowNextClick() {
        this.forceNext = true;
    }

    /**
     * Set the interval check for determining if provided event is valid. Only set the value if intervalMs is greater than or
     * equal to zero. This method will not throw exception because the invalid value will be ignored.
     *
     * @param intervalMs wait time between valid clicks
     */
    public final void setIntervalMs(long intervalMs) {
        if (intervalMs >= 0L) this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(final View v) {

        // Drops clicks within intervalMs of the last accepted click unless allowNextClick was
        // called. With 1000 ms, a click 400 ms after the last one is ignored. A lastClickTime of 0
        // lets the first click through.
        if (System.currentTimeMillis() - lastClickTime < intervalMs && !forceNext) {
            return;
        }

        // The override covers one click only.
        forceNext = false;

        lastClickTime = System.currentTimeMillis();

        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
