package app.conversation.delete;

/**
 * EventBus calls this synchronously with the posted name and its payload, which may be null.
 */
public interface UiEventHandler {
    void onUiEvent(String name, Object data);
}
