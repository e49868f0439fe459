/*
 * Shows the conversations picked so far as a removable list, one row per conversation with its
 * name and an avatar. New lists arrive through setItems, which diffs them against the current rows
 * with ContactDiffCallback and swaps the data before dispatching the changes. addItem and
 * removeItem edit single rows without a diff. Tapping a row only reports its conversation id to
 * the ContactSelectionListener. detach stops later setItems calls and drops the listener.
 */
package app.conversations;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.adapter.DiffListAdapter;
import app.contacts.ImageSize;
import na.ConversationType;
import app.model3.Conversation;
import avatar.AvatarLoader2;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectionAdapter extends DiffListAdapter<Conversation, ContactSelectionAdapter.ContactViewHolder> implements View.OnClickListener {
    /**
     * Called with the id stored on the tapped row; the adapter does not drop the row itself, so
     * the receiver decides whether to call removeItem.
     */
    public interface ContactSelectionListener {
        void onContactRemoved(long conversationId);
    }

    /**
     * Prefix of every row's content description, read once from resources so binding does no
     * lookups.
     */
    public String selectedLabel;
    public ContactSelectionListener listener;
    /**
     * Backing list that binding and getItemCount read. It is refilled in place by replaceItems and
     * edited by addItem and removeItem, so it must always match what the RecyclerView has been
     * told.
     */
    public ArrayList<Conversation> items;
    public String unknownUserName;

    /**
     * Checked only by setItems: after detach clears it, diff updates are ignored, but addItem and
     * removeItem still change the list.
     */
    public boolean active;

    public ContactSelectionAdapter(Context context, ContactSelectionListener listener) {
        super(0);
        this.listener = listener;
        this.items = new ArrayList<>();
        this.active = true;
        unknownUserName = context.getString(R.string.chatUnknownUserName);
        selectedLabel = context.getString(R.string.selectedConversation);
    }

    /**
     * The list is refilled before dispatch so that rows rebound because of the dispatched
     * notifications already read the new contents.
     */
    private void replaceItems(List<Conversation> newItems, DiffUtil.DiffResult diffResult) {
        this.items.clear();
        this.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Rows match by conversation id. Their contents count as equal when the type and the shown
     * name agree, so other field changes do not rebind a row.
     */
    public class ContactDiffCallback extends DiffUtil.Callback {

        public final List<Conversation> oldList;
        public final List<Conversation> newList;

        public ContactDiffCallback(List<Conversation> oldList, List<Conversation> newList) {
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
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Conversation oldItem = oldList.get(oldItemPosition);
            Conversation newItem = newList.get(newItemPosition);

            return oldItem.getConversationId() == newItem.getConversationId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            Conversation oldItem = oldList.get(oldItemPosition);
            Conversation newItem = newList.get(newItemPosition);

            // Check also that display name does not change
            if(oldItem.getType() == newItem.getType()) {
                if(oldItem.getType() != ConversationType.OneToOne.ordinal() &&
                        !TextUtils.isEmpty(oldItem.getSubject()) &&
                        !TextUtils.isEmpty(newItem.getSubject())) {
                    return oldItem.getSubject().equals(newItem.getSubject());
                } else if(oldItem.getType() == ConversationType.OneToOne.ordinal() &&
                        !TextUtils.isEmpty(newItem.getUsername())) {
                    return newItem.getUsername().equals(oldItem.getUsername());
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Picks the image from the conversation type. Only a one-to-one with both a member id and a
     * standard contact id loads a real avatar. Types outside these four cases leave the ImageView
     * as it was.
     */
    private void setAvatar(ImageView avatar, Conversation item) {
        ConversationType type = ConversationType.fromValue(item.getType());
        switch (type) {
            case Dispatch:
                if (item.isBroadcasting()) {
                    avatar.setImageResource(R.drawable.ct_broadcast_avatar_128);
                } else {
                    avatar.setImageResource(R.drawable.ct_dispatch_avatar);
                }
                break;
            case Group:
                if (item.isLinked()) {
                    avatar.setImageResource(R.drawable.ct_distro_avatar);
                } else {
                    avatar.setImageResource(R.drawable.ct_group_avatar);
                }
                break;
            case OneToOne:
                if (item.getMemberId() != null && item.getStandardContactId() != null) {
                    AvatarLoader2.getInstance().loadWithSize(avatar, item.getMemberId(), item.getStandardContactId(), false, ImageSize.CONTACT_ITEM);
                } else {
                    avatar.setImageDrawable(avatar.getContext().getDrawable(R.drawable.user_default_avatar));
                }
                break;
            case ConferenceGroup:
                avatar.setImageResource(R.drawable.ct_conference_avatar_128);
                break;
        }
    }

    /**
     * Uses the username for one-to-one and the subject otherwise. A null or empty value shows
     * unknownUserName; the context argument is not read.
     */
    private String getDisplayName(Context context, Conversation contact) {
        if (contact.getType() == ConversationType.OneToOne.ordinal()) {
            return contact.getUsername() != null && !contact.getUsername().isEmpty() ? contact.getUsername() : unknownUserName;
        }
        else {
            return contact.getSubject() != null && !contact.getSubject().isEmpty() ? contact.getSubject() : unknownUserName;
        }
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public SecureTextView nameView;
        public LinearLayout container;
        public ImageView avatarView;

        public ContactViewHolder(View viewItem) {
            super(viewItem);
            this.nameView = viewItem.findViewById(R.id.userName);
            this.container = viewItem.findViewById(R.id.checkedItem);
            this.avatarView = viewItem.findViewById(R.id.userAvatar);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.checked_contact_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Conversation contact = items.get(position);
        Context context = holder.nameView.getContext();
        holder.nameView.setText(getDisplayName(context, contact));
        // Reads the name back from the view so the spoken text matches exactly what getDisplayName
        // put on screen.
        holder.nameView.setContentDescription(selectedLabel + " " + holder.nameView.getText());
        // The id is boxed to a Long here; onClick casts the tag back to long, so the tag must stay
        // a number.
        holder.container.setTag(contact.getConversationId());
        holder.container.setOnClickListener(this);
        setAvatar(holder.avatarView, contact);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void updateWithDiff(List<Conversation> newData) {
        // Snapshot of the current rows, because replaceItems clears and refills items while the
        // diff result still refers to the callback's old list.
        List<Conversation> oldItems = new ArrayList<>(items);
        ContactDiffCallback diffCallback = new ContactDiffCallback(oldItems, newData);
        // Move detection is on, so a reordered conversation is reported as a move rather than a
        // removal plus an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);

        replaceItems(newData, diffResult);
    }

    public void setItems(final List<Conversation> items) {
        if(!active)
            return;

        updateWithDiff(items);
    }

    /**
     * Ignores a conversation whose id is already listed, so repeated adds never produce duplicate
     * rows.
     */
    public void addItem(Conversation conversation) {
        for(Conversation item : items) {
            if(item.getConversationId() == conversation.getConversationId())
                return;
        }

        items.add(conversation);

        // The row was appended, so its position is the last index: with 3 rows already present,
        // the new one is announced at position 3.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes only the first row with this id and notifies only when one is found. The listener is
     * not called here.
     */
    public void removeItem(long contactId) {
        for(int i = 0; i  < items.size(); i++) {
            if(items.get(i).getConversationId() == contactId) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The click listener is set on the container, which carries this id, so other views are
        // ignored.
        if(viewId == R.id.checkedItem) {
            long conv2Id = (long) v.getTag();
            listener.onContactRemoved(conv2Id);
        }
    }

    /**
     * Call when the owner goes away: setItems becomes a no-op and the listener reference is
     * released.
     */
    public void detach() {
        this.active = false;
        this.listener = null;
    }
}
