/*
 * Extends ContactResult with one scheduled message. toJson adds that message under
 * ScheduledMessage to the parent's JSON; any exception there is logged and toJson returns null.
 */
package app.scheduled;

import app.model4.ContactResult;

import app.schedule.ScheduledMessage;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ScheduledMessageDetail extends ContactResult {
  // data members
  public ScheduledMessage message;

  // getters
  public ScheduledMessage getScheduledMessage() { return this.message; }

  // setters
  public void setMessage(ScheduledMessage value) { this.message = value; }

  @Override
  @Nullable
  public JSONObject toJson() {
    try {
      // store some data
      JSONObject json = super.toJson();
      putObject("ScheduledMessage", this.message, json);
      return json;
    } catch (Exception e) { logError(e); }
    return null;
  }
}
