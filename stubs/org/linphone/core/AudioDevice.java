// Stand-in for the linphone SDK's org.linphone.core.AudioDevice: one sound input or output a Core offers (no real sound is played or recorded).
package org.linphone.core;

public class AudioDevice {
    public enum Type {
        Microphone, Earpiece, Speaker, Bluetooth, BluetoothA2DP, AuxLine, GenericUsb, Headset, Headphones, HearingAid
    }

    public enum Capabilities {
        CapabilityRecord(1), CapabilityPlay(2), CapabilityAll(3);

        private final int value;

        Capabilities(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    private final String deviceName;
    private final Type type;
    private final Capabilities capabilities;
    private final String driverName;

    AudioDevice(String deviceName, Type type, Capabilities capabilities, String driverName) {
        this.deviceName = deviceName;
        this.type = type;
        this.capabilities = capabilities;
        this.driverName = driverName;
    }

    /** e.g. "AAudio: Speaker". */
    public String getId() {
        return driverName + ": " + deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Type getType() {
        return type;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    /** True when this device has every capability in the given one (CapabilityAll needs both record and play). */
    public boolean hasCapability(Capabilities capability) {
        return (capabilities.toInt() & capability.toInt()) == capability.toInt();
    }

    public String getDriverName() {
        return driverName;
    }

    @Override
    public String toString() {
        return getId() + " [" + type + ", " + capabilities + "]";
    }
}
