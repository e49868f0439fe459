package com.dravenex.secureline.ui.view.dravenex.component;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.OnScrollListener} that calls {@link #onHide()} or {@link #onShow()} once the
 * distance scrolled in one direction exceeds a threshold.
 * <ul>
 *   <li>Normally hides when scrolled up beyond the threshold and shows when scrolled down beyond it.</li>
 *   <li>When reversed via {@link #setEnabled(boolean)}, hides on scrolling down and shows on scrolling up.</li>
 * </ul>
 */
public abstract class HideOnScrollListener extends RecyclerView.OnScrollListener {
    public static final int THRESHOLD = 40;

    public int scrollDistance = 0;
    public boolean visible = true;
    public boolean enabled;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (enabled) {
            trackScrollReversed(dy);
        } else {
            trackScrollNormal(dy);
        }
    }

    // track scroll normally (hide on scrolling up, show on scrolling down)
    public final void trackScrollNormal(int dy) {
        if (this.scrollDistance > THRESHOLD && !this.visible) {
            onShow();
            this.visible = true;
            this.scrollDistance = 0;
        } else if (this.scrollDistance < -THRESHOLD && this.visible) {
            onHide();
            this.visible = false;
            this.scrollDistance = 0;
        }

        if (this.visible && dy < 0 || !this.visible && dy > 0) {
            this.scrollDistance += dy;
        }
    }

    // track scroll in reverse (hide on scrolling down, show on scrolling up)
    public final void trackScrollReversed(int dy) {
        if (this.scrollDistance > THRESHOLD && this.visible) {
            onHide();
            this.visible = false;
            this.scrollDistance = 0;
        } else if (this.scrollDistance < -THRESHOLD && !this.visible) {
            onShow();
            this.visible = true;
            this.scrollDistance = 0;
        }

        // reverses above behavior
        if (this.visible && dy > 0 || !this.visible && dy < 0) {
            this.scrollDistance += dy;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void onHide();

    public abstract void onShow();
}
