package app.contacts;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.R;

/** Label and icon of an audio output, as the device lists and the call screen's audio button show it. */
public final class AudioDeviceUtils {

    private AudioDeviceUtils() {
    }

    /** The route's label; a device name, when known, is added for Bluetooth and wired devices. */
    @NonNull
    public static String getDisplayName(@NonNull AudioRoute route, @NonNull Context context, @Nullable String deviceName) {
        boolean named = deviceName != null && !deviceName.trim().isEmpty();
        switch (route) {
            case HANDSET:
                return context.getString(R.string.textHandset);
            case SPEAKER:
                return context.getString(R.string.speaker);
            case BLUETOOTH:
            case BLUETOOTHA2DP:
            case HEARINGAID:
                return named ? context.getString(R.string.textBluetoothWithDeviceName, deviceName) : context.getString(R.string.textBluetooth);
            case HEADSET:
                return named ? context.getString(R.string.headsetWithDeviceName, deviceName) : context.getString(R.string.headset);
            default:
                return named ? context.getString(R.string.headphonesWithDeviceName, deviceName) : context.getString(R.string.headphones);
        }
    }

    /** The route's icon: phone, speaker, Bluetooth, or a wired device. */
    @DrawableRes
    public static int getIconResource(@NonNull AudioRoute route) {
        switch (route) {
            case HANDSET:
                return R.drawable.round_icon_phone;
            case SPEAKER:
                return R.drawable.calling_new_function_audio_icon_white;
            case BLUETOOTH:
            case BLUETOOTHA2DP:
            case HEARINGAID:
                return android.R.drawable.stat_sys_data_bluetooth;
            default:
                return R.drawable.ic_baseline_audiotrack_white_24;
        }
    }
}
