/*
 * Extends ContactResult with a single DisableScheduledMessageRequest field and its accessors; it
 * adds no JSON output of its own.
 */
package app.scheduled;

import app.model4.ContactResult;

import messages.DisableScheduledMessageRequest;

public class ScheduledTargetRequest extends ContactResult {
  // data members
  public DisableScheduledMessageRequest target;

  // getters
  public DisableScheduledMessageRequest getTarget() { return this.target; }

  // setters
  public void setTarget(DisableScheduledMessageRequest value) { this.target = value; }
}
