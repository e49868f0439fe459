/*
 * Click listener with an empty onClick; both constructors do nothing.
 */
package app.attachment.ui;

import android.view.View;

public final class EmptyClickListenerC implements View.OnClickListener {
    public EmptyClickListenerC() {
    }

    @Override
    public final void onClick(View view) {
    }

    public EmptyClickListenerC(int i) {
    }
}
