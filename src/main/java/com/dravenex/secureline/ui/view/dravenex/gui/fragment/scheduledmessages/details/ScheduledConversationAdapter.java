/*
 * Shows the conversations chosen as recipients of a scheduled message in a RecyclerView. Each row
 * has a security or channel icon, an avatar, a name, a type label and a remove button. The remove
 * button's tag holds the conversation id, and a click passes that id to the listener.
 * setConversations diffs a snapshot of the current list against the new one with DiffUtil, while
 * removeConversation drops a single row. Once detach() clears the attached flag, setConversations,
 * removeConversation and remove clicks do nothing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.adapter.DiffListAdapter;
import avatar.AvatarLoader2;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import app.contacts.ImageSize;
import app.conversation.ConversationChannel;
import app.model3.Conversation;
import theme.ThemeUtils;
import na.ConversationType;

import java.util.ArrayList;
import java.util.List;

public class ScheduledConversationAdapter extends DiffListAdapter<Conversation, ScheduledConversationAdapter.ConversationViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder. applyDiff and removeConversation
     * change it in place, so the reference itself never changes.
     */
    public ArrayList<Conversation> conversations;
    /**
     * Both strings are resolved once in the constructor. They serve as the fallback name and the
     * label for deleted rows.
     */
    public String unknownUserName;
    public String deletedConversationText;
    /**
     * Starts true and is cleared only by detach().
     */
    public boolean attached = true;

    public ConversationRemoveListener removeListener;

    public ScheduledConversationAdapter(Context context, ConversationRemoveListener removeListener) {
        super(0);
        this.removeListener = removeListener;
        conversations = new ArrayList<>();
        unknownUserName = context.getString(R.string.chatUnknownUserName);
        deletedConversationText = context.getString(R.string.deletedConversation);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConversationViewHolder(inflater.inflate(R.layout.scheduled_message_details_existing_conv_item, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    private void updateConversations(List<Conversation> newConversations) {
        // The callback gets a copy, so its old side stays fixed even though applyDiff later clears
        // and refills conversations.
        var oldConversations = new ArrayList<>(conversations);
        var callback = new ConversationDiffCallback(oldConversations, newConversations);
        // Passing true makes DiffUtil detect reordered items and dispatch them as moves, not as a
        // removal followed by an insertion.
        var result = DiffUtil.calculateDiff(callback, true);
        applyDiff(newConversations, result);
    }

    /**
     * The backing list is swapped before dispatchUpdatesTo, so any rebinds that the notifications
     * trigger read the new items at their new positions.
     */
    private void applyDiff(List<Conversation> newUsers, DiffUtil.DiffResult result) {
        conversations.clear();
        conversations.addAll(newUsers);
        result.dispatchUpdatesTo(this);
    }

    /**
     * A one-to-one avatar is loaded only when both memberId and standardContactId are present;
     * otherwise the default avatar is shown. For a group, isLinked selects the distro avatar over
     * the group avatar, and for dispatch, isBroadcasting selects the broadcast avatar. Any
     * conversation type without a case here leaves iconView unchanged.
     */
    private void setAvatar(ImageView iconView, Conversation conversation) {
        switch (conversation.getConversationType()) {
            case OneToOne:
                if (conversation.getMemberId() == null || conversation.getStandardContactId() == null) {
                    iconView.setImageDrawable(iconView.getContext().getDrawable(R.drawable.user_default_avatar));
                } else {
                    AvatarLoader2.getInstance().loadWithSize(iconView, conversation.getMemberId(), conversation.getStandardContactId(), false, ImageSize.CONTACT_ITEM);
                }
                break;
            case Group:
                if (conversation.isLinked()) {
                    iconView.setImageResource(R.drawable.ct_distro_avatar);
                } else {
                    iconView.setImageResource(R.drawable.ct_group_avatar);
                }
                break;
            case ConferenceGroup:
                iconView.setImageResource(R.drawable.ct_conference_avatar_128);
                break;
            case Dispatch:
                if (conversation.isBroadcasting()) {
                    iconView.setImageResource(R.drawable.ct_broadcast_avatar_128);
                } else {
                    iconView.setImageResource(R.drawable.ct_dispatch_avatar);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);

        // An id of -1 marks a conversation that has been deleted
        if(conversation.getId() == -1){
            // INVISIBLE rather than GONE keeps the icon's space, so deleted rows stay aligned with
            // the others.
            holder.secureStatusIcon.setVisibility(View.INVISIBLE);
            holder.iconView.setImageDrawable(holder.iconView.getContext().getDrawable(R.drawable.user_default_avatar));
            holder.nameView.setText(deletedConversationText);
            holder.typeView.setText("");
        }else {
            // Visibility is reset here because a recycled holder may last have shown a deleted row
            // with the icon hidden.
            holder.secureStatusIcon.setVisibility(View.VISIBLE);
            // A secure conversation gets the blue lock with a blue tint. Otherwise the SMS outline
            // gets the theme's colorOnBackground, falling back to the main gray. WhatsApp is the
            // exception: its filter is cleared, so the icon keeps its own colors and no tint is
            // carried over from a recycled row.
            if (conversation.getIsSecure()) {
                holder.secureStatusIcon.setImageDrawable(holder.iconView.getContext().getDrawable(R.drawable.lock_icon_blue));
                holder.secureStatusIcon.setColorFilter(holder.iconView.getContext().getColor(R.color.mainBlueColor));
            } else {
                int statusIcon = R.drawable.outline_sms_24;
                if(conversation.getChannel() == ConversationChannel.Whatsapp){
                    statusIcon = R.drawable.ic_whatsapp_icon_color;
                    holder.secureStatusIcon.clearColorFilter();
                }else {
                    holder.secureStatusIcon.setColorFilter(ThemeUtils.getColor(holder.iconView.getContext(), R.attr.colorOnBackground, holder.iconView.getContext().getColor(R.color.mainGrayColor)));
                }
                holder.secureStatusIcon.setImageDrawable(holder.iconView.getContext().getDrawable(statusIcon));
            }
            setAvatar(holder.iconView, conversation);

            holder.nameView.setText(getConversationName(holder.nameView.getContext(), conversation));
            holder.typeView.setText(getConversationType(holder.typeView.getContext(), conversation));
        }
        // The tag holds getConversationId, not the getId that is checked for deletion above.
        // Deleted rows can therefore still be removed by their conversation id.
        holder.removeButton.setOnClickListener(this::onClick);
        holder.removeButton.setTag(Long.valueOf(conversation.getConversationId()));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }


    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public ImageView secureStatusIcon;
        public ImageView iconView;
        public SecureTextView nameView;
        public SecureTextView typeView;
        public ImageView removeButton;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            secureStatusIcon = itemView.findViewById(R.id.secureStatus);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            typeView = itemView.findViewById(R.id.type);
            removeButton = itemView.findViewById(R.id.remove);
        }
    }

    /**
     * ConferenceGroup shares the group label. Any type not matched falls through to the one-to-one
     * label.
     */
    public final String getConversationType(Context context, Conversation conversation) {
        switch (conversation.getConversationType()) {
            case Dispatch:
                return context.getString(R.string.dispatch);
            case Group:
                return context.getString(R.string.group);
            case ConferenceGroup:
                return context.getString(R.string.group);
            case OneToOne:
                return context.getString(R.string.oneToOne);
        }
        return context.getString(R.string.oneToOne);
    }

    /**
     * Compares the int from getType() with the OneToOne ordinal. One-to-one rows show the username
     * and all others show the subject. In both cases a null or empty value shows unknownUserName;
     * for example, a group with subject "" is shown under the unknown-user text.
     */
    public final String getConversationName(Context context, Conversation conversation) {
        if (conversation.getType() == ConversationType.OneToOne.ordinal()) {
            if (conversation.getUsername() == null || conversation.getUsername().isEmpty()) {
                return unknownUserName;
            } else {
                return conversation.getUsername();
            }
        } else {
            if (conversation.getSubject() == null || conversation.getSubject().isEmpty()) {
                return unknownUserName;
            } else {
                return conversation.getSubject();
            }
        }
    }

    /**
     * Items are matched by conversationId, and contents are compared only on type and the
     * displayed name. A change in security, channel or avatar data alone therefore causes no
     * rebind.
     */
    public class ConversationDiffCallback extends DiffUtil.Callback {
        public final List<Conversation> oldList;
        public final List<Conversation> newList;

        public ConversationDiffCallback(List<Conversation> oldList, List<Conversation> newList) {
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
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Conversation oldConv = oldList.get(oldItemPosition);
            Conversation newConv = newList.get(newItemPosition);
            // If the type differs, the row is always treated as changed.
            if (oldConv.getType() != newConv.getType()) {
                return false;
            }
            // This is reached for one-to-one conversations, or when either subject is empty. A
            // one-to-one row with a non-empty new username compares usernames; every other case
            // here counts as unchanged. For example, a group whose subject goes from "A" to "" is
            // not rebound.
            if (oldConv.getType() == ConversationType.OneToOne.ordinal() || TextUtils.isEmpty(oldConv.getSubject()) || TextUtils.isEmpty(newConv.getSubject())) {
                if (oldConv.getType() == ConversationType.OneToOne.ordinal() && !TextUtils.isEmpty(newConv.getUsername())) {
                    return newConv.getUsername().equals(oldConv.getUsername());
                }
                return true;
            }
            return oldConv.getSubject().equals(newConv.getSubject());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getConversationId() == newList.get(newItemPosition).getConversationId();
        }
    }

    /**
     * Remove clicks are ignored after detach or when there is no listener. The tag set in
     * onBindViewHolder is cast back to Long and unboxed for onRemove.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.remove && attached && removeListener != null) {
            removeListener.onRemove((Long) view.getTag());
        }
    }

    /**
     * When detached, the call is dropped and the current list stays as it is.
     */
    public void setConversations(final List<Conversation> conversations) {
        if (!attached) {
            return;
        }
        updateConversations(conversations);
    }

    /**
     * A linear scan that removes only the first row with a matching id and animates just that row.
     * If no row matches, nothing changes.
     */
    public void removeConversation(long conversationId) {
        if (!attached) {
            return;
        }
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getConversationId() == conversationId) {
                conversations.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Drops the listener reference and blocks later list updates and remove clicks.
     */
    public void detach() {
        attached = false;
        removeListener = null;
    }

    /**
     * Receives the conversationId stored in the clicked row's remove button tag.
     */
    public interface ConversationRemoveListener {
        void onRemove(long id);
    }
}
