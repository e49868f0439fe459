/*
 * Click listener that ignores every click. The int constructor builds the same stateless object.
 */
package app.conference;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }

    public NoOpClickListener(int i) {
    }
}
