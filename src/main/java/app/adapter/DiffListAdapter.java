/*
 * Base adapter whose helpers edit a caller-owned list and raise the matching RecyclerView
 * notifications. updateItems reshapes oldItems into newItems in three notifying steps: drop
 * entries newItems lacks, insert entries oldItems lacks at their new positions, then move the rest
 * into place. syncItems runs the same steps but removes and moves without notifying. All lookups
 * use equals, and the default create and bind methods do nothing, leaving rows to subclasses.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffListAdapter<E, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public DiffListAdapter() {
    }

    public DiffListAdapter(int i) {
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override public void onBindViewHolder(T holder, int position) {

    }

    public E removeAt(int position, @NonNull List<E> items) {
        E item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void onCaptionChanged(String caption) {

    }

    public void onAccessibilityAnnounce(Context context, String message) {

    }

    public void insertItem(int position, E item, ArrayList<E> items) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The loop does not stop at a match, so the last equal entry is removed; for example, removing
     * A from [A, B, A] takes index 2. When nothing matches, it returns null and sends no
     * notification.
     */
    public E removeItem(E item, ArrayList<E> items) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                position = i;
            }
        }

        if (position < 0) {
            return null;
        }
        item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void moveItem(int fromPosition, int toPosition, ArrayList<E> items) {
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public void syncItems(List<E> newItems, ArrayList<E> oldItems) {
        removeStaleItemsSilently(newItems, oldItems);
        // This is the one step here that notifies, because insertion goes through insertItem.
        addMissingAtPosition(newItems, oldItems);
        moveItemsSilently(newItems, oldItems);
    }

    /**
     * Example: old [A, B, C], new [C, A, D]. Removing gives [A, C], inserting D at 2 gives [A, C,
     * D], and moving A from 0 to 1 gives [C, A, D].
     */
    public void updateItems(List<E> newItems, ArrayList<E> oldItems) {
        removeStaleItems(newItems, oldItems);
        addMissingItems(newItems, oldItems);
        moveItems(newItems, oldItems);
    }

    public final void addMissingItems(List<E> newItems, ArrayList<E> oldItems) {
        // After stale entries are removed, every earlier new item is already in oldItems, so
        // position never passes the list's size when the new items are distinct.
        for (int position = 0, newItemSize = newItems.size(); position < newItemSize; position++) {
            E newItem = newItems.get(position);
            if (!oldItems.contains(newItem)) {
                insertItem(position, newItem, oldItems);
            }
        }
    }

    public final void addMissingAtPosition(List<E> newItems, ArrayList<E> oldItems) {
        for (int position = 0, newItemSize = newItems.size(); position < newItemSize; position++) {
            E newItem = newItems.get(position);
            if (!oldItems.contains(newItem)) {
                insertItem(position, newItem, oldItems);
            }
        }
    }

    public final void moveItems(List<E> newItems, ArrayList<E> oldItems) {
        for (int newPosition = newItems.size() - 1; newPosition >= 0; newPosition--) {
            E newItem = newItems.get(newPosition);
            int oldPosition = oldItems.indexOf(newItem);
            if (oldPosition >= 0 && oldPosition != newPosition) {
                moveItem(oldPosition, newPosition, oldItems);
            }
        }
    }

    public final void moveItemsSilently(List<E> newItems, ArrayList<E> oldItems) {
        for (int newPosition = newItems.size() - 1; newPosition >= 0; newPosition--) {
            E newItem = newItems.get(newPosition);
            int oldPosition = oldItems.indexOf(newItem);
            if (oldPosition >= 0 && oldPosition != newPosition) {
                oldItems.add(newPosition, oldItems.remove(oldPosition));
            }
        }
    }

    public final void removeStaleItems(List<E> newItems, ArrayList<E> oldItems) {
        // Walks backward so that removing an entry does not shift the indices still to be visited.
        for (int oldPosition = oldItems.size() - 1; oldPosition >= 0; oldPosition--) {
            E oldItem = oldItems.get(oldPosition);
            if (!newItems.contains(oldItem)) {
                removeAt(oldPosition, oldItems);
            }
        }
    }

    public final void removeStaleItemsSilently(List<E> newItems, ArrayList<E> oldItems) {
        for (int oldPosition = oldItems.size() - 1; oldPosition >= 0; oldPosition--) {
            E oldItem = oldItems.get(oldPosition);
            if (!newItems.contains(oldItem)) {
                oldItems.remove(oldPosition);
            }
        }
    }
}
