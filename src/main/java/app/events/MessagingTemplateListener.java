/*
 * Declares five template callbacks, for listing, details, adding, updating and deleting, each with
 * its own payload type.
 */
package app.events;

import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

/** Told of messaging template events by the template notifier. */
public interface MessagingTemplateListener {
    void onTemplatesListed(MessagingTemplatesContent content);
    void onTemplateDetails(MessagingTemplateContent content);
    void onTemplateAdded(MessagingTemplateIdEntry entry);
    void onTemplateUpdated(MessagingTemplateIdRecord record);
    void onTemplateDeleted(MessagingPayload payload);

    /**
     * An alternate name for the details event that forwards the content unchanged to
     * onTemplateDetails, which is the method an implementer writes.
     */
    default void onTemplateDetailsReceived(MessagingTemplateContent content) {
        onTemplateDetails(content);
    }
}
