/*
 * Forwards each result to CTSamlLoginActivity.updateShortcuts after casting it to a List; a
 * non-null result that isn't a List throws ClassCastException.
 */
package login.callbacks;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTSamlLoginActivity;

import java.util.List;

import app.data2.ResultCallback;

// Интерфейс: ResultCallback
public final class SamlLoginConsumer implements ResultCallback {
    public SamlLoginConsumer() {}

    @Override
    public final void onResult(Object data) {
        CTSamlLoginActivity.updateShortcuts((List) data);
    }

    public SamlLoginConsumer(int i) {}
}
