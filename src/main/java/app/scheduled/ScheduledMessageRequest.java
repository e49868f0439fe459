/*
 * Extends ContactResult with a scheduled message id and an add-scheduled-message request. toJson
 * adds only the id, as ScheduledMessageId, to the parent's JSON. The request is not written. Any
 * exception is logged and toJson returns null.
 */
package app.scheduled;

import app.model4.ContactResult;

import androidx.annotation.Nullable;

import messages.AddScheduledMessageRequest;

import org.json.JSONObject;

public class ScheduledMessageRequest extends ContactResult {
  // data members
  public long messageId;
  public AddScheduledMessageRequest message;

  // getters
  public AddScheduledMessageRequest getScheduledMessage() { return this.message; }
  public long getMessageId() { return this.messageId; }

  // setters
  public void setMessage(AddScheduledMessageRequest value) { this.message = value; }
  public void setMessageId(long value) { this.messageId = value; }

  @Override
  @Nullable
  public JSONObject toJson() {
    try {
      // store some data
      JSONObject json = super.toJson();
      putValue("ScheduledMessageId", this.messageId, json);
      return json;
    } catch (Exception e) { logError(e); }
    return null;
  }
}
