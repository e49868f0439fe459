// Stand-in for the linphone SDK's org.linphone.core.CallParams: the media settings and custom SIP headers of one side of a call.
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallParams {
    boolean videoEnabled;
    int audioBandwidthLimit;
    final Map<String, String> customHeaders = new LinkedHashMap<>();
    PayloadType usedAudioPayloadType;
    Account account;

    CallParams() {
    }

    CallParams copy() {
        CallParams p = new CallParams();
        p.videoEnabled = videoEnabled;
        p.audioBandwidthLimit = audioBandwidthLimit;
        p.customHeaders.putAll(customHeaders);
        p.usedAudioPayloadType = usedAudioPayloadType;
        p.account = account;
        return p;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    /** In kbit/s, 0 = no limit. */
    public void setAudioBandwidthLimit(int limit) {
        audioBandwidthLimit = limit;
    }

    public void addCustomHeader(String name, String value) {
        customHeaders.put(name, value);
    }

    /** The header's value, or null when it is absent (names compare without case). */
    public String getCustomHeader(String name) {
        for (Map.Entry<String, String> e : customHeaders.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The codec in use, set once the call is connected; null before. */
    public PayloadType getUsedAudioPayloadType() {
        return usedAudioPayloadType;
    }

    /** The account an outgoing call is made from (Core#inviteAddressWithParams); the default account when unset. */
    public void setAccount(Account account) {
        this.account = account;
    }
}
