/*
 * Declares a single callback that receives a list action together with an untyped payload.
 */
package app.conversation.delete;

public interface ActionCallback {
    void onNotification(ListAction action, Object data);
}
