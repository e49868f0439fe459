/*
 * Click listener that ignores the view that was clicked and replays the click on its target
 * through performClick.
 */
package clicks;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final View target;

    public ClickForwarder(View target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.performClick();
    }
}
