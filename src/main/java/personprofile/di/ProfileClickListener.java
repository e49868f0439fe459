/*
 * Click listener that hands every click straight to PersonProfileActivity.ignoreClickTwo. Both
 * constructors build the same stateless instance, and the int argument is ignored.
 */
package personprofile.di;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public ProfileClickListener() {
    }

    @Override
    public final void onClick(View view) {
        PersonProfileActivity.ignoreClickTwo(view);
    }

    public ProfileClickListener(int i) {
    }
}
