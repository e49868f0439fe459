package app.client;

/**
 * Start, resume, pause and stop callbacks for a component.
 */
public interface Lifecycle {
    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
