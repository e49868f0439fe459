package app.client;

/**
 * Callback with separate paths for errors, events and results.
 */
public interface Listener {
    void onError(Object error);

    void onEvent(String event, String detail, Object data, Object extra);

    void onResult(Object result);
}
