package app.audio;

import androidx.annotation.NonNull;

import org.linphone.core.AudioDevice;

/**
 * Tests on the engine's audio devices, one per kind and direction, for the device filters:
 * playback and output need the play capability, capture the record capability, and a route (a
 * device a call can be routed to both ways) both.
 */
public final class AudioDeviceChecks {
    private AudioDeviceChecks() {
    }

    private static boolean plays(@NonNull AudioDevice device, @NonNull AudioDevice.Type type) {
        return device.getType() == type && device.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
    }

    private static boolean records(@NonNull AudioDevice device, @NonNull AudioDevice.Type type) {
        return device.getType() == type && device.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
    }

    private static boolean routes(@NonNull AudioDevice device, @NonNull AudioDevice.Type type) {
        return device.getType() == type && device.hasCapability(AudioDevice.Capabilities.CapabilityAll);
    }

    public static boolean isSpeakerPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Speaker); }
    public static boolean isSpeakerOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Speaker); }
    public static boolean isEarpiecePlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Earpiece); }
    public static boolean isEarpieceOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Earpiece); }
    public static boolean isHeadphonesPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadphonesOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadphonesCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadphonesRoute(@NonNull AudioDevice device) { return routes(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadsetPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headset); }
    public static boolean isHeadsetOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headset); }
    public static boolean isHeadsetCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Headset); }
    public static boolean isHeadsetRoute(@NonNull AudioDevice device) { return routes(device, AudioDevice.Type.Headset); }
    public static boolean isHearingAidPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.HearingAid); }
    public static boolean isHearingAidCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.HearingAid); }
    public static boolean isHearingAidRoute(@NonNull AudioDevice device) { return routes(device, AudioDevice.Type.HearingAid); }
    public static boolean isBluetoothRoute(@NonNull AudioDevice device) { return routes(device, AudioDevice.Type.Bluetooth); }
    public static boolean isBluetoothA2dpRoute(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.BluetoothA2DP); }
    public static boolean isAuxLinePlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.AuxLine); }
    public static boolean isAuxLineCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.AuxLine); }
    public static boolean isGenericUsbPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.GenericUsb); }
    public static boolean isGenericUsbCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.GenericUsb); }
    public static boolean isMicrophoneAvailable(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Microphone); }
    public static boolean isMicrophoneCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Microphone); }
    public static boolean isMicrophoneInputDevice(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Microphone); }
    public static boolean isMicrophoneRecorder(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Microphone); }

    /** Any device that can record. */
    public static boolean isCaptureDevice(@NonNull AudioDevice device) {
        return device.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
    }

    /** A device outside the phone itself (not its earpiece, speaker or microphone) that can play. */
    public static boolean isExternalRoute(@NonNull AudioDevice device) {
        AudioDevice.Type type = device.getType();
        return type != AudioDevice.Type.Earpiece && type != AudioDevice.Type.Speaker && type != AudioDevice.Type.Microphone
                && device.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
    }
}
