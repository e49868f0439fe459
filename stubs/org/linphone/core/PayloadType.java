// Stand-in for the linphone SDK's org.linphone.core.PayloadType: one audio or video codec of a Core, which can be enabled or disabled.
package org.linphone.core;

public class PayloadType {
    private final String mimeType;
    private final int clockRate;
    private final boolean vbr;
    private int normalBitrate;
    private boolean enabled = true;

    PayloadType(String mimeType, int clockRate, int normalBitrate, boolean vbr) {
        this.mimeType = mimeType;
        this.clockRate = clockRate;
        this.normalBitrate = normalBitrate;
        this.vbr = vbr;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getClockRate() {
        return clockRate;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** e.g. "opus/48000". */
    public String getDescription() {
        return mimeType + "/" + clockRate;
    }

    /** In kbit/s. */
    public int getNormalBitrate() {
        return normalBitrate;
    }

    public void setNormalBitrate(int bitrate) {
        if (vbr) {
            normalBitrate = bitrate;
        }
    }

    public boolean isVbr() {
        return vbr;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
