package app.events;

/** Told when the voice engine is created and destroyed. */
public interface StateListener {
    void onCreated();
    void onDestroyed();
}
