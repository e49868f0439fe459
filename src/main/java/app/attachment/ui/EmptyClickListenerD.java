/*
 * Click listener whose onClick is empty; the int constructor argument is unused.
 */
package app.attachment.ui;

import android.view.View;

public final class EmptyClickListenerD implements View.OnClickListener {
    public EmptyClickListenerD() {
    }

    @Override
    public final void onClick(View view) {
    }

    public EmptyClickListenerD(int i) {
    }
}
