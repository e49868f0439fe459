/*
 * Controller behind the share and new-conversation flows that turns UI requests into calls on
 * app-wide services, repositories and DAOs. Every request carries the owner id from getBootTime,
 * read fresh per call. Sending a template first inserts a local message through createRecord, then
 * queues a SendMessageRequest whose tracking id is that record's id. Lookups return directly from
 * the repositories, while remote requests either return a SyncResult or report through callbacks.
 * postMadeCallback reads the participant limit in the background and delivers it on the main
 * thread.
 */
package app.share;

import app.base.BaseController;

import app.conversation2.ConversationSettingsCache;

import app.conversation.ConversationChannel;

import app.model3.ChatItemType;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.Group2;
import app.model3.Message2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;

import na.ConversationType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.function.IntConsumer;

import app.log.DefaultLogger;

import app.service.ContactManager;
import app.service.ConversationManager;
import app.service.MbnTaskManager;
import app.service.MessageTaskService;
import app.service.PhoneNumberService;

import app.mbn2.MbnRequest;

import app.paging.PartnerRecord;

import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;

import api.phonenumber.params.ListPhoneNumbersRequest;

import app.data2.ContactDao;
import app.data2.ContactRepository;
import app.data2.MessageRepository2;
import app.data2.ProvisionChannelPhoneNumberDao;
import app.notify.ResultCallback;

import app.request.CreateConversationRequest;
import app.request.SendMessageRequest;
import app.request.StandardContactsRequest;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import messaging.ApprovalStatus;
import messaging.MessagingTemplateSelectable;

public class ShareController extends BaseController {

    /** The argument is unused. */
    public ShareController(int flags) {
    }

    public boolean isAvailable() {
        // The answer depends on the owner id from getBootTime, so it follows that stored value.
        return ConversationSettingsCache.getInstance().isAutomaticSessionReactivationEnabled(this.getBootTime());
    }

    public final void logShare(long conversationId, @NonNull MessagingTemplateSelectable template) {
        boolean urgent = template.isUrgent();
        ApprovalStatus status = template.getStatus();
        ApprovalStatus approved = ApprovalStatus.Approved;
        Long templateId = null;
        // A template id is attached only for Approved templates; otherwise it stays null on both
        // the stored message and the request.
        if (status == approved) {
            templateId = Long.valueOf(template.getTemplateId());
        }
        // The local row is inserted before sending so its id can serve as the tracking id; no
        // image thumb is passed.
        long recordId = this.createRecord(template.getBody(), conversationId, ChatItemType.IP, null, null, urgent, templateId);
        long senderId = this.getBootTime();
        SendMessageRequest request = new SendMessageRequest(senderId);
        request.conversationId = conversationId;
        request.urgent = urgent;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(recordId);
        // The tracking id is the record id as decimal text, so record 42 gives "42".
        request.trackingId = sb.toString();
        request.body = template.getBody();
        request.sendTime = System.currentTimeMillis();
        request.messagingTemplateId = templateId;
        // Any result of sendMessage is ignored here.
        MessageTaskService.getInstance().sendMessage(request);
    }

    public void logShareAt(@NonNull MessagingTemplateSelectable template, long conversationId) {
        // Same behaviour as logShare with the arguments in the other order.
        this.logShare(conversationId, template);
    }

    public void shareItems(@NonNull CTShareDialogActivity.ShareParcel adapter, BaseActivity activity, long conversationId) {
        // Hands the whole share batch to CTShareActivity with the current owner id.
        CTShareActivity.sendAllShareItems(adapter, activity, conversationId, this.getBootTime());
    }

    /**
     * Stores a Message2 built from the arguments, with the owner id as sender, and returns the id
     * from MessageRepository2.insertMessage.
     */
    public final long createRecord(@NonNull String body, long conversationId, @NonNull ChatItemType type, @Nullable String text, @NonNull String imageThumb, boolean urgent, @Nullable Long templateId) {
        Message2 message = new Message2();
        message.conversationId = conversationId;
        // Stored as the enum ordinal, so reordering ChatItemType changes what already saved rows
        // mean.
        message.type = type.ordinal();
        message.body = body;
        message.setUrgent(urgent);
        long senderId = this.getBootTime();
        message.senderParticipantId = senderId;
        message.tempImageThumb = imageThumb;
        // A null templateId leaves the message's template id at its default.
        if (templateId != null) {
            message.messagingTemplateId = templateId.longValue();
        }

        return MessageRepository2.getInstance().insertMessage(message);
    }

    public SyncResult createTextRequest(@NonNull String phoneNumber) {
        long ownerId = this.getBootTime();
        StandardContactsRequest request = new StandardContactsRequest(ownerId);
        // Builds a one-number contact request with status code 1 and returns the ContactManager
        // result.
        request.addPhoneContact(phoneNumber);
        request.statusCode = 1;
        return ContactManager.getInstance().addContact(request);
    }

    public SyncResult createGroupRequest(@NonNull String subject, long contactId, long groupId, @Nullable ConversationChannel channel) {
        long ownerId = this.getBootTime();
        // Creates a group conversation with exactly one contact id and one group id, flagged to
        // link to that group.
        CreateConversationRequest request = new CreateConversationRequest(ownerId);
        request.type = ConversationType.Group;
        request.subject = subject;
        request.channel = channel;
        request.addStandardContactId(contactId);
        request.addContactGroupId(groupId);
        request.linkToGroup = Boolean.valueOf(true);
        return ConversationManager.getInstance().createConversation(request);
    }

    public void fetchRemote(@NonNull String query, app.data2.ResultCallback<Contact2> callback) {
        // This callback is app.data2.ResultCallback, a different type from the app.notify one that
        // sendRequest takes.
        ContactDao.getInstance().requestContactByPhone(this.getBootTime(), query, true, callback);
    }

    @Nullable
    public Group2 findItem(long id) {
        // The repository may have no entry for the id, in which case the result is null.
        return ContactRepository.getInstance().getContact(id);
    }

    @Nullable
    public ContactNumber findItemDetail(long id) {
        return ContactRepository.getInstance().getMemberRecord(id);
    }

    public long getItemFlag(long id) {
        return ContactRepository.getInstance().getLastUpdateTime(id);
    }

    @NonNull
    public DefaultLogger getEmptyState() {
        return DefaultLogger.INSTANCE;
    }

    public void postMadeCallback(@NonNull IntConsumer consumer) {
        // Reads the limit off the main thread, then posts the consumer to the main Handler, so the
        // consumer runs on the main thread whichever thread called this method.
        this.runInBackground(() -> {
            int maxParticipants = ConversationSettingsCache.getInstance().getMaxParticipants(this.getBootTime());
            this.postToMain(() -> consumer.accept(maxParticipants));
        });
    }

    public int getLimit() {
        ConversationSettingsCache.getInstance();
        // Fixed limit, independent of the cached settings
        return 100000;
    }

    public List<PhoneNumberProvisionedChannel> listEntries(@NonNull String phoneNumber) {
        long ownerId = this.getBootTime();
        // DAO lookup keyed by owner id and phone number.
        return ProvisionChannelPhoneNumberDao.INSTANCE.getChannels(ownerId, phoneNumber);
    }

    public void sendRequest(@NonNull String phoneNumber, @NonNull ResultCallback<ProvisionedChannelPhoneNumbersResponse> callback) {
        long ownerId = this.getBootTime();
        ListPhoneNumbersRequest request = new ListPhoneNumbersRequest(ownerId);
        request.phoneNumber = phoneNumber;
        // Restricts the request to the SharedMbn number type.
        request.type = PhoneNumberProvisionedChannel.PhoneNumberType.SharedMbn;
        PhoneNumberService.getInstance().provisionChannelPhoneNumberWithCallback(request, callback);
    }

    public void loadRange(long from, long to, @NonNull ResultCallback<PartnerRecord> callback) {
        // from and to go unchanged into MbnRequest.createWithX together with the owner id; the
        // result arrives through the callback.
        MbnTaskManager.getInstance().getMbnDetails(MbnRequest.createWithX(this.getBootTime(), from, to), callback);
    }
}
