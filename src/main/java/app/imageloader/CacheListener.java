/*
 * Callback contract for start, stop and text-message notifications.
 */
package app.imageloader;

public interface CacheListener {
    void onStart();
    void onStop();
    void onMessage(String message);
}
