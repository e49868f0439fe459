package app.client;

/**
 * Start, resume, pause and stop callbacks for a component.
 */
public interface Lifecycle {
    void onPaused();

    void onResumed();

    void onReady();

    void onStopped();

    /** Voice start-up began; nothing to do unless an implementer overrides it. */
    default void onInitStart() {
    }

    /** Voice accounts are created: the component is ready. */
    default void onInitComplete() {
        onReady();
    }
}
