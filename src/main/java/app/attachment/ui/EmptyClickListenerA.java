/*
 * Click listener whose onClick does nothing; both constructors ignore their input.
 */
package app.attachment.ui;

import android.view.View;

public final class EmptyClickListenerA implements View.OnClickListener {
    public EmptyClickListenerA() {
    }

    @Override
    public final void onClick(View view) {
    }

    public EmptyClickListenerA(int i) {
    }
}
