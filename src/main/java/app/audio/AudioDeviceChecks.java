/*
 * Answers yes-or-no questions about audio devices for filtering lists of them. Engine devices are
 * tested through plays and records, each pairing one device type with one capability, so every
 * named engine check is a type plus either play or record. The app's own devices are tested only
 * by comparing their audioRoute field. Nothing is cached, and each call reads the device as given.
 */
package app.audio;

import androidx.annotation.NonNull;

import org.linphone.core.AudioDevice;

import app.codec.AudioDevice2;
import app.contacts.AudioRoute;

/**
 * Tests on audio devices for the device filters:
 * engine devices (AudioDevice) by kind and direction, playback and output needing the play
 * capability and capture the record capability; the app's devices (AudioDevice2) by their route.
 */
public final class AudioDeviceChecks {
    private AudioDeviceChecks() {
    }

    /**
     * Both the type and the play capability must match; a speaker that reports only the record
     * capability fails every speaker playback and output check.
     */
    private static boolean plays(@NonNull AudioDevice device, @NonNull AudioDevice.Type type) {
        return device.getType() == type && device.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
    }

    /**
     * Same shape as plays but with the record capability; for example, a Headset device with
     * record but not play passes isHeadsetCapture and fails isHeadsetPlayback.
     */
    private static boolean records(@NonNull AudioDevice device, @NonNull AudioDevice.Type type) {
        return device.getType() == type && device.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
    }

    /**
     * Several names test the same thing: each Playback/Output pair calls plays with the same type,
     * and the four microphone checks all call records with Microphone, so each group gives the
     * same answer for any device.
     */
    public static boolean isSpeakerPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Speaker); }
    public static boolean isSpeakerOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Speaker); }
    public static boolean isEarpiecePlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Earpiece); }
    public static boolean isEarpieceOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Earpiece); }
    public static boolean isHeadphonesPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadphonesOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadphonesCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Headphones); }
    public static boolean isHeadsetPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headset); }
    public static boolean isHeadsetOutput(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.Headset); }
    public static boolean isHeadsetCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.Headset); }
    public static boolean isHearingAidPlayback(@NonNull AudioDevice device) { return plays(device, AudioDevice.Type.HearingAid); }
    public static boolean isHearingAidCapture(@NonNull AudioDevice device) { return records(device, AudioDevice.Type.HearingAid); }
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
        // The type is not checked, so a headset or USB device with the record capability counts
        // here just as a microphone does.
        return device.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
    }

    // Routes: the app's audio devices (AudioDevice2) by the route they give.

    public static boolean isHeadphonesRoute(@NonNull AudioDevice2 device) { return device.audioRoute == AudioRoute.HEADPHONES; }
    /**
     * The route checks compare the enum with ==, so a device whose audioRoute is null matches none
     * of them.
     */
    public static boolean isHeadsetRoute(@NonNull AudioDevice2 device) { return device.audioRoute == AudioRoute.HEADSET; }
    public static boolean isHearingAidRoute(@NonNull AudioDevice2 device) { return device.audioRoute == AudioRoute.HEARINGAID; }
    public static boolean isBluetoothRoute(@NonNull AudioDevice2 device) { return device.audioRoute == AudioRoute.BLUETOOTH; }
    public static boolean isBluetoothA2dpRoute(@NonNull AudioDevice2 device) { return device.audioRoute == AudioRoute.BLUETOOTHA2DP; }

    /** Any route other than the phone's own earpiece (HANDSET) and SPEAKER. */
    public static boolean isExternalRoute(@NonNull AudioDevice2 device) {
        // Every route other than HANDSET and SPEAKER counts, including BLUETOOTH, HEADSET and a
        // null audioRoute; for example, a BLUETOOTHA2DP device returns true.
        return device.audioRoute != AudioRoute.HANDSET && device.audioRoute != AudioRoute.SPEAKER;
    }
}
