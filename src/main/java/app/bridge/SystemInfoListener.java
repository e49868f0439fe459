/*
 * Relays system info results to EventBus listeners. A received SystemInfo goes out as
 * EVENT_SYSTEM_INFO_RECEIVED, and an error code from onName goes out as the failure event.
 */
package app.bridge;

import app.conversation.delete.EventBus;
import app.events.ConfigListener;
import app.model4.SystemInfo;

public class SystemInfoListener implements ConfigListener {
    public static final String logTag = "w1";

    @Override
    public void onName(String errorCode) {
        EventBus.getInstance().notifyListeners("EVENT_SYSTEM_INFO_RECEIVED_FAILURE", errorCode);
    }

    @Override
    public void onPayload(SystemInfo data) {
        EventBus.getInstance().notifyListeners("EVENT_SYSTEM_INFO_RECEIVED", data);
    }
}
