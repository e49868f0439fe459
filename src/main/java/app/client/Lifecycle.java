package app.client;

/**
 * Start, resume, pause and stop callbacks for a component.
 */
public interface Lifecycle {
    void onPaused();

    void onResumed();

    void onReady();

    void onStopped();

    /** Voice start-up began: the component is ready (accounts can be created now). */
    default void onInitStart() {
        onReady();
    }

    /** Voice accounts are created; nothing to do unless an implementer overrides it. */
    default void onInitComplete() {
    }
}
