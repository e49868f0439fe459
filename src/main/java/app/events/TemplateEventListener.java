/*
 * Receives messaging template data: a payload, a set of templates, a template id entry and record,
 * and a single template; every argument is @NonNull.
 */
package app.events;

import androidx.annotation.NonNull;
import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

public interface TemplateEventListener {
    void onPayload(@NonNull MessagingPayload payload);

    void onTemplates(@NonNull MessagingTemplatesContent content);

    void onTemplateIdEntry(@NonNull MessagingTemplateIdEntry entry);

    void onTemplateIdRecord(@NonNull MessagingTemplateIdRecord record);

    void onTemplate(@NonNull MessagingTemplateContent content);
}
