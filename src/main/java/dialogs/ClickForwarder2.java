/*
 * Forwards every click on a view to c2 on the ClickTarget given at construction.
 */
package dialogs;

import android.view.View;

public final class ClickForwarder2 implements View.OnClickListener {
    public final ClickTarget host;

    public ClickForwarder2(ClickTarget host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.c2();
    }
}
