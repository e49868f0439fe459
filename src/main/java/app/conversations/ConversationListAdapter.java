/*
 * Shows a list of conversations where each row can be checked or unchecked. Its name, type label,
 * avatar, secure/SMS/WhatsApp icon, presence and background follow the conversation's state.
 * setItems diffs each new list against the current rows with ConversationDiffCallback and refills
 * the data before dispatching. A tap on a row or its check button flips the conversation's own
 * taggedToRemove flag, updates the checkbox and tells the ConversationActionListener. deselectItem
 * clears that flag from outside and rebinds the row. detach stops further setItems calls and drops
 * the listener.
 */
package app.conversations;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.adapter.DiffListAdapter;
import app.contacts.ImageSize;
import app.conversation.ConversationChannel;
import app.image.UiHelper;
import na.ConversationStatus;
import na.ConversationType;
import app.model3.Conversation;
import app.theme.ThemeUtils;
import avatar.AvatarLoader2;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends DiffListAdapter<Conversation, ConversationListAdapter.ConversationViewHolder> implements View.OnClickListener{

    /**
     * onItemSelected receives the whole Conversation, while onItemDeselected receives only its id,
     * because deselection can also start from deselectItem, which works by id.
     */
    public interface ConversationActionListener {
        void onItemSelected(Conversation item);
        void onItemDeselected(long conversation2Id);
    }

    /**
     * Backing list read by binding and getItemCount; refilled in place by replaceItems, so it must
     * match what has been dispatched.
     */
    public ArrayList<Conversation> items;
    public ConversationActionListener listener;
    public String unknownUserName;
    /**
     * standardLabel and secureLabel prefix the name in each row's content description, chosen by
     * getIsSecure.
     */
    public String standardLabel;
    public String secureLabel;

    /**
     * Checked only by setItems; detach clears it so later list updates are ignored.
     */
    public boolean active;

    public ConversationListAdapter(Context context, ConversationActionListener listener) {
        super(0);
        this.listener = listener;
        this.active = true;
        this.items = new ArrayList<>();
        unknownUserName = context.getString(R.string.chatUnknownUserName);
        secureLabel = context.getString(R.string.secure);
        standardLabel = context.getString(R.string.standard);
    }

    /**
     * The data is swapped before dispatch so that rows rebound by the dispatched notifications
     * read the new contents.
     */
    private void replaceItems(List<Conversation> newItems, DiffUtil.DiffResult diffResult) {
        this.items.clear();
        this.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Rows match by conversation id. Contents compare only type and displayed name, so a change to
     * taggedToRemove alone is never detected here; that is why deselectItem notifies the row
     * itself.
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
     * Each field is looked up once by id, so binding only sets values on the views.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder  {
        public FrameLayout itemFrame;
        public ImageView statusIcon;
        public ImageView avatarView;
        public LinearLayout avatarContainer;
        public ImageView presenceView;
        public SecureTextView nameView;
        public SecureTextView typeView;
        public View itemArea;
        public View checkButton;
        public CheckBox checkBox;

        public ConversationViewHolder(View viewItem) {
            super(viewItem);
            itemFrame = viewItem.findViewById(R.id.conversationItemAreaFrame);
            statusIcon = viewItem.findViewById(R.id.messageSecureStatus);
            avatarView = viewItem.findViewById(R.id.conversationIcon);
            nameView = viewItem.findViewById(R.id.chatName);
            typeView = viewItem.findViewById(R.id.conversationTypeText);
            itemArea = viewItem.findViewById(R.id.conversationItemArea);
            avatarContainer = viewItem.findViewById(R.id.avatarContainer);
            presenceView = viewItem.findViewById(R.id.presenceStatus);
            checkButton = viewItem.findViewById(R.id.buttonCheck);
            checkBox = viewItem.findViewById(R.id.checkBox);
        }
    }

    /**
     * Only a one-to-one with both a member id and a standard contact id loads a real avatar; the
     * other listed types use fixed drawables. A type not listed leaves the ImageView unchanged.
     */
    private void setAvatar(ImageView avatar, Conversation item) {
        switch (item.getConversationType()) {
            case OneToOne:
                if (item.getMemberId() != null && item.getStandardContactId() != null) {
                    AvatarLoader2.getInstance().loadWithSize(avatar, item.getMemberId(), item.getStandardContactId(), false, ImageSize.CONTACT_ITEM);
                } else {
                    avatar.setImageDrawable(avatar.getContext().getDrawable(R.drawable.user_default_avatar));
                }
                break;
            case Group:
                if(item.isLinked()) {
                    avatar.setImageResource(R.drawable.ct_distro_avatar);
                } else {
                    avatar.setImageResource(R.drawable.ct_group_avatar);
                }
                break;
            case Dispatch:
                if(item.isBroadcasting()) {
                    avatar.setImageResource(R.drawable.ct_broadcast_avatar_128);
                } else {
                    avatar.setImageResource(R.drawable.ct_dispatch_avatar);
                }
                break;
            case ConferenceGroup:
                avatar.setImageResource(R.drawable.ct_conference_avatar_128);
                break;
        }
    }

    /**
     * A null or empty username (one-to-one) or subject (other types) falls back to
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

    private void updateWithDiff(List<Conversation> newData) {
        // Snapshot of the current rows, kept fixed for the diff while replaceItems clears and
        // refills items.
        List<Conversation> oldItems = new ArrayList<>(items);

        ConversationDiffCallback diffCallback = new ConversationDiffCallback(oldItems, newData);
        // Move detection is on, so a reordered conversation is animated as a move.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);

        replaceItems(newData, diffResult);
    }

    @Override
    public ConversationListAdapter.ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.conversation_list_item_scheduled_messages, parent, false);
        return new ConversationListAdapter.ConversationViewHolder(view);
    }

    /**
     * Both the row area and the check button carry the Conversation as their tag, so onClick can
     * act on the object without a position lookup. Every branch below sets a value on both sides
     * of its condition, because holders are reused and would otherwise keep the look of an earlier
     * row.
     */
    public final void bindConversation(ConversationViewHolder holder, Conversation item) {

        Context context = holder.nameView.getContext();
        holder.checkButton.setTag(item);
        holder.itemArea.setTag(item);
        holder.itemArea.setOnClickListener(this);
        holder.checkButton.setOnClickListener(this);

        if(item.isTaggedToRemove()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        setTypeLabel(context, holder, item);

        holder.nameView.setText(getDisplayName(holder.nameView.getContext(), item));
        // The spoken text starts with the secure or standard label, then the exact name shown.
        holder.nameView.setContentDescription((item.getIsSecure() ? secureLabel : standardLabel) + " " + holder.nameView.getText());
        setAvatar(holder.avatarView, item);


        // A secure conversation gets a blue-tinted lock. Otherwise a WhatsApp channel shows its
        // own coloured icon with the tint removed, and any other channel shows the SMS outline
        // tinted with the theme's colorOnBackground, falling back to mainGrayColor.
        if(item.getIsSecure()) {
            holder.statusIcon.setImageDrawable(context.getDrawable(R.drawable.lock_icon_blue));
            holder.statusIcon.setColorFilter(context.getColor(R.color.mainBlueColor));
        } else {
            int iconId = R.drawable.outline_sms_24;
            if(item.getChannel() == ConversationChannel.Whatsapp) {
                iconId = R.drawable.ic_whatsapp_icon_color;
                holder.statusIcon.clearColorFilter();
            } else {
                holder.statusIcon.setColorFilter(ThemeUtils.getThemeColor(context, R.attr.colorOnBackground, context.getColor(R.color.mainGrayColor)));
            }

            holder.statusIcon.setImageDrawable(context.getDrawable(iconId));
        }

        // Presence appears only for secure one-to-one conversations, and a missing status is drawn
        // as 3. INVISIBLE rather than GONE keeps the layout the same width on every row.
        if(item.getType() == ConversationType.OneToOne.ordinal() && item.getIsSecure()) {
            int presence = item.getPresenceStatus() != null ? item.getPresenceStatus() : 3;
            UiHelper.setIconFromId(holder.presenceView, presence);
            holder.presenceView.setVisibility(View.VISIBLE);
        } else {
            holder.presenceView.setVisibility(View.INVISIBLE);
        }


        //If is deleted use other background color
        if(item.isDeleted() || ConversationStatus.Closed.ordinal() == item.getStatus()){
            holder.itemFrame.setBackgroundColor(context.getColor(R.color.deletedConversationColor));
        } else {
            holder.itemFrame.setBackgroundColor(ThemeUtils.getThemeColor(context, R.attr.listItemBackground, context.getColor(R.color.black_transp_50)));
        }
    }

    /**
     * A non-secure one-to-one with a known phone type shows that type's label and returns early;
     * all other one-to-ones show the generic label. ConferenceGroup reuses the group label.
     */
    public final void setTypeLabel(Context context, ConversationViewHolder holder, Conversation item) {
        switch (item.getConversationType()) {
            case OneToOne:
                if (!item.getIsSecure() && item.getStandardPhoneType() != null) {
                    holder.typeView.setText(item.getStandardPhoneType().getLabelRes());
                    return;
                }
                holder.typeView.setText(R.string.oneToOne);
                break;
            case Group:
                holder.typeView.setText(R.string.group);
                break;
            case Dispatch:
                if (item.isBroadcasting())
                    holder.typeView.setText(R.string.broadcast);
                else
                    holder.typeView.setText(R.string.dispatch);
                break;
            case ConferenceGroup:
                holder.typeView.setText(R.string.group);
                break;
        }
    }

    public void setItems(final List<Conversation> items) {
        if(!active)
            return;

        updateWithDiff(items);
    }

    /**
     * Clears the flag on the first matching row and rebinds only that row so its checkbox unticks.
     * The listener is not called, and an unknown id does nothing.
     */
    public void deselectItem(long conversationId) {
        for(int i = 0; i  < items.size(); i++) {
            Conversation item = items.get(i);
            if(item.getConversationId() == conversationId) {
                item.setTaggedToRemove(false);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(ConversationListAdapter.ConversationViewHolder holder, int position) {
        Conversation item = items.get(position);
        bindConversation(holder, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Both tappable views carry the Conversation as their tag, so the instanceof check also
        // filters out views bound with any other tag.
        if((viewId == R.id.conversationItemArea || viewId == R.id.buttonCheck) && v.getTag() instanceof Conversation) {
            Conversation conversation = (Conversation) v.getTag();
            // The CheckBox is searched among the clicked view's own descendants, so it is ticked
            // immediately without waiting for a rebind.
            CheckBox box = v.findViewById(R.id.checkBox);
            // The flag lives on the Conversation object, so the toggle persists through rebinding
            // of this row. Each tap alternates between onItemDeselected with the id and
            // onItemSelected with the object.
            if(conversation.isTaggedToRemove()) {
                conversation.setTaggedToRemove(false);
                box.setChecked(false);
                listener.onItemDeselected(conversation.getConversationId());
            } else {
                conversation.setTaggedToRemove(true);
                box.setChecked(true);
                listener.onItemSelected(conversation);
            }
        }
    }

    /**
     * After this, setItems is a no-op and the listener reference is released.
     */
    public void detach() {
        this.active = false;
        this.listener = null;
    }
}
