package app.client;

/**
 * An event source: listeners register and unregister, and events go out to them. Notifiers fire
 * events under different names; each implements one of them and the others forward to it.
 */
public interface Listener {
    void addListener(Object listener);

    default void notifyListeners(String event, String detail, Object data, Object extra) {
        dispatchEvent(event, detail, data, extra);
    }

    void removeListener(Object listener);

    default void dispatchEvent(String event, String detail, Object data, Object extra) {
        postEvent(event, detail, data, extra);
    }

    default void postEvent(String event, String detail, Object data, Object extra) {
        dispatch(event, detail, data, extra);
    }

    default void dispatch(String event, String detail, Object data, Object extra) {
        notifyListeners(event, detail, data, extra);
    }
}
