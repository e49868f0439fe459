/*
 * Relays voice state changes to the event bus: onCreated posts EVENT_CORE_VOICE_STATUS_UPDATED
 * with true, onDestroyed posts the same event with false, and onReset does nothing.
 */
package app.bridge;

import app.events.AbstractEventAdapter;
import app.events.StateListener;

import app.conversation.delete.EventBus;

public class VoiceStatusListener extends AbstractEventAdapter implements StateListener {
  public VoiceStatusListener() {}
  public VoiceStatusListener(int i) {}
  @Override public void onReset() {}
  @Override public void onDestroyed() { EventBus.getInstance().notifyListeners("EVENT_CORE_VOICE_STATUS_UPDATED", Boolean.FALSE); }
  @Override public void onCreated() { EventBus.getInstance().notifyListeners("EVENT_CORE_VOICE_STATUS_UPDATED", Boolean.TRUE); }
}
