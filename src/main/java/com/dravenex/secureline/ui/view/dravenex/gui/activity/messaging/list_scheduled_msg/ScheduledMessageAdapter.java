/*
 * Backs a RecyclerView of scheduled messages: each row shows a message's body, status, scheduled
 * time and urgent flag, and taps and long presses go to an OnItemActionListener. setItems diffs
 * the new list against visibleItems with DiffUtil, swaps the data in, then dispatches the changes
 * it found. updateStatus and removeItemById edit visibleItems in place and notify only the
 * affected position. Each bound row carries its ScheduledMessage in its tag, so the adapter itself
 * is the one click listener for every row.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.list_scheduled_msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiffListAdapter;
import app.schedule.ScheduledMessage;
import app.image.TimeFormatter;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduledMessageAdapter extends DiffListAdapter<ScheduledMessage, ScheduledMessageAdapter.ScheduledMessageViewHolder>
                                    implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holds the full list last passed to setItems; removeItemById drops rows only from
     * visibleItems, so this list can still hold messages no longer shown.
     */
    public ArrayList<ScheduledMessage> allItems;
    /**
     * Holds the rows currently shown; getItemCount and onBindViewHolder read positions from this
     * list.
     */
    public ArrayList<ScheduledMessage> visibleItems;
    public OnItemActionListener listener;
    /**
     * These accessibility prefixes are resolved once in the constructor and put before each text's
     * content description.
     */
    public String messageLabel = "";
    public String statusLabel = "";
    public String scheduledTimeLabel = "";

    public interface OnItemActionListener {
        void onItemClick(ScheduledMessage item);
        void onItemLongClick(ScheduledMessage item);
    }

    public ScheduledMessageAdapter(OnItemActionListener listener) {
        super(0);
        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        this.listener = listener;
        Context context = CTAppExtension.getAppContext();
        messageLabel = context.getString(R.string.message);
        statusLabel = context.getString(R.string.status);
        scheduledTimeLabel = context.getString(R.string.scheduledTime);
    }

    public void setItems(List<ScheduledMessage> items) {
        allItems.clear();
        allItems.addAll(items);
        updateItems(items);
    }

    /**
     * Finds the first visible row with this message id, stores the status as its ordinal and
     * rebinds only that position; an id not shown changes nothing.
     */
    public void updateStatus(long msgId, ScheduledMessage.Status status) {
        for (int i=0; i<visibleItems.size(); i++) {
            ScheduledMessage item = visibleItems.get(i);
            if (item.getMessageId() == msgId) {
                item.setStatusCode(status.ordinal());
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first visible row with this id and notifies that one position; breaking right
     * after the removal stops the loop from reading indexes that just shifted down.
     */
    public void removeItemById(long msgId) {
        for (int i=0; i<visibleItems.size(); i++) {
            ScheduledMessage item = visibleItems.get(i);
            if (item.getMessageId() == msgId) {
                visibleItems.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public ScheduledMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.scheduled_message_list_item, parent, false);
        return new ScheduledMessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ScheduledMessageViewHolder h, int pos) {
        final ScheduledMessage item = visibleItems.get(pos);

        //Body
        h.bodyText.setText(item.getBody());
        // The description is built from getText after setText, so a screen reader hears the label
        // followed by exactly the text on screen.
        h.bodyText.setContentDescription(messageLabel + " " + h.bodyText.getText());

        //StatusText
        h.statusText.setText(ScheduledMessage.Status.getLabelFor(item.getStatus(), h.statusText.getContext()));
        h.statusText.setContentDescription(statusLabel + " " + h.statusText.getText());

        //ScheduledTimeText
        h.scheduledTimeText.setText(TimeFormatter.format(h.scheduledTimeText.getContext(), item.getScheduledTime(), 7));
        h.scheduledTimeText.setContentDescription(scheduledTimeLabel + " " + h.scheduledTimeText.getText());

        //UrgentIcon
        h.urgentIcon.setVisibility(item.isUrgent() ? View.VISIBLE : View.GONE);

        //Color
        int color = ScheduledMessage.Status.getColorFor(item.getStatus(), h.statusText.getContext());
        // Status and time share one colour chosen from the status.
        h.statusText.setTextColor(color);
        h.scheduledTimeText.setTextColor(color);

        //Listeners
        h.rowView.setTag(item);
        h.rowView.setOnClickListener(this);
        h.rowView.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public void onDataInvalidated() {
    }

    @Override
    public void onClick(View v) {
        // Acts only on the view with the row id, and only when its tag holds a ScheduledMessage;
        // other clicks are ignored.
        if (v.getId() == R.id.row) {
            if (v.getTag() instanceof ScheduledMessage) {
                listener.onItemClick((ScheduledMessage) v.getTag());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.row) {
            if (v.getTag() instanceof ScheduledMessage) {
                listener.onItemLongClick((ScheduledMessage) v.getTag());
                // Returning true consumes the long press; false lets it pass on when the view is
                // not a bound row.
                return true;
            }
        }
        return false;
    }

    private void updateItems(List<ScheduledMessage> items) {
        // A copy of the shown rows is the old list, because applyDiff clears and refills
        // visibleItems; true lets DiffUtil report moves instead of remove-and-insert pairs.
        ArrayList<ScheduledMessage> oldList = new ArrayList<>(visibleItems);
        List<ScheduledMessage> newList = items;
        dispatchDiff(items, DiffUtil.calculateDiff(new DiffCallback(oldList, newList), true));
    }

    private void dispatchDiff(List<ScheduledMessage> items, DiffUtil.DiffResult result) {
        applyDiff(items, result);
    }

    private void applyDiff(List<ScheduledMessage> items, DiffUtil.DiffResult result) {
        // The data is swapped before dispatchUpdatesTo, so getItemCount and onBindViewHolder
        // already see the new list when RecyclerView reacts to each notification.
        visibleItems.clear();
        visibleItems.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    public class DiffCallback extends DiffUtil.Callback {

        public final List<ScheduledMessage> oldList;
        public final List<ScheduledMessage> newList;

        public DiffCallback(List<ScheduledMessage> oldList, List<ScheduledMessage> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            ScheduledMessage oldItem = oldList.get(oldPos);
            ScheduledMessage newItem = newList.get(newPos);
            // This identity check decides whether a row is kept or moved; areContentsTheSame then
            // decides whether a kept row is rebound.
            return ScheduledMessage.isSameSenderMessage(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            ScheduledMessage oldItem = oldList.get(oldPos);
            ScheduledMessage newItem = newList.get(newPos);
            return ScheduledMessage.isSameContent(oldItem, newItem);
        }
    }

    public static class ScheduledMessageViewHolder extends RecyclerView.ViewHolder {

        public View rowView;
        public SecureTextView bodyText;
        public SecureTextView statusText;
        public SecureTextView scheduledTimeText;
        public View urgentIcon;

        /**
         * Looks up the child views once per inflated row; rowView receives the tag and both click
         * listeners.
         */
        public ScheduledMessageViewHolder(View v) {
            super(v);
            rowView = v.findViewById(R.id.row);
            bodyText = v.findViewById(R.id.bodyText);
            statusText = v.findViewById(R.id.statusText);
            scheduledTimeText = v.findViewById(R.id.scheduledTime);
            urgentIcon = v.findViewById(R.id.urgentIcon);
        }
    }
}
