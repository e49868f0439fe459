/*
 * Receives the asynchronous ids result requested by AppBridge.launchShortcutsUpdate and passes it
 * on to AppBridge.saveList as a List.
 */
package app.bridge2;

import app.data2.ResultCallback;

import java.util.List;

public final class ListCallback implements ResultCallback {
    @Override
    public final void onResult(Object obj) {
        // A result that is not a List throws ClassCastException here; null passes the cast
        // unchanged.
        AppBridge.saveList((List) obj);
    }
}
