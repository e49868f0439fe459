/*
 * ContactResult subclass carrying a DeleteMessagingTemplateRequest. The constructor creates an
 * empty request, so getPayload returns an object until a setter replaces it.
 */
package messaging;

import app.messaging.DeleteMessagingTemplateRequest;
import app.model4.ContactResult;

import androidx.annotation.NonNull;

public class MessagingPayload extends ContactResult {

	@NonNull
	public DeleteMessagingTemplateRequest payload;

	public MessagingPayload() {
		super();
		payload = new DeleteMessagingTemplateRequest();
	}

	@NonNull
	public DeleteMessagingTemplateRequest getPayload() {
		return payload;
	}

	public void setPayload(@NonNull DeleteMessagingTemplateRequest payload) {
		this.payload = payload;
	}
}
