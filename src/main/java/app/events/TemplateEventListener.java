package app.events;

import j.o0_2;
import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

/**
 * Messaging template callbacks. Each content type has its own method with no shared fallback, so
 * all five must be implemented.
 */
public interface TemplateEventListener {
    void onPayload(@o0_2 MessagingPayload payload);

    void onTemplates(@o0_2 MessagingTemplatesContent content);

    void onTemplateIdEntry(@o0_2 MessagingTemplateIdEntry entry);

    void onTemplateIdRecord(@o0_2 MessagingTemplateIdRecord record);

    void onTemplate(@o0_2 MessagingTemplateContent content);
}
