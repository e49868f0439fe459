/*
 * Stateless listener: the int constructor builds the same object as the no-argument one, so any
 * instance can be shared across views.
 */
package lorridex;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexActivity;

/**
 * Delegates every click to LorriDexActivity.onEmptyClick, whichever view was clicked.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public ProfileClickListener() {
    }

    @Override
    public final void onClick(View view) {
        LorriDexActivity.onEmptyClick(view);
    }

    public ProfileClickListener(int i) {
    }
}
