/*
 * Manages call audio for a Linphone Core. It routes each call's input and output to a chosen audio
 * device, publishes the current output device through LiveData, and silences the phone's ringer
 * while a single call is connected. A CoreListenerStub registered in the constructor drives most
 * of the work: outgoing and streaming call states pick an external device by priority, Connected
 * saves the ringer volume and mode before forcing silent, and End or Error restores them. Routing
 * has two paths: routeAudioToDevice matches an AudioDeviceInfo by name and type in a list with
 * "watch" devices removed, while the deprecated routeAudioTo picks devices by route through
 * findDevicesByAudioRoute. Most methods assert the UI thread, and destroy detaches the listener
 * and clears the LiveData.
 */
package com.dravenex.secureline.core.pt.voice.libraries.linphone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers.HeadsetReceiver;
import com.dravenex.secureline.core.pt.voice.libraries.voice.AudioDeviceInfo;
import com.dravenex.secureline.core.pt.voice.libraries.voice.LinphoneCallSession;
import com.dravenex.secureline.core.pt.voice.libraries.voice.CallSession;
import app.model3.LogCategory;
import logging.AppLog;
import com.dravenex.secureline.ui.view.dravenex.util.ext.ThreadUtils;
import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import i2.AppExecutors;

import kotlin.Pair;

import app.contacts.AudioRoute;

import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.PayloadType;

import q.BluetoothUtils;
import q.RingtonePlayer;

/**
 * Controller for audio driver responsible of audio devices management
 * and audio routes changes.
 */
public class AndroidAudioManager {
    /**
     * Tag passed as the first argument of every AppLog call in this class.
     */
    private static final String THIS_FILE = "AndroidAudioManager";

    /**
     * This constant represents {@link android.media.AudioManager#STREAM_VOICE_CALL}.
     */
    private static final int LINPHONE_VOLUME_STREAM = 0;
    /**
     * Holds the call's current output device as an AudioDeviceInfo. onAudioDeviceChanged and
     * getCurrentAudioDevice fill it, and it is set to null when the last call ends and on destroy.
     * Observers get it read-only through getCurrentAudioDeviceListener.
     */
    @NonNull
    private final MutableLiveData<AudioDeviceInfo> mCurrentAudioDeviceLiveData;

    /**
     * Returns every play-capable device of type Bluetooth, watches included, each flagged. The
     * watch flag is set when the name contains "watch" in any letter case. The available flag is
     * true only for the entry that AudioDeviceInfo.equals matches against
     * getBluetoothDeviceAvailable, the first non-watch Bluetooth player. Example: core order [My
     * Watch (BT, play), Buds (BT, play)] gives two entries: My Watch with watch=true and
     * available=false, then Buds with watch=false and, if equals matches it, available=true. With
     * no core, the result is an empty list.
     */
    @NonNull
    @UiThread
    public List<AudioDeviceInfo> getBluetoothDevicesList()
    {
        ThreadUtils.assertOnUiThread();
        Core core = LinphoneManager.getCore();

        if (core == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice, "getBluetoothDevices is ignored! Core is NULL");
            return new ArrayList<>();
        }

        // Computed once before the loop so that every item is compared against the same default
        // device.
        AudioDeviceInfo defaultDevice = getBluetoothDeviceAvailable();

        List<AudioDevice> list =
                Arrays.stream(core.getAudioDevices())
                        .filter(this::isBluetoothDevicePredicate)
                        .collect(Collectors.toList());

        List<AudioDeviceInfo> retList = new ArrayList<>();
        for (AudioDevice device : list)
        {
            AudioDeviceInfo item = convertAudioDeviceClass(device);
            // convertAudioDeviceClass returns null only for a null device, so this skip applies
            // only if the core's array holds a null entry.
            if(item == null) continue;

            item.setWatch(!isDeviceNotWatchPredicate(device));
            item.setAvailable(item.equals(defaultDevice));

            retList.add(item);
        }

        return retList;
    }

    /**
     * Set only in requestAudioFocus, and only after the request is granted. Once it is true,
     * further focus requests from this instance are skipped.
     */
    private boolean mAudioFocused;

    /**
     * Receiver registered by enableHeadsetReceiver for the becoming-noisy and headset-plug
     * broadcasts.
     */
    @Deprecated
    private HeadsetReceiver mHeadsetReceiver;
    /**
     * Non-null while a delayed ringtone stop is pending. stopRinging ignores new requests while it
     * is set, and the scheduled task clears it on the UI thread.
     */
    @Nullable
    private ScheduledFuture<?> mLinphoneStopRingingFuture;

    private final AudioManager mAudioManager;
    /**
     * Null means no volume is saved. saveRingerVolume fills it only while it is null, so the first
     * value saved survives repeated Connected events until it is restored or forgotten.
     */
    @Nullable
    private Integer mOriginalRingerVolume = null; // value in range of 0 to maxRingerVolume.
    /**
     * Null means no mode is saved. It follows the same save-once rule as the volume, and
     * restoreRingerMode applies it and then clears it.
     */
    @Nullable
    private Integer mOriginalRingerMode = null; // AudioManager.RINGER_MODE_NORMAL / AudioManager.RINGER_MODE_SILENT / AudioManager.RINGER_MODE_VIBRATE;
    /**
     * Kept in a field so that destroy can remove the same listener instance that the constructor
     * added.
     */
    private final CoreListenerStub mListener;

    /**
     * Fetches the system AudioManager, builds the core listener and attaches it. If
     * LinphoneManager has no core at construction time, the listener is not attached, and no other
     * method in this class attaches it later. Call from the UI thread, because the constructor
     * asserts it.
     */
    @UiThread
    public AndroidAudioManager(Context context)
    {
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        mCurrentAudioDeviceLiveData = new MutableLiveData<>();

        mListener =
                new CoreListenerStub()
                {
                    // Reacts to call state changes in four groups. Connected may override the
                    // ringer, End and Error restore it, and OutgoingInit, OutgoingProgress and
                    // StreamsRunning re-run device routing. Apart from the early return for a
                    // silent or vibrating ringer, the branches run in sequence, so a single event
                    // may pass through more than one check.
                    @UiThread
                    @Override
                    public void onCallStateChanged(@NonNull Core core, @NonNull final Call call,
                                                   final Call.State state, @NonNull String message)
                    {
                        AppLog.verbose(THIS_FILE, LogCategory.Voice,"AndroidAudioManagerCall state ["
                                + state + "]. " + ThreadUtils.getThreadInfo());
                        ThreadUtils.assertOnUiThread();

                        if(state == Call.State.IncomingReceived
                                || state == Call.State.IncomingEarlyMedia)
                        {
                            final int callsNumber = core.getCallsNb();
                        }

                        if (state == Call.State.Connected)
                        {
                            // The ringer override happens only when the connected call is the only
                            // call in the core. A second call that connects while the first is
                            // active leaves the saved values alone.
                            if(core.getCallsNb() == 1)
                            {
                                // Logs the negotiated audio codec. getUsedAudioPayloadType may be
                                // null, for example before media is negotiated, so both cases are
                                // logged.
                                final PayloadType currentPayload = call.getCurrentParams().getUsedAudioPayloadType();
                                if(currentPayload != null)
                                {
                                    AppLog.debug(THIS_FILE,"Codec Used in call: "
                                            + currentPayload.getDescription());
                                }
                                else
                                {
                                    AppLog.debug(THIS_FILE,"Codec Used in call: PayloadType is NULL");
                                }

                                final int ringerMode =  mAudioManager.getRingerMode();

                                // If the user already has a silent or vibrate ringer, nothing is
                                // saved. The restore at End then finds null values and leaves the
                                // user's setting untouched.
                                if(ringerMode == AudioManager.RINGER_MODE_SILENT
                                        || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                                {
                                    AppLog.info(THIS_FILE, LogCategory.Voice,"Call is connected, ringer mode="
                                            + ringerMode + ". Do not override it.");
                                    return;
                                }

                                try
                                {
                                    // Volume and mode are both captured before setRingerMode runs,
                                    // so they hold the state from before the override. Because of
                                    // the save-once guards, a repeated Connected event cannot
                                    // overwrite them with the silent state.
                                    saveRingerVolume();
                                    saveRingerMode();

                                    AppLog.info(THIS_FILE, LogCategory.Voice,"Call is connected, save the device ringer mode: "
                                            + mOriginalRingerMode);
                                    AppLog.info(THIS_FILE, LogCategory.Voice,
                                            "Override the device volume to Silent mode: "
                                            + AudioManager.RINGER_MODE_SILENT);
                                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                }
                                catch(Exception ex)
                                {
                                    // If switching to silent throws, for example a
                                    // SecurityException when the app lacks Do Not Disturb access,
                                    // vibrate is tried instead. The saved values are discarded
                                    // only when vibrate also fails, so End then restores nothing.
                                    // If vibrate succeeds, End restores the saved values as usual.
                                    try
                                    {
                                        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                    }
                                    catch(Exception inEx)
                                    {
                                        AppLog.error(THIS_FILE,"Exception: ", inEx);
                                        forgetRingerVolume();
                                        forgetRingerMode();
                                    }
                                }
                            }
                        }
                        else if (state == Call.State.End || state == Call.State.Error)
                        {
                            // Restores the ringer once one or no calls are counted. The order
                            // matters: the volume is set first, and the mode restore then has the
                            // final say over the ringer mode.
                            if (core.getCallsNb() <= 1)
                            {
                                restoreRingerVolume();
                                restoreRingerMode();

                                // Publishes null so that observers see no current output device
                                // once the calls are over.
                                updateAudioDevice(null);
                            }
                        }

                        // Calls to "810" always stay on the handset
                        if(state == Call.State.OutgoingInit)
                        {
                            if(!"810".equals(call.getRemoteAddress().getUsername()))
                            {
                                routeAudioToExternalDeviceOnCallStarts(call);
                            }
                            else
                            {
                                routeAudioToHandset(call);
                            }
                        }

                        // The same routing choice is applied again at OutgoingProgress and at
                        // StreamsRunning. Each pass picks from the devices present at that moment,
                        // so a device that appeared after OutgoingInit can still be chosen.
                        if(state == Call.State.OutgoingProgress)
                        {
                            if(!"810".equals(call.getRemoteAddress().getUsername()))
                            {
                                routeAudioToExternalDeviceOnCallStarts(call);
                            }
                            else
                            {
                                routeAudioToHandset(call);
                            }


                        }

                        if(state == Call.State.StreamsRunning)
                        {
                            if(!"810".equals(call.getRemoteAddress().getUsername()))
                            {
                                routeAudioToExternalDeviceOnCallStarts(call);
                            }
                            else
                            {
                                routeAudioToHandset(call);
                            }

                        }
                    }

                    // Fires when the core's device list changes. If the current session is a
                    // Linphone call, external-device routing is re-run against the new list. Calls
                    // whose remote username is "810" are not re-routed here. Any other session
                    // type yields a null call, and nothing is done.
                    @UiThread
                    @Override
                    public void onAudioDevicesListUpdated(@NonNull Core core)
                    {
                        super.onAudioDevicesListUpdated(core);
                        ThreadUtils.assertOnUiThread();

                        final CallSession currentSession = CallSession.getCurrent();

                        final Call linCall = ((currentSession instanceof LinphoneCallSession)
                                ? ((LinphoneCallSession)currentSession).linphoneCall : null);

                        if(linCall != null)
                        {
                            if(!"810".equals(linCall.getRemoteAddress().getUsername()))
                            {
                                routeAudioToExternalDeviceOnCallStarts(linCall);
                            }
                        }
                    }

                    // Mirrors every device change the core reports into the LiveData, so observers
                    // follow switches made by the core itself as well as those made by this class.
                    @UiThread
                    @Override
                    public void onAudioDeviceChanged(@NonNull Core core, @NonNull AudioDevice audioDevice)
                    {
                        super.onAudioDeviceChanged(core, audioDevice);
                        ThreadUtils.assertOnUiThread();
                        updateAudioDevice(audioDevice);
                    }
                };

        // The listener is built before this point and attached here, so the core only ever sees
        // the fully constructed listener.
        ThreadUtils.assertOnUiThread();
        Core core =  LinphoneManager.getCore();
        if(core != null)
        {
            core.addListener(mListener);
        }
    }

    /**
     * Picks an external output for a starting call, using a fixed order: Bluetooth, then
     * BluetoothA2DP (both only when the Bluetooth permission is granted), then headset, headphones
     * and hearing aid. Candidates are play-capable non-watch devices other than the handset and
     * speaker. Example: [Earpiece, Speaker, Headset, BluetoothA2DP] with the permission denied
     * picks Headset. If the only external devices are AUXLINE or GENERICUSB, nothing is routed and
     * the current device stays.
     */
    @UiThread
    private void routeAudioToExternalDeviceOnCallStarts(@Nullable Call call)
    {
        ThreadUtils.assertOnUiThread();
        if(call == null) return;

        List<AudioDeviceInfo> outputDevices =
                getAllOutputAudioDevicesList(true)
                        .stream()
                        .filter(device -> !(device.getRoute() == AudioRoute.HANDSET
                                || device.getRoute() == AudioRoute.SPEAKER))
                        .collect(Collectors.toList());

        if(outputDevices.isEmpty())
        {
            //There is no additional device (ex: bluetooth) - do not route to it
            AppLog.debug(THIS_FILE, "routeAudioToExternalDeviceOnCallStarts: "
                    + "didnt find non in-built devices. Do not switch from default output device.");
            return;
        }

        // Bluetooth is preferred when its permission is granted
        if(BluetoothUtils.hasBluetoothPermission(CTAppExtension.getContext()))
        {
            AudioDeviceInfo tiBt =
                    outputDevices
                            .stream()
                            .filter(info -> info.getRoute() == AudioRoute.BLUETOOTH)
                            .findFirst()
                            .orElse(null);

            // Falls back to the A2DP profile only when no device of type Bluetooth is present.
            if(tiBt == null)
            {
                tiBt = outputDevices
                        .stream()
                        .filter(info -> info.getRoute() == AudioRoute.BLUETOOTHA2DP)
                        .findFirst()
                        .orElse(null);
            }

            if(tiBt != null)
            {
                AppLog.debug(THIS_FILE, "routeAudioToExternalDeviceOnCallStarts: BT is found, route audio there");
                // routeAudioToDevice matches by device name and type. Its boolean result is
                // ignored here, so a failed match leaves the call on its current device, and no
                // lower-priority device is tried.
                routeAudioToDevice(call, tiBt);
                return;
            }
        }

        final AudioDeviceInfo tiHeadset = outputDevices
                .stream()
                .filter(info -> info.getRoute() == AudioRoute.HEADSET)
                .findFirst()
                .orElse(null);

        if(tiHeadset != null)
        {
            AppLog.debug(THIS_FILE,
                    "routeAudioToExternalDeviceOnCallStarts: Headset is found, route audio there");
            routeAudioToDevice(call, tiHeadset);
            return;
        }

        final AudioDeviceInfo tiHeadphone = outputDevices
                .stream()
                .filter(info -> info.getRoute() == AudioRoute.HEADPHONES)
                .findFirst()
                .orElse(null);

        if(tiHeadphone != null)
        {
            AppLog.debug(THIS_FILE,
                    "routeAudioToExternalDeviceOnCallStarts: Headphone is found, route audio there");
            routeAudioToDevice(call, tiHeadphone);
            return;
        }

        // Last choice in the order, so no return is needed after routing to it.
        final AudioDeviceInfo tiHearingAid = outputDevices
                .stream()
                .filter(info -> info.getRoute() == AudioRoute.HEARINGAID)
                .findFirst()
                .orElse(null);

        if(tiHearingAid != null)
        {
            AppLog.debug(THIS_FILE,
                    "routeAudioToExternalDeviceOnCallStarts: Hearingaid is found, route audio there");
            routeAudioToDevice(call, tiHearingAid);
        }
    }

    /**
     * Lowercasing uses Locale.US so that the result does not depend on the device language.
     * Example: "My Watch 5" returns true, while "Buds" returns false.
     */
    private boolean isAudioDeviceNameContainsWatchKeyword(@NonNull final String deviceName)
    {
        return deviceName.toLowerCase(Locale.US).contains("watch");
    }

    /**
     * Returns the first Bluetooth device with play capability whose name lacks "watch", in the
     * core's array order. Returns null when there is no core or no such device.
     * getBluetoothDevicesList uses this result to set the available flag.
     */
    @Nullable
    @UiThread
    public AudioDeviceInfo getBluetoothDeviceAvailable()
    {
        ThreadUtils.assertOnUiThread();
        Core core = LinphoneManager.getCore();

        if (core == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"getBluetoothDeviceAvailable is ignored! Core is NULL");
            return null;
        }

        return Arrays.stream(core.getAudioDevices())
                .filter(this::isBluetoothDevicePredicate)
                .filter(this::isDeviceNotWatchPredicate)
                .findFirst()
                .map(this::convertAudioDeviceClass)
                .orElse(null);
    }

    private boolean isDeviceNotWatchPredicate(@NonNull final AudioDevice device)
    {
        return !isAudioDeviceNameContainsWatchKeyword(device.getDeviceName());
    }


    /**
     * Returns the first wired headset with play capability, in the core's array order. No watch
     * filter applies. Returns null when there is no core or no headset.
     */
    @Nullable
    @UiThread
    public AudioDeviceInfo getHeadsetDeviceAvailable()
    {
        ThreadUtils.assertOnUiThread();
        Core core = LinphoneManager.getCore();

        if (core == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice, "getHeadsetDeviceAvailable is ignored! Core is NULL");
            return null;
        }

        return Arrays.stream(core.getAudioDevices())
                .filter(info -> info.getType() == AudioDevice.Type.Headset
                        && info.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                .findFirst()
                .map(this::convertAudioDeviceClass)
                .orElse(null);
    }

    /**
     * Same lookup as getHeadsetDeviceAvailable, but for the Headphones type.
     */
    @Nullable
    @UiThread
    public AudioDeviceInfo getHeadphoneDeviceAvailable()
    {
        ThreadUtils.assertOnUiThread();
        Core core = LinphoneManager.getCore();

        if (core == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice, "getHeadphoneDeviceAvailable is ignored! Core is NULL");
            return null;
        }

        return Arrays.stream(core.getAudioDevices())
                .filter(info -> info.getType() == AudioDevice.Type.Headphones
                        && info.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                .findFirst()
                .map(this::convertAudioDeviceClass)
                .orElse(null);
    }

    /**
     * Registers one HeadsetReceiver instance twice, once for each IntentFilter, so it receives
     * both the becoming-noisy and the headset-plug broadcasts. The context comes from
     * CTAppExtension.
     */
    @Deprecated
    private void enableHeadsetReceiver()
    {
        Context context = CTAppExtension.getContext();
        mHeadsetReceiver = new HeadsetReceiver();
        AppLog.verbose(THIS_FILE, LogCategory.Voice,"Registering headset receiver");
        context.registerReceiver(mHeadsetReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        context.registerReceiver(mHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Does nothing when no mode is saved. A failure in setRingerMode is only logged, and the saved
     * value is forgotten either way, so the next Connected event saves afresh.
     */
    private void restoreRingerMode()
    {
        if(mOriginalRingerMode != null)
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,"Restoring to previous ringer mode: " + mOriginalRingerMode);

            try
            {
                mAudioManager.setRingerMode(mOriginalRingerMode);
            }
            catch (Exception ex)
            {
                AppLog.warn(THIS_FILE, LogCategory.Voice,"Ringer mode restoring exception: " + ex.getMessage());
            }

            AppLog.info(THIS_FILE, LogCategory.Voice,"Ringer mode after restoring: "
                    + mAudioManager.getRingerMode());
            forgetRingerMode();
        }
    }

    /**
     * Writes the saved level back to STREAM_RING. FLAG_ALLOW_RINGER_MODES lets this volume change
     * also move the ringer mode, and restoreRingerMode runs afterwards to set the final mode. Like
     * the mode restore, it forgets the value even when the set call throws.
     */
    private void restoreRingerVolume()
    {
        if(mOriginalRingerVolume != null)
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,"Restoring to previous ringer volume: " + mOriginalRingerVolume);

            try
            {
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
                        mOriginalRingerVolume,
                        AudioManager.FLAG_ALLOW_RINGER_MODES);
            }
            catch (Exception ex)
            {
                AppLog.warn(THIS_FILE, LogCategory.Voice,"Ringer volume restoring exception: " + ex.getMessage());
            }

            AppLog.info(THIS_FILE, LogCategory.Voice,"Ringer volume after restoring: "
                    + mAudioManager.getStreamVolume(AudioManager.STREAM_RING));
            forgetRingerVolume();
        }
    }

    private void forgetRingerMode()
    {
        mOriginalRingerMode = null;
    }

    private void forgetRingerVolume()
    {
        mOriginalRingerVolume = null;
    }

    /**
     * Stores the ring stream level only when none is saved yet, keeping the earliest pre-override
     * value.
     */
    private void saveRingerVolume()
    {
        if(mOriginalRingerVolume == null)
        {
            mOriginalRingerVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            AppLog.info(THIS_FILE, LogCategory.Voice,"Saved ringer volume: " + mOriginalRingerVolume);
        }
    }

    /**
     * Stores the ringer mode only when none is saved yet. The Connected branch calls it after
     * saveRingerVolume.
     */
    private void saveRingerMode()
    {
        if(mOriginalRingerMode == null)
        {
            mOriginalRingerMode = mAudioManager.getRingerMode();
            AppLog.info(THIS_FILE, LogCategory.Voice,"Saved ringer mode: " + mOriginalRingerMode);
        }
    }

    /**
     * Each CallSession wrapper here casts to LinphoneCallSession, so any other session subtype
     * throws ClassCastException. A session with a null linphoneCall makes routeAudioTo log the
     * problem and return null.
     */
    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToAudioDevice(@NonNull AudioRoute route, @NonNull CallSession session)
    {
        return routeAudioToAudioDevice(route, ((LinphoneCallSession)session).linphoneCall);
    }

    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToBluetooth(@NonNull CallSession session)
    {
        return routeAudioToBluetooth(((LinphoneCallSession)session).linphoneCall);
    }

    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToHandset(@NonNull CallSession session)
    {
        return routeAudioToHandset(((LinphoneCallSession)session).linphoneCall);
    }

    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToHeadphones(@NonNull CallSession session)
    {
        return routeAudioToHeadphones(((LinphoneCallSession)session).linphoneCall);
    }

    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToHeadset(@NonNull CallSession session)
    {
        return routeAudioToHeadset(((LinphoneCallSession)session).linphoneCall);
    }

    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToHearingAid(@NonNull CallSession session)
    {
        return routeAudioToHearingAid(((LinphoneCallSession)session).linphoneCall);
    }

    @Deprecated
    @Nullable
    @UiThread
    public AudioDeviceInfo routeAudioToSpeaker(@NonNull CallSession session)
    {
        return routeAudioToSpeaker(((LinphoneCallSession)session).linphoneCall);
    }

    /**
     * Forwards to routeAudioTo unchanged. It exists so that the route-and-session overload has a
     * Call-based counterpart.
     */
    @Deprecated
    @Nullable
    @UiThread
    private AudioDeviceInfo routeAudioToAudioDevice(@NonNull AudioRoute route, @Nullable final Call call)
    {
        return routeAudioTo(route, call);
    }

    /**
     * True only when the call's output device has type Bluetooth exactly. A call routed to a
     * BluetoothA2DP device returns false. A null call or a null output device also returns false.
     */
    @Deprecated
    @UiThread
    public boolean isUsingBluetoothAudioRoute(@NonNull CallSession session)
    {
        final Call linphoneCall = ((LinphoneCallSession)session).linphoneCall;

        if(linphoneCall == null)
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,
                    "============ isUsingBluetoothAudioRoute: linphoneCall = NULL");
            return false;
        }

        boolean isUsingBluetooth =  isRouteAudioType(AudioDevice.Type.Bluetooth, linphoneCall);

        AppLog.info(THIS_FILE, LogCategory.Voice,
                "============ isUsingBluetoothAudioRoute: " + isUsingBluetooth);

        return isUsingBluetooth;
    }

    /**
     * True only when the output device type is Earpiece, which is the type the HANDSET route maps
     * to.
     */
    @Deprecated
    @UiThread
    public boolean isUsingHandsetAudioRoute(@NonNull CallSession session)
    {
        final Call linphoneCall = ((LinphoneCallSession)session).linphoneCall;

        if(linphoneCall == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,
                    "============ isUsingHandsetAudioRoute: linphoneCall = NULL");
            return false;
        }

        boolean isUsingHandset =  isRouteAudioType(AudioDevice.Type.Earpiece, linphoneCall);

        AppLog.warn(THIS_FILE, LogCategory.Voice,
                "============ isUsingHandsetAudioRoute: " + isUsingHandset);

        return isUsingHandset;
    }

    /**
     * True only when the output device type is Speaker. A null call returns false after a warning
     * is logged.
     */
    @Deprecated
    @UiThread
    public boolean isUsingSpeakerAudioRoute(@NonNull CallSession session)
    {
        final Call linphoneCall = ((LinphoneCallSession)session).linphoneCall;

        if(linphoneCall == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,
                    "============ isUsingSpeakerAudioRoute: linphoneCall = NULL");
            return false;
        }

        boolean isUsingSpeaker =  isRouteAudioType(AudioDevice.Type.Speaker, linphoneCall);

        AppLog.warn(THIS_FILE, LogCategory.Voice,
                "============ isUsingSpeakerAudioRoute: " + isUsingSpeaker);

        return isUsingSpeaker;
    }

    /**
     * Logs the id, name, type, capabilities and driver name of every device the core reports. It
     * returns quietly when there is no core.
     */
    @UiThread
    private void showAudioDevices()
    {
        Core lc = LinphoneManager.getCore();

        if(lc == null) return;

        for (AudioDevice ad : lc.getAudioDevices())
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"------------------------------------------------------------------");
            AppLog.warn(THIS_FILE, LogCategory.Voice,"==================== AudioDevice Id  : " + ad.getId());
            AppLog.warn(THIS_FILE, LogCategory.Voice,"==================== AudioDevice Name: " + ad.getDeviceName());
            AppLog.warn(THIS_FILE, LogCategory.Voice,"==================== AudioDevice Type: " + ad.getType());
            AppLog.warn(THIS_FILE, LogCategory.Voice,"==================== AudioDevice Capabilities: " + ad.getCapabilities());
            AppLog.warn(THIS_FILE, LogCategory.Voice,"==================== AudioDevice Driver Name: " + ad.getDriverName());
        }
    }

    /**
     * Each of these fixed-route helpers passes one AudioRoute constant to routeAudioTo and returns
     * the converted output device, or null when routing failed.
     */
    @UiThread
    @Deprecated
    private AudioDeviceInfo routeAudioToSpeaker(@Nullable final Call call)
    {
        return routeAudioTo(AudioRoute.SPEAKER, call);
    }

    @UiThread
    @Deprecated
    private AudioDeviceInfo routeAudioToHandset(@Nullable final Call call)
    {
        return routeAudioTo(AudioRoute.HANDSET, call);
    }

    @UiThread
    @Deprecated
    private AudioDeviceInfo routeAudioToHeadset(@Nullable final Call call)
    {
        return routeAudioTo(AudioRoute.HEADSET, call);
    }

    @UiThread
    @Deprecated
    private AudioDeviceInfo routeAudioToHeadphones(@Nullable final Call call)
    {
        return routeAudioTo(AudioRoute.HEADPHONES, call);
    }

    @UiThread
    @Deprecated
    private AudioDeviceInfo routeAudioToHearingAid(@Nullable final Call call)
    {
        return routeAudioTo(AudioRoute.HEARINGAID, call);
    }

    @UiThread
    @Deprecated
    private AudioDeviceInfo routeAudioToBluetooth(@Nullable final Call call)
    {
        return routeAudioTo(AudioRoute.BLUETOOTH, call);
    }

    /**
     * Public entry that unwraps the Linphone call. A null call returns false before any device
     * lookup.
     */
    @UiThread
    public boolean routeAudioToDevice(@NonNull CallSession session, @NonNull AudioDeviceInfo itemInfo)
    {
        final Call call = ((LinphoneCallSession)session).linphoneCall;

        if(call == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"routeAudioToDevice is ignored! Call is NULL");
            return false;
        }

        return routeAudioToDevice(call, itemInfo);
    }


    /**
     * Resolves an input and an output device and applies both, or applies neither. HANDSET and
     * SPEAKER choose only an output by type, with the input taken from the first Microphone. Other
     * routes match the requested name (ignoring case) plus the mapped type for both play and
     * record. A blank name takes the first device of the type. Example: BLUETOOTH "Buds" that
     * plays and records sets both sides to Buds. If Buds only plays, the input falls back to the
     * Microphone.
     */
    @UiThread
    private boolean routeAudioToDevice(@NonNull Call call, @NonNull AudioDeviceInfo itemInfo)
    {
        ThreadUtils.assertOnUiThread();

        if(LinphoneManager.getCore() == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"routeAudioToDevice is ignored! Core is NULL");
            return false;
        }

        // The list excludes watch-named devices, so a request for a watch finds no output and
        // returns false.
        List<AudioDevice> list = getAllAudioDevicesList(true);

        AudioDevice inDevice = null;
        AudioDevice outDevice = null;

        if (itemInfo.getRoute() == AudioRoute.HANDSET)
        {
            outDevice =
                    list.stream()
                            .filter((ad) -> AudioDevice.Type.Earpiece == ad.getType()
                                    && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                            .findFirst().orElse(null);
        }
        else if (itemInfo.getRoute() == AudioRoute.SPEAKER)
        {
            outDevice =
                    list.stream()
                            .filter((ad) -> AudioDevice.Type.Speaker == ad.getType()
                                    && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                            .findFirst().orElse(null);
        }
        else
        {
            if(!(itemInfo.getDeviceName() == null || itemInfo.getDeviceName().isBlank()))
            {
                // Routes without a case in audioRouteToLinphoneAudioDeviceType map to Earpiece, so
                // they are looked up as earpiece devices.
                final AudioDevice.Type type = audioRouteToLinphoneAudioDeviceType(itemInfo.getRoute());

                outDevice =
                        list.stream()
                                .filter((ad) -> itemInfo.getDeviceName().equalsIgnoreCase(ad.getDeviceName())
                                        && type == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);

                inDevice =
                        list.stream()
                                .filter((ad) -> itemInfo.getDeviceName().equalsIgnoreCase(ad.getDeviceName())
                                        && type == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);
            }
            else
            {
                final AudioDevice.Type type = audioRouteToLinphoneAudioDeviceType(itemInfo.getRoute());

                outDevice =
                        list.stream()
                                .filter((ad) -> type == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);

                inDevice =
                        list.stream()
                                .filter((ad) -> type == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);
            }
        }

        // Covers HANDSET and SPEAKER, which never set an input above, and named devices that
        // cannot record.
        if(inDevice == null)
        {
            inDevice =
                    list.stream()
                            .filter((ad) -> AudioDevice.Type.Microphone == ad.getType()
                                    && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                            .findFirst().orElse(null);
        }

        AppLog.info(THIS_FILE, LogCategory.Voice,"routeAudioToDevice AudioDevice changing."
                + "(requested=" + itemInfo + ").i=" + (inDevice != null
                ? inDevice.getId() + "." + inDevice.getCapabilities() : "NULL")
                + ".o=" + (outDevice != null ? outDevice.getId() + "." + outDevice.getCapabilities() : "NULL"));

        // Both devices must be found. A partial match changes nothing on the call and returns
        // false.
        if(inDevice != null && outDevice != null)
        {
            call.setInputAudioDevice(inDevice);
            call.setOutputAudioDevice(outDevice);
        }
        else
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,"routeAudioToDevice AudioDevice changing."
                    + "(requested=" + itemInfo + "). FAILED");
            return false;
        }

        return true;
    }

    /**
     * Routes by type through findDevicesByAudioRoute and returns the converted output device. It
     * returns null without changing anything when LinphoneManager is not instantiated, the core is
     * null, the call is null, or no device pair exists.
     */
    @Deprecated
    @Nullable
    @UiThread
    private AudioDeviceInfo routeAudioTo(@NonNull AudioRoute route, @Nullable final Call call)
    {
        ThreadUtils.assertOnUiThread();

        // This check returns before getCore is called, and unlike the later checks it logs
        // nothing.
        if(!LinphoneManager.isInstanciated())
        {
            return null;
        }

        Core lc =  LinphoneManager.getCore();

        if(lc == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"routeAudioTo is ignored! Core is NULL");
            return null;
        }

        if(call == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"routeAudioTo is ignored! Call is NULL");
            return null;
        }

        Pair<AudioDevice, AudioDevice> pair = findDevicesByAudioRoute(route, lc.getAudioDevices());

        if(pair != null)
        {
            final AudioDevice inDevice = pair.getFirst();
            final AudioDevice outDevice = pair.getSecond();

            AppLog.info(THIS_FILE, LogCategory.Voice,"routeAudioTo AudioDevice changed (by type)="
                    + route.name() + ".i=" + (inDevice != null
                    ? inDevice.getId() + "." + inDevice.getCapabilities() : "NULL")
                    + ".o=" + (outDevice != null ? outDevice.getId() + "." + outDevice.getCapabilities() : "NULL"));

            // Both components are non-null here, because findDevicesByAudioRoute only returns a
            // pair whose two sides were both found.
            call.setInputAudioDevice(inDevice);
            call.setOutputAudioDevice(outDevice);
            return convertAudioDeviceClass(outDevice);
        }
        else
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,"routeAudioTo AudioDevice changed (by type)="
                    + route.name() + ". FAILED");
        }

        return null;
    }

    /**
     * Compares only the type of the call's current output device. A null output device counts as
     * no match.
     */
    @UiThread
    private boolean isRouteAudioType(@NonNull final AudioDevice.Type type, @NonNull Call call)
    {
        ThreadUtils.assertOnUiThread();
        AudioDevice ad = call.getOutputAudioDevice();

        if(ad == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"isRouteAudioType: getOutputAudioDevice = NULL");
            return false;
        }

        return (ad.getType() == type);
    }

    /**
     * The argument is passed as the stream type, and the duration hint is fixed to
     * AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, with no focus-change listener. After a grant sets
     * mAudioFocused, later calls do nothing, so focus is requested at most once per instance.
     */
    private void requestAudioFocus(final int focus)
    {
        if (!mAudioFocused)
        {
            int res = mAudioManager.requestAudioFocus(null, focus, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            AppLog.info(THIS_FILE, LogCategory.Voice,
                    "Audio focus requested: " + (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "Granted" : "Denied"));

            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                mAudioFocused = true;
            }
        }
    }

    /**
     * The target mode is MODE_RINGTONE while ringing and MODE_IN_COMMUNICATION otherwise. setMode
     * is skipped when the device is already in the target mode. Example: isRinging=false with the
     * mode at MODE_NORMAL sets MODE_IN_COMMUNICATION.
     */
    public void setAudioManagerInCallMode(boolean isRinging)
    {
        if (this.mAudioManager.getMode() == (isRinging ? AudioManager.MODE_RINGTONE : AudioManager.MODE_IN_COMMUNICATION))
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,
                    "[AudioManager] Mode Change Skipped: MODE_RINGTONE or MODE_IN_COMMUNICATION. isRinging = " + isRinging);
            return;
        }

        AppLog.info(THIS_FILE, LogCategory.Voice,
                "[AudioManager] Mode Change: MODE_RINGTONE or MODE_IN_COMMUNICATION. isRinging = " + isRinging);
        this.mAudioManager.setMode(isRinging ? AudioManager.MODE_RINGTONE : AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Variant that always targets MODE_IN_COMMUNICATION, skipping setMode when the device is
     * already in it.
     */
    private void setAudioManagerInCallMode() {
        if (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            AppLog.warn(THIS_FILE, LogCategory.Voice, "already in MODE_IN_COMMUNICATION, skipping...");
            return;
        }
        AppLog.info(THIS_FILE, LogCategory.Voice, "Mode: MODE_IN_COMMUNICATION");
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Consumes the volume up and volume down keys and adjusts the voice-call stream. Any other key
     * returns false so that the caller can handle it.
     */
    public boolean onKeyVolumeAdjust(final int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                adjustVolume(1);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                adjustVolume(-1);
                return true;
            }
        }

        return false;
    }

    /**
     * Only the sign of the argument matters: a negative value lowers the volume by one step, and
     * zero or a positive value raises it. FLAG_SHOW_UI shows the system volume slider.
     */
    private void adjustVolume(final int i) {
        mAudioManager.adjustStreamVolume(LINPHONE_VOLUME_STREAM, i < 0 ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Stops the ringtone after a short delay; repeated calls while one is pending are ignored.
     */
    public void stopRinging()
    {
        if (mLinphoneStopRingingFuture != null)
        {
            return;
        }

        // The task runs later on an AppExecutors worker, with 500L as its delay, and then moves to
        // the UI thread to touch the player and clear the field.
        mLinphoneStopRingingFuture = AppExecutors.getInstance().schedule(
                () -> AppExecutors.getInstance().runOnUiThread(() ->
                {
                    RingtonePlayer player = RingtonePlayer.getInstance();
                    if (player.isRinging())
                    {
                        player.stopRinging();
                        AppLog.info(THIS_FILE, LogCategory.Voice, "CTVoiceStopRinging() done");
                    }
                    // Cleared whether or not the player was ringing, so that the next stopRinging
                    // call can schedule again.
                    mLinphoneStopRingingFuture = null;
                }), 500L);
    }

    /**
     * Detaches the listener from the core as it stands now, and publishes null to observers. Saved
     * ringer values are left as they are, and nothing here restores them.
     */
    @UiThread
    public void destroy()
    {
        ThreadUtils.assertOnUiThread();

        Core core =  LinphoneManager.getCore();

        if(core != null)
        {
            core.removeListener(mListener);
        }

        this.updateAudioDevice(null);
    }

    /**
     * Converts the device and publishes it; a null device publishes null. LiveData.setValue must
     * run on the main thread, which the UI-thread callers provide.
     */
    @UiThread
    private void updateAudioDevice(@Nullable AudioDevice audioDevice)
    {
        AudioDeviceInfo tiAudioDevice = null;
        if (audioDevice != null)
        {
            tiAudioDevice = convertAudioDeviceClass(audioDevice);
        }

        mCurrentAudioDeviceLiveData.setValue(tiAudioDevice);
    }

    /**
     * Maps the app's routes to Linphone device types for routeAudioToDevice lookups.
     */
    private AudioDevice.Type audioRouteToLinphoneAudioDeviceType(@NonNull AudioRoute ar)
    {
        switch (ar)
        {
            case SPEAKER:
                return AudioDevice.Type.Speaker;

            case HANDSET:
                return AudioDevice.Type.Earpiece;

            case BLUETOOTH:
                return AudioDevice.Type.Bluetooth;

            case BLUETOOTHA2DP:
                return AudioDevice.Type.BluetoothA2DP;

            case AUXLINE:
                return AudioDevice.Type.AuxLine;

            case GENERICUSB:
                return AudioDevice.Type.GenericUsb;

            case HEADSET:
                return AudioDevice.Type.Headset;

            case HEADPHONES:
                return AudioDevice.Type.Headphones;

            case HEARINGAID:
                return AudioDevice.Type.HearingAid;
        }

        // Reached by any AudioRoute constant without a case above, which is then treated as the
        // handset earpiece.
        return AudioDevice.Type.Earpiece;
    }

    /**
     * Reverse mapping, used when building AudioDeviceInfo. Types without a case, such as
     * Microphone, fall through and become HANDSET.
     */
    private AudioRoute linphoneAudioDeviceTypeToAudioRoute(@NonNull AudioDevice.Type type)
    {
        switch (type)
        {
            case Speaker:
                return AudioRoute.SPEAKER;

            case Earpiece:
                return AudioRoute.HANDSET;

            case Bluetooth:
                return AudioRoute.BLUETOOTH;

            case BluetoothA2DP:
                return AudioRoute.BLUETOOTHA2DP;

            case AuxLine:
                return AudioRoute.AUXLINE;

            case GenericUsb:
                return AudioRoute.GENERICUSB;

            case Headset:
                return AudioRoute.HEADSET;

            case Headphones:
                return AudioRoute.HEADPHONES;

            case HearingAid:
                return AudioRoute.HEARINGAID;
        }

        return AudioRoute.HANDSET;
    }

    /**
     * Finds a record device and a play device for a route. SPEAKER and HANDSET always take the
     * Microphone as input. HEADSET and HEADPHONES try their own microphone first and then the
     * Microphone. Both Bluetooth profiles skip watch-named devices. If either side is missing, a
     * single device able to play and record is tried for some routes. Example: BLUETOOTH with a
     * play-only "Buds" finds an output but no input, the fallback rejects Buds, and the result is
     * null.
     */
    @Deprecated
    private Pair<AudioDevice, AudioDevice> findDevicesByAudioRoute(@NonNull AudioRoute route,
                                                                   @NonNull AudioDevice[] devices)
    {
        AudioDevice inDevice = null;
        AudioDevice outDevice = null;

        switch(route)
        {
            case GENERICUSB:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.GenericUsb == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.GenericUsb == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;
            case SPEAKER:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Microphone == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Speaker == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;

            case HANDSET:

                inDevice =
                        Arrays.stream(devices)
                        .filter((ad) -> AudioDevice.Type.Microphone == ad.getType()
                                && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                        .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Earpiece == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;

            case BLUETOOTH:

                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Bluetooth == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord)
                                        && isDeviceNotWatchPredicate(ad))
                                .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Bluetooth == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay)
                                        && isDeviceNotWatchPredicate(ad))
                                .findFirst().orElse(null);
                break;

            case BLUETOOTHA2DP:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.BluetoothA2DP == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord)
                                        && isDeviceNotWatchPredicate(ad))
                                .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.BluetoothA2DP == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay)
                                        && isDeviceNotWatchPredicate(ad))
                                .findFirst().orElse(null);
                break;

            case AUXLINE:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.AuxLine == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.AuxLine == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;

            case HEADSET:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Headset == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);

                // A headset without its own recording side still gets the phone's built-in
                // Microphone as input.
                if(inDevice == null)
                {
                    inDevice =
                            Arrays.stream(devices)
                                    .filter((ad) -> AudioDevice.Type.Microphone == ad.getType()
                                            && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                    .findFirst().orElse(null);
                }

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Headset == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;

            case HEADPHONES:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Headphones == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);

                if(inDevice == null)
                {
                    inDevice =
                            Arrays.stream(devices)
                                    .filter((ad) -> AudioDevice.Type.Microphone == ad.getType()
                                            && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                    .findFirst().orElse(null);
                }

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.Headphones == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;

            case HEARINGAID:
                inDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.HearingAid == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityRecord))
                                .findFirst().orElse(null);

                outDevice =
                        Arrays.stream(devices)
                                .filter((ad) -> AudioDevice.Type.HearingAid == ad.getType()
                                        && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                                .findFirst().orElse(null);
                break;
        }

        // A pair is returned only when both sides exist, so callers never receive a half-empty
        // pair.
        if(inDevice != null && outDevice != null)
        {
            return new Pair<>(inDevice, outDevice);
        }

        AppLog.debug(THIS_FILE, "findDevicesByAudioRoute: Didnt find 2 devices (play/record)");

        AppLog.info(THIS_FILE, LogCategory.Voice,"findDevicesByAudioRoute(" + route.name() + ")."
                + "i=" + inDevice + ".o=" + outDevice
                + ". Device(s) are not found for this type");

        // Fallback: a single device that can both play and record
        AudioDevice capabilityAll =
                Arrays.stream(devices)
                        .filter((ad) -> {
                            switch(route)
                            {
                                case HANDSET:
                                    return AudioDevice.Type.Earpiece == ad.getType()
                                    && ad.hasCapability(AudioDevice.Capabilities.CapabilityAll);

                                case SPEAKER:
                                    return AudioDevice.Type.Speaker == ad.getType()
                                            && ad.hasCapability(AudioDevice.Capabilities.CapabilityAll);

                                case BLUETOOTH:
                                    return AudioDevice.Type.Bluetooth == ad.getType()
                                            && ad.hasCapability(AudioDevice.Capabilities.CapabilityAll)
                                            && isDeviceNotWatchPredicate(ad);

                                case HEADSET:
                                    return AudioDevice.Type.Headset == ad.getType()
                                            && ad.hasCapability(AudioDevice.Capabilities.CapabilityAll);

                                case HEADPHONES:
                                    return AudioDevice.Type.Headphones == ad.getType()
                                            && ad.hasCapability(AudioDevice.Capabilities.CapabilityAll);
                            }

                            // Returned for BLUETOOTHA2DP, AUXLINE, GENERICUSB and HEARINGAID,
                            // which have no single-device fallback and so end with a null result.
                            return false;
                        })
                        .findFirst().orElse(null);

        if(capabilityAll != null)
        {
            AppLog.info(THIS_FILE, LogCategory.Voice,"findDevicesByAudioRoute(" + route.name() + ")."
                    + "capabilityAll=" + capabilityAll.getId());
            return new Pair<>(capabilityAll, capabilityAll);
        }

        AppLog.info(THIS_FILE, LogCategory.Voice,"findDevicesByAudioRoute(" + route.name() + ")."
                + "Devices not found");

        return null;
    }

    /**
     * Matches only the Bluetooth type with play capability. BluetoothA2DP devices are not
     * included.
     */
    private boolean isBluetoothDevicePredicate(@NonNull AudioDevice ad)
    {
        return (ad.getType() == AudioDevice.Type.Bluetooth
                && ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay));
    }

    /**
     * Exposes the mutable holder as read-only LiveData, so observers cannot set values through it.
     */
    public LiveData<AudioDeviceInfo> getCurrentAudioDeviceListener()
    {
        return mCurrentAudioDeviceLiveData;
    }

    /**
     * Copies the id, name, mapped route and the capability bits as an int. It returns null only
     * for a null device.
     */
    @Nullable
    private AudioDeviceInfo convertAudioDeviceClass(@Nullable AudioDevice audioDevice)
    {
        if(audioDevice == null) return null;

        return new AudioDeviceInfo()
                .setId(audioDevice.getId())
                .setDeviceName(audioDevice.getDeviceName())
                .setRoute(linphoneAudioDeviceTypeToAudioRoute(audioDevice.getType()))
                .setCapabilities(audioDevice.getCapabilities().toInt());
    }

    /**
     * Returns the core's devices in array order, optionally without the watch-named ones. With no
     * core it returns a new empty list rather than null.
     */
    @NonNull
    @UiThread
    private List<AudioDevice> getAllAudioDevicesList(boolean removeWatchDevices)
    {
        ThreadUtils.assertOnUiThread();
        Core core =  LinphoneManager.getCore();

        if(core == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"getAllAudioDevicesListInternal is ignored! Core is NULL");
            return new ArrayList<>();
        }

        Stream<AudioDevice> s =
                Arrays.stream(core.getAudioDevices());

        if(removeWatchDevices)
        {
            s = s.filter((device) -> isDeviceNotWatchPredicate(device));
        }

        return (s.collect(Collectors.toList()));
    }

    /**
     * Play-capable devices converted to AudioDeviceInfo. Since each converted device is non-null,
     * the list holds no null entries.
     */
    @NonNull
    @UiThread
    public List<AudioDeviceInfo> getAllOutputAudioDevicesList(boolean removeWatchDevices)
    {
        return getAllAudioDevicesList(removeWatchDevices)
                .stream()
                .filter(ad -> ad.hasCapability(AudioDevice.Capabilities.CapabilityPlay))
                .map(this::convertAudioDeviceClass)
                .collect(Collectors.toList());
    }

    /**
     * Reads the call's output device and publishes it to the LiveData as a side effect, then
     * returns a separate converted copy. A null call or a null output device returns null and
     * leaves the LiveData unchanged.
     */
    @Nullable
    @UiThread
    public AudioDeviceInfo getCurrentAudioDevice(@NonNull CallSession session)
    {
        ThreadUtils.assertOnUiThread();
        final Call call = ((LinphoneCallSession)session).linphoneCall;

        if(call == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"getCurrentAudioDevice is ignored! Call is NULL");
            return null;
        }

        AudioDevice outputDevice = call.getOutputAudioDevice();

        if(outputDevice == null)
        {
            AppLog.warn(THIS_FILE, LogCategory.Voice,"getCurrentAudioDevice is "
                    + "ignored! outputDevice is NULL");
            return null;
        }

        updateAudioDevice(outputDevice);
        return convertAudioDeviceClass(outputDevice);
    }
}
