/*
 * Builds and holds an editable draft of a scheduled message, with an enabled flag, an optional
 * group id and an optional source message. The draft keeps its own schedule date and time fields
 * beside the message. They start from the message's values. They are refreshed only by the
 * constructor's calendar, resetFromSource and setConversation. setSchedule, setScheduleTime and
 * the clear methods change only these fields and do not touch the message. Callers read the result
 * back through the getters.
 */
package app.distro;

import app.model2.SimpleDate;
import app.model2.TimeOfDay;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConversationDraft {

    @NonNull
    public ScheduledMessage conversation;
    public boolean enabled;
    @Nullable
    public Long groupId;
    @Nullable
    public ScheduledMessage sourceConversation;

    @Nullable
    public SimpleDate schedule;
    @Nullable
    public TimeOfDay scheduleTime;

    public ConversationDraft(@Nullable Long groupId,
            boolean enabled,
            @Nullable Long forConversationId,
            @Nullable String subject,
            @Nullable List<ScheduledMessageRecipient> selectedRecipients,
            @Nullable ScheduledMessage.MessageType selectedType,
            @Nullable String msgBody,
            boolean flag,
            @Nullable Calendar scheduledCal) {
        // A new message is always made first, so the draft starts with that message's default
        // schedule, which the next two lines copy.
        conversation = new ScheduledMessage(15);
        this.groupId = groupId;
        this.enabled = enabled;
        schedule = conversation.getScheduledDate();
        scheduleTime = conversation.getScheduledDateTime();
        // When the draft is for one existing conversation, a single recipient that carries only
        // that conversation id is used.
        if (forConversationId != null) {
            ArrayList<ScheduledMessageRecipient> draftRecipientList = new ArrayList<>();
            ScheduledMessageRecipient recip = new ScheduledMessageRecipient();
            recip.conversationId = forConversationId;
            draftRecipientList.add(recip);
            conversation.setRecipients(draftRecipientList);
        }

        // Explicit recipients take over: a non-empty list together with a type replaces the
        // recipient set above. The subject and type are applied only in this case, so a null or
        // empty list, or a null type, leaves the subject unset.
        if (selectedRecipients != null &&
                !selectedRecipients.isEmpty() &&
                selectedType != null) {
            ArrayList<ScheduledMessageRecipient> draftRecipientList = new ArrayList<>(selectedRecipients);
            conversation.setSubject(subject);
            conversation.setType(selectedType.ordinal());
            conversation.setRecipients(draftRecipientList);
        }
        // The body and the urgent flag are always written, even when they are null or false.
        conversation.setBody(msgBody);
        conversation.setUrgent(flag);
        // A calendar that is given overrides the default date and time, with both taken from that
        // one calendar.
        if (scheduledCal != null) {
            schedule = SimpleDate.fromCalendar(scheduledCal);
            scheduleTime = TimeOfDay.fromCalendar(scheduledCal);
        }
    }

    /**
     * A null source is ignored and leaves the draft unchanged. Otherwise the message is rebuilt
     * through ScheduledMessage's constructor that takes a source, and the schedule fields are read
     * again from the source.
     */
    public void resetFromSource(@Nullable ScheduledMessage sourceConversation) {
        if (sourceConversation != null) {
            this.sourceConversation = sourceConversation;
            conversation = new ScheduledMessage(sourceConversation);
            schedule = sourceConversation.getScheduledDate();
            scheduleTime = sourceConversation.getScheduledDateTime();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupId(@Nullable Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Replacing the message also throws away any schedule edits made earlier through setSchedule
     * or setScheduleTime.
     */
    public void setConversation(@NonNull ScheduledMessage conversation) {
        this.conversation = conversation;
        schedule = conversation.getScheduledDate();
        scheduleTime = conversation.getScheduledDateTime();
    }

    @Nullable
    public ScheduledMessage getSourceConversation() {
        return sourceConversation;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public Long getGroupId() {
        return groupId;
    }

    @Nullable
    public SimpleDate getSchedule() {
        return schedule;
    }

    @NonNull
    public ScheduledMessage getConversation() {
        return this.conversation;
    }

    @Nullable
    public TimeOfDay getScheduleTime() {
        return scheduleTime;
    }

    /**
     * The message, the enabled flag and the schedule fields are kept.
     */
    public void clearIdAndSource() {
        this.groupId = null;
        this.sourceConversation = null;
    }

    public void setSubject(String body) {
        this.conversation.setBody(body);
    }

    public void setSchedule(@NonNull SimpleDate simpleDate) {
        this.schedule = simpleDate;
    }

    public void clearSchedule() {
        this.schedule = null;
    }

    public void setScheduleTime(@NonNull TimeOfDay timeOfDay) {
        this.scheduleTime = timeOfDay;
    }

    public void clearScheduleTime() {
        this.scheduleTime = null;
    }

    public void setFlag(boolean flag) {
        this.conversation.setUrgent(flag);
    }
}
