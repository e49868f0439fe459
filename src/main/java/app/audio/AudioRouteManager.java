/*
 * Chooses and applies the audio input and output devices of Linphone calls, and keeps the Android
 * ringer, audio mode and audio focus in step with the calls. A core listener built in the
 * constructor drives most of it. Device changes are published as AudioDevice2 values through
 * routeLiveData. Device-list updates and some outgoing or streams-running states re-route the
 * call, and calls to the remote username "810" go to the handset instead. The first connected call
 * saves the ringer volume and mode and silences the ringer; when the last call ends they are
 * restored, focus is abandoned and the LiveData is cleared. Routing works either by AudioRoute
 * type (findDevicesByRoute, then routeAudioTo) or by a chosen AudioDevice2 (routeAudioToDevice),
 * and many lookups skip devices whose name contains "watch".
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.async.ThreadManager;
import app.client.PermissionsManager;
import app.codec.AudioDevice2;
import app.codec.CallSession;
import app.codec.VoiceCall;
import app.contacts.AudioRoute;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.receiver.HeadsetReceiver;

import dbmigration.MigrationLogger;

import app.phone.DebugExtKt;

import app.util2.Pair2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.PayloadType;

/**
 * Each instance owns one core listener. The constructor attaches it only if a core exists at that
 * moment, and release detaches it. The methods are annotated for the main thread, which the
 * LiveData writes need in any case.
 */
public class AudioRouteManager {
  public static final int NO_VALUE = 0;

  /**
   * Non-null while a stop-ringing task is pending. scheduleStopRinging checks it to ignore repeat
   * requests, and the task itself sets it back to null on the main thread after it has run.
   */
  @Nullable public ScheduledFuture<?> scheduledStopRinging;

  /**
   * Ring stream volume captured by saveRingerVolume. Null means nothing is saved: saving again
   * then captures afresh, and restoreSavedRingerVolume does nothing.
   */
  @Nullable public Integer savedRingerVolume = null;
  /**
   * Ringer mode captured by saveRingerMode, with the same null rule as the saved volume: null
   * means nothing to restore, and non-null blocks a new capture until it is restored or cleared.
   */
  @Nullable public Integer savedRingerMode = null;

  /**
   * Set by requestAudioFocus after a granted request and cleared when the last call ends.
   */
  public boolean audioFocusGranted;

  public static final String TAG = "AndroidAudioManager";

  /**
   * System audio service, fetched once in the constructor. It serves ringer mode and ring volume,
   * the audio mode, focus requests and voice-call volume steps.
   */
  public final AudioManager audioManager;

  /**
   * Current call output as an AudioDevice2, or null between calls and after release. It is written
   * only through updateOutputLive with setValue, so every write has to happen on the main thread.
   */
  @NonNull public final MutableLiveData<AudioDevice2> routeLiveData;

  /**
   * Reacts to core device and call-state events. Its callbacks only fire if the constructor or
   * other code has added it to the core.
   */
  public final CoreListenerStub coreListener;

  /**
   * Created and registered by registerHeadsetReceiver for noisy-audio and headset-plug broadcasts;
   * null until that method runs.
   */
  @Deprecated public HeadsetReceiver headsetReceiver;

  /**
   * Builds the LiveData and the listener, then adds the listener only if fetchCore returns a core
   * right now. If the core is null at this point, none of the callbacks below ever fire for this
   * instance.
   */
  @MainThread
  public AudioRouteManager(final Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    routeLiveData = new MutableLiveData<>();

    coreListener = new CoreListenerStub() {
      @MainThread
      @Override
      public void onAudioDeviceChanged(@NonNull Core core, @NonNull AudioDevice audioDevice) {
        // Publishes every device the core switches to, so routeLiveData also reflects route
        // changes made by the core itself, not only those made here.
        super.onAudioDeviceChanged(core, audioDevice);
        updateOutputLive(audioDevice);
      }

      @MainThread
      @Override
      public void onAudioDevicesListUpdated(@NonNull Core core) {
        super.onAudioDevicesListUpdated(core);
        // Only a CallSession carries a core Call. Any other VoiceCall type, or no active call at
        // all, gives null, and no re-route happens.
        final VoiceCall activeCall = VoiceCall.getActiveCall();
        final Call lpcall = activeCall instanceof CallSession ? ((CallSession) activeCall).call : null;

        // When devices appear or vanish during a call, audio moves to the best external device,
        // except on calls whose remote username is "810"; those keep their route here. Calling
        // equals on the literal means a null username simply counts as not "810".
        if (lpcall != null && !"810".equals(lpcall.getRemoteAddress().getUsername())) {
          routeToExternalDeviceOnCallStart(lpcall);
        }
      }

      @MainThread
      @Override
      public void onCallStateChanged(
          @NonNull Core core,
          @NonNull Call linphoneCall,
          Call.State state,
          @NonNull String message) {

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "AndroidAudioManagerCall state ["
                + state
                + "]. "
                + DebugExtKt.threadInfo());

        if (state == Call.State.IncomingReceived
            || state == Call.State.IncomingEarlyMedia) {
        final int callCount = core.getCallsNb();
        }

        // Ringer handling runs only when exactly one call exists at connect time. A second call
        // connecting while one is active (count 2) leaves the saved values and the current ringer
        // untouched.
        if (state == Call.State.Connected) {
          final int callCount = core.getCallsNb();

          if (callCount == 1) {
            // getUsedAudioPayloadType can be null, so both branches only log. The codec affects
            // nothing else here.
            final PayloadType payloadType = linphoneCall.getCurrentParams().getUsedAudioPayloadType();

            if (payloadType != null) {
              LogHelper.debugCategorized(TAG, null, "Codec Used in call: " + payloadType.getDescription());
            } else {
              LogHelper.debugCategorized(TAG, null, "Codec Used in call: PayloadType is NULL");
            }

            final int ringerMode = audioManager.getRingerMode();

            // The ringer mode is only overridden when it is neither silent nor vibrate
            boolean overrideRingerMode =
                    ringerMode != AudioManager.RINGER_MODE_SILENT
                            && ringerMode != AudioManager.RINGER_MODE_VIBRATE;

            // Example: RINGER_MODE_NORMAL passes and is saved, then silenced. A phone already in
            // silent or vibrate is left as it is and nothing is saved, so the restore at call end
            // does nothing.
            if (overrideRingerMode) {
              try {
                // Volume is saved before mode. Both save methods keep an earlier capture, so a
                // repeated Connected event cannot overwrite the saved values with the
                // already-silenced state.
                saveRingerVolume();
                saveRingerMode();

                LogHelper.debugCategorized(TAG,
                        LogCategory.Voice,
                        "Call is connected, save the device ringer mode: "
                                + savedRingerMode);

                int targetRingerMode = AudioManager.RINGER_MODE_SILENT;
                int maxRingerVolume = targetRingerMode;

                LogHelper.debugCategorized(TAG,
                        LogCategory.Voice,
                        "Override the device volume to Silent mode: "
                                + maxRingerVolume);

                // Silences the ringer for the rest of the call. The values saved above are what
                // the restore methods put back once the last call ends or errors.
                audioManager.setRingerMode(targetRingerMode);

              } catch (Exception ex) {
                try {
                  audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } catch (Exception exc) {
                  LogHelper
                          .logErrorWithException(TAG,
                                  null,
                                  "Exception: ",
                                  exc);

                  // The saved values are dropped only when setting vibrate also fails; the call
                  // end then restores nothing.
                  savedRingerVolume = null;
                  savedRingerMode = null;
                }
              }
            } else {
              LogHelper
                      .debugCategorized(TAG,
                              LogCategory.Voice,
                              "Call is connected, ringer mode="
                                      + ringerMode
                                      + ". Do not override it.");
            }
          }
        } else {
          // Either 0 or 1 remaining calls takes this path, so the ending call is handled as the
          // last one whether or not the core still counts it. With two or more calls, nothing is
          // restored yet.
          if ((state == Call.State.End || state == Call.State.Error)) {
            final int nbCalls = core.getCallsNb();

            if (nbCalls <= 1) {
              // Volume is restored before mode, and each restore clears its saved value. The next
              // first connected call therefore saves fresh values.
              restoreSavedRingerVolume();
              restoreSavedRingerMode();

              // Uses the same null listener that requestAudioFocus passes. Resetting the flag
              // makes the next call request focus again.
              audioManager.abandonAudioFocus(null);
              audioFocusGranted = false;

              // Clears the published route, so observers see no output between calls.
              updateOutputLive(null);
            }
          }
        }

        // Outgoing calls are routed as soon as they are created. "810" calls are forced to the
        // handset by route type. Others go to the highest-priority external device; when none is
        // connected, the core's default output stays.
        if (state == Call.State.OutgoingInit) {

          if ("810".equals(linphoneCall.getRemoteAddress().getUsername())){
            routeAudioTo(AudioRoute.HANDSET, linphoneCall);
          }
          else{
          routeToExternalDeviceOnCallStart(linphoneCall);
          }

        }

        // The same choice is applied again once the outgoing call progresses, using whatever
        // devices the core lists at that state.
        if (state == Call.State.OutgoingProgress) {

          if ("810".equals(linphoneCall.getRemoteAddress().getUsername())){
            routeAudioTo(AudioRoute.HANDSET, linphoneCall);
          }
          else{
            routeToExternalDeviceOnCallStart(linphoneCall);
          }

        }

        // Routing runs once more when streams start. routeToExternalDeviceOnCallStart walks a
        // fixed priority, so this can move audio from a device picked earlier to the top-priority
        // external device that is connected.
        if (state == Call.State.StreamsRunning) {

          if ("810".equals(linphoneCall.getRemoteAddress().getUsername())){
            routeAudioTo(AudioRoute.HANDSET, linphoneCall);
          }
          else{
            routeToExternalDeviceOnCallStart(linphoneCall);
          }

        }
      }
    };

    final Core core = VoiceManager.fetchCore();
    if (core != null) {
      core.addListener(coreListener);
    }
  }

  /**
   * Each predicate pairs one core device type with one capability. Play and record are tested
   * separately, and the route lookups search for the input and the output independently, so they
   * can end up on different entries.
   */
  private static boolean isHeadsetOutput(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Headset
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isHeadsetCapture(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Headset
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  /**
   * Watch-named devices never qualify. isWatchName matches any name containing "watch" in any
   * letter case.
   */
  public final boolean isA2dpCaptureDevice(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.BluetoothA2DP
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord)
            && !isWatchName(audioDevice.getDeviceName());
  }

  private static boolean isHeadphonesOutput(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Headphones
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isHeadphonesCapture(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Headphones
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  /**
   * The AudioDevice2 route tests below feed the priority search in
   * routeToExternalDeviceOnCallStart. They read only the route field that createAudioRoute filled
   * in.
   */
  private static boolean isBluetoothA2dpRoute(final AudioDevice2 audioDevice2) {
    return audioDevice2.getAudioRoute() == AudioRoute.BLUETOOTHA2DP;
  }

  private static boolean isBluetoothRoute(final AudioDevice2 audioDevice2) {
    return audioDevice2.getAudioRoute() == AudioRoute.BLUETOOTH;
  }

  private static boolean isHearingAidRoute(final AudioDevice2 audioDevice2) {
    return audioDevice2.getAudioRoute() == AudioRoute.HEARINGAID;
  }

  private static boolean isHeadsetRoute(final AudioDevice2 audioDevice2) {
    return audioDevice2.getAudioRoute() == AudioRoute.HEADSET;
  }

  private static boolean isHeadphonesRoute(final AudioDevice2 audioDevice2) {
    return audioDevice2.getAudioRoute() == AudioRoute.HEADPHONES;
  }

  private static boolean isAuxLineCapture(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.AuxLine
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  private static boolean isGenericUsbCapture(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.GenericUsb
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  /**
   * Unlike isBluetoothPlayback further down, this excludes watches. getBluetoothRoutes uses the
   * other test so that it can still list watches, marked as blocked.
   */
  public final boolean isBluetoothOutputDevice(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Bluetooth
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay)
            && !isWatchName(audioDevice.getDeviceName());
  }

  public final boolean isBluetoothInputDevice(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Bluetooth
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord)
            && !isWatchName(audioDevice.getDeviceName());
  }

  private static boolean isHearingAidCapture(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.HearingAid
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  private static boolean isHeadsetPlayback(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Headset
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isHeadphonesPlayback(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Headphones
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isAuxLinePlayback(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.AuxLine
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isGenericUsbPlayback(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.GenericUsb
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isHearingAidPlayback(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.HearingAid
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  public final boolean isBluetoothPlayback(@NonNull final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Bluetooth
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  public final boolean isA2dpPlaybackDevice(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.BluetoothA2DP
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay)
            && !isWatchName(audioDevice.getDeviceName());
  }

  /**
   * The fallback in findDevicesByRoute when no separate play and record devices were found: one
   * device of the route's type with CapabilityAll. Only speaker, Bluetooth, headset, headphones
   * and handset are covered; every other route returns false, so it fails without a separate pair.
   */
  public final boolean isDeviceForRouteAll(
          final AudioRoute audioRoute, final AudioDevice audioDevice) {

    boolean result;

    switch (audioRoute) {
      case SPEAKER:
        result =
                audioDevice.getType() == AudioDevice.Type.Speaker
                        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityAll);
        break;
      case BLUETOOTH:
        result =
                audioDevice.getType() == AudioDevice.Type.Bluetooth
                        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityAll)
                        && !isWatchName(audioDevice.getDeviceName());
        break;
      case HEADSET:
        result =
                audioDevice.getType() == AudioDevice.Type.Headset
                        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityAll);
        break;
      case HEADPHONES:
        result =
                audioDevice.getType() == AudioDevice.Type.Headphones
                        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityAll);
        break;
      case HANDSET:
        result =
                audioDevice.getType() == AudioDevice.Type.Earpiece
                        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityAll);
        break;
      default:
        result = false;
        break;
    }

    return result;
  }

  /**
   * Speaker and earpiece play tests back the SPEAKER and HANDSET cases of findDevicesByRoute.
   */
  private static boolean isSpeakerPlayback(final AudioDevice audioDevice) {
    return AudioDevice.Type.Speaker == audioDevice.getType()
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  private static boolean isEarpiecePlayback(final AudioDevice audioDevice) {
    return AudioDevice.Type.Earpiece == audioDevice.getType()
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  /**
   * Anything other than handset or speaker counts as external, aux line and USB included. Since
   * toAudioRouteType maps Earpiece and unlisted types to HANDSET, those never count as external.
   */
  private static boolean isExternalRoute(final AudioDevice2 audioDevice2) {
    return audioDevice2.getAudioRoute() != AudioRoute.HANDSET
        && audioDevice2.getAudioRoute() != AudioRoute.SPEAKER;
  }

  /**
   * isMicrophoneCapture, isMicrophoneAvailable, isMicrophoneRecorder, isMicrophoneInputDevice and
   * isMicrophoneSource all test the same thing: a Microphone-type device with record capability.
   */
  private static boolean isMicrophoneCapture(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Microphone
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  private static boolean isMicrophoneAvailable(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Microphone
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  private static boolean isMicrophoneRecorder(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Microphone
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  private static boolean isMicrophoneInputDevice(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Microphone
            && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  private static boolean isMicrophoneSource(final AudioDevice audioDevice) {
    return audioDevice.getType() == AudioDevice.Type.Microphone
        && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityRecord);
  }

  /**
   * Used by getAudioRoutes to keep only entries that can play.
   */
  private static boolean hasPlayCapability(final AudioDevice audioDevice) {
    return audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
  }

  /**
   * Earpiece, Microphone and any type without its own case fall through to HANDSET. For example, a
   * Microphone entry converts to a HANDSET route, and a Headset entry to HEADSET.
   */
  @NonNull
  public final AudioRoute toAudioRouteType(@NonNull final AudioDevice.Type deviceType) {
    AudioRoute result;

    switch (deviceType) {
      case Speaker:
        result = AudioRoute.SPEAKER;
        break;
      case Bluetooth:
        result = AudioRoute.BLUETOOTH;
        break;
      case BluetoothA2DP:
        result = AudioRoute.BLUETOOTHA2DP;
        break;
      case Headset:
        result = AudioRoute.HEADSET;
        break;
      case Headphones:
        result = AudioRoute.HEADPHONES;
        break;
      case AuxLine:
        result = AudioRoute.AUXLINE;
        break;
      case GenericUsb:
        result = AudioRoute.GENERICUSB;
        break;
      default:
        result = AudioRoute.HANDSET;
        break;
    }

    return result;
  }

  /**
   * Roughly the inverse of toAudioRouteType. routeAudioToDevice uses it to search core devices by
   * the type of a chosen AudioDevice2. Example: HEADSET becomes Headset and back to HEADSET, while
   * HANDSET and any unlisted route become Earpiece.
   */
  @NonNull
  public final AudioDevice.Type toDeviceType(@NonNull final AudioRoute audioRoute) {
    AudioDevice.Type result;

    switch (audioRoute) {
      case SPEAKER:
        result = AudioDevice.Type.Speaker;
        break;
      case BLUETOOTH:
        result = AudioDevice.Type.Bluetooth;
        break;
      case BLUETOOTHA2DP:
        result = AudioDevice.Type.BluetoothA2DP;
        break;
      case HEADSET:
        result = AudioDevice.Type.Headset;
        break;
      case HEADPHONES:
        result = AudioDevice.Type.Headphones;
        break;
      case AUXLINE:
        result = AudioDevice.Type.AuxLine;
        break;
      case GENERICUSB:
        result = AudioDevice.Type.GenericUsb;
        break;
      case HEARINGAID:
        result = AudioDevice.Type.HearingAid;
        break;
      case HANDSET:
      default:
        result = AudioDevice.Type.Earpiece;
        break;
    }

    return result;
  }

  /**
   * Copies the id, the name, the derived route and the capability bitmask (via toInt) into a new
   * AudioDevice2. Null in gives null out, which is how updateOutputLive(null) clears the LiveData.
   */
  @Nullable
  public final AudioDevice2 createAudioRoute(@Nullable final AudioDevice core2AudioDevice) {
    if (core2AudioDevice == null) {
      return null;
    }

    final AudioDevice2 result = new AudioDevice2();

    result.deviceId = core2AudioDevice.getId();
    result.deviceName = core2AudioDevice.getDeviceName();
    result.audioRoute = toAudioRouteType(core2AudioDevice.getType());
    result.capability = core2AudioDevice.getCapabilities().toInt();

    return result;
  }

  /**
   * Handles a volume key event by adjusting the voice call volume.
   */
  public boolean handleVolumeKeyEvent(final int keyCode) {
    // Returns true only for volume up and volume down, so the caller can consume just those keys.
    // Any other key code returns false and changes nothing.
    boolean handled = false;

    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      adjustVolume(1);
      handled = true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      adjustVolume(-1);

      handled = true;
    }

    return handled;
  }

  /**
   * Adjusts the voice call stream volume one step in the given direction.
   */
  public final void adjustVolume(final int direction) {
    // Only the sign of direction matters: a negative value lowers by one step, and zero or any
    // positive value raises. FLAG_SHOW_UI shows the system volume panel.
    audioManager.adjustStreamVolume(
            AudioManager.STREAM_VOICE_CALL,
            direction < 0 ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE,
            AudioManager.FLAG_SHOW_UI);
  }

  /**
   * Does nothing when no volume is saved. FLAG_ALLOW_RINGER_MODES lets a volume change also change
   * the ringer mode, so restoring the mode afterwards leaves the saved mode as the final state.
   */
  public final void restoreSavedRingerVolume() {
    if (savedRingerVolume != null) {
      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Restoring to previous ringer volume: " + savedRingerVolume);

      try {
        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                savedRingerVolume,
                AudioManager.FLAG_ALLOW_RINGER_MODES);
      } catch (Exception e) {
        // A failure is only logged. The saved value is still cleared below, so each saved volume
        // is applied at most once.
        ExceptionLogger.log(e, new StringBuilder("Ringer volume restoring exception: "), TAG, LogCategory.Voice);
      }

      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Ringer volume after restoring: " + audioManager.getStreamVolume(AudioManager.STREAM_RING));

      clearSavedRingerVolume();
    }
  }

  /**
   * Captures only when nothing is saved yet, so a second call before a restore keeps the first
   * value.
   */
  public final void saveRingerVolume() {
    if (savedRingerVolume == null) {
      savedRingerVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Saved ringer volume: " + savedRingerVolume);
    }
  }

  /**
   * Same keep-the-first-capture rule as saveRingerVolume, applied to the ringer mode.
   */
  public final void saveRingerMode() {
    if (savedRingerMode == null) {
      savedRingerMode = audioManager.getRingerMode();
      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Saved ringer mode: " + savedRingerMode);
    }
  }

  /**
   * Does nothing when no mode is saved. If setRingerMode fails, the error is logged and the saved
   * mode is cleared anyway.
   */
  public final void restoreSavedRingerMode() {
    if (savedRingerMode != null) {
      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Restoring to previous ringer mode: " + savedRingerMode);

      try {
        audioManager.setRingerMode(savedRingerMode);
      } catch (Exception e) {
        ExceptionLogger.log(e, new StringBuilder("Ringer mode restoring exception: "), TAG, LogCategory.Voice);
      }

      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Ringer mode after restoring: " + audioManager.getRingerMode());

      clearSavedRingerMode();
    }
  }

  /**
   * Drops the saved mode without applying it. Afterwards a restore does nothing and the next save
   * captures afresh.
   */
  public final void clearSavedRingerMode() {
    savedRingerMode = null;
  }

  public final void clearSavedRingerVolume() {
    savedRingerVolume = null;
  }

  /**
   * A result of 1 means granted and sets the flag. A denial leaves the flag false, so the next
   * call asks again. The flag is set back to false when focus is abandoned after the last call
   * ends, so the next call asks again.
   */
  public final void requestAudioFocus(int streamType) {
    if (!audioFocusGranted) {
      // streamType is passed straight through. With a null listener, focus-loss events are not
      // delivered to this class. The transient exclusive gain asks other audio to stay silent
      // until focus is abandoned.
      final int requestSuccessful =
          audioManager.requestAudioFocus(null, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "Audio focus requested: " + (requestSuccessful == 1 ? "Granted" : "Denied"));

      if (requestSuccessful == 1) {
        audioFocusGranted = true;
      }
    }
  }

  /**
   * At most one stop can be pending; a second request while one is scheduled returns at once.
   * After 500 ms the scheduler thread posts to the main thread. There the call queue is cleared
   * only if the engine has started, and the slot is freed in either case, so a later request can
   * schedule again.
   */
  public void scheduleStopRinging() {
    if (scheduledStopRinging != null) {
      return;
    }

    scheduledStopRinging =
            ThreadManager.getInstance()
                    .schedule(
                            new Runnable() {
                              @Override
                              public void run() {
                                ThreadManager.getInstance().postToMain(new Runnable() {
                                  @Override
                                  public void run() {
                                    // Fully qualified because the unqualified VoiceManager used
                                    // elsewhere in this class is a different type, the one the
                                    // core is fetched from.
                                    final app.client.VoiceManager mgr = app.client.VoiceManager.getInstance();
                                    if (mgr.isEngineStarted()) {
                                      mgr.clearCallQueue();

                                      LogHelper.debugCategorized(TAG, LogCategory.Voice, "CTVoiceStopRinging() done");
                                    }

                                    scheduledStopRinging = null;
                                  }
                                });
                              }
                            },
                            500L);
  }

  /**
   * Routes by type across all core devices. findDevicesByRoute picks a record and a play device,
   * both are applied to the call, and the output is returned as an AudioDevice2. Null comes back
   * when the voice manager instance or the core is missing, when the call is null, or when no pair
   * or CapabilityAll device exists; on failure the call's devices stay as they were.
   */
  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioTo(
      @NonNull final AudioRoute audioRoute, @Nullable final Call linphoneCall) {
    AudioDevice2 result = null;

    // Nothing can be routed while the voice manager instance is unavailable
    if (!VoiceManager.isInstanceAvailable()) return null;

    final Core core = VoiceManager.fetchCore();
    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "routeAudioTo is ignored! Core is NULL");
      return result;
    }

    if (linphoneCall == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "routeAudioTo is ignored! Call is NULL");
      return result;
    }

    final AudioDevice[] audioDevices = core.getAudioDevices();
    final Pair2<AudioDevice, AudioDevice> devices =
            findDevicesByRoute(audioRoute, audioDevices);

    if (devices == null) {
      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "routeAudioTo AudioDevice changed (by type)="
                      + audioRoute.name()
                      + ". FAILED");
    } else {
      final AudioDevice originalInputAudioDevice = devices.first;
      final AudioDevice originalOutputAudioDevice = devices.second;

      MessageLogger.log(new StringBuilder("routeAudioTo AudioDevice changed (by type)=")
                      .append(audioRoute.name())
                      .append(".i=")
                      .append(originalInputAudioDevice != null
                              ? originalInputAudioDevice.getId()
                              + "."
                              + originalInputAudioDevice.getCapabilities()
                              : "NULL")
                      .append(".o="),
              originalOutputAudioDevice != null
                      ? originalOutputAudioDevice.getId()
                      + "."
                      + originalOutputAudioDevice.getCapabilities()
                      : "NULL",
              TAG,
              LogCategory.Voice);

      // Input is set before output. Both come from one lookup, and in the CapabilityAll fallback
      // they are the same device.
      linphoneCall.setInputAudioDevice(originalInputAudioDevice);
      linphoneCall.setOutputAudioDevice(originalOutputAudioDevice);

      result = createAudioRoute(originalOutputAudioDevice);
    }

    return result;
  }

  /**
   * Returns the first play-capable Bluetooth device (not A2DP) whose name has no "watch", as an
   * AudioDevice2. It returns null when there is no core or no such device. getBluetoothRoutes
   * compares against this to mark its default entry.
   */
  @MainThread
  @Nullable
  public AudioDevice2 getBluetoothDevice() {
    AudioDevice2 result = null;

    final Core core = VoiceManager.fetchCore();
    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "getBluetoothDeviceAvailable is ignored! Core is NULL");
      return null;
    }

    final AudioDevice[] audioDevices = core.getAudioDevices();

    final Optional<AudioDevice> btOption =
            Arrays.stream(audioDevices)
                    .filter(this::isBluetoothPlayback)
                    .filter(this::isNotWatchDevice)
                    .findFirst();

    if(btOption.isPresent()) {
      result = createAudioRoute(btOption.get());
    }

    return result;
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToCallDirect(
          @NonNull final AudioRoute audioRoute, @Nullable final Call linphoneCall) {
    return routeAudioTo(audioRoute, linphoneCall);
  }

  /**
   * targetCall must be a CallSession, or the cast throws ClassCastException. A session without a
   * core call logs and returns false.
   */
  @MainThread
  public boolean routeAudioToDeviceForCall(
          @NonNull final VoiceCall targetCall, @NonNull final AudioDevice2 targetDevice) {
    final Call linphoneCall = ((CallSession) targetCall).call;

    if (linphoneCall == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "routeAudioToDevice is ignored! Call is NULL");
      return false;
    }

    return routeAudioToDevice(linphoneCall, targetDevice);
  }

  /**
   * Maps a chosen AudioDevice2 back to core devices (watches excluded) and applies them to the
   * call. It returns true only when both an input and an output were found and set. Handset and
   * speaker pick only an output; other routes match by name and type when a name is present, else
   * by type alone.
   */
  @MainThread
  public final boolean routeAudioToDevice(
          @NonNull final Call targetCall, @NonNull final AudioDevice2 audioDevice) {

    boolean result = false;

    final Core core = VoiceManager.fetchCore();
    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "routeAudioToDevice is ignored! Core is NULL");
      return false;
    }

    final List<AudioDevice> audioDevices = getAllAudioDevices(true);

    AudioDevice inputDevice = null;
    AudioDevice outputDevice = null;

    // For HANDSET and SPEAKER only the output is chosen here. The input stays null and is filled
    // by the microphone fallback below.
    if (audioDevice.getAudioRoute() == AudioRoute.HANDSET) {
      final Predicate<AudioDevice> audioDevicePredicate =
              audioDevice1 ->
                      audioDevice1.getType() == AudioDevice.Type.Earpiece
                              && audioDevice1.hasCapability(AudioDevice.Capabilities.CapabilityPlay);

      outputDevice = audioDevices.stream().filter(audioDevicePredicate).findFirst().orElse(null);
    } else if (audioDevice.getAudioRoute() == AudioRoute.SPEAKER) {
      final Predicate<AudioDevice> audioDevicePredicate =
              audioDevice1 ->
                      AudioDevice.Type.Speaker == audioDevice1.getType()
                              && audioDevice1.hasCapability(AudioDevice.Capabilities.CapabilityPlay);

      outputDevice = audioDevices.stream().filter(audioDevicePredicate).findFirst().orElse(null);
    } else {
      final AudioDevice2 targetDevice = audioDevice;

      // A named device is matched by its name as well as its type
      if (targetDevice.getDeviceName() != null && !targetDevice.getDeviceName().isBlank()) {
        // Example: an AudioDevice2 named "Desk Headset" with route HEADSET selects only a
        // Headset-type device whose name equals "Desk Headset" ignoring case. Two devices of the
        // same type are thus told apart by name.
        final AudioDevice.Type deviceType = toDeviceType(targetDevice.getAudioRoute());

        final Predicate<AudioDevice> audioDeviceNamePredicate =
                audioDevice1 ->
                        targetDevice.getDeviceName().equalsIgnoreCase(audioDevice1.getDeviceName())
                                && deviceType == audioDevice1.getType()
                                && audioDevice1.hasCapability(AudioDevice.Capabilities.CapabilityPlay);

        outputDevice = audioDevices.stream().filter(audioDeviceNamePredicate).findFirst().orElse(null);

        final Predicate<AudioDevice> audioDeviceNamePredicateRecord =
                audioDevice1 ->
                        targetDevice.getDeviceName().equalsIgnoreCase(audioDevice1.getDeviceName())
                                && deviceType == audioDevice1.getType()
                                && audioDevice1.hasCapability(AudioDevice.Capabilities.CapabilityRecord);

        // The record side uses the same name and type. A device that lists only playback leaves
        // this null, and the microphone fallback supplies the input.
        inputDevice =
                audioDevices.stream().filter(audioDeviceNamePredicateRecord).findFirst().orElse(null);
      } else {
        final AudioDevice.Type deviceType = toDeviceType(targetDevice.getAudioRoute());

        final Predicate<AudioDevice> audioDeviceTypePredicate =
                audioDevice1 ->
                        deviceType == audioDevice1.getType()
                                && audioDevice1.hasCapability(AudioDevice.Capabilities.CapabilityPlay);

        outputDevice = audioDevices.stream().filter(audioDeviceTypePredicate).findFirst().orElse(null);

        final Predicate<AudioDevice> audioDeviceTypePredicateRecord =
                audioDevice1 ->
                        deviceType == audioDevice1.getType()
                                && audioDevice1.hasCapability(AudioDevice.Capabilities.CapabilityRecord);

        inputDevice =
                audioDevices.stream().filter(audioDeviceTypePredicateRecord).findFirst().orElse(null);
      }
    }

    // Any route with no matching record device uses the first Microphone-type recorder. For
    // example, headphones with no record entry keep headphone output with microphone input.
    if (inputDevice == null) {
      inputDevice =
              audioDevices.stream()
                      .filter(AudioRouteManager::isMicrophoneInputDevice)
                      .findFirst()
                      .orElse(null);
    }

    MessageLogger.log(new StringBuilder("routeAudioToDevice AudioDevice changing.(requested=")
                    .append(audioDevice)
                    .append(").i=")
                    .append(inputDevice != null
                            ? inputDevice.getId() + "." + inputDevice.getCapabilities()
                            : "NULL")
                    .append(".o="),
            outputDevice != null
                    ? outputDevice.getId() + "." + outputDevice.getCapabilities()
                    : "NULL",
            TAG,
            LogCategory.Voice);

    // If either side is missing, nothing is applied: the call keeps its previous devices and false
    // is returned.
    if (inputDevice == null || outputDevice == null) {
      LogHelper.debugCategorized(TAG,
              LogCategory.Voice,
              "routeAudioToDevice AudioDevice changing."
                      + "(requested="
                      + audioDevice
                      + ")."
                      + " "
                      + "FAILED");
    } else {
      targetCall.setInputAudioDevice(inputDevice);
      targetCall.setOutputAudioDevice(outputDevice);

      result = true;
    }

    return result;
  }

  /**
   * Picks the first external route by a fixed priority: Bluetooth, then A2DP (both only with
   * Bluetooth permission), then headset, headphones and hearing aid. A null call, no external
   * route, or no match leaves the current output. The search stops at the first match whatever
   * routeAudioToDevice returns, so a failed Bluetooth switch does not fall through to a headset.
   */
  @MainThread
  public final void routeToExternalDeviceOnCallStart(@Nullable final Call linphoneCall) {
    if (linphoneCall == null) {
      return;
    }

    // getAudioRoutes(true) already drops watches and entries that cannot play, and isExternalRoute
    // then removes handset and speaker. Example: with an earpiece, a speaker and a Bluetooth
    // headset listed, only the Bluetooth entry remains.
    final List<AudioDevice2> coreAudioDevices =
            getAudioRoutes(true).stream().filter(AudioRouteManager::isExternalRoute).collect(Collectors.toList());
    if (coreAudioDevices.isEmpty()) {
      LogHelper.debugCategorized(TAG,
              null,
              "routeAudioToExternalDeviceOnCallStarts: "
                      + "didnt find non in-built devices. Do not switch from default output device.");
      return;
    }

    AudioDevice2 targetDevice = null; // Priorities are defined by order

    // Without Bluetooth permission both Bluetooth tiers are skipped, and the search starts at the
    // wired headset.
    final boolean hasBtPermissions = PermissionsManager.hasBluetoothPermissions(CTAppExtension.getAppContext());

    if (hasBtPermissions) {
      targetDevice =
              coreAudioDevices.stream()
                      .filter(AudioRouteManager::isBluetoothRoute)
                      .findFirst()
                      .orElse(null);

      if(targetDevice == null) {

        targetDevice = coreAudioDevices.stream()
                .filter(AudioRouteManager::isBluetoothA2dpRoute)
                .findFirst()
                .orElse(null);
      }

      if (targetDevice != null) {
        LogHelper.debugCategorized(TAG,null,"routeAudioToExternalDeviceOnCallStarts: BT is found, route audio there");
        routeAudioToDevice(linphoneCall, targetDevice);
        return;
      }
    }

    targetDevice = coreAudioDevices.stream()
            .filter(AudioRouteManager::isHeadsetRoute)
            .findFirst()
            .orElse(null);

    if (targetDevice != null) {
      LogHelper.debugCategorized(TAG,null,"routeAudioToExternalDeviceOnCallStarts: Headset is found, route audio there");
      routeAudioToDevice(linphoneCall, targetDevice);
      return;
    }

    targetDevice = coreAudioDevices.stream()
            .filter(AudioRouteManager::isHeadphonesRoute)
            .findFirst()
            .orElse(null);

    if (targetDevice != null) {
      LogHelper.debugCategorized(TAG,null,"routeAudioToExternalDeviceOnCallStarts: Headphone is found, route audio there");
      routeAudioToDevice(linphoneCall, targetDevice);
      return;
    }

    targetDevice = coreAudioDevices
            .stream()
            .filter(AudioRouteManager::isHearingAidRoute)
            .findFirst()
            .orElse(null);

    if (targetDevice != null) {
      LogHelper.debugCategorized(TAG,null,"routeAudioToExternalDeviceOnCallStarts: Hearingaid is found, route audio there");
      routeAudioToDevice(linphoneCall, targetDevice);
    }
  }

  /**
   * Compares only the type of the call's current output; the input is ignored. A null output logs
   * a warning and returns false.
   */
  @MainThread
  public final boolean isRouteAudioType(
          @NonNull final AudioDevice.Type deviceType, @NonNull final Call linphoneCall) {

    boolean result = false;

    final AudioDevice o = linphoneCall.getOutputAudioDevice();

    if (o == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "isRouteAudioType: getOutputAudioDevice = NULL");
      return false;
    }

    result = o.getType() == deviceType;

    return result;
  }

  @Deprecated
  @MainThread
  public boolean isUsingBluetoothRoute(@NonNull final VoiceCall voiceCall) {
    boolean result;
    // The VoiceCall must be a CallSession, or the cast throws. A session without a core call
    // returns false. The handset and speaker checks below follow the same rule.
    final Call linphoneCall = ((CallSession) voiceCall).call;

    if (linphoneCall == null) {
      LogHelper.debugCategorized(TAG, LogCategory.Voice, "============ isUsingBluetoothAudioRoute: linphoneCall = NULL");
      return false;
    }

    result = isRouteAudioType(AudioDevice.Type.Bluetooth, linphoneCall);

    MigrationLogger.logMigration("============ isUsingBluetoothAudioRoute: ", result, TAG, LogCategory.Voice);

    return result;
  }

  @Deprecated
  @MainThread
  public boolean isUsingHandsetRoute(@NonNull final VoiceCall voiceCall) {
    boolean result;
    final Call linphoneCall = ((CallSession) voiceCall).call;

    if (linphoneCall == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "============ isUsingHandsetAudioRoute: linphoneCall = NULL");
      return false;
    }

    result = isRouteAudioType(AudioDevice.Type.Earpiece, linphoneCall);

    LogHelper.warnCategorized(TAG, LogCategory.Voice, "============ isUsingHandsetAudioRoute: " + result);

    return result;
  }

  @Deprecated
  @MainThread
  public boolean isUsingSpeakerRoute(@NonNull final VoiceCall voiceCall) {
    boolean result;
    final Call linphoneCall = ((CallSession) voiceCall).call;

    if (linphoneCall == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "============ isUsingSpeakerAudioRoute: linphoneCall = NULL");
      return false;
    }

    result = isRouteAudioType(AudioDevice.Type.Speaker, linphoneCall);

    LogHelper.warnCategorized(TAG, LogCategory.Voice, "============ isUsingSpeakerAudioRoute: " + result);

    return result;
  }

  /**
   * Besides returning the call's output, this republishes it to routeLiveData, so calling it
   * refreshes observers too. A null call or a null output returns null and leaves the LiveData
   * untouched.
   */
  @MainThread
  @Nullable
  public AudioDevice2 getCurrentRoute(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;

    if (linphoneCall == null) {
      LogHelper
              .warnCategorized(TAG,
                      LogCategory.Voice,
                      "getCurrentAudioDevice "
                              + "is ignored! "
                              + "Call "
                              + "is NULL");
      return null;
    }

    final AudioDevice outputAudioDevice = linphoneCall.getOutputAudioDevice();

    if (outputAudioDevice == null) {
      LogHelper
              .warnCategorized(TAG,
                      LogCategory.Voice,
                      "getCurrentAudioDevice "
                              + "is ignored! "
                              + "outputDevice "
                              + "is NULL");
      return null;
    }

    updateOutputLive(outputAudioDevice);

    AudioDevice2 result = null;

    if (outputAudioDevice != null) {
      result = createAudioRoute(outputAudioDevice);
    }

    return result;
  }

  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToLinphoneCall(
          @NonNull final AudioRoute audioRoute, @NonNull VoiceCall voiceCall) {
    AudioDevice2 result = null;
    Call linphoneCall = ((CallSession) voiceCall).call;

    result = routeAudioTo(audioRoute, linphoneCall);

    return result;
  }

  /**
   * The route wrappers from here on differ only in the AudioRoute they pass to routeAudioTo. The
   * VoiceCall overloads cast to CallSession first, so they throw on any other VoiceCall type.
   */
  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToBluetooth(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;
    return routeAudioTo(AudioRoute.BLUETOOTH, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToBluetooth(@Nullable final Call linphoneCall) {
    return routeAudioTo(AudioRoute.BLUETOOTH, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToHandset(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;
    return routeAudioTo(AudioRoute.HANDSET, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToHandset(@Nullable final Call linphoneCall) {
    return routeAudioTo(AudioRoute.HANDSET, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToHeadset(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;
    return routeAudioTo(AudioRoute.HEADSET, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToHeadset(@Nullable final Call linphoneCall) {
    return routeAudioTo(AudioRoute.HEADSET, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToHeadphones(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;
    return routeAudioTo(AudioRoute.HEADPHONES, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToHeadphones(@Nullable final Call linphoneCall) {
    return routeAudioTo(AudioRoute.HEADPHONES, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToHearingAid(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;
    return routeAudioTo(AudioRoute.HEARINGAID, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToHearingAid(@Nullable final Call linphoneCall) {
    return routeAudioTo(AudioRoute.HEARINGAID, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public AudioDevice2 routeAudioToSpeaker(@NonNull final VoiceCall voiceCall) {
    final Call linphoneCall = ((CallSession) voiceCall).call;
    return routeAudioTo(AudioRoute.SPEAKER, linphoneCall);
  }

  @Deprecated
  @MainThread
  @Nullable
  public final AudioDevice2 routeAudioToSpeaker(@Nullable final Call linphoneCall) {
    return routeAudioTo(AudioRoute.SPEAKER, linphoneCall);
  }

  /**
   * Returns the (input, output) pair for a route, or null. Headset and headphones fall back to a
   * Microphone recorder for input; the other routes need a record device of their own type, or a
   * Microphone recorder for handset and speaker. If either side is still missing, a single
   * CapabilityAll device of the route's type serves as both.
   */
  @Deprecated
  public final Pair2<AudioDevice, AudioDevice> findDevicesByRoute(
          @NonNull final AudioRoute audioRoute,
          @NonNull final AudioDevice[] targetAudioDevices) {

    Pair2<AudioDevice, AudioDevice> result = null;

    AudioDevice inputDevice;
    AudioDevice outputDevice;

    switch (audioRoute) {
      // Handset and speaker both take the first Microphone recorder as input; only the output
      // differs.
      case HANDSET:
        inputDevice =
                Arrays.stream(targetAudioDevices)
                        .filter(AudioRouteManager::isMicrophoneRecorder)
                        .findFirst()
                        .orElse(null);
        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isEarpiecePlayback).findFirst().orElse(null);
        break;
      case SPEAKER:
        inputDevice =
                Arrays.stream(targetAudioDevices)
                        .filter(AudioRouteManager::isMicrophoneAvailable)
                        .findFirst()
                        .orElse(null);
        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isSpeakerPlayback).findFirst().orElse(null);
        break;
      case HEADSET:
        inputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isHeadsetCapture).findFirst().orElse(null);

        // A headset with no record entry still pairs with a Microphone recorder, so it does not
        // drop to the CapabilityAll fallback.
        if (inputDevice == null) {
          inputDevice = Arrays.stream(targetAudioDevices)
                  .filter(AudioRouteManager::isMicrophoneCapture)
                  .findFirst()
                  .orElse(null);
        }

        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isHeadsetPlayback).findFirst().orElse(null);

        break;
      case HEARINGAID:
        inputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isHearingAidCapture).findFirst().orElse(null);
        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isHearingAidPlayback).findFirst().orElse(null);
        break;
      case AUXLINE:
        inputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isAuxLineCapture).findFirst().orElse(null);
        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isAuxLinePlayback).findFirst().orElse(null);
        break;
      case GENERICUSB:
        inputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isGenericUsbCapture).findFirst().orElse(null);
        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isGenericUsbPlayback).findFirst().orElse(null);
        break;
      case HEADPHONES:
        inputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isHeadphonesCapture).findFirst().orElse(null);

        if (inputDevice == null) {
          inputDevice =
                  Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isMicrophoneSource).findFirst().orElse(null);
        }

        outputDevice =
                Arrays.stream(targetAudioDevices).filter(AudioRouteManager::isHeadphonesPlayback).findFirst().orElse(null);

        break;
      case BLUETOOTHA2DP:
        // One record-capable and one play-capable device are looked up separately
        inputDevice = Arrays.stream(targetAudioDevices).filter(this::isA2dpCaptureDevice).findFirst().orElse(null);
        outputDevice = Arrays.stream(targetAudioDevices).filter(this::isA2dpPlaybackDevice).findFirst().orElse(null);

        break;
      case BLUETOOTH:
        // One record-capable and one play-capable device are looked up separately
        inputDevice =
                Arrays.stream(targetAudioDevices)
                        .filter(this::isBluetoothInputDevice)
                        .findFirst()
                        .orElse(null);
        outputDevice =
                Arrays.stream(targetAudioDevices)
                        .filter(this::isBluetoothOutputDevice)
                        .findFirst()
                        .orElse(null);
        break;
      // Any route not listed above leaves both sides null. isDeviceForRouteAll also returns false
      // for routes it does not list, so such a route ends with a null result.
      default:
        inputDevice = null;
        outputDevice = null;
        break;
    }

    // Reached when either side is missing, even if the other was found. A found half is then
    // discarded in favour of the single-device fallback, or the result stays null.
    if (inputDevice == null || outputDevice == null) {
      LogHelper.debugCategorized(TAG, null, "findDevicesByAudioRoute: Didnt find 2 devices (play/record)");

      LogCategory category = LogCategory.Voice;
      LogHelper.debugCategorized(TAG,
              category,
              "findDevicesByAudioRoute"
                      + "("
                      + audioRoute.name()
                      + ")."
                      + "i="
                      + inputDevice
                      + "."
                      + "o="
                      + outputDevice
                      + ". "
                      + "Device(s) are not found for this type");

      // Fall back to a single device that has all capabilities for this route
      AudioDevice capabilityAllDevice =
              Arrays.stream(targetAudioDevices)
                      .filter(
                              new Predicate<>() {
                                @Override
                                public boolean test(AudioDevice audioDevice) {
                                  return isDeviceForRouteAll(audioRoute, audioDevice);
                                }
                              })
                      .findFirst()
                      .orElse(null);

      if (capabilityAllDevice != null) {
        LogHelper.debugCategorized(TAG,
                category,
                "findDevicesByAudioRoute"
                        + "("
                        + audioRoute.name()
                        + ")."
                        + "capabilityAll="
                        + capabilityAllDevice.getId());

        inputDevice = capabilityAllDevice;
        outputDevice = capabilityAllDevice;

        // Both halves point to the same device, so routeAudioTo sets it as both input and output.
        result =  new Pair2<>(inputDevice, outputDevice);
      } else {
        LogHelper.debugCategorized(TAG,
                category,
                "findDevicesByAudioRoute"
                        + "("
                        + audioRoute.name()
                        + ")."
                        + "Devices"
                        + " "
                        + "not found");
      }
    } else {
      result =  new Pair2<>(inputDevice, outputDevice);
    }

    return result;
  }

  /**
   * Returns the core's {@link AudioDevice}s, optionally leaving out watch devices.
   *
   * @return initialized list of {@link AudioDevice}s
   */
  @MainThread
  @NonNull
  public final List<AudioDevice> getAllAudioDevices(final boolean withoutWatch) {
    // Never returns null: a missing core gives an empty list, so callers such as
    // routeAudioToDevice simply find no device. Watch filtering uses isNotWatchDevice, a
    // case-insensitive "watch" substring test on the device name.
    List<AudioDevice> result;

    final Core core = VoiceManager.fetchCore();
    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "getAllAudioDevicesListInternal is ignored! Core is NULL");
      result = new ArrayList<>();
    } else {
      Stream<AudioDevice> stream = Arrays.stream(core.getAudioDevices());

      if (withoutWatch) {
        stream = stream.filter(this::isNotWatchDevice);
      }

      result = stream.collect(Collectors.toList());
    }

    return result;
  }

  @MainThread
  @NonNull
  public List<AudioDevice2> getBluetoothRoutes() {
    List<AudioDevice2> result;

    final Core core = VoiceManager.fetchCore();
    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "getBluetoothDevices is ignored! Core is NULL");
      result = new ArrayList<>();
    } else {

      // The current default is computed once here. Each listed entry is compared to it with
      // AudioDevice2.equals to set defaultDevice.
      final AudioDevice2 currentDevice = getBluetoothDevice();

      // Unlike getBluetoothDevice, this keeps watches; they are listed with blocked set to true,
      // so a UI can show them without routing to them.
      List<AudioDevice> btDevices =
              Arrays.stream(core.getAudioDevices())
                      .filter(this::isBluetoothPlayback)
                      .collect(Collectors.toList());

      result = new ArrayList<>();

      for(AudioDevice device : btDevices) {
        AudioDevice2 ad2 = createAudioRoute(device);

        if(ad2 == null) {
          continue;
        }

        ad2.blocked = !isNotWatchDevice(device);

        ad2.defaultDevice = ad2.equals(currentDevice);

        result.add(ad2);
      }
    }

    return result;
  }

  /**
   * Returns the play-capable audio devices converted into {@link AudioDevice2}s.
   *
   * @return initialized list of {@link AudioDevice2}s
   */
  @MainThread
  @NonNull
  public List<AudioDevice2> getAudioRoutes(final boolean withoutWatch) {
    // Entries that cannot play are dropped. With withoutWatch false, watch devices stay in the
    // list.
    final List<AudioDevice> audioDeviceList = getAllAudioDevices(withoutWatch);

    final List<AudioDevice2> result =
            audioDeviceList.stream()
                    .filter(AudioRouteManager::hasPlayCapability)
                    .map(this::createAudioRoute)
                    .collect(Collectors.toList());

    return result;
  }

  @MainThread
  public final void updateOutputLive(@Nullable final AudioDevice audioDevice) {
    // LiveData.setValue dispatches to active observers at once and must run on the main thread. A
    // null device clears the published route.
    routeLiveData.setValue(createAudioRoute(audioDevice));
  }

  public LiveData<AudioDevice2> getRouteLiveData() {
    // Typed as LiveData, so observers cannot set values without a cast.
    return routeLiveData;
  }

  /**
   * Returns the first play-capable Headphones device as an AudioDevice2, with no watch filter. It
   * returns null when there is no core or no such device.
   */
  @MainThread
  @Nullable
  public AudioDevice2 getHeadphoneRoute() {
    AudioDevice2 result = null;

    final Core core = VoiceManager.fetchCore();

    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "getHeadphoneDeviceAvailable is ignored! Core is NULL");
      return result;
    }

    result =
            Arrays.stream(core.getAudioDevices())
                    .filter(AudioRouteManager::isHeadphonesOutput)
                    .findFirst()
                    .map(this::createAudioRoute)
                    .orElse(null);

    return result;
  }

  /**
   * Same lookup as getHeadphoneRoute, but for a play-capable Headset device.
   */
  @MainThread
  @Nullable
  public AudioDevice2 getHeadsetRoute() {
    AudioDevice2 result = null;

    final Core core = VoiceManager.fetchCore();

    if (core == null) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "getHeadsetDeviceAvailable is ignored! Core is NULL");
      return result;
    }

    result =
            Arrays.stream(core.getAudioDevices())
                    .filter(AudioRouteManager::isHeadsetOutput)
                    .findFirst()
                    .map(this::createAudioRoute)
                    .orElse(null);

    return result;
  }

  public final boolean isNotWatchDevice(@NonNull final AudioDevice audioDevice) {
    return !isWatchName(audioDevice.getDeviceName());
  }

  /**
   * deviceName must not be null; callers pass getDeviceName() directly. Lowercasing with a fixed
   * locale keeps the result the same on any device locale. Any name containing "watch" anywhere,
   * such as "Nightwatch Speaker", matches.
   */
  public final boolean isWatchName(@NonNull final String deviceName) {
    return deviceName.toLowerCase(Locale.US).contains("watch");
  }

  public final void setCommunicationMode() {
    // When already in MODE_IN_COMMUNICATION, setMode is skipped and a warning is logged instead.
    if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
      LogHelper.warnCategorized(TAG, LogCategory.Voice, "already in MODE_IN_COMMUNICATION, skipping...");
      return;
    }

    LogHelper.debugCategorized(TAG, LogCategory.Voice, "Mode: MODE_IN_COMMUNICATION");

    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
  }

  @Deprecated
  public final void registerHeadsetReceiver() {
    final Context context = CTAppExtension.getAppContext();
    headsetReceiver = new HeadsetReceiver();

    LogHelper.infoCategorized(TAG, LogCategory.Voice, "Registering headset receiver");

    // One receiver instance is registered under two filters, so it gets both becoming-noisy and
    // headset-plug broadcasts. Calling the method again creates and registers a new receiver and
    // replaces the field's reference.
    context.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
  }

  /**
   * @param willRing true to switch to ringtone mode, false to switch to in-communication mode
   */
  public void setRingingMode(final boolean willRing) {
    // The current mode is compared with the target, so a repeat request is logged and skipped. Any
    // other current mode, for example MODE_NORMAL, is switched to the target.
    if (audioManager.getMode()
            == (willRing ? AudioManager.MODE_RINGTONE : AudioManager.MODE_IN_COMMUNICATION)) {
      MigrationLogger.logMigration("[AudioManager] Mode Change Skipped: MODE_RINGTONE or MODE_IN_COMMUNICATION. isRinging = ",
              willRing,
              TAG,
              LogCategory.Voice);

      // we are already in right mode
      return;
    }

    MigrationLogger.logMigration("[AudioManager] Mode Change: MODE_RINGTONE or MODE_IN_COMMUNICATION. isRinging = ",
            willRing,
            TAG,
            LogCategory.Voice);

    audioManager.setMode(willRing ? AudioManager.MODE_RINGTONE : AudioManager.MODE_IN_COMMUNICATION);
  }

  @MainThread
  public void release() {
    // Removal needs a core to exist now; a null core skips it. The published route is cleared
    // either way.
    final Core core = VoiceManager.fetchCore();
    if (core != null) {
      core.removeListener(coreListener);
    }

    updateOutputLive(null);
  }

  /**
   * Dumps the id, name, type, capabilities and driver name of every core device at warn level, one
   * block per device. Nothing is logged when there is no core.
   */
  public final void logAudioDevices() {
    final Core core = VoiceManager.fetchCore();
    if (core != null) {
      for (AudioDevice device : core.getAudioDevices()) {
        LogHelper.warnCategorized(TAG,
                LogCategory.Voice,
                "------------------------------------------------------------------");
        LogHelper
                .warnCategorized(TAG,
                        LogCategory.Voice,
                        "==================== AudioDevice Id  : " + device.getId());
        LogHelper
                .warnCategorized(TAG,
                        LogCategory.Voice,
                        "==================== AudioDevice Name: " + device.getDeviceName());
        LogHelper
                .warnCategorized(TAG,
                        LogCategory.Voice,
                        "==================== AudioDevice Type: " + device.getType());
        LogHelper
                .warnCategorized(TAG,
                        LogCategory.Voice,
                        "==================== AudioDevice Capabilities: " + device.getCapabilities());
        LogHelper
                .warnCategorized(TAG,
                        LogCategory.Voice,
                        "==================== AudioDevice Driver Name: " + device.getDriverName());
      }
    }
  }
}
