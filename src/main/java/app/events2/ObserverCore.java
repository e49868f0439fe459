package app.events2;

import app.client.Listener;

/**
 * The observer cores' common type: an event source whose log tags name it.
 */
public interface ObserverCore extends Listener {
}
