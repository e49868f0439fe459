/*
 * Touch listener bound to one SetAccountScreen; every touch event goes to
 * SetAccountScreen.onRootTouched together with that screen.
 */
package ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetAccountScreen;

public final class AccountTouchListener implements View.OnTouchListener {
    public final SetAccountScreen screen;

    public AccountTouchListener(SetAccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SetAccountScreen.onRootTouched(this.screen, view, motionEvent);
        // Returning true marks every event as consumed, so the touched view's own onTouchEvent,
        // and with it click handling, does not run.
        return true;
    }
}
