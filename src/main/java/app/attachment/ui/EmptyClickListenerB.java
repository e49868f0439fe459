/*
 * Click listener that ignores every click; neither constructor uses its argument.
 */
package app.attachment.ui;

import android.view.View;

public final class EmptyClickListenerB implements View.OnClickListener {
    public EmptyClickListenerB() {
    }

    @Override
    public final void onClick(View view) {
    }

    public EmptyClickListenerB(int i) {
    }
}
