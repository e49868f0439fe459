/*
 * ContactResult carrying the id of a template together with an AddMessagingTemplateRequest meta.
 * templateId starts at -1 until it is set. toJson adds "MessagingTemplateId" to the parent's JSON
 * and does not write the meta.
 */
package messaging;

import app.messaging.AddMessagingTemplateRequest;
import app.model4.ContactResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class MessagingTemplateIdEntry extends ContactResult {

	public long templateId;
	@NonNull
	public AddMessagingTemplateRequest meta;

	public MessagingTemplateIdEntry() {
		super();
		this.templateId = -1;
		meta = new AddMessagingTemplateRequest();
	}
	/**
	 * create messageTemplate id - value
	 */
	public long getTemplateId() {
		return templateId;
	}

	@NonNull
	public AddMessagingTemplateRequest getMeta() {
		return meta;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public void setMeta(@NonNull AddMessagingTemplateRequest meta) {
		this.meta = meta;
	}

	@Nullable
    @Override
    public JSONObject toJson() {
        try {
            // An exception in the parent or while adding the id returns null; an id that was never
            // set is written as -1.
            JSONObject json = super.toJson();
            //prepare messageTemplate
			putValue("MessagingTemplateId", templateId, json);
            return json;

        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }

}
