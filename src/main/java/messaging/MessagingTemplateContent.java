/*
 * Response wrapper that adds one template and its GetMessagingTemplateDetailsRequest meta to a
 * ContactResult. toJson adds the template under "MessagingTemplate" to the JSON built by the
 * parent; the meta is not written. The constructor creates an empty template and meta, though the
 * template can later be set to null.
 */
package messaging;

import app.messaging.GetMessagingTemplateDetailsRequest;
import app.model4.ContactResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class MessagingTemplateContent extends ContactResult {

    @Nullable
    public MessagingTemplate template;
    @NonNull
    public GetMessagingTemplateDetailsRequest meta;

    public MessagingTemplateContent() {
        super();
        this.template = new MessagingTemplate();
        meta = new GetMessagingTemplateDetailsRequest();
    }

    @Nullable
    public MessagingTemplate getTemplate() {
        return template;
    }

    @NonNull
    public GetMessagingTemplateDetailsRequest getMeta() {
        return meta;
    }

    public void setTemplate(@Nullable MessagingTemplate template) {
        this.template = template;
    }

    public void setMeta(@NonNull GetMessagingTemplateDetailsRequest meta) {
        this.meta = meta;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            // The base fields are built first. An exception here or while adding the template
            // makes the method return null.
            JSONObject json = super.toJson();
            //prepare messageTemplate
            putObject("MessagingTemplate", template, json);

            return json;

        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }
}
