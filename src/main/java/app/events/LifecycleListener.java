/*
 * Three no-argument callbacks for gaining, losing and change of network connection.
 */
package app.events;

public interface LifecycleListener {
    void onNetworkConnectionGained();

    void onNetworkConnectionLost();

    void onNetworkConnectionChanged();
}
