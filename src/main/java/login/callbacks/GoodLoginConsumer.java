/*
 * Forwards each result to CTGoodLoginActivity.updateAppShortcuts after casting it to a List; a
 * non-null result that isn't a List throws ClassCastException.
 */
package login.callbacks;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTGoodLoginActivity;

import java.util.List;

import app.data2.ResultCallback;

// Интерфейс: ResultCallback
public final class GoodLoginConsumer implements ResultCallback {
    public GoodLoginConsumer() {}

    @Override
    public final void onResult(Object data) {
        CTGoodLoginActivity.updateAppShortcuts((List) data);
    }

    public GoodLoginConsumer(int i) {}
}
