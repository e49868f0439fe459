package xi;

import com.dravenex.sl2_valritor.R;

import app.request.AddContactsRequest;

import app.model2.SimpleDate;
import app.model2.TimeOfDay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import na.ConversationType;

import app.model3.Conversation;

import app.service.ContactManager;
import app.service.ScheduledMessageService;

import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ResultCallback;
import app.data2.ScheduleRepository;

import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import app.distro.ConversationDraft;

import messages.AddScheduledMessageRequest;
import messages.UpdateScheduledMessage;

import app.base.BaseController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Helper class that keeps a {@link ScheduledMessage} draft and contains common scheduling
 * logic.
 */
public class MessageScheduler extends BaseController {

    /**
     * @param draft containing every configuration done to this conversation.
     */
    public MessageScheduler(final ConversationDraft draft) {
        // The draft is stored as given; every setter below changes this object in place.
        this.draft = draft;
    }

    /**
     * @return a time that is the default for time picker
     */
    @NonNull
    public TimeOfDay createTime() {
        return TimeOfDay.fromMillis(currentTime());
    }

    /**
     * Loads the conversations of the recipient ids.
     *
     * @param callback receives the loaded conversations, or null if there are no such recipients.
     */
    public void loadRecipientIds(@NonNull final ResultCallback<ArrayList<Conversation>> callback) {

        final ArrayList<Long> ids = new ArrayList<>();

        for (ScheduledMessageRecipient recipient : draft.getConversation().getRecipients()) {
            // Only recipients with a positive conversation id are looked up.
            if (recipient.getConversationId() > 0) {
                ids.add(recipient.getConversationId());
            }
        }

        if (ids.isEmpty()) {
            // With no such ids the callback gets null, not an empty list, and no async call is
            // made.
            callback.onResult(null);
        } else {
            // mergeGroupIds adds placeholders for ids that the lookup did not return.
            ConversationService.getInstance().getMembersByIdsAsync(getBootTime(), ids, result -> mergeGroupIds(ids, callback, result));
        }
    }

    /**
     * Loads the recipient name.
     *
     * @param callback receives the name, or null if there is no such recipient.
     */
    public void loadRecipientName(@NonNull final ResultCallback<String> callback) {
        for (ScheduledMessageRecipient recipient : draft.getConversation().getRecipients()) {
            // Only the first recipient with a member or standard contact id is named. Within one
            // recipient, the member id is checked first.
            if (recipient.getMemberId() > 0) {
                ContactDao.getInstance().requestDisplayName(recipient.getMemberId(), callback);
                return;
            }
            if (recipient.getStandardContactId() > 0) {
                ContactDao.getInstance().requestDisplayNameForContact(recipient.getStandardContactId(), callback);
                return;
            }
        }
        callback.onResult(null);
    }

    /**
     * @param callback to pass the loaded draft to
     */
    public void loadMessage(@NonNull final ResultCallback<ScheduledMessage> callback) {
        /**
         * Note: An enabled message is not returned as is, it is reset to a draft first.
         */

        if (draft.getGroupId() != null && draft.getSourceConversation() == null && !draft.isEnabled()) {
            // A stored draft is reset from whatever the lookup returns, including null.
            ScheduleRepository.getInstance().findMessageAsync(draft.getGroupId(), getBootTime(), result -> {
                draft.resetFromSource(result);
                callback.onResult(result);
            });
        } else if (draft.getGroupId() != null && draft.isEnabled()) {
            // An enabled message is turned into a new draft before it is handed back; a null
            // result skips that step.
            ScheduleRepository.getInstance().findMessageAsync(draft.getGroupId(), getBootTime(), result -> {
                if (result != null) {
                    prepareAsDraft(result);
                }
                callback.onResult(result);
            });

        } else {
            // Otherwise the in-memory message is returned immediately on the calling thread.
            callback.onResult(draft.getConversation());
        }
    }

    /**
     * @return a date that is the default for date picker
     */
    @NonNull
    public SimpleDate createDate() {
        return SimpleDate.fromMillis(currentTime());
    }

    /**
     * @return true if this wrapper has a draft scheduled message created
     */
    public boolean hasDraft() {
        // A draft exists only when a group id is set and the message is not enabled.
        return (draft.getGroupId() != null && !draft.isEnabled());
    }

    /**
     * @return draft or null if there isn't one
     */
    @Nullable
    public ScheduledMessage getDraft() {
        return draft.getSourceConversation();
    }

    /**
     * @return subject of the current message
     */
    @Nullable
    public String getBody() {
        return draft.getConversation().getSubject();
    }

    /**
     * @return scheduling date or null if not defined
     */
    @Nullable
    public SimpleDate getDate() {
        return draft.getSchedule();
    }

    /**
     * @return scheduling time or null if not defined
     */
    @Nullable
    public TimeOfDay getTime() {
        return draft.getScheduleTime();
    }

    /**
     * @return list of recipient ids to which the dispatch should be sent
     */
    @NonNull
    public List<Long> getDispatchIds() {
        // Recipients without a positive member id are dropped. For example, member ids 5, 0 and 7
        // give [5, 7].
        return draft.getConversation().getRecipients().stream()
                .filter(MessageScheduler::hasPositivePrimaryId)
                .map(MessageScheduler::primaryId)
                .collect(Collectors.toList());
    }

    /**
     * @return list of standard contact ids of the recipients
     */
    @NonNull
    public List<Long> getGroupIds() {
        // Returns standard contact ids; recipients without a positive one are dropped.
        return draft.getConversation().getRecipients().stream()
                .filter(MessageScheduler::hasPositiveSecondaryId)
                .map(MessageScheduler::secondaryId)
                .collect(Collectors.toList());
    }

    /**
     * @param body new subject of the draft
     */
    public void setBody(final String body) {
        draft.setSubject(body);
    }

    /**
     * @param scheduleDate new scheduling date
     */
    public void setDate(@NonNull final SimpleDate scheduleDate) {
        draft.setSchedule(scheduleDate);
    }

    /**
     * Reset scheduling date.
     */
    public void resetDate() {
        draft.clearSchedule();
    }

    /**
     * @param id to remove
     * @return true if removed correctly, false if item not found.
     */
    public boolean removeById(final long id) {
        // Removes only the first recipient whose conversation id matches. Returning right after
        // remove avoids a ConcurrentModificationException from the for-each iterator.
        for (ScheduledMessageRecipient ID : draft.getConversation().getRecipients()) {
            if (ID.getConversationId() == id) {
                draft.getConversation().getRecipients().remove(ID);
                return true;
            }
        }

        return false;
    }

    /**
     * Clear all member, standard contact and group ids saved in the recipients list
     * Reset message type and subject
     */
    public void clearRecipients() {
        // Removal goes through the iterator, as it must during iteration. Recipients with none of
        // the three ids positive are kept.
        for (Iterator<ScheduledMessageRecipient> iter = draft.getConversation().getRecipients().iterator(); iter.hasNext(); ) {
            final ScheduledMessageRecipient ID = iter.next();

            if (ID.getMemberId() > 0) {
                iter.remove();
            } else if (ID.getStandardContactId() > 0) {
                iter.remove();
            } else if (ID.getContactGroupId() > 0) {
                iter.remove();
            }
        }
        draft.getConversation().setSubject(null);
        // -1 marks the message type as unset, the same value setRecipient and setRecipients use.
        draft.getConversation().setType(-1);
    }

    /**
     * @param scheduleTime new scheduling time
     */
    public void setTime(@NonNull final TimeOfDay scheduleTime) {
        draft.setScheduleTime(scheduleTime);
    }

    /**
     * Reset scheduling time.
     */
    public void resetTime() {
        draft.clearScheduleTime();
    }

    /**
     * @param flag can either allow or disable this scheduling
     */
    public void setMessageFlag(boolean flag) {
        draft.setFlag(flag);
    }

    /**
     * Updates scheduled time for current draft.
     */
    public void applyScheduledTime() {
        final SimpleDate scheduleDate = getDate();
        final TimeOfDay scheduleTime = getTime();

        if (scheduleDate != null && scheduleTime != null) {
            final Calendar cal = Calendar.getInstance();
            // Calendar.set takes a zero-based month and leaves seconds and milliseconds at the
            // current instant's values. For example, a save made at 09:41:27.500 for 14:30 stores
            // 14:30:27.500.
            cal.set(scheduleDate.year, scheduleDate.month, scheduleDate.day, scheduleTime.hour, scheduleTime.minute);
            draft.getConversation().setScheduledTime(cal.getTimeInMillis());
        } else {
            // 0 stands for no scheduled time when either the date or the time is missing.
            draft.getConversation().setScheduledTime(0L);
        }
    }

    /**
     * @param event is published to delete/modify the message.
     */
    public void postEvent(final UpdateScheduledMessage event) {
        ScheduledMessageService.getInstance().updateScheduledMessageAsync(event);
    }

    /**
     * @param event is published to add/modify the message.
     */
    public void publishEvent(final AddScheduledMessageRequest event) {
        ScheduledMessageService.getInstance().addScheduledMessageQueued(event);
    }

    /**
     * This saves unregistered contacts in the background
     */
    public void sendInBackground(@NonNull final List<Long> memberIds) {
        runInBackground(() -> sendUnsavedMessages(memberIds));
    }

    /**
     * Requests the contacts of the given member ids that are not stored locally.
     */
    public final void sendUnsavedMessages(final List<Long> memberIds) {
        // Only ids without a local contact link are requested; if every id is known, no request is
        // sent.
        final List<Long> unknownMemberIds = memberIds.stream().filter(MessageScheduler::isUnregistered).collect(Collectors.toList());

        if (!unknownMemberIds.isEmpty()) {
            AddContactsRequest request = new AddContactsRequest(getBootTime());
            request.memberIds = unknownMemberIds;
            request.isHiddenFlag = false;

            ContactManager.getInstance().requestAllContacts(request);
        }
    }

    /**
     * Makes the given message the current draft and resets its status, message id and deleted flag.
     */
    public final void prepareAsDraft(@NonNull final ScheduledMessage message) {
        // The passed message itself becomes the draft and is changed in place. Its status and
        // message id become -1 and its deleted flag false.
        draft.setConversation(message);
        message.setStatusCode(-1);
        message.setMessageId(-1L);
        message.setDeleted(false);
        draft.setEnabled(false);
        draft.clearIdAndSource();
    }

    /**
     * This clears up and resets all cached values without removing message draft.
     */
    public void clearSentMessage() {
        if (draft.getSourceConversation() != null) {
            // Does nothing when there is no source conversation.
            prepareAsDraft(draft.getSourceConversation());
        }
    }

    /**
     * Replaces the member or standard contact recipient.
     *
     * @param id recipient id, or null to clear the recipient
     * @param isMember true if the id is a member id, false if it is a standard contact id
     */
    public void setRecipient(@Nullable final Long id, final boolean isMember) {
        final List<ScheduledMessageRecipient> recipients = draft.getConversation().getRecipients();
        // Read before any change, so new recipients keep the message's existing id.
        final long messageId = draft.getConversation().getMessageId();

        // remove the previously set member and standard contact recipients.
        for (Iterator<ScheduledMessageRecipient> iter = recipients.iterator(); iter.hasNext(); ) {
            final ScheduledMessageRecipient list = iter.next();

            // Contact group recipients are kept here, unlike in setRecipients and clearRecipients.
            if (list.getMemberId() > 0) {
                iter.remove();
            } else if (list.getStandardContactId() > 0) {
                iter.remove();
            }
        }

        if (id != null) {
            final ScheduledMessageRecipient dispatchID = new ScheduledMessageRecipient();
            dispatchID.scheduledMessageId = messageId;
            if (isMember) {
                dispatchID.setMemberId(id);
            } else {
                dispatchID.setStandardContactId(id);
            }
            recipients.add(dispatchID);

            // One recipient makes the type OneToOne; clearing it sets -1.
            draft.getConversation().setType(ScheduledMessage.MessageType.OneToOne.ordinal());
        } else {
            draft.getConversation().setType(-1);
        }
    }

    /**
     * Replaces the recipients, the message type and the subject.
     */
    public void setRecipients(@NonNull final List<Long> memberIds, @NonNull final List<Long> scUserIds,
                              @NonNull final List<Long> groupIds, @Nullable final String subject,
                              @NonNull final ConversationType type) {
        final List<ScheduledMessageRecipient> recipients = draft.getConversation().getRecipients();
        final long messageId = draft.getConversation().getMessageId();

        // remove the previously set recipients.
        for (Iterator<ScheduledMessageRecipient> iter = recipients.iterator(); iter.hasNext(); ) {
            final ScheduledMessageRecipient list = iter.next();

            if (list.getMemberId() > 0) {
                iter.remove();
            } else if (list.getStandardContactId() > 0) {
                iter.remove();
            } else if (list.getContactGroupId() > 0) {
                iter.remove();
            }
        }

        // Group and ConferenceGroup map to Group; every other conversation type becomes Dispatch.
        final ScheduledMessage.MessageType newType = type == ConversationType.Group || type == ConversationType.ConferenceGroup ? ScheduledMessage.MessageType.Group :
                ScheduledMessage.MessageType.Dispatch;
        draft.getConversation().setType(newType.ordinal());
        // The subject is trimmed, and a null subject stays null.
        draft.getConversation().setSubject(subject != null ? subject.trim() : null);

        // With all three lists empty, the type and subject set just above are overwritten with the
        // cleared values.
        if (groupIds.isEmpty() && memberIds.isEmpty() && scUserIds.isEmpty()) {
            //cleared type and body
            draft.getConversation().setType(-1);
            draft.getConversation().setSubject(null);
        } else {
            // Recipients are appended in this order: groups, then members, then standard contacts.
            if (!groupIds.isEmpty()) {
                for (Long id : groupIds) {
                    final ScheduledMessageRecipient dispatchID = new ScheduledMessageRecipient();
                    dispatchID.scheduledMessageId = messageId;
                    dispatchID.setContactGroupId(id);
                    recipients.add(dispatchID);
                }
            }
            if (!memberIds.isEmpty()) {
                for (Long id : memberIds) {
                    final ScheduledMessageRecipient dispatchID = new ScheduledMessageRecipient();
                    dispatchID.scheduledMessageId = messageId;
                    dispatchID.setMemberId(id);
                    recipients.add(dispatchID);
                }
            }
            if (!scUserIds.isEmpty()) {
                for (Long id : scUserIds) {
                    final ScheduledMessageRecipient dispatchID = new ScheduledMessageRecipient();
                    dispatchID.scheduledMessageId = messageId;
                    dispatchID.setStandardContactId(id);
                    recipients.add(dispatchID);
                }
            }
        }
    }

    /**
     * @return the maximum characters allowed for scheduled message
     */
    public int getMaxCharacters() {
        return getContext().getResources().getInteger(R.integer.scheduledMessageMaxCharacters);
    }

    /**
     * @return current message object
     */
    public @NonNull
    ScheduledMessage getCurrentMessage() {
        return draft.getConversation();
    }

    public static boolean isUnregistered(final Long id) {
        // True when ContactDao has no contact link for the id.
        return !ContactDao.getInstance().hasParticipant(id);
    }

    public static boolean hasPositiveSecondaryId(final ScheduledMessageRecipient recipient) {
        return recipient.getStandardContactId() > 0;
    }

    private static Long secondaryId(final ScheduledMessageRecipient recipient) {
        return recipient.getStandardContactId();
    }

    public static boolean hasPositivePrimaryId(final ScheduledMessageRecipient recipient) {
        return recipient.getMemberId() > 0;
    }

    private static Long primaryId(final ScheduledMessageRecipient recipient) {
        return recipient.getMemberId();
    }

    /**
     * Adds placeholder conversations for the ids that have no conversation in the result.
     */
    public static void mergeGroupIds(final List<Long> ids, final ResultCallback<ArrayList<Conversation>> callback, final ArrayList<Conversation> result) {
        // Placeholders are added only when the sizes differ, and a null result is passed on
        // unchanged. For example, ids [4, 9] with only conversation 4 returned add a placeholder
        // for 9.
        if (result != null && result.size() != ids.size()) {
            for (Long idToCheck : ids) {

                boolean skip = false;
                for (Conversation group : result) {
                    if (group.getConversationId() == idToCheck) {
                        skip = true;
                        break;
                    }
                }

                if (skip) {
                    continue;
                }
                final Conversation group = new Conversation();
                group.conversationId = idToCheck;
                // A placeholder has id -1 and type OneToOne.
                group.id = -1L;
                group.setType(ConversationType.OneToOne.ordinal());
                result.add(group);
            }
        }
        callback.onResult(result);
    }

    /**
     * @return the given time with seconds and milliseconds set to zero, in epoch milliseconds
     */
    public long roundToMinute(long millis) {
        // Uses the default time zone. For example, 10:15:42.250 becomes 10:15:00.000.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * Draft holding the message being scheduled.
     */
    public ConversationDraft draft;
}
