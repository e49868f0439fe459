package app.conversation.delete;

/** The process-wide {@link EventBus} under the name its callers use; getInstance() returns the shared bus. */
public class UiEventManager extends EventBus {
}
