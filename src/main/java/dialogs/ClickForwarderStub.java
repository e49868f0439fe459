/*
 * Both the constructor and onClick run throw null, so each throws a NullPointerException.
 */
package dialogs;

import android.view.View;

public final class ClickForwarderStub implements View.OnClickListener {
    public ClickTarget target;

    public ClickForwarderStub(ClickTarget target) {
        throw null;
    }

    @Override
    public final void onClick(View view) {
        throw null;
    }
}
