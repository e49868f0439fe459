/*
 * Checks the confirmation shown before a contacts delete. An ActionDialog is shown over a bare
 * AppCompat host that records each ActionListener callback as a line of text. The test then
 * asserts the message text, the single callback sent by the first button, and that the dialog is
 * gone.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.dravenex.sl2_valritor.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The confirmation asked before a delete: the warning names what goes, and the choice reaches the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionDialogTest {
    public static class Host extends AppCompatActivity implements ActionDialog.ActionListener {
        final List<String> actions = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the AppCompat activity and the dialog
            // shown over it inflate with the app's style.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onEntityAction(WarningDialogFragment2.WarningType type, Long entityId) {
            actions.add("entity " + type + " " + entityId);
        }

        @Override
        public void onTargetAction(WarningDialogFragment2.WarningType type) {
            actions.add("target " + type);
        }
    }

    @Test
    public void confirmingADeleteTellsTheScreenWhichItemAndCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ActionDialog dialog = ActionDialog.newInstance(WarningDialogFragment2.WarningType.DELETE_CONTACTS, 42L, true);
        dialog.show(host.getSupportFragmentManager(), ActionDialog.TAG);
        // Idling lets the fragment transaction queued by show commit, so messageView and
        // firstButton exist before they are read.
        ShadowLooper.idleMainLooper();

        // The expected text is the plural form for a quantity of 2, not the singular one.
        assertEquals(host.getResources().getQuantityString(R.plurals.removeContactAlert, 2),
                dialog.messageView.getText().toString());
        dialog.firstButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("entity DELETE_CONTACTS 42"), host.actions);
        // Dismissal is checked two ways: no fragment is left under the tag, and the dialog reports
        // itself as no longer added.
        assertNull(host.getSupportFragmentManager().findFragmentByTag(ActionDialog.TAG));
        assertFalse(dialog.isAdded());
    }
}
