package app.bridge;

/** The bridge's event bus, under the name the services use for it. */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
