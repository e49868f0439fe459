/*
 * Drives a RecyclerView that shows one conversation as a time-ordered list of Conversation
 * entries, mixing real messages with day and unread divider entries that the adapter creates
 * itself. getItemViewType maps each entry's transport and direction to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands off to a bind method
 * that fills text, status, attachments and accessibility text. The insert, update, remove and
 * prepend methods edit the shared items list and then notify RecyclerView for the same positions.
 * Bound views carry the Conversation, AttachedFile or file id as their tag, so the adapter's own
 * click handlers can route taps to the MessageActionListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.shim.android.system.linkify.SecureLinkifyActionChooser;
import com.dravenex.secureline.ui.view.dravenex.component.PlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.gif.GifMovieView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.theme.ThemeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.image.ImageUtils;
import app.image.TimeFormatter;

import app.model2.Conversation;

import app.model3.ChatItemType;
import app.model3.LogCategory;
import app.model3.Message2;
import app.model3.ParticipantChannel;

import app.data2.ContactDao;

import app.contacts.ImageSize;
import app.contacts.NameFormat;

import api.AttachedFile;

import app.callrecord.DocumentCache;

import app.filecache.FileDownloadInfo;
import app.filecache.FileLoader;
import app.filecache.TextExportCallback;

import app.imageloader.ImageLoader;
import app.imageloader.MediaInfo;

import app.async.ThreadManager;

import app.bitmap.DownloadsStore;
import app.bitmap.MediaFileRef;

import app.conversation.ConversationChannel;

import app.security.ValritorPolicy;
import app.security.SecurePolicyHolder;

import app.log.LogHelper;

import app.contact3.ContactInfo;

import avatar.AvatarLoader;
import avatar.AvatarLoader2;

import dialogs.ClickTarget;

import messaging2.MessageEventDispatcher;

import app.toast.ToastUtils;

/**
 * Adapter for conversation items (messages)
 */
public class MessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ContactListListener<Conversation>, View.OnLongClickListener, View.OnClickListener {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; a new code needs a case in all three places, or it gets no layout and no
     * binding.
     */
    public static final int TYPE_OUTGOING_TEXT = 1;
    public static final int TYPE_OUTGOING_ATTACHMENT = 2;
    public static final int TYPE_INCOMING_TEXT = 3;
    public static final int TYPE_INCOMING_ATTACHMENT = 4;
    public static final int TYPE_DAY_DIVIDER = 5;
    public static final int TYPE_SECURE_DAY_DIVIDER = 6;
    public static final int TYPE_CALL = 7;
    public static final int TYPE_CALL_RED = 8;
    public static final int TYPE_SYSTEM = 9;
    public static final int TYPE_UNREAD_DIVIDER = 10;
    /**
     * Passing this null to setContentDescription removes the text view's description. It is used
     * when the attachment view already carries the spoken text, so the text is not announced
     * twice.
     */
    private static final String NO_CONTENT_DESCRIPTION = null;
    /**
     * Localized words read once in the constructor; buildAccessibilityText and the bind methods
     * join them with spaces into the content descriptions that screen readers announce.
     */
    @NonNull
    public final String urgentLabel;
    @NonNull
    public final String sentAtLabel;
    @NonNull
    public final String statusLabel;
    @NonNull
    public final String outgoingLabel;
    @NonNull
    public final String incomingLabel;
    @NonNull
    public final String imageLabel;
    @NonNull
    public final String documentLabel;
    @NonNull
    public final String messageLabel;
    @NonNull
    public final String fromLabel;
    @NonNull
    public final String avatarLabel;
    /**
     * Chooses between getFirstLastName and getLastFirstName for incoming sender names; it is read
     * from the context in the constructor.
     */
    public NameFormat nameDisplayMode;
    /**
     * Backing list whose indexes are the adapter positions, so each structural change to it must
     * be followed by the notify call for the same index. It holds real messages and the synthetic
     * divider entries built by insertDayDivider and insertUnreadDivider, kept in ascending
     * creation time.
     */
    public ArrayList<Conversation> items;
    /**
     * Read when the delayed task posted by markRead runs ten seconds later; that task clears the
     * highlight through markUnread only if this is still true at that moment.
     */
    public boolean trackReadStatus;
    public MessageActionListener listener;
    /**
     * Selects the secure day-divider layout and label, and the blue rather than white lock icon in
     * bindStatusIcon. Change it through setSecureDisplay so that existing dividers are rebound.
     */
    public boolean secureMode;
    /**
     * Passed to setTimestampUs of every MediaInfo request this adapter builds, both the default
     * image and the thumbnail requests.
     */
    public long conversationId;
    /**
     * Log tag used when closing the GIF byte stream fails.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Placeholder image request built by setConversationId. It stays null until that method runs,
     * and ImageLoader receives it for images that have no usable local thumbnail.
     */
    public MediaInfo defaultImage;
    /**
     * When false, incoming bubbles hide the sender name view.
     */
    public boolean showSenderName;
    /**
     * Corner radii resolved from dimension resources on the first applyBubbleCorners call and
     * reused on every later call.
     */
    @Nullable
    @Dimension
    public Float imageRadius = null;
    @Nullable
    @Dimension
    public Float senderRadius = null;
    /**
     * Theme colors resolved once in the constructor and used as tints for status icons and
     * delivery text.
     */
    @ColorInt
    public final int grayColor;
    @ColorInt
    public final int errorColor;
    @ColorInt
    public final int secondaryTextColor;
    @ColorInt
    public final int warningColor;
    /**
     * Fetched once at construction. Its isAllowOpenIn decides whether taps on file icons and on
     * the video play and download buttons reach the listener or show an access-denied toast.
     */
    public final ValritorPolicy accessPolicy;
    /**
     * Conversation channel that picks the label and icon on regular day dividers; it holds the
     * default channel until setSettings replaces it.
     */
    @NonNull
    public ConversationChannel protocol;
    /**
     * True after insertUnreadDivider adds the unread marker and false after removeUnreadDivider
     * takes it out, which lets removeUnreadDivider return without scanning the list.
     */
    public boolean unreadDividerShown;

    /**
     * Resolves colors and labels from the given context once. The two theme attribute lookups are
     * given a resource color as their default value. Sender names are shown unless
     * setShowSenderName turns them off.
     */
    public MessagesListAdapter(@NonNull Context context, @NonNull MessageActionListener listener) {
        grayColor = context.getColor(R.color.mainGrayColor);
        errorColor = context.getColor(R.color.errorColorDark);
        secondaryTextColor = ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary, context.getColor(R.color.mainGrayColor));
        warningColor = ThemeUtils.resolveColor(context, R.attr.colorWarningYellow, context.getColor(R.color.warningYellowColorLight));
        urgentLabel = context.getString(R.string.urgent);
        sentAtLabel = context.getString(R.string.sentAt);
        statusLabel = context.getString(R.string.status);
        outgoingLabel = context.getString(R.string.outgoing);
        incomingLabel = context.getString(R.string.incoming);
        imageLabel = context.getString(R.string.image);
        documentLabel = context.getString(R.string.document);
        messageLabel = context.getString(R.string.message);
        fromLabel = context.getString(R.string.from);
        avatarLabel = context.getString(R.string.avatar);
        items = new ArrayList<>();
        this.listener = listener;
        this.showSenderName = true;
        nameDisplayMode = NameFormat.fromContext(context);
        accessPolicy = SecurePolicyHolder.getInstance().getPolicy();
        this.protocol = ConversationChannel.getDefault();
    }

    /**
     * Opens the sender's contact through the listener. A secure sender goes straight to
     * onContactAction with isSecure true. Otherwise two asynchronous lookups run in sequence: if
     * the first reports a standard contact, onContactAction gets false; if not, the second chooses
     * between a foreign-contact toast and a not-found toast. Boolean.TRUE.equals treats a null
     * answer as false, so a null result falls through to the next step.
     */
    public final void onAvatarClick(@NonNull Conversation conversation, @NonNull Context context) {
        if (conversation.getSenderType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
            listener.onContactAction(conversation.getSenderParticipantId(), true);
        } else {
            ContactDao.getInstance().requestStandardContactExists(conversation.getCurrentMemberId(), conversation.getSenderParticipantId(), (Boolean isContactSecure) -> {
                if (Boolean.TRUE.equals(isContactSecure)) {
                    listener.onContactAction(conversation.getSenderParticipantId(), false);
                } else {
                    ContactDao.getInstance().requestStandardContactExternal(conversation.getCurrentMemberId(), conversation.getSenderParticipantId(), (Boolean isContactStandard) -> {
                        if (Boolean.TRUE.equals(isContactStandard)) {
                            Toast.makeText(context, R.string.conversationForeignStandardContactAction, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.standardContactNotFound, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Places an entry by creation time and keeps the list ascending. Otherwise it scans from the
     * end for the first entry not newer than the new one and inserts right after it; for times
     * [div 100, 100, 200, 300] a new 250 goes to index 3, before 300. Ties go after the existing
     * entries. The listener is asked to scroll only when the entry became the last one.
     */
    public final synchronized void insertSorted(Conversation newConversationItem) {
        boolean scrolled = false;
        //Adds list element depending on createTime
        if (items.isEmpty() || items.get(items.size() - 1).getTransport().equals(ChatItemType.DAY_DIVIDER)) {
            addDividerIfNeeded(newConversationItem);
            items.add(newConversationItem);
            notifyItemInserted(items.size() - 1);
            scrolled = true;
        } else {
            int insertIndex = -1;

            // Dividers take part in the comparison too, since they carry the creation time of the
            // message they were made for.
            for (int i = items.size() - 1; i >= 0; i--) {
                Message2 item = items.get(i);

                if (newConversationItem.getCreatedTime() >= item.getCreatedTime()) {
                    insertIndex = i + 1;
                    items.add(insertIndex, newConversationItem);
                    notifyItemInserted(insertIndex);
                    // Only a landing at the very end counts as new content at the bottom that
                    // should be scrolled to.
                    scrolled = insertIndex == items.size() - 1;
                    break;
                }
            }

            // add to top
            if (insertIndex == -1) {
                if (items.get(0).getTransport().equals(ChatItemType.DAY_DIVIDER)) {
                    items.add(1, newConversationItem);
                    notifyItemInserted(1);
                } else {
                    items.add(0, newConversationItem);
                    notifyItemInserted(0);
                }
            }
        }

        // Passes the last position so the host can scroll to the newest entry.
        if (scrolled) {
            listener.onUnreadScroll(items.size() - 1);
        }
    }

    /**
     * Remove message and its divider if that's a last message for specific day
     *
     * @param messageId will be compared to internal local DB id when withLocalId is true, or with message id when withLocalId false.
     * @param withLocalId the id type to compare: database record id or message id
     */
    public void removeMessage(long messageId, boolean withLocalId) {
        // Builds a probe that carries only the id kind being matched: a local id with a null
        // message id, or a message id with a -1 local id. It then finds the stored entry with
        // indexOf, so matching depends on Conversation equality treating the probe this way.
        int index;
        Conversation conversation = new Conversation();
        if (withLocalId) {
            conversation.setId(messageId);
            conversation.setMessageId(null);
        } else {
            conversation.setId(-1);
            conversation.setMessageId(messageId);
        }
        index = items.indexOf(conversation);

        // A day divider is removed along with the message when the message is the last of its day.
        // That is the case when the message is the final entry with a divider right before it, or
        // when dividers sit on both sides. Removing the divider first shifts the message down by
        // one, hence index moves to dividerIndex. Example: [D1, A, D2, B], removing B at 3, takes
        // out D2 at 2 and then B at the new index 2, leaving [D1, A].
        if (index >= 0) {
            // cleaning dividers
            final int dividerIndex = index - 1;
            final int nextItemIndex = index + 1;
            if (index == items.size() - 1) {
                // The index check covers a message at position 0, which has nothing before it to
                // clean up. Only day dividers count here; an unread divider next to the message
                // does not trigger cleanup.
                if (dividerIndex >= 0 && items.get(dividerIndex).getTransport().equals(ChatItemType.DAY_DIVIDER)) {
                    items.remove(dividerIndex);
                    notifyItemRemoved(dividerIndex);
                    index = dividerIndex;
                }
            } else if ((nextItemIndex < items.size() && dividerIndex >= 0) &&items.get(dividerIndex).getTransport().equals(ChatItemType.DAY_DIVIDER) &&
                    items.get(nextItemIndex).getTransport().equals(ChatItemType.DAY_DIVIDER)) {
                items.remove(dividerIndex);
                notifyItemRemoved(dividerIndex);
                index = dividerIndex;
            }

            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Takes out the unread marker by scanning from the end. If no marker is found, the loop leaves
     * index at -1, nothing is removed and the flag stays set.
     */
    public synchronized void removeUnreadDivider() {
        if (!unreadDividerShown) {
            return;
        }
        int index;
        for (index = items.size() - 1; index >= 0; index--) {
            Conversation conversation = items.get(index);
            if (ChatItemType.UNREAD_MSGS_DIVIDER.equals(conversation.getTransport())) {
                break;
            }
        }

        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(index);
            unreadDividerShown = false;
        }
    }

    /**
     * Clears every entry, dividers included, and reports a full data change instead of per-item
     * removals.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearMessages() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setTrackReadStatus(boolean trackReadStatus) {
        this.trackReadStatus = trackReadStatus;
    }

    public void setSettings(@NonNull ConversationChannel protocol) {
        // Nothing is notified here; day dividers show the new channel only when they are bound
        // again.
        this.protocol = protocol;
    }

    /**
     * Also rebuilds the placeholder request. The grey panorama drawable is passed to setRotation,
     * with visible false, cached true and the conversation id in setTimestampUs.
     */
    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
        this.defaultImage = MediaInfo.newBuilder().setTimestampUs(this.conversationId)
                .setRotation(R.drawable.ic_panorama_grey_24dp).setVisible(false).setCached(true).build();
    }

    public void setShowSenderName(boolean showSenderName) {
        this.showSenderName = showSenderName;

    }

    /**
     * Shapes a photo bubble. With isIncoming true, the top corners get the sender-side radius and
     * the bottom corners the image radius; with false, all four corners get the sender-side
     * radius. Callers in bindMessageBubble pass !isUrgent for still images, isUrgent for
     * text-message thumbnails and false for video frames. The builder starts from the view's
     * current shape, so its other settings are kept.
     */
    public final void applyBubbleCorners(@NonNull ShapeableImageView photoAttachment, boolean isIncoming) {
        if (senderRadius == null) {
            senderRadius = photoAttachment.getContext().getResources().getDimension(R.dimen.messageBubbleSenderSideRadius);
        }
        if (imageRadius == null) {
            imageRadius = photoAttachment.getContext().getResources().getDimension(R.dimen.messageBubbleImageRadius);
        }
        if (isIncoming) {
            ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = photoAttachment.getShapeAppearanceModel().toBuilder();
            shapeAppearanceModelBuilder.setBottomRightCorner(0, imageRadius);
            shapeAppearanceModelBuilder.setBottomLeftCorner(0, imageRadius);
            shapeAppearanceModelBuilder.setTopLeftCorner(0, senderRadius);
            shapeAppearanceModelBuilder.setTopRightCorner(0, senderRadius);

            photoAttachment.setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        } else {
            ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = photoAttachment.getShapeAppearanceModel().toBuilder();
            shapeAppearanceModelBuilder.setAllCorners(0, senderRadius);

            photoAttachment.setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        }
    }

    /**
     * Picks the small icon at the bubble corner in a fixed order of precedence: urgent, then
     * outgoing blocked, then outgoing flagged, then the sender's channel, then the lock icon. Only
     * the channel case makes the icon clickable, storing the channel as the tag that
     * showSenderSource reads. The urgent and lock cases remove the click listener.
     */
    public final void bindStatusIcon(MessageViewHolder holder, Conversation conversationItem) {
        int stateDrawable;
        if (conversationItem.isUrgent()) {
            holder.messageStatus.clearColorFilter();
            holder.messageStatus.setOnClickListener(null);
            stateDrawable = R.drawable.urgent;
        } else if (conversationItem.isOutgoing() && conversationItem.isBlocked()) {
            holder.messageStatus.setColorFilter(errorColor);
            stateDrawable = R.drawable.ic_baseline_block_24;
        } else if (conversationItem.isOutgoing() && conversationItem.isFlagged()) {
            holder.messageStatus.setColorFilter(errorColor);
            stateDrawable = R.drawable.flag_48px;
        } else if (conversationItem.getSenderParticipantChannel() != null) {
            // Known channels get their own icon, and any other channel gets the default icon with
            // a gray tint. The Whatsapp icon keeps its own colors, so its tint is cleared.
            switch (conversationItem.getSenderParticipantChannel()) {
                case Whatsapp:
                    holder.messageStatus.clearColorFilter();
                    stateDrawable = R.drawable.ic_whatsapp_icon_color;
                    break;
                case SMS_MMS:
                    holder.messageStatus.setColorFilter(grayColor);
                    stateDrawable = R.drawable.outline_sms_24;
                    break;
                default:
                    holder.messageStatus.setColorFilter(grayColor);
                    stateDrawable = R.drawable.dravenex_first_letter_icon;
                    break;
            }
            holder.messageStatus.setOnClickListener(this::showSenderSource);
            holder.messageStatus.setTag(conversationItem.getSenderParticipantChannel());
        } else {
            stateDrawable = secureMode ? R.drawable.lock_icon_blue : R.drawable.lock_icon_white;
            holder.messageStatus.setColorFilter(grayColor);
            holder.messageStatus.setOnClickListener(null);
        }
        holder.messageStatus.setImageResource(stateDrawable);
    }

    /**
     * Changes the flag without notifying; setSecureDisplay calls this and then rebinds the
     * dividers.
     */
    public void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    /**
     * Urgent incoming bubbles get their own background drawable; every bind sets one of the two,
     * so recycled holders are overwritten.
     */
    public final void setIncomingBackground(IncomingViewHolder holder, boolean isUrgent) {
        int backgroundRes = isUrgent ? R.drawable.msg_bubble_incoming_urgent_background : R.drawable.msg_bubble_incoming_background;
        holder.messageContainer.setBackgroundResource(backgroundRes);
    }

    /**
     * Adds links in two passes. The first covers every Linkify type except phone numbers. The
     * second marks phone numbers with SecureLinkifyActionChooser.PHONE_PATTERN and the given
     * scheme prefix, so a tapped number yields a URL with that prefix instead of a tel: link. The
     * order matters because addLinks with a type mask drops URL spans already on the text and
     * would erase the phone links if it ran second. The long-click listener set here lets
     * onLongClick resolve a press on the text through its parent's tag.
     */
    public final void linkifyText(SecureTextView messageText) {
        int everythingButPhone = Linkify.ALL & ~Linkify.PHONE_NUMBERS;
        Linkify.addLinks(messageText, everythingButPhone);
        messageText.setOnLongClickListener(this);
        Linkify.addLinks(messageText, SecureLinkifyActionChooser.PHONE_PATTERN, "myphone_gen2:");
    }

    /**
     * The outgoing counterpart; bindOutgoingItem passes true for blocked as well as urgent
     * messages.
     */
    public final void setOutgoingBackground(OutgoingViewHolder holder, boolean isUrgent) {
        int backgroundRes = isUrgent ? R.drawable.msg_bubble_outgoing_urgent_background : R.drawable.msg_bubble_outgoing_background;
        holder.messageContainer.setBackgroundResource(backgroundRes);
    }

    /**
     * Maps an entry to a view type. The text transports SMS and IP and the attachment transports
     * MMS and FILE are split by direction, while dividers, calls and system messages get their own
     * types. A null entry or any other transport yields -1, which matches no case in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Conversation item = items.get(position);
        if (item != null) {
            switch (item.getTransport()) {
                case SMS:
                case IP:
                    if (item.isOutgoing()) {
                        return TYPE_OUTGOING_TEXT;
                    } else {
                        return TYPE_INCOMING_TEXT;
                    }
                case MMS:
                case FILE:
                    if (item.isOutgoing()) {
                        return TYPE_OUTGOING_ATTACHMENT;
                    } else {
                        return TYPE_INCOMING_ATTACHMENT;
                    }
                case DAY_DIVIDER:
                    // Depends on the current secureMode. This is why setSecureDisplay notifies
                    // every divider: the rebind makes RecyclerView ask for the type again and
                    // switch to the other divider layout.
                    return secureMode ? TYPE_SECURE_DAY_DIVIDER : TYPE_DAY_DIVIDER;
                case CALL:
                    return TYPE_CALL;
                case UNREAD_MSGS_DIVIDER:
                    return TYPE_UNREAD_DIVIDER;
                case SYSTEM_MSG:
                    return TYPE_SYSTEM;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Inflates one layout per view type without attaching it to the parent. Text and attachment
     * messages of one direction share a holder class and differ only by layout, and both divider
     * types share DayDividerViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_OUTGOING_TEXT:
                return new OutgoingViewHolder(inflater.inflate(R.layout.msg_item_outgoing, parent, false));
            case TYPE_OUTGOING_ATTACHMENT:
                return new OutgoingViewHolder(inflater.inflate(R.layout.msg_item_outgoing_attachment, parent, false));
            case TYPE_INCOMING_TEXT:
                return new IncomingViewHolder(inflater.inflate(R.layout.msg_item_incoming, parent, false));
            case TYPE_INCOMING_ATTACHMENT:
                return new IncomingViewHolder(inflater.inflate(R.layout.msg_item_incoming_attachment, parent, false));
            case TYPE_DAY_DIVIDER:
                return new DayDividerViewHolder(inflater.inflate(R.layout.msg_item_day_regular_new, parent, false));
            case TYPE_SECURE_DAY_DIVIDER:
                return new DayDividerViewHolder(inflater.inflate(R.layout.msg_item_day_secure_new, parent, false));
            case TYPE_CALL:
                return new CallViewHolder(inflater.inflate(R.layout.msg_item_call_regular, parent, false));
            case TYPE_CALL_RED:
                return new CallViewHolder(inflater.inflate(R.layout.msg_item_call_red, parent, false));
            case TYPE_SYSTEM:
                return new SystemViewHolder(inflater.inflate(R.layout.msg_item_system, parent, false));
            case TYPE_UNREAD_DIVIDER:
                return new UnreadDividerViewHolder(inflater.inflate(R.layout.msg_item_unread_msg_divider, parent, false));
            default:
                return null;
        }
    }

    /**
     * Dispatches on the holder's own view type rather than recomputing it from the item. Each bind
     * method casts the holder to the class created for that type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Conversation item = items.get(position);
        switch (holder.getItemViewType()) {
            case TYPE_CALL_RED:
            case TYPE_CALL:
                bindCallItem(holder, item);
                break;
            case TYPE_OUTGOING_ATTACHMENT:
            case TYPE_OUTGOING_TEXT:
                bindOutgoingItem(holder, item);
                break;
            case TYPE_INCOMING_TEXT:
            case TYPE_INCOMING_ATTACHMENT:
                bindIncomingItem(holder, item);
                break;
            case TYPE_DAY_DIVIDER:
            case TYPE_SECURE_DAY_DIVIDER:
                bindDayDivider(holder, item);
                break;
            case TYPE_SYSTEM:
                bindSystemItem(holder, item);
                break;
            case TYPE_UNREAD_DIVIDER:
                // binding is empty for unread divider
                break;
        }
    }

    /**
     * Goes through updateMessage, so an entry already in the list is replaced or moved rather than
     * added twice.
     */
    public void insertMessage(Conversation conversationItem) {
        updateMessage(conversationItem);
    }

    /**
     * Older messages go to the front and dividers are recomputed; see onItemsAdded.
     */
    public void prependMessages(List<Conversation> olderMessages) {
        onItemsAdded(olderMessages);
    }

    /**
     * Adds a day divider at the end when needed, then places the message by time.
     */
    public void onMessageAdded(Conversation message) {
        onItemUpdated(message);
    }

    /**
     * Prepends a page of older messages. Example: items [D(Mon), X(Mon)] plus added [A(Sun),
     * B(Mon)] becomes [A, B, D, X], and after rebuildDividers [D(Sun), A, D(Mon), B, X].
     */
    @Override
    public void onItemsAdded(List<Conversation> addedList) {
        // Taken before addAll, so this is the entry that headed the list before the new page, or
        // null when the list was empty; rebuildDividers uses it to find where the old content
        // starts and to drop its heading divider.
        Conversation lastItem = items.isEmpty() ? null : items.get(0);
        items.addAll(0, addedList);
        notifyItemRangeInserted(0, addedList.size());
        rebuildDividers(lastItem);
    }

    /**
     * Appends the list at the end and reports the appended range; no sorting and no dividers are
     * applied here.
     */
    @Override
    public void onItemsReplaced(List<Conversation> list) {
        items.addAll(list);
        int startFrom = items.size() - list.size();
        notifyItemRangeInserted(startFrom < 0 ? 0 : startFrom, list.size());
    }

    @Override
    public void onItemsRemoved(List<Conversation> removedList) {
        getOldestId();
        for (Conversation conversation : removedList) {
            if (conversation != null) {
                updateMessage(conversation);
            } else {
                insertSorted(conversation);
            }
        }
    }

    /**
     * The divider is decided against the current last entry before the message is placed, so a
     * message from a new day that lands at the end follows its new divider.
     */
    @Override
    public void onItemUpdated(Conversation updatedConversation) {
        addDividerIfNeeded(updatedConversation);
        insertSorted(updatedConversation);
    }

    public final void bindCallItem(RecyclerView.ViewHolder holder, Conversation item) {
        CallViewHolder callHolder = (CallViewHolder) holder;
        callHolder.callTypeDescription.getContext();
    }

    /**
     * Shows the body as the presence text, a fixed profile icon as the avatar and the
     * getFullName(context) text in the time field. The background is set on every bind, blue for
     * archived entries and null otherwise, so a recycled holder does not keep an old highlight.
     */
    public final void bindSystemItem(RecyclerView.ViewHolder h2, Conversation item) {
        SystemViewHolder systemHolder = (SystemViewHolder) h2;
        Context context = systemHolder.presenceInfo.getContext();
        systemHolder.presenceInfo.setText(item.getBody());
        systemHolder.systemAvatar.setImageDrawable(context.getDrawable(R.drawable.profile_settings_icon_gray));
        systemHolder.systemMessageTime.setText(item.getFullName(context));
        systemHolder.systemRootLayout.setBackground(item.isArchived() ? context.getDrawable(R.drawable.background_blue_solid_rad_10) : null);
    }

    /**
     * Fills the date text with TimeFormatter, using style 5 and the entry's creation time. In
     * secure mode only the label changes. Otherwise the SMS and SL2 channels show the SMS/MMS
     * label with an icon tinted by the theme's colorOnBackground, the Whatsapp channel shows its
     * own colored icon untinted, and any other channel leaves the views as they were.
     */
    public final void bindDayDivider(RecyclerView.ViewHolder holder, Conversation item) {
        DayDividerViewHolder dayDivider = (DayDividerViewHolder) holder;
        dayDivider.humanTime.setText(TimeFormatter.formatTime(dayDivider.humanTime.getContext(), item.getCreatedTime(), 5));
        if (secureMode) {
            dayDivider.conversationTypeText.setText(R.string.chatSecureType);
        } else {
            switch (protocol) {
                case SMS:
                case SL2:
                    dayDivider.conversationTypeText.setText(R.string.sms_mms);
                    dayDivider.secureCallLock.setImageResource(R.drawable.outline_sms_24);
                    dayDivider.secureCallLock.setColorFilter(ThemeUtils.resolveColor(dayDivider.secureCallLock.getContext(), R.attr.colorOnBackground,
                            dayDivider.secureCallLock.getContext().getColor(R.color.mainGrayColor)));
                    break;
                case Whatsapp:
                    dayDivider.conversationTypeText.setText(R.string.whatsapp);
                    dayDivider.secureCallLock.setImageResource(R.drawable.ic_whatsapp_icon_color);
                    dayDivider.secureCallLock.clearColorFilter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills an outgoing bubble. messageId is stored on the holder before bindMessageBubble starts,
     * because that method's asynchronous callbacks compare it with the item id to tell whether the
     * holder still shows this message after recycling. Blocked messages also get the urgent
     * background.
     */
    public final void bindOutgoingItem(RecyclerView.ViewHolder holder, Conversation conversationItem) {
        OutgoingViewHolder outgoingHolder = (OutgoingViewHolder) holder;

        setOutgoingBackground(outgoingHolder, conversationItem.isBlocked() || conversationItem.isUrgent());
        outgoingHolder.messageId = conversationItem.getId();

        Context context = outgoingHolder.messageTime.getContext();
        bindMessageBubble(conversationItem, outgoingHolder, context);

        // Cleared first; linkifyText sets it again for text messages only, so attachment bubbles
        // lose any listener left by an earlier binding.
        outgoingHolder.messageText.setOnLongClickListener(null);

        // apply text formatting only for text sms message
        if (!conversationItem.getTransport().equals(ChatItemType.FILE) && !conversationItem.getTransport().equals(ChatItemType.MMS)) {
            linkifyText(outgoingHolder.messageText);
        }

        // delivery status
        outgoingHolder.deliveryStatus.setVisibility(View.VISIBLE);
        // Defaults are restored on every bind because the expired case below changes the clock
        // image's visibility and the colors, and a recycled holder would otherwise keep them.
        outgoingHolder.messageTime.setVisibility(View.VISIBLE);
        outgoingHolder.deliveryStatusImage.setVisibility(View.GONE);
        outgoingHolder.deliveryStatusImage.setColorFilter(secondaryTextColor);
        outgoingHolder.deliveryStatusText.setTextColor(secondaryTextColor);

        // A message with a server id that has not failed shows the first matching status in this
        // order: flagged, blocked, recipients failed, expired, read, delivered, deleted, sent.
        // Expired is the only case that shows the extra clock image and uses the warning color.
        if (conversationItem.hasMessageId() && !conversationItem.isFailed()) {
            if (conversationItem.isFlagged()) {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_sent);
                outgoingHolder.deliveryStatusText.setText(R.string.flagged);
            } else if (conversationItem.isBlocked()) {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_sent);
                outgoingHolder.deliveryStatusText.setText(R.string.blocked);
            } else if (conversationItem.isRecipientsFailed()) {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_sent);
                outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusReceivingFailed);
            } else if (conversationItem.getExpired()) {
                outgoingHolder.deliveryStatusImage.setVisibility(View.VISIBLE);
                outgoingHolder.deliveryStatusImage.setImageResource(R.drawable.schedule_24px);
                outgoingHolder.deliveryStatusImage.setColorFilter(warningColor);
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_sent);
                outgoingHolder.deliveryStatusText.setText(R.string.expired);
                outgoingHolder.deliveryStatusText.setTextColor(warningColor);
            } else if (conversationItem.isRecipientsRead()) {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_read);
                outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusRead);
            } else if (conversationItem.isRecipientsReceipt()) {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_delivered);
                outgoingHolder.deliveryStatusText.setText(R.string.deliveryDeliveryDelivered);
            } else if (conversationItem.getDeleted()) {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.ic_baseline_close_24);
                outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusDeleted);
            } else {
                outgoingHolder.deliveryStatus.setImageResource(R.drawable.chat_msg_status_sent);
                outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusSent);
            }
            outgoingHolder.messageTime.setText(conversationItem.getFullName(context));
        } else {
            // hides message status and time
            outgoingHolder.deliveryStatus.setVisibility(View.INVISIBLE);
            outgoingHolder.messageTime.setVisibility(View.INVISIBLE);

            // Failed messages are split by recipient state. Failure at the recipients, or a
            // pending response, brings the time back, and pending also shows the clock image; any
            // other failure reads as failed. A message without an id that has not failed reads as
            // sending.
            if (conversationItem.isFailed()) {
                if (conversationItem.isRecipientsFailed()) {
                    outgoingHolder.messageTime.setVisibility(View.VISIBLE);
                    outgoingHolder.messageTime.setText(conversationItem.getFullName(context));
                    outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusReceivingFailed);
                } else if (conversationItem.isRecipientsPendingResponse()) {
                    outgoingHolder.messageTime.setVisibility(View.VISIBLE);
                    outgoingHolder.messageTime.setText(conversationItem.getFullName(context));
                    outgoingHolder.deliveryStatusText.setText(R.string.pendingResponse);
                    outgoingHolder.deliveryStatusImage.setVisibility(View.VISIBLE);
                    outgoingHolder.deliveryStatusImage.setImageResource(R.drawable.schedule_24px);
                } else {
                    outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusFailed);
                }
            } else {
                outgoingHolder.deliveryStatusText.setText(R.string.deliveryStatusSending);
            }
        }
        // Runs after the status text is final; the corner icon is chosen independently of the
        // delivery status.
        bindStatusIcon(outgoingHolder, conversationItem);

        // The container carries the item so onLongClick can hand it to onMessageLongPress.
        outgoingHolder.messageContainer.setTag(conversationItem);
        outgoingHolder.messageContainer.setOnLongClickListener(this);

        // Built after the time and status texts are set, because it reads them back from the
        // views.
        String contentDescription = buildAccessibilityText(conversationItem, null)
                + ". " + sentAtLabel + " " + outgoingHolder.messageTime.getText()
                + ". " + statusLabel + " " + outgoingHolder.deliveryStatusText.getText();

        // For an attachment the description goes on the text view when the attachment is audio.
        // For any other attachment it goes on the image, GIF and file icon views, and the text
        // view's own description is removed.
        if ((conversationItem.getTransport() == ChatItemType.FILE || conversationItem.getTransport() == ChatItemType.MMS)
                && !conversationItem.getAttachments().isEmpty()) {
            if (conversationItem.getAttachments().get(0).isAudio()) {
                outgoingHolder.messageText.setContentDescription(contentDescription);
            } else {
                outgoingHolder.photoAttachment.setContentDescription(contentDescription);
                outgoingHolder.gifView.setContentDescription(contentDescription);
                outgoingHolder.fileIcon.setContentDescription(contentDescription);
                outgoingHolder.messageText.setContentDescription(NO_CONTENT_DESCRIPTION);
            }
        } else {
            outgoingHolder.messageText.setContentDescription(contentDescription);
        }

        // Hidden from accessibility services because their text already appears in the combined
        // description.
        outgoingHolder.messageTime.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        outgoingHolder.deliveryStatusText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        outgoingHolder.messageStatus.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Paint archived item
        outgoingHolder.rootLayout.setBackground(conversationItem.isArchived() ? context.getDrawable(R.drawable.background_blue_solid_rad_10) : null);
    }

    /**
     * Fills an incoming bubble in the same order as bindOutgoingItem: background, then the
     * holder's messageId before bindMessageBubble, then links, time, avatar, name, click targets,
     * status icon and accessibility. Only urgency, not blocking, switches to the urgent background
     * here.
     */
    public final void bindIncomingItem(RecyclerView.ViewHolder holder, Conversation conversationItem) {
        IncomingViewHolder incomingHolder = (IncomingViewHolder) holder;

        //show or hide urgent status
        setIncomingBackground(incomingHolder, conversationItem.isUrgent());
        incomingHolder.messageId = conversationItem.getId();

        Context context = incomingHolder.messageTime.getContext();
        bindMessageBubble(conversationItem, incomingHolder, context);
        //Remove text selection
        incomingHolder.messageText.setOnLongClickListener(null);

        // apply text formatting only for text sms message
        if (!conversationItem.getTransport().equals(ChatItemType.FILE) && !conversationItem.getTransport().equals(ChatItemType.MMS)) {
            linkifyText(incomingHolder.messageText);
        }

        incomingHolder.messageTime.setText(conversationItem.getFullName(context));

        // The participant id goes in the first id argument for secure senders and in the second
        // for others, with -1 in the unused one.
        if (conversationItem.getSenderType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
            AvatarLoader2.getInstance().loadWithSize(incomingHolder.avatar, conversationItem.getSenderParticipantId(), -1L, false, ImageSize.CONTACT_ITEM);
        } else {
            AvatarLoader2.getInstance().loadWithSize(incomingHolder.avatar, -1L, conversationItem.getSenderParticipantId(), false, ImageSize.CONTACT_ITEM);
        }

        // Name order follows nameDisplayMode; with showSenderName false the view is hidden
        // instead.
        if (showSenderName) {
            if (nameDisplayMode.equals(NameFormat.FIRST_LAST)) {
                incomingHolder.interlocutorName.setText(conversationItem.getFirstLastName());
            } else {
                incomingHolder.interlocutorName.setText(conversationItem.getLastFirstName());
            }
        } else {
            incomingHolder.interlocutorName.setVisibility(View.GONE);
        }

        // The container tag drives long presses. The avatar tag drives onClick, which calls
        // onAvatarClick for the interlocutorAvatar id.
        incomingHolder.messageContainer.setTag(conversationItem);
        incomingHolder.messageContainer.setOnLongClickListener(this);

        incomingHolder.avatar.setTag(conversationItem);
        incomingHolder.avatar.setOnClickListener(this);

        bindStatusIcon(incomingHolder, conversationItem);

        // The sender name is read back from the name view, so it must be set first. The avatar is
        // described as that name followed by the avatar label.
        String contentDescription = buildAccessibilityText(conversationItem, incomingHolder.interlocutorName.getText().toString())
                + ". " + sentAtLabel + " " + incomingHolder.messageTime.getText();
        incomingHolder.avatar.setContentDescription(incomingHolder.interlocutorName.getText().toString() + " " + avatarLabel);

        if ((conversationItem.getTransport() == ChatItemType.FILE || conversationItem.getTransport() == ChatItemType.MMS)
                && !conversationItem.getAttachments().isEmpty()) {
            if (conversationItem.getAttachments().get(0).isAudio()) {
                incomingHolder.messageText.setContentDescription(contentDescription);
            } else {
                incomingHolder.photoAttachment.setContentDescription(contentDescription);
                incomingHolder.gifView.setContentDescription(contentDescription);
                incomingHolder.fileIcon.setContentDescription(contentDescription);
                incomingHolder.messageText.setContentDescription(NO_CONTENT_DESCRIPTION);
            }
        } else {
            incomingHolder.messageText.setContentDescription(contentDescription);
        }

        // Hidden from accessibility because the name, time and icon are already part of the
        // bubble's description.
        incomingHolder.interlocutorName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        incomingHolder.messageTime.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        incomingHolder.messageStatus.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Paint archived item
        incomingHolder.rootLayout.setBackground(conversationItem.isArchived() ? context.getDrawable(R.drawable.background_blue_solid_rad_10) : null);
    }

    /**
     * Shared body of both bubble kinds. For FILE and MMS entries, every attachment view is first
     * hidden and its tag and listeners cleared, so a recycled holder starts blank. Then only the
     * first attachment is drawn, as a GIF, a still image, an audio player, a video frame or a file
     * icon, and the text is set last. Entries of other transports show their body, with an urgent
     * prefix when urgent, and a temporary thumbnail when one is present.
     */
    public final void bindMessageBubble(Conversation conversationItem, MessageViewHolder holder, Context context) {
        holder.messageText.setVisibility(View.VISIBLE);

        if ((conversationItem.getTransport() == ChatItemType.FILE || conversationItem.getTransport() == ChatItemType.MMS)) {
            holder.progressBar.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
            holder.photoAttachment.setVisibility(View.GONE);
            holder.fileIcon.setVisibility(View.GONE);
            holder.playVideoButton.setVisibility(View.GONE);
            holder.downloadVideoButton.setVisibility(View.GONE);
            holder.playAudioWidget.setVisibility(View.GONE);
            holder.imageContainer.setTag(null);
            holder.imageContainer.setOnClickListener(null);
            holder.imageContainer.setOnLongClickListener(null);
        }

        if ((conversationItem.getTransport() == ChatItemType.FILE || conversationItem.getTransport() == ChatItemType.MMS)
                && !conversationItem.getAttachments().isEmpty()) {
            AttachedFile fileInfo = conversationItem.getAttachments().get(0);
            holder.fileIcon.setVisibility(View.GONE);
            holder.playVideoButton.setVisibility(View.GONE);
            holder.downloadVideoButton.setVisibility(View.GONE);

            // The file name written here is replaced or hidden by the text section at the end of
            // this method.
            if (fileInfo.getFileType() == MessageEventDispatcher.AttachmentType.Image.ordinal()) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.messageText.setText(fileInfo.getFileName());
                if (ImageUtils.isGifPath(fileInfo.getContentType())) {
                    holder.photoAttachment.setVisibility(View.GONE);
                    holder.gifView.setVisibility(View.VISIBLE);
                    // Cleared so a recycled holder does not keep animating the previous message's
                    // GIF while this one loads.
                    holder.gifView.setMovie(null);
                    // The decoded Movie is cached on the item through a weak reference, so it may
                    // have been collected; in that case it is downloaded and decoded again.
                    Movie movie = conversationItem.getMovieCache() != null ? conversationItem.getMovieCache().get() : null;
                    if (movie != null) {
                        if (conversationItem.getId() == holder.messageId) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.gifView.setMovie(movie);
                            holder.gifView.setPaused(false);
                        }
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // isExpanded marks a download in flight, so rebinding during the load does
                        // not start a second one. Both callbacks clear it.
                        if (!conversationItem.isExpanded()) {
                            conversationItem.setExpanded(true);

                            // The holder is held weakly so a pending download does not keep a
                            // discarded view alive. Each callback checks that the holder still
                            // shows this message id before touching it.
                            WeakReference<MessageViewHolder> holderRef = new WeakReference<>(holder);
                            FileDownloadInfo fileDownloadInfo = FileDownloadInfo.newBuilder()
                                    .setIds(conversationItem.getConversationId(), fileInfo.getFileId())
                                    .setFileName(fileInfo.getFileName()).setType(MessageEventDispatcher.AttachmentType.Image).build();

                            FileLoader.getInstance().loadFileBytes(holder.photoAttachment.getContext(), fileDownloadInfo, new TextExportCallback() {
                                @Override
                                public void writeStream(ByteArrayOutputStream byteArrayOutputStream) {
                                    // Decodes the downloaded bytes into a Movie and caches it
                                    // weakly on the item for later binds. If decoding fails,
                                    // Movie.decodeStream returns null and the view is given no
                                    // movie.
                                    final InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                                    final Movie movie1 = Movie.decodeStream(inputStream);
                                    conversationItem.setMovieCache(new WeakReference<>(movie1));
                                    conversationItem.setExpanded(false);
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        LogHelper.logErrorWithException(MessagesListAdapter.this.tag, null, "onFileReceived callback", e);
                                    }
                                    MessageViewHolder holder2 = holderRef.get();
                                    if (holder2 != null && conversationItem.getId() == holder2.messageId) {
                                        holder2.progressBar.setVisibility(View.GONE);
                                        holder2.gifView.setMovie(movie1);
                                        holder2.gifView.setPaused(false);
                                    }
                                }

                                @Override
                                public void onError(@Nullable String error) {
                                    // On failure a later bind of this item starts a new download,
                                    // and the spinner becomes invisible while keeping its space.
                                    conversationItem.setExpanded(false);
                                    MessageViewHolder holder2 = holderRef.get();
                                    if (holder2 != null && conversationItem.getId() == holder2.messageId) {
                                        holder2.progressBar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    }

                } else {
                    // Still image, shown through ImageLoader under the file id. An outgoing
                    // message with a temporary thumbnail first fetches that bitmap from
                    // DocumentCache and uses it as the request's thumbnail, falling back to
                    // defaultImage when the bitmap is null. Other images use defaultImage
                    // directly.
                    holder.photoAttachment.setVisibility(View.VISIBLE);
                    holder.gifView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);

                    applyBubbleCorners(holder.photoAttachment, !conversationItem.isUrgent());

                    if (conversationItem.getTempImageThumb() != null && conversationItem.isOutgoing()) {
                        WeakReference<MessageViewHolder> holderRef = new WeakReference<>(holder);
                        DocumentCache.getInstance().fetchBitmap(conversationItem.getTempImageThumb(), bitmap -> {
                            MessageViewHolder holder1 = holderRef.get();
                            if (holder1 != null && conversationItem.getId() == holder1.messageId) {
                                if (bitmap != null) {
                                    ImageLoader.getInstance().displayImage(holder1.photoAttachment, fileInfo.getFileId(), buildImageRequest(bitmap));
                                } else {
                                    ImageLoader.getInstance().displayImage(holder1.photoAttachment, fileInfo.getFileId(), defaultImage);
                                }
                            }
                        });
                    } else {
                        ImageLoader.getInstance().displayImage(holder.photoAttachment, fileInfo.getFileId(), defaultImage);
                    }
                }
                // The container's tag is the file id as a Long. onClick passes it to
                // findMessageByAttachmentId and hands the message found to onImageClick.
                holder.imageContainer.setTag(fileInfo.getFileId());
                holder.imageContainer.setOnClickListener(this);
                holder.imageContainer.setOnLongClickListener(this);
            } else {
                // Non-image attachment: a temporary thumbnail, once fetched and non-null, makes
                // the image area visible with that bitmap.
                if (conversationItem.getTempImageThumb() != null) {
                    WeakReference<MessageViewHolder> holderRef = new WeakReference<>(holder);
                    DocumentCache.getInstance().fetchBitmap(conversationItem.getTempImageThumb(), bitmap -> {
                        MessageViewHolder holder1 = holderRef.get();
                        if (holder1 != null && conversationItem.getId() == holder1.messageId && bitmap != null) {
                            holder1.imageContainer.setVisibility(View.VISIBLE);
                            holder1.photoAttachment.setVisibility(View.VISIBLE);
                            holder1.photoAttachment.setImageBitmap(bitmap);

                            applyBubbleCorners(holder.photoAttachment, !conversationItem.isUrgent());
                        }
                    });
                }
                // The file icon starts visible and is hidden again for audio and for a video
                // already on the device. Its final visibility decides below whether it gets
                // listeners.
                holder.fileIcon.setVisibility(View.VISIBLE);
                // Audio: the widget is tagged with the AttachedFile and reset to zero progress and
                // time before the listener receives it through onPlayAudio. The play button, seek
                // bar and more button route back through onAudioPlayClick, seekBarListener and
                // onMoreClick, which read the tags set here.
                if (fileInfo.isAudio()) {
                    holder.fileIcon.setVisibility(View.GONE);
                    holder.playAudioWidget.setVisibility(View.VISIBLE);
                    holder.playAudioWidget.setTag(fileInfo);
                    holder.playAudioWidget.updateProgress(0, 0, false);
                    holder.playAudioWidget.updateTimer(0L);
                    holder.playAudioWidget.getSeekBar().setTag(fileInfo.getFileId());
                    holder.playAudioWidget.resetControls();
                    listener.onPlayAudio(holder.playAudioWidget, fileInfo);
                    holder.playAudioWidget.getPlayPauseButton().setOnClickListener(this::onAudioPlayClick);
                    holder.playAudioWidget.getSeekBar().setOnSeekBarChangeListener(seekBarListener);
                    holder.playAudioWidget.setMoreButtonVisible(true);
                    holder.playAudioWidget.setTimerVisible(false);
                    holder.playAudioWidget.getMoreButton().setOnClickListener(this::onMoreClick);
                    holder.playAudioWidget.getMoreButton().setTag(conversationItem);
                }

                // Video: where the local copy is looked for depends on scoped storage. With it,
                // FileLoader returns a file reference; without it, a download path is tried and
                // then the item's own path. A local copy shows its frame with a play button tagged
                // with the item. Without one, a film icon placeholder and the tappable file icon
                // are shown and the image area is hidden.
                if (fileInfo.isVideo()) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.photoAttachment.setVisibility(View.VISIBLE);
                    boolean isScopedStorageAvailable = DownloadsStore.isScopedStorageAvailable();
                    MediaFileRef videoUri = null;
                    boolean downloadedVideoExists = false;
                    String filePath = null;

                    if (isScopedStorageAvailable) {
                        videoUri = FileLoader.getDownloadedVideoFile(context, fileInfo);
                        downloadedVideoExists = videoUri != null;
                    } else {
                        filePath = FileLoader.getDownloadedVideoPath(fileInfo);
                        if (filePath == null) {
                            filePath = conversationItem.getPath();
                        }
                        downloadedVideoExists = filePath != null;
                    }

                    if (downloadedVideoExists) {
                        final String path = filePath;
                        final MediaFileRef uri = videoUri;
                        // The frame is loaded from the content URI's string with scoped storage
                        // and from the file path otherwise, with the film icon resource passed as
                        // well.
                        ImageLoader.getInstance().displayNetworkImage(holder.photoAttachment, fileInfo.getFileId(), R.drawable.ic_camera_roll_grey_24dp,
                                isScopedStorageAvailable ? uri.getUri().toString() : path, false);
                        holder.playVideoButton.setVisibility(View.VISIBLE);
                        holder.downloadVideoButton.setVisibility(View.GONE);
                        holder.playVideoButton.setOnClickListener(this);
                        holder.playVideoButton.setOnLongClickListener(this);
                        holder.playVideoButton.setTag(conversationItem);

                        holder.fileIcon.setOnClickListener(null);
                        holder.fileIcon.setOnLongClickListener(null);
                        holder.fileIcon.setTag(null);
                        holder.fileIcon.setVisibility(View.GONE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        holder.imageContainer.setOnLongClickListener(this);
                        holder.imageContainer.setTag(conversationItem);
                        // Video frames get the sender-side radius on all four corners.
                        applyBubbleCorners(holder.photoAttachment, false);
                    } else {
                        holder.photoAttachment.setImageResource(R.drawable.ic_camera_roll_grey_24dp);
                        holder.downloadVideoButton.setVisibility(View.GONE);
                        holder.playVideoButton.setVisibility(View.GONE);
                        holder.fileIcon.setOnClickListener(this);
                        holder.fileIcon.setOnLongClickListener(this);
                        holder.fileIcon.setTag(conversationItem);
                        holder.fileIcon.setVisibility(View.VISIBLE);
                        holder.imageContainer.setVisibility(View.GONE);
                        holder.imageContainer.setOnLongClickListener(null);
                        holder.imageContainer.setTag(null);
                    }
                }
            }

            // fileInfo.getContentSubCategory supplies the drawable resource for the icon. A
            // visible icon carries the item and both listeners, and a tap leads to
            // onDownloadAttachment; a hidden icon has its image and listeners cleared.
            if (holder.fileIcon.getVisibility() == View.VISIBLE) {
                Drawable fileTypeIco = context.getDrawable(fileInfo.getContentSubCategory());
                holder.fileIcon.setImageDrawable(fileTypeIco);
                holder.fileIcon.setTag(conversationItem);
                holder.fileIcon.setOnClickListener(this);
                holder.fileIcon.setOnLongClickListener(this);
            } else {
                holder.fileIcon.setImageBitmap(null);
                holder.fileIcon.setOnClickListener(null);
                holder.fileIcon.setOnLongClickListener(null);
            }

            // downloadSpan reads this tag from the text view when a caption link is tapped.
            holder.messageText.setTag(fileInfo);

            // Caption rules for attachments. An MMS image shows its body, or the urgent prefix
            // followed by the body when urgent, and the text is hidden when the body is empty. A
            // FILE image shows only the urgent prefix when urgent and no text otherwise. Any other
            // attachment shows its body, prefixed when urgent.
            if (conversationItem.getTransport() == ChatItemType.MMS && fileInfo.getFileType() == MessageEventDispatcher.AttachmentType.Image.ordinal()) {
                if (conversationItem.isUrgent()) {
                    holder.messageText.setText(urgentSpannable(context, conversationItem.getBody()), TextView.BufferType.SPANNABLE);
                } else {
                    String body = conversationItem.getBody();
                    if (TextUtils.isEmpty(body)) {// hide empty message text
                        holder.messageText.setVisibility(View.GONE);
                    } else {
                        holder.messageText.setText(conversationItem.getBody());
                    }
                }
            } else if (conversationItem.getTransport() == ChatItemType.FILE && fileInfo.getFileType() == MessageEventDispatcher.AttachmentType.Image.ordinal()) {
                if (conversationItem.isUrgent()) {
                    holder.messageText.setText(urgentSpannable(context, ""), TextView.BufferType.SPANNABLE);
                } else { //hide if has image only without text
                    holder.messageText.setVisibility(View.GONE);
                }
            } else {
                String messageText = conversationItem.getBody();
                if (conversationItem.isUrgent()) {
                    holder.messageText.setText(urgentSpannable(context, messageText), TextView.BufferType.SPANNABLE);
                } else {
                    holder.messageText.setText(messageText);
                }
            }
        } else {
            // Plain message: the body becomes a spannable so that an urgent prefix can carry its
            // own styling.
            SpannableString messageText = new SpannableString(conversationItem.getBody());
            boolean isUrgent = conversationItem.isUrgent();
            if (isUrgent) {
                messageText = addUrgentPrefix(context, messageText);
            }
            holder.messageText.setText(messageText, TextView.BufferType.SPANNABLE);

            // A temporary thumbnail is shown with a spinner unless the message has failed, and its
            // corners are chosen by the urgency flag.
            if (conversationItem.getTempImageThumb() != null) {
                WeakReference<MessageViewHolder> holderRef = new WeakReference<>(holder);
                DocumentCache.getInstance().fetchBitmap(conversationItem.getTempImageThumb(), bitmap -> {
                    MessageViewHolder holder1 = holderRef.get();
                    if (holder1 != null && conversationItem.getId() == holder1.messageId && bitmap != null) {
                        holder1.imageContainer.setVisibility(View.VISIBLE);

                        holder1.photoAttachment.setVisibility(View.VISIBLE);
                        holder1.photoAttachment.setImageBitmap(bitmap);
                        if (conversationItem.isFailed()) {
                            holder1.progressBar.setVisibility(View.GONE);
                        } else {
                            holder1.progressBar.setVisibility(View.VISIBLE);
                        }
                        applyBubbleCorners(holder1.photoAttachment, isUrgent);
                    }
                });
            }
        }
    }

    /**
     * Marks a file name inside a message text as a blue, clickable download link, and returns the
     * text unchanged when caption is null. The spans go on the first occurrence of the name. This
     * relies on the attachmentWithFileName string containing its argument; otherwise indexOf
     * returns -1 and setSpan throws IndexOutOfBoundsException.
     */
    public final SpannableString createCaptionSpan(Context context, String fullText, String caption) {
        SpannableString spannableText = new SpannableString(fullText);
        if (caption != null) {
            // A line with the formatted attachment string is appended only when the name is
            // absent, so a name already in the text is linked where it stands.
            if (!fullText.contains(caption)) {
                fullText += "\n" + context.getString(R.string.attachmentWithFileName, caption);
                spannableText = new SpannableString(fullText);
            }
            int start = fullText.indexOf(caption);
            int end = start + caption.length();
            spannableText.setSpan(new ForegroundColorSpan(context.getColor(R.color.mainBlueColor)), start, end, 0);
            spannableText.setSpan(downloadSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    /**
     * Prepends the localized urgent word and a space, then styles only the word: a color, 1.1
     * times the size and bold over range 0 to its length. For a six-letter word the spans cover 0
     * to 6, leaving the space and the body unstyled. TextUtils.concat keeps any spans already on
     * the body.
     */
    public final SpannableString addUrgentPrefix(Context context, SpannableString text) {
        String prefix = context.getString(R.string.urgentHeadOfMessageBody);
        int prefixLength = prefix.length();
        CharSequence urgentMessageBody = TextUtils.concat(prefix, " ", text);
        SpannableString urgentText = new SpannableString(urgentMessageBody);

        urgentText.setSpan(new ForegroundColorSpan(context.getColor(R.color.messageUrgentTextColor)), 0, prefixLength, 0);
        urgentText.setSpan(new RelativeSizeSpan(1.1f), 0, prefixLength, 0);
        urgentText.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return urgentText;
    }

    /**
     * Request that shows the given bitmap as its thumbnail, with the same visibility and cache
     * settings as defaultImage.
     */
    public final MediaInfo buildImageRequest(Bitmap bitmap) {
        return MediaInfo.newBuilder().setTimestampUs(conversationId).setThumbnail(bitmap).setVisible(false).setCached(true).build();
    }

    /**
     * Appends a day divider when the new item falls on a different day from the current last
     * entry. It looks only at the end of the list, not at where the new item will be placed.
     * Nothing is added when the last entry is already a divider, and an empty list gets its first
     * divider at 0.
     */
    public final void addDividerIfNeeded(Conversation newItem) {
        if (!items.isEmpty()) {
            Conversation lastItem = items.get(items.size() - 1);
            if (!lastItem.getTransport().equals(ChatItemType.DAY_DIVIDER)) {
                if (!TimeFormatter.isSameDay(lastItem.getCreatedTime(), newItem.getCreatedTime())) {
                    insertDayDivider(newItem, items.size());
                }
            }
        } else {
            insertDayDivider(newItem, 0);
        }
    }

    /**
     * Recomputes dividers after onItemsAdded prepended older entries. If the old head was a
     * divider, it is removed. A divider for the first entry is inserted at 0, then adjacent pairs
     * are compared from index windowSize + 1 downward, adding a divider wherever the day changes.
     * Going downward means an insertion shifts only entries that were already checked.
     */
    public final void rebuildDividers(@Nullable Conversation lastItem) {
        int windowSize;
        if (lastItem == null) {
            windowSize = items.size() - 1; // important to count new divider
        } else {
            // With the new entries in front, the old head's index equals the number of entries
            // added.
            windowSize = items.indexOf(lastItem);
        }
        if (lastItem != null && lastItem.getTransport().ordinal() == ChatItemType.DAY_DIVIDER.ordinal()) {
            items.remove(lastItem);
            notifyItemRemoved(windowSize);
        }
        insertDayDivider(items.get(0), 0);
        // i > 1 stops before the pair at indexes 1 and 0, because index 0 is the divider just
        // inserted.
        for (int i = windowSize + 1; i > 1; i--) {
            Conversation item1 = items.get(i);
            Conversation item2 = items.get(i - 1);
            // Pairs that include a divider are skipped, so existing dividers are not doubled.
            if (item1.getTransport().ordinal() != ChatItemType.DAY_DIVIDER.ordinal() && item2.getTransport().ordinal() != ChatItemType.DAY_DIVIDER.ordinal()) {
                if (!TimeFormatter.isSameDay(item1.getCreatedTime(), item2.getCreatedTime())) {
                    insertDayDivider(item1, i);
                }
            }
        }
    }

    /**
     * Remove item from list if it satisfy condition for moving and sort with updated item, otherwise just update this item in the list
     *
     * @param item to update
     */
    public final synchronized void updateMessage(Conversation item) {
        // Reconciles a changed copy of a stored message. The stored entry is found through
        // Conversation equality. If the new time still fits between its neighbours, it is swapped
        // in place and redrawn; otherwise it is removed and placed again by insertSorted. Example:
        // in [D, A(100), B(200), C(300)], B moved to 350 fails against C and ends up after C. An
        // entry not in the list, or an empty list, goes straight to insertSorted.
        if (items.isEmpty()) {
            insertSorted(item);
            return;
        }
        int index = items.indexOf(item);
        if (index != -1) {
            boolean isValid = true;

            final int nextItemIndex = index + 1;
            // A next entry with the same time also fails the check, so the item is re-sorted after
            // it, the way insertSorted places ties.
            isValid &= !(nextItemIndex < items.size() && items.get(nextItemIndex).getCreatedTime() <= item.getCreatedTime());

            final int prevItemIndex = index - 1;
            // A divider before the item is skipped because it carries the time of the first
            // message of its day, which would fail the strict comparison when that message is this
            // item.
            if (prevItemIndex >= 0 && !items.get(prevItemIndex).getTransport().equals(ChatItemType.DAY_DIVIDER)) {
                isValid &= items.get(prevItemIndex).getCreatedTime() < item.getCreatedTime();
            }

            if (isValid) {
                items.remove(index);
                items.add(index, item);
                notifyItemChanged(index);
            } else {
                items.remove(index);
                notifyItemRemoved(index);
                insertSorted(item);
            }
        } else {
            insertSorted(item);
        }
    }

    /**
     * Acts only on a real change, and then notifies only the day-divider entries, since only their
     * view type depends on secureMode.
     */
    public void setSecureDisplay(boolean newSecureVal) {
        if (secureMode != newSecureVal) {
            setSecureMode(newSecureVal);
            for (int i = 0; i < items.size(); i++) {
                Conversation item = items.get(i);
                if (item.getTransport().ordinal() == ChatItemType.DAY_DIVIDER.ordinal()) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * String form of addUrgentPrefix.
     */
    public final SpannableString urgentSpannable(Context context, String text) {
        SpannableString messageBody = new SpannableString(text);
        return addUrgentPrefix(context, messageBody);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the message id of the first entry whose transport ordinal is not above FILE's, so
     * the result depends on ChatItemType's declaration order. Returns 0 when the list is empty,
     * when no such entry exists, or when that first entry has no message id yet; later entries are
     * not tried after that.
     */
    public long getOldestId() {
        if (items == null || items.isEmpty()) {
            return 0;
        }

        for (Conversation conversation : items) {
            if (conversation.getTransport().ordinal() <= ChatItemType.FILE.ordinal()) {
                if (conversation.getMessageId() != null) {
                    return conversation.getMessageId();
                } else {
                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the notify calls.
     */
    public ArrayList<Conversation> getMessages() {
        return items;
    }

    /**
     * Scans from the end for the newest incoming entry with a message id; 0 when there is none.
     */
    public long getLastMessageId() {
        if (items != null && !items.isEmpty()) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Conversation message = items.get(i);
                if (message != null && !message.isOutgoing() && message.getMessageId() != null) {
                    Long lastId = message.getMessageId();
                    return lastId != null ? lastId : 0;
                }
            }
        }
        return 0;
    }

    /**
     * First entry whose transport ordinal is at most SYSTEM_MSG's, so this too depends on
     * ChatItemType's order; null on an empty list or when nothing matches.
     */
    @Nullable
    public Conversation findFirstBubble() {
        if (items == null || items.isEmpty()) {
            return null;
        }

        for (Conversation message : items) {
            if (message.getTransport().ordinal() <= ChatItemType.SYSTEM_MSG.ordinal()) {
                return message;
            }
        }

        return null;
    }

    /**
     * Message id of the same entry findFirstBubble returns; also null when that entry has no
     * message id.
     */
    public Long getFirstBubbleId() {
        if ((this.items == null) || items.isEmpty()) {
            return null;
        }

        for (Conversation message : items) {
            if (message.getTransport().ordinal() <= ChatItemType.SYSTEM_MSG.ordinal()) {
                return message.getMessageId();
            }
        }

        return null;
    }

    /**
     * Returns the message id of the last entry in the list, or 0 when the list is empty, the entry
     * is null or it has no message id.
     */
    public long getSecondMessageId() {
        if (items != null && !items.isEmpty()) {
            Conversation message = items.get(items.size() - 1);
            if (message != null) {
                Long secondId = message.getMessageId();
                if (secondId != null) {
                    return secondId;
                }
            }
        }

        return 0;
    }

    /**
     * Routes clicks by view id and checks the tag's type before using it. An avatar opens the
     * sender contact. An image container with a Long tag looks up its message by file id for
     * onImageClick. The file icon and the audio download and video buttons reach the listener only
     * when the policy allows opening files, and otherwise show an access-denied toast. The
     * play/pause id returns early because that button has its own listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.interlocutorAvatar) {
            if (v.getTag() instanceof Conversation) {
                onAvatarClick((Conversation) v.getTag(), v.getContext());
                return;
            }
            return;
        } else if (id == R.id.imageContainer) {
            if (v.getTag() instanceof Long) {
                Conversation item = findMessageByAttachmentId((Long) v.getTag());
                listener.onImageClick(item, v);
                return;
            }
            return;
        } else if (id == R.id.playPauseAudioWidget) { // handled by the audio widget's own listener
            return;
        } else if (id == R.id.downloadAudioWidget || id == R.id.fileIcon) {
            if (v.getTag() instanceof Conversation) {
                Conversation item = (Conversation) v.getTag();
                if (accessPolicy.isAllowOpenIn()) {
                    listener.onDownloadAttachment(item);
                } else {
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.accessDeniedByAdmin), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.playVideoButton) {
            if (v.getTag() instanceof Conversation) {
                Conversation item = (Conversation) v.getTag();
                if (accessPolicy.isAllowOpenIn()) {
                    listener.onPlayVideo(item);
                } else {
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.accessDeniedByAdmin), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.downloadVideoButton) {
            if (v.getTag() instanceof Conversation) {
                Conversation item = (Conversation) v.getTag();
                if (accessPolicy.isAllowOpenIn()) {
                    listener.onDownloadAttachment(item);
                } else {
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.accessDeniedByAdmin), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Gives haptic feedback on every long press. A message container carries its Conversation tag
     * directly, while the listed child views resolve it through their parent. Returning false
     * reports the event as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        int id = v.getId();
        if (id == R.id.messageContainer) {
            if (v.getTag() instanceof Conversation) {
                Conversation item = (Conversation) v.getTag();
                listener.onMessageLongPress(item);
            }
        } else if (id == R.id.messageText || id == R.id.imageContainer || id == R.id.playVideoButton || id == R.id.downloadVideoButton
                || id == R.id.fileIcon) {
            // long click on a child view is resolved through the parent's tag
            View parent = (View) v.getParent();
            if (parent.getTag() instanceof Conversation) {
                Conversation item = (Conversation) parent.getTag();
                listener.onMessageLongPress(item);
            }
        }
        return false;
    }

    public Conversation getItem(int position) {
        return items.get(position);
    }

    /**
     * Linear search for the first entry whose first attachment has this file id; null if there is
     * none.
     */
    @Nullable
    public final Conversation findMessageByAttachmentId(long fileId) {
        for (Conversation conversation : items) {
            if (conversation.getAttachments() != null && !conversation.getAttachments().isEmpty()
                    && conversation.getAttachments().get(0).getFileId() == fileId) {
                return conversation;
            }
        }

        return null;
    }

    /**
     * Position of an entry by Conversation equality, or -1 when it is absent.
     */
    public int indexOf(@NonNull Conversation message) {
        return items.indexOf(message);
    }

    /**
     * Highlights a message by setting archived, which the bind methods draw as a blue background.
     * A messageId of -1 means matching by local id, anything else matching by message id. Returns
     * the position found now, or -1.
     */
    public int markRead(long localId, long messageId) {
        int index;
        Conversation conversation = new Conversation();
        if (messageId == -1) {
            ((Message2) conversation).setId(localId);
            ((Message2) conversation).setMessageId(null);
        } else {
            ((Message2) conversation).setId(-1);
            ((Message2) conversation).setMessageId(messageId);
        }
        index = items.indexOf(conversation);
        if (index >= 0) {
            items.get(index).setArchived(true);
            notifyItemChanged(index);
        }

        // A main-thread task runs after 10 * 1000 milliseconds and, if trackReadStatus is still
        // true then, calls markUnread, which looks the entry up again so list changes in between
        // are handled.
        ThreadManager.getInstance().postToMainDelayed(() -> {
            if (trackReadStatus) {
                markUnread(localId, messageId);
            }
        }, 10 * 1000L);
        return index;
    }

    /**
     * Clears the highlight set by markRead, matching the entry the same way and redrawing it if
     * present.
     */
    public final void markUnread(long localId, long messageId) {
        int index = -1;
        Conversation conversation = new Conversation();
        if (messageId == -1) {
            ((Message2) conversation).setId(localId);
            ((Message2) conversation).setMessageId(null);
        } else {
            ((Message2) conversation).setId(-1);
            ((Message2) conversation).setMessageId(messageId);
        }
        index = items.indexOf(conversation);
        if (index >= 0) {
            items.get(index).setArchived(false);
            notifyItemChanged(index);
        }
    }

    /**
     * Builds a synthetic divider entry that holds the given message's creation time and full-name
     * text, read with the application context, and inserts it at index with its notification.
     * bindDayDivider formats its date from that time.
     */
    public final void insertDayDivider(Conversation conversationItem, int index) {
        Conversation item = new Conversation();
        item.setTransport(ChatItemType.DAY_DIVIDER);
        item.setFullName(conversationItem.getFullName(CTAppExtension.getAppContext()));
        item.setCreatedTime(conversationItem.getCreatedTime());

        items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * Puts the unread marker before the oldest unread message. It walks from the end, counting
     * incoming entries other than actions, calls and day dividers, and stops once unreadCount of
     * them are counted. Example: [D, A in, B out, C in, E in] with 2 unread stops at C, index 3,
     * and gives [D, A, B, marker, C, E]. With fewer incoming entries than unreadCount, the loop
     * ends at -1 and nothing is inserted. Returns the marker's index or -1.
     */
    public int findUnreadIndex(int unreadCount) {
        List<ChatItemType> excludedTypes = Arrays.asList(ChatItemType.ACTION, ChatItemType.CALL, ChatItemType.DAY_DIVIDER);

        int remainIncomingCount = unreadCount;
        Conversation neighbourItem = null;
        int index;

        for (index = items.size() - 1; index >= 0; index--) {
            neighbourItem = items.get(index);
            if (!neighbourItem.isOutgoing() && !excludedTypes.contains(neighbourItem.getTransport())) {
                remainIncomingCount--;
            }
            // Stopping when the count drops below 1 leaves index on the oldest unread incoming
            // entry, which then moves to just after the marker.
            if (remainIncomingCount < 1) {
                break;
            }
        }

        if (index >= 0 && neighbourItem != null) {
            insertUnreadDivider(neighbourItem, index);
        }

        return index;
    }

    /**
     * Inserts the unread marker with the neighbour's time and name text, and sets
     * unreadDividerShown for removeUnreadDivider.
     */
    public final void insertUnreadDivider(@NonNull Conversation conversationItem, int index) {
        Conversation item = new Conversation();
        item.setTransport(ChatItemType.UNREAD_MSGS_DIVIDER);
        item.setFullName(conversationItem.getFullName(CTAppExtension.getAppContext()));
        item.setCreatedTime(conversationItem.getCreatedTime());

        items.add(index, item);
        notifyItemInserted(index);
        unreadDividerShown = true;
    }

    /**
     * Item feedback callbacks
     */
    public interface MessageActionListener {

        /**
         * Called by downloadSpan with DOWNLOAD when a caption link is tapped.
         */
        void onAttachmentAction(AttachedFile fileInfo, ClickTarget.SourceType target);

        /**
         * Called from onClick for image containers, with the entry found by file id.
         */
        void onImageClick(@NonNull Conversation conversation, @NonNull View targetView);

        /**
         * Called on every bind of an audio attachment, with the freshly reset widget.
         */
        void onPlayAudio(PlayAudioWidget playAudioWidget, AttachedFile fileInfo);

        /**
         * Called from onLongClick for message containers and their child views.
         */
        void onMessageLongPress(Conversation item);

        /**
         * Called when the play button of a locally available video is tapped and the policy allows
         * opening files.
         */
        void onPlayVideo(Conversation item);

        /**
         * Called from taps on the file icon and download buttons when the policy allows opening
         * files.
         */
        void onDownloadAttachment(Conversation item);

        /**
         * Called once when the user releases the seek bar, with the final progress.
         */
        void onSeekAudio(AttachedFile fileInfo, int progress);

        /**
         * Called by onAvatarClick; isSecure is true only for secure senders.
         */
        void onContactAction(long participantId, boolean isSecure);

        /**
         * Called by insertSorted when an entry lands at the end, with the last position.
         */
        void onUnreadScroll(int scrollPosition);

        @RequiresApi(29)
        void onRequestAction(MediaFileRef file, String path);

        /**
         * Called by onMoreClick from the audio widget's more button, with the message entry.
         */
        void onAvatarLongClick(Conversation avatar);

        /**
         * Called by onAudioPlayClick with the widget and its attached file.
         */
        void onAudioPlayPause(PlayAudioWidget playAudioWidget, AttachedFile fileInfo);

        void onScrollTop();
        void onOpenLink(String prefix, String link);
    }

    /**
     * Views shared by incoming and outgoing bubbles, looked up by id. In layouts that contain an
     * imageContainer, the attachment views are hidden at creation and the GIF view starts paused.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Id of the message last bound here, -1 before the first bind. Asynchronous loads compare
         * it with their item's id to detect recycling.
         */
        public long messageId = -1;
        public SecureTextView messageText;
        public SecureTextView messageTime;
        public View messageContainer;
        public PlayAudioWidget playAudioWidget;
        public ShapeableImageView photoAttachment;
        public ImageView fileIcon;
        public View playVideoButton;
        public View downloadVideoButton;
        public GifMovieView gifView;
        public ProgressBar progressBar;
        public View imageContainer;
        public View rootLayout;
        public ImageView messageStatus;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageContainer = itemView.findViewById(R.id.messageContainer);
            playAudioWidget = itemView.findViewById(R.id.playAudioMsgBubble);
            photoAttachment = itemView.findViewById(R.id.photoAttachment);
            fileIcon = itemView.findViewById(R.id.fileIcon);
            playVideoButton = itemView.findViewById(R.id.playVideoButton);
            downloadVideoButton = itemView.findViewById(R.id.downloadVideoButton);
            gifView = itemView.findViewById(R.id.gifImageView);
            progressBar = itemView.findViewById(R.id.progressBarForImage);
            imageContainer = itemView.findViewById(R.id.imageContainer);
            messageStatus = itemView.findViewById(R.id.messageStatus);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            if (imageContainer != null) {
                photoAttachment.setVisibility(View.GONE);
                fileIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                playVideoButton.setVisibility(View.GONE);
                downloadVideoButton.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                gifView.setPaused(true);
                imageContainer.setVisibility(View.GONE);
            }
            this.messageId = -1L;
        }

        public View getImageContainer() {
            return imageContainer;
        }
    }

    /**
     * Holder for the unread marker, which has no views to fill.
     */
    public class UnreadDividerViewHolder extends RecyclerView.ViewHolder {

        public UnreadDividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds the sender avatar and name views used by incoming bubbles.
     */
    public class IncomingViewHolder extends MessageViewHolder {
        public ImageView avatar;
        public SecureTextView interlocutorName;

        public IncomingViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.interlocutorAvatar);
            interlocutorName = itemView.findViewById(R.id.interlocutorName);
        }
    }

    /**
     * Adds the delivery icon, its text and the extra clock image used by outgoing bubbles.
     */
    public class OutgoingViewHolder extends MessageViewHolder {
        public ImageView deliveryStatus;
        public SecureTextView deliveryStatusText;
        public ImageView deliveryStatusImage;

        public OutgoingViewHolder(View itemView) {
            super(itemView);
            deliveryStatus = itemView.findViewById(R.id.deliveryStatus);
            deliveryStatusText = itemView.findViewById(R.id.deliveryStatusText);
            deliveryStatusImage = itemView.findViewById(R.id.deliveryStatusImage);
        }
    }

    /**
     * Holds the date text, channel label and channel icon of a day divider.
     */
    public class DayDividerViewHolder extends RecyclerView.ViewHolder {
        public SecureTextView humanTime;
        public SecureTextView conversationTypeText;
        public ImageView secureCallLock;

        public DayDividerViewHolder(View itemView) {
            super(itemView);
            humanTime = itemView.findViewById(R.id.humanTime);
            conversationTypeText = itemView.findViewById(R.id.conversationTypeText);
            secureCallLock = itemView.findViewById(R.id.secure_call_lock);
        }
    }

    /**
     * Holds the icon and text views of a call entry's layout.
     */
    public class CallViewHolder extends RecyclerView.ViewHolder {
        public ImageView callTypeIcon;
        public SecureTextView callTypeDescription;
        public SecureTextView callDuration;
        public SecureTextView callTime;

        public CallViewHolder(View itemView) {
            super(itemView);
            callTypeIcon = itemView.findViewById(R.id.callTypeIcon);
            callTypeDescription = itemView.findViewById(R.id.callTypeDescription);
            callDuration = itemView.findViewById(R.id.callDuration);
            callTime = itemView.findViewById(R.id.callTime);
        }
    }

    /**
     * Reuses the message layout ids interlocutorAvatar, messageTime and rootLayout for the system
     * entry's avatar, time and background.
     */
    public class SystemViewHolder extends RecyclerView.ViewHolder {
        public SecureTextView presenceInfo;
        public ImageView systemAvatar;
        public SecureTextView systemMessageTime;
        public View systemRootLayout;

        public SystemViewHolder(View itemView) {
            super(itemView);
            presenceInfo = itemView.findViewById(R.id.presenceInfo);
            systemAvatar = itemView.findViewById(R.id.interlocutorAvatar);
            systemMessageTime = itemView.findViewById(R.id.messageTime);
            systemRootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Composes the spoken text: an optional urgent label, the direction label, then for
     * attachments an image or document label, then the message label, the sender part and the file
     * name or body. Only the first attachment is described. The sender part, the from label with
     * the name between spaces, is added only for a non-blank name. Example: a non-urgent outgoing
     * text gives a leading space, the outgoing label, a space, the message label and then the body
     * with no space before it.
     */
    @NonNull
    public final String buildAccessibilityText(@NonNull Conversation item, @Nullable String senderName) {
        String senderDescription = "";
        if (senderName != null && !senderName.isBlank()) {
            senderDescription = " " + fromLabel + " " + senderName + " ";
        }

        if ((item.getTransport() == ChatItemType.FILE || item.getTransport() == ChatItemType.MMS) && !item.getAttachments().isEmpty()) {
            AttachedFile attachment = item.getAttachments().get(0);
            if (attachment.getFileType() == MessageEventDispatcher.AttachmentType.Image.ordinal()) {
                return (item.isUrgent() ? urgentLabel : "") + " " + (item.isOutgoing() ? outgoingLabel : incomingLabel) + " " + imageLabel
                        + " " + messageLabel + senderDescription + attachment.getFileName();
            } else {
                return (item.isUrgent() ? urgentLabel : "") + " " + (item.isOutgoing() ? outgoingLabel : incomingLabel) + " " + documentLabel
                        + " " + messageLabel + senderDescription + attachment.getFileName();
            }
        } else {
            return (item.isUrgent() ? urgentLabel : "") + " " + (item.isOutgoing() ? outgoingLabel : incomingLabel) + " " + messageLabel + senderDescription
                    + item.getBody();
        }
    }

    /**
     * The play button sits two levels inside its PlayAudioWidget, so the widget is the button's
     * grandparent, and the cast relies on that layout. The widget's AttachedFile tag, set in
     * bindMessageBubble, is passed to onAudioPlayPause.
     */
    public final void onAudioPlayClick(View view) {
        PlayAudioWidget widget = (PlayAudioWidget) view.getParent().getParent();
        if (widget.getTag() instanceof AttachedFile) {
            listener.onAudioPlayPause(widget, (AttachedFile) widget.getTag());
        }
    }

    /**
     * The more button carries the message entry as its tag, which is forwarded to
     * onAvatarLongClick.
     */
    public final void onMoreClick(View view) {
        if (view.getTag() instanceof Conversation) {
            listener.onAvatarLongClick((Conversation) view.getTag());
        }
    }

    /**
     * Shows a toast naming the channel a message came from, using the tag bindStatusIcon stored.
     * Channels other than SMS_MMS and Whatsapp get the sl2 label. The application context supplies
     * the strings for the toast.
     */
    public final void showSenderSource(View view) {
        if (!(view.getTag() instanceof ParticipantChannel)) {
            return;
        }
        ParticipantChannel source = (ParticipantChannel) view.getTag();
        int stringId;
        switch (source) {
            case SMS_MMS:
                stringId = R.string.sms_mms;
                break;
            case Whatsapp:
                stringId = R.string.whatsapp;
                break;
            default:
                stringId = R.string.sl2;
                break;
        }
        Context context = CTAppExtension.getAppContext();
        String type = context.getString(stringId);
        ToastUtils.showToast(context.getString(R.string.sentFromParam, type), Toast.LENGTH_SHORT, true);

    }

    /**
     * Shared by every audio seek bar. Only the release of a drag is reported, so one seek with the
     * final progress is sent rather than one per change. As with the play button, the widget is
     * the seek bar's grandparent.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            PlayAudioWidget playAudioWidget = (PlayAudioWidget) seekBar.getParent().getParent();
            if (playAudioWidget.getTag() instanceof AttachedFile) {
                listener.onSeekAudio((AttachedFile) playAudioWidget.getTag(), progress);
            }
        }
    };

    /**
     * Shared span that createCaptionSpan attaches. The view it receives is the text view tagged
     * with the AttachedFile in bindMessageBubble, and a missing or different tag is only logged.
     */
    public ClickableSpan downloadSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (widget.getTag() != null) {
                if (widget.getTag() instanceof AttachedFile) {
                    AttachedFile attachedFile = (AttachedFile) widget.getTag();
                    listener.onAttachmentAction(attachedFile, ClickTarget.SourceType.DOWNLOAD);
                } else {
                    LogHelper.debugCategorized("CTMessagesListAdapter", LogCategory.Message, "not contains tag as AttachedFile");
                }
            } else {
                LogHelper.debugCategorized("CTMessagesListAdapter", LogCategory.Message, "not contains tag");
            }
        }
    };
}
