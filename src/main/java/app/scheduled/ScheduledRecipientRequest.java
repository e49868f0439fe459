/*
 * Extends ContactResult with a single EnableScheduledMessageRequest field and its accessors; it
 * adds no JSON output of its own.
 */
package app.scheduled;

import app.model4.ContactResult;

import messages.EnableScheduledMessageRequest;

public class ScheduledRecipientRequest extends ContactResult {
  // data members
  public EnableScheduledMessageRequest recipient;

  // getters
  public EnableScheduledMessageRequest getRecipient() { return this.recipient; }

  // setters
  public void setRecipient(EnableScheduledMessageRequest value) { this.recipient = value; }
}
