package app.client;

import app.request.BaseRequest;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Store BaseRequest objects using a weak reference,
 * so they can be garbage collected after usage, to avoid memory leaks.
 */
public class ListenerRegistry {

    /**
     * Only the keys matter and every value is null. Keys are held weakly, so an entry disappears
     * once its request is otherwise unreachable.
     */
    public WeakHashMap<BaseRequest, Byte> listeners;

    /** Singleton */
    public static volatile ListenerRegistry instance;

    public ListenerRegistry() {
        this.listeners = new WeakHashMap<>();
    }

    public static ListenerRegistry getInstance() {

        // Double-checked creation. Because instance is volatile, the unsynchronized first read
        // sees a fully built registry.
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Add an listener.
     *
     * @param listener
     */
    public synchronized void addListener(@Nullable final BaseRequest listener) {
        if (listener != null) {
            this.listeners.put(listener, null);
        }
    }

    /**
     * Remove an listener.
     *
     * @param listener
     */
    public synchronized void removeListener(@Nullable final BaseRequest listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Return the current size of listeners in the registry.
     *
     * @return int
     */
    public synchronized int size() {
        return this.listeners.size();
    }

    /**
     *
     * @param authTokenToStore The installation id to be updated
     * @return boolean
     */
    public synchronized boolean notifyListeners(@NonNull final String authTokenToStore) {

        // Iterates while holding the registry's monitor, so add and remove calls from other
        // threads wait until every request has its token. Always returns true.
        for (final Map.Entry<BaseRequest, Byte> entry : this.listeners.entrySet()) {
            final BaseRequest listener = entry.getKey();

            if (listener != null) {
                listener.setAuthenticationToken(authTokenToStore);
            }
        }

        return true;
    }
}
