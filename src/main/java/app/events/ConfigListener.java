/*
 * Two callbacks: one passes a name string, the other a SystemInfo payload.
 */
package app.events;

import app.model4.SystemInfo;

public interface ConfigListener {
    void onName(String name);

    void onPayload(SystemInfo info);
}
