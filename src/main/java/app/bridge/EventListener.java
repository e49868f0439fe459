/*
 * Callback that receives an event name, its data and a context object.
 */
package app.bridge;

public interface EventListener {
    void onEvent(String event, Object data, Object context) throws Exception;
}
