/*
 * Declares fourteen scheduled message callbacks as success and failure pairs for listing, details,
 * adding, updating, deleting, enabling and disabling. Both halves of each pair take the same type,
 * so a failure receives the same kind of object as a success rather than an error code.
 */
package app.events;

import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;

/** Told of scheduled message events by the scheduled messages observer. */
public interface MfEventListener {
    /**
     * There are no defaults here, so an implementer must write all fourteen, even those it
     * ignores.
     */
    void onListScheduledMessagesSuccess(ScheduledItemsRequest event);
    void onListScheduledMessagesFailure(ScheduledItemsRequest event);
    void onGetScheduledMessageDetailsSuccess(ScheduledMessageDetail event);
    void onGetScheduledMessageDetailsFailure(ScheduledMessageDetail event);
    void onAddScheduledMessageSuccess(ScheduledMessageRequest event);
    void onAddScheduledMessageFailure(ScheduledMessageRequest event);
    void onUpdateScheduledMessageSuccess(ScheduledMessageStatusRequest event);
    void onUpdateScheduledMessageFailure(ScheduledMessageStatusRequest event);
    void onDeleteScheduledMessageSuccess(ScheduledSettingsRequest event);
    void onDeleteScheduledMessageFailure(ScheduledSettingsRequest event);
    /**
     * Enabling and disabling are separate pairs with separate payload types, not one toggle event.
     */
    void onEnableScheduledMessageSuccess(ScheduledRecipientRequest event);
    void onEnableScheduledMessageFailure(ScheduledRecipientRequest event);
    void onDisableScheduledMessageSuccess(ScheduledTargetRequest event);
    void onDisableScheduledMessageFailure(ScheduledTargetRequest event);
}
