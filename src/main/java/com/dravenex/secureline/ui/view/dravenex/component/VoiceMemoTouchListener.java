/*
 * Forwards every touch on its view to the widget's onRecordTouch and reports it as consumed, so
 * the view's own click and long-click handling does not run.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.view.MotionEvent;
import android.view.View;

public final class VoiceMemoTouchListener implements View.OnTouchListener {
    public final VoiceMemoWidget widget;

    public VoiceMemoTouchListener(final VoiceMemoWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        widget.onRecordTouch(v, event);
        return Boolean.TRUE;
    }

}
