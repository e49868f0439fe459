/*
 * Click listener that does nothing when clicked; both constructors are empty.
 */
package app.attachment.ui;

import android.view.View;

public final class EmptyClickListenerE implements View.OnClickListener {
    public EmptyClickListenerE() {
    }

    @Override
    public final void onClick(View view) {
    }

    public EmptyClickListenerE(int i) {
    }
}
