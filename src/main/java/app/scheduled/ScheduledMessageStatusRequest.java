/*
 * Extends ContactResult with a scheduled message id and an update-scheduled-message status. toJson
 * adds only the id, as ScheduledMessageId, to the parent's JSON. The status is not written. Any
 * exception is logged and toJson returns null.
 */
package app.scheduled;

import app.model4.ContactResult;

import androidx.annotation.Nullable;

import messages.UpdateScheduledMessage;

import org.json.JSONObject;

public class ScheduledMessageStatusRequest extends ContactResult {
  // data members
  public long messageId;
  public UpdateScheduledMessage status;

  // getters
  public long getMessageId() { return this.messageId; }
  public UpdateScheduledMessage getStatus() { return this.status; }

  // setters
  public void setMessageId(long value) { this.messageId = value; }
  public void setStatus(UpdateScheduledMessage value) { this.status = value; }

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
