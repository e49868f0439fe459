/*
 * Kotlin callback bound to one AddNumberToMbnFragment. It casts each value to
 * AddNumberToMbnViewModel.ProgressType, passes it to the fragment's updateProgressUi, then returns
 * Unit.
 */
package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddNumberListener implements Function1 {
    public final AddNumberToMbnFragment fragment;

    public AddNumberListener(AddNumberToMbnFragment addNumberToMbnFragment) {
        this.fragment = addNumberToMbnFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A value of any other type fails here with ClassCastException before the fragment is
        // touched.
        this.fragment.updateProgressUi((AddNumberToMbnViewModel.ProgressType) obj);
        return Unit.INSTANCE;
    }
}
