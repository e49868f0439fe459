/*
 * Extends ContactResult with a single DeleteScheduledMessageRequest field and its accessors; it
 * adds no JSON output of its own.
 */
package app.scheduled;

import app.model4.ContactResult;

import messages.DeleteScheduledMessageRequest;

public class ScheduledSettingsRequest extends ContactResult {
  // data members
  public DeleteScheduledMessageRequest settings;

  // getters
  public DeleteScheduledMessageRequest getSettings() { return this.settings; }

  // setters
  public void setSettings(DeleteScheduledMessageRequest value) { this.settings = value; }
}
