/*
 * Callback for contact list changes: batches added, removed or replaced, or one item updated.
 */
package app.adapter;

import java.util.List;

public interface ContactListListener<T> {
    void onItemsAdded(final List<T> i);

    void onItemsRemoved(final List<T> i);

    void onItemsReplaced(final List<T> i);

    void onItemUpdated(final T i);
}
