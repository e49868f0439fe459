/*
 * Declares how to send a list action and its payload to one position or to all callbacks, and how
 * to register or unregister callbacks.
 */
package app.conversation.delete;

public interface ActionHandler {
    void dispatchToCallback(int position, ListAction action, Object data);

    void dispatchToAll(ListAction action, Object data);

    void registerCallback(ActionCallback callback);

    void unregisterCallback(ActionCallback callback);
}
