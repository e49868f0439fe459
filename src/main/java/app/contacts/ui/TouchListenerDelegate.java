/*
 * Touch listener that passes each touch event, with its view and the owning fragment, to the
 * fragment's static handleLetterScrollTouch.
 */
package app.contacts.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListenerDelegate implements View.OnTouchListener {
    public final ContactsMainFragment owner;

    public TouchListenerDelegate(ContactsMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ContactsMainFragment.handleLetterScrollTouch(this.owner, view, motionEvent);
        // Returning true consumes every event, so the view's own onTouchEvent is not called.
        return true;
    }
}
