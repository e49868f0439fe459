package app.conversation.delete;

/**
 * Callback for UI events identified by a string key.
 * EventBus calls this synchronously with the posted name and its payload, which may be null.
 */
public interface UiEventHandler {
    /**
     * The type of param depends on the event. The shown implementation checks it with instanceof
     * before casting.
     */
    void onUiEvent(String event, Object param);
}
