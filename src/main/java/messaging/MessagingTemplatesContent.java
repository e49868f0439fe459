/*
 * ContactResult wrapper for a list response, holding a page of templates and a
 * ListMessagingTemplatesRequest meta, both created empty in the constructor. toJson nests the
 * page's own JSON under "MessagingTemplates" inside the parent's JSON. The meta is not written.
 */
package messaging;

import app.messaging.ListMessagingTemplatesRequest;
import app.model4.ContactResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class MessagingTemplatesContent extends ContactResult {

	@NonNull
	public MessagingTemplatePage templates;
	@NonNull
	public ListMessagingTemplatesRequest meta;

	public MessagingTemplatesContent(){
		super();
		this.templates = new MessagingTemplatePage();
		meta = new ListMessagingTemplatesRequest();
	}

	@NonNull
	public MessagingTemplatePage getTemplates() {
		return templates;
	}

	@NonNull
	public ListMessagingTemplatesRequest getMeta() {
		return meta;
	}

	public void setTemplates(@NonNull MessagingTemplatePage templates) {
		this.templates = templates;
	}

	public void setMeta(@NonNull ListMessagingTemplatesRequest meta) {
		this.meta = meta;
	}

	@Nullable
    @Override
    public JSONObject toJson() {
        try {
            // If the parent or the page serialization throws, the method returns null.
            JSONObject json = super.toJson();
            //prepare messageTemplate
			putObject("MessagingTemplates", templates, json);
            return json;

        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }

}
