/*
 * Shows each recipient of a message with a timeline of delivery states: a name, one row per state
 * with a formatted time, an avatar and an icon for the delivery channel. Each state row is shown
 * only when its timestamp is non-null, except the failed row, which depends on the status value.
 * The recipients come in through ContactListListener callbacks, and onItemsReplaced fills the
 * backing list. A tap on an avatar reads the recipient id and secure flag stored on the avatar's
 * tags at bind time and passes them to ContactTapListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.R;

import api.MessageRecipient;
import api.ReceiverDetails;

import app.contact3.ContactInfo;
import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.image.TimeFormatter;
import app.ui.binding.MessageDetailRecipientListItemBinding;

import avatar.AvatarLoader2;

import java.util.ArrayList;
import java.util.List;

import status.MessageStatus;

public class ContactTileAdapter extends DiffListAdapter<MessageRecipient, ContactTileAdapter.ContactTileViewHolder> implements ContactListListener, View.OnClickListener {

    /**
     * Chooses between the display name (FIRST_LAST) and the full name (any other format).
     */
    public final NameFormat displayFormat;
    /**
     * Compared with a secure recipient's id so that the owner's own avatar is loaded through
     * loadContact.
     */
    public final long ownerId;
    @NonNull
    public final List<MessageRecipient> items;
    @NonNull
    public final ContactTapListener callback;
    /**
     * Written on each bind and copied into the avatar's keyed tag. It only reflects the last bound
     * row, so onClick reads the tag instead of this field.
     */
    public boolean lastSecure;

    public ContactTileAdapter(@NonNull Context c, @NonNull ContactTapListener callback, long ownerId) {
        super(0);
        this.items = new ArrayList<>();
        this.callback = callback;
        this.ownerId = ownerId;
        displayFormat = NameFormat.fromContext(c);
    }

    @Override
    public ContactTileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        MessageDetailRecipientListItemBinding binding = MessageDetailRecipientListItemBinding.inflate(inflater, viewGroup, false);
        ContactTileViewHolder holder = new ContactTileViewHolder(binding.getRoot());
        holder.binding = binding;
        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemsReplaced(List items) {
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        } else {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemsAdded(List items) {

    }

    @Override
    public void onItemUpdated(Object item) {
        MessageRecipient info = (MessageRecipient) item;
    }

    public void refreshItem(MessageRecipient item) {

    }

    @Override
    public void onItemsRemoved(List items) {

    }

    @Override
    public void onBindViewHolder(ContactTileViewHolder viewHolder, int position) {
        MessageRecipient item = items.get(position);
        Context context = viewHolder.binding.getRoot().getContext();

        // Only FIRST_LAST uses the display name. Every other format shows the full name.
        if (displayFormat.equals(NameFormat.FIRST_LAST)) {
            viewHolder.binding.recipientName.setText(item.getReceiverDetails().getDisplayName());
        } else {
            viewHolder.binding.recipientName.setText(item.getReceiverDetails().getFullName());
        }

        // Each state row follows this pattern: its container and underline are shown together when
        // the timestamp exists and hidden otherwise. Both branches set visibility because recycled
        // holders keep the previous row's state.
        if (item.getCreatedTime() != null) {
            viewHolder.binding.sentStatusContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.sentUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.sentTime.setText(TimeFormatter.format(context, item.getCreatedTime(), 7));
        } else {
            viewHolder.binding.sentStatusContainer.setVisibility(View.GONE);
            viewHolder.binding.sentUnderline.setVisibility(View.GONE);
        }

        // The failed row is chosen by comparing the status with Failed's ordinal, not by a
        // timestamp. The time text is blanked when there is no failed time, so a recycled row
        // cannot show an old time.
        if (item.getStatus() == MessageStatus.Failed.ordinal()) {
            viewHolder.binding.failedContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.failedUnderline.setVisibility(View.VISIBLE);
            if (item.getFailedTime() != null) {
                viewHolder.binding.failedTime.setText(TimeFormatter.format(context, item.getFailedTime(), 7));
            } else {
                viewHolder.binding.failedTime.setText("");
            }
        } else {
            viewHolder.binding.failedContainer.setVisibility(View.GONE);
            viewHolder.binding.failedUnderline.setVisibility(View.GONE);
        }

        if (item.getReceiptTime() != null) {
            viewHolder.binding.deliveredStatusContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.deliveredUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.deliveredTime.setText(TimeFormatter.format(context, item.getReceiptTime(), 7));
        } else {
            viewHolder.binding.deliveredStatusContainer.setVisibility(View.GONE);
            viewHolder.binding.deliveredUnderline.setVisibility(View.GONE);
        }

        if (item.getReadTime() != null) {
            viewHolder.binding.readStatusContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.readUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.readTime.setText(TimeFormatter.format(context, item.getReadTime(), 7));
        } else {
            viewHolder.binding.readStatusContainer.setVisibility(View.GONE);
            viewHolder.binding.readUnderline.setVisibility(View.GONE);
        }

        if (item.getPendingReviewTime() != null) {
            viewHolder.binding.pendingReviewStatusContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.pendingReviewUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.pendingReviewTime.setText(TimeFormatter.format(context, item.getPendingReviewTime(), 7));
        } else {
            viewHolder.binding.pendingReviewStatusContainer.setVisibility(View.GONE);
            viewHolder.binding.pendingReviewUnderline.setVisibility(View.GONE);
        }

        if (item.getReviewedTime() != null) {
            viewHolder.binding.reviewedContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.reviewedUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.reviewedTime.setText(TimeFormatter.format(context, item.getReviewedTime(), 7));
        } else {
            viewHolder.binding.reviewedContainer.setVisibility(View.GONE);
            viewHolder.binding.reviewedUnderline.setVisibility(View.GONE);
        }

        if (item.getBlockedTime() != null) {
            viewHolder.binding.blockedContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.blockedUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.blockedTime.setText(TimeFormatter.format(context, item.getBlockedTime(), 7));
        } else {
            viewHolder.binding.blockedContainer.setVisibility(View.GONE);
            viewHolder.binding.blockedUnderline.setVisibility(View.GONE);
        }

        if (item.getPendingResponseTime() != null) {
            viewHolder.binding.pendingResponseContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.pendingResponseUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.pendingResponseTime.setText(TimeFormatter.format(context, item.getPendingResponseTime(), 7));
        } else {
            viewHolder.binding.pendingResponseContainer.setVisibility(View.GONE);
            viewHolder.binding.pendingResponseUnderline.setVisibility(View.GONE);
        }

        // The state rows are independent of each other, so several can show at once, for example
        // sent, delivered and read.
        if (item.getExpiredTime() != null) {
            viewHolder.binding.expiredContainer.setVisibility(View.VISIBLE);
            viewHolder.binding.expiredUnderline.setVisibility(View.VISIBLE);
            viewHolder.binding.expiredTime.setText(TimeFormatter.format(context, item.getExpiredTime(), 7));
        } else {
            viewHolder.binding.expiredContainer.setVisibility(View.GONE);
            viewHolder.binding.expiredUnderline.setVisibility(View.GONE);
        }

        ReceiverDetails details = item.getReceiverDetails();
        // For a secure recipient, the recipient id is passed as the member id with -1L as the
        // standard id. For any other type, it goes in the standard-id slot with -1L as the member
        // id.
        if (details.getType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
            if (details.getRecipientId() == ownerId) {
                AvatarLoader2.getInstance().loadContact(viewHolder.binding.interlocutorAvatar, details.getRecipientId(), false, ImageSize.OWNER_CONTACT_LIST);
            } else {
                AvatarLoader2.getInstance().loadWithSize(viewHolder.binding.interlocutorAvatar, details.getRecipientId(), -1L, false, ImageSize.OWNER_CONTACT_LIST);
            }
            lastSecure = true;
        } else {
            AvatarLoader2.getInstance().loadWithSize(viewHolder.binding.interlocutorAvatar, -1L, details.getRecipientId(), false, ImageSize.OWNER_CONTACT_LIST);
            lastSecure = false;
        }

        // The plain tag holds the recipient id and the keyed tag holds the secure flag. onClick
        // casts them back to Long and Boolean.
        viewHolder.binding.interlocutorAvatar.setTag(item.getReceiverDetails().getRecipientId());
        viewHolder.binding.interlocutorAvatar.setTag(R.id.interlocutorAvatar, lastSecure);
        viewHolder.binding.interlocutorAvatar.setOnClickListener(this);

        // SMS/MMS and unknown channels are tinted gray. WhatsApp clears the filter so its icon
        // keeps its own colours. The icon is hidden when there is no channel.
        if (item.getReceiverParticipantChannel() != null) {
            int color = context.getColor(R.color.mainGrayColor);
            int icon;
            switch (item.getReceiverParticipantChannel()) {
                case SMS_MMS:
                    viewHolder.binding.recipientChannel.setColorFilter(color);
                    icon = R.drawable.outline_sms_24;
                    break;
                case Whatsapp:
                    viewHolder.binding.recipientChannel.clearColorFilter();
                    icon = R.drawable.ic_whatsapp_icon_color;
                    break;
                default:
                    viewHolder.binding.recipientChannel.setColorFilter(color);
                    icon = R.drawable.dravenex_first_letter_icon;
                    break;
            }
            viewHolder.binding.recipientChannel.setImageResource(icon);
            viewHolder.binding.recipientChannel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.recipientChannel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.interlocutorAvatar) {
            // The id comes from the tapped avatar's tag. The secure flag comes from the
            // avatar's keyed tag, set when its row was bound.
            callback.onAvatarClicked((Long) view.getTag(), (Boolean) view.getTag(R.id.interlocutorAvatar));
        }
    }

    /**
     * Receives the recipient id and whether that recipient was bound as secure.
     */
    public interface ContactTapListener {

        void onAvatarClicked(long recipientId, boolean isSecure);
    }

    /**
     * Holds the generated binding for one recipient row.
     */
    public static class ContactTileViewHolder extends RecyclerView.ViewHolder {

        public MessageDetailRecipientListItemBinding binding;

        public ContactTileViewHolder(@NonNull MessageDetailRecipientListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Leaves binding null. The caller must assign it before binding, as onCreateViewHolder
         * does.
         */
        public ContactTileViewHolder(View view) {
            super(view);
        }
    }
}
