/*
 * Gives typed access to the set_voice_screen layout, a RelativeLayout tree with an app bar, a
 * scroll view, several switches, paired label and value texts, arrow icons and grouped echo
 * cancellation and calibration views. Either inflate overload builds the tree and passes its root
 * to bind, which resolves twenty-seven views by id, stops at the first one absent and only then
 * constructs the binding. The constructor stores each reference in a final field and getRoot
 * returns the root, so a binding stays tied to the one tree it was built from and holds no other
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SetVoiceScreenBinding implements ViewBinding {
  /**
   * Same object getRoot returns, typed as the layout's RelativeLayout root.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout audioCodec;

  @NonNull
  public final ImageView audioCodecArrow;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout bluetoothDevices;

  @NonNull
  public final ImageView bluetoothDevicesArrow;

  /**
   * Found by its own id like its children, so the title, description and toggle references do not
   * depend on being looked up through this container.
   */
  @NonNull
  public final ConstraintLayout echoCancellationContainer;

  @NonNull
  public final SecureTextView echoCancellationDescr;

  @NonNull
  public final SecureTextView echoCancellationTitle;

  @NonNull
  public final SwitchCompat echoCancellationToggle;

  @NonNull
  public final ConstraintLayout echoCancellerCalibrationContainer;

  @NonNull
  public final SecureTextView echoCancellerCalibrationDescr;

  /**
   * A ProgressBar kept beside the calibration title and description; this class only exposes it
   * and never changes its state.
   */
  @NonNull
  public final ProgressBar echoCancellerCalibrationProgress;

  @NonNull
  public final SecureTextView echoCancellerCalibrationTitle;

  /**
   * Bound from the snake_case id enable_logging_switch; the field name is its camelCase form, as
   * with topPart, voicePushNotificationSwitch, voiceRegistrationButton and voiceSettingsContainer.
   */
  @NonNull
  public final SwitchCompat enableLoggingSwitch;

  @NonNull
  public final RelativeLayout incomingCallRingTone;

  @NonNull
  public final ImageView incomingCallRingToneArrow;

  /**
   * Held apart from ipAddressTextLabel, the same value and label pairing used by serverText and
   * serverTextLabel; bind finds each of the four by its own id.
   */
  @NonNull
  public final SecureTextView ipAddressText;

  @NonNull
  public final SecureTextView ipAddressTextLabel;

  /**
   * Searched from the root like every other field, so whether a view sits inside it does not
   * change how bind finds that view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecureTextView serverText;

  @NonNull
  public final SecureTextView serverTextLabel;

  @NonNull
  public final AppBarLayout topPart;

  @NonNull
  public final ImageView voiceActiveIndicator;

  @NonNull
  public final SwitchCompat voicePushNotificationSwitch;

  /**
   * Typed as ImageView despite the id voice_registration_button, so an ImageButton under this id
   * still binds, since ImageButton extends ImageView, while other button classes fail the typed
   * assignment in bind.
   */
  @NonNull
  public final ImageView voiceRegistrationButton;

  @NonNull
  public final LinearLayout voiceSettingsContainer;

  @NonNull
  public final SwitchCompat wifiOnlyToggle;

  public SetVoiceScreenBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout audioCodec,
      @NonNull ImageView audioCodecArrow, @NonNull ImageButton backButton,
      @NonNull RelativeLayout bluetoothDevices, @NonNull ImageView bluetoothDevicesArrow,
      @NonNull ConstraintLayout echoCancellationContainer,
      @NonNull SecureTextView echoCancellationDescr, @NonNull SecureTextView echoCancellationTitle,
      @NonNull SwitchCompat echoCancellationToggle,
      @NonNull ConstraintLayout echoCancellerCalibrationContainer,
      @NonNull SecureTextView echoCancellerCalibrationDescr,
      @NonNull ProgressBar echoCancellerCalibrationProgress,
      @NonNull SecureTextView echoCancellerCalibrationTitle,
      @NonNull SwitchCompat enableLoggingSwitch, @NonNull RelativeLayout incomingCallRingTone,
      @NonNull ImageView incomingCallRingToneArrow, @NonNull SecureTextView ipAddressText,
      @NonNull SecureTextView ipAddressTextLabel, @NonNull ScrollView scrollView,
      @NonNull SecureTextView serverText, @NonNull SecureTextView serverTextLabel,
      @NonNull AppBarLayout topPart, @NonNull ImageView voiceActiveIndicator,
      @NonNull SwitchCompat voicePushNotificationSwitch, @NonNull ImageView voiceRegistrationButton,
      @NonNull LinearLayout voiceSettingsContainer, @NonNull SwitchCompat wifiOnlyToggle) {
    this.rootView = rootView;
    this.audioCodec = audioCodec;
    this.audioCodecArrow = audioCodecArrow;
    this.backButton = backButton;
    this.bluetoothDevices = bluetoothDevices;
    this.bluetoothDevicesArrow = bluetoothDevicesArrow;
    this.echoCancellationContainer = echoCancellationContainer;
    this.echoCancellationDescr = echoCancellationDescr;
    this.echoCancellationTitle = echoCancellationTitle;
    this.echoCancellationToggle = echoCancellationToggle;
    this.echoCancellerCalibrationContainer = echoCancellerCalibrationContainer;
    this.echoCancellerCalibrationDescr = echoCancellerCalibrationDescr;
    this.echoCancellerCalibrationProgress = echoCancellerCalibrationProgress;
    this.echoCancellerCalibrationTitle = echoCancellerCalibrationTitle;
    this.enableLoggingSwitch = enableLoggingSwitch;
    this.incomingCallRingTone = incomingCallRingTone;
    this.incomingCallRingToneArrow = incomingCallRingToneArrow;
    this.ipAddressText = ipAddressText;
    this.ipAddressTextLabel = ipAddressTextLabel;
    this.scrollView = scrollView;
    this.serverText = serverText;
    this.serverTextLabel = serverTextLabel;
    this.topPart = topPart;
    this.voiceActiveIndicator = voiceActiveIndicator;
    this.voicePushNotificationSwitch = voicePushNotificationSwitch;
    this.voiceRegistrationButton = voiceRegistrationButton;
    this.voiceSettingsContainer = voiceSettingsContainer;
    this.wifiOnlyToggle = wifiOnlyToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root's layout_ attributes produce no LayoutParams; the caller who adds the
   * returned view must supply them.
   */
  @NonNull
  public static SetVoiceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetVoiceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachment off keeps the inflated root as the returned view,
    // which bind needs as a RelativeLayout; attachToParent true then adds it by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.set_voice_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetVoiceScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order written and each overwrites id first, so if audioCodec is found but
    // audioCodecArrow is not, the break leaves id at R.id.audioCodecArrow and every later lookup
    // is skipped.
    missingId: {
      id = R.id.audioCodec;
      // The generic result is assigned to a typed local, so a view under this id that is not a
      // RelativeLayout throws ClassCastException here instead of breaking out.
      RelativeLayout audioCodec = ViewBindings.findChildViewById(rootView, id);
      if (audioCodec == null) {
        break missingId;
      }

      id = R.id.audioCodecArrow;
      ImageView audioCodecArrow = ViewBindings.findChildViewById(rootView, id);
      if (audioCodecArrow == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bluetoothDevices;
      RelativeLayout bluetoothDevices = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDevices == null) {
        break missingId;
      }

      id = R.id.bluetoothDevicesArrow;
      ImageView bluetoothDevicesArrow = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDevicesArrow == null) {
        break missingId;
      }

      id = R.id.echoCancellationContainer;
      ConstraintLayout echoCancellationContainer = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellationContainer == null) {
        break missingId;
      }

      id = R.id.echoCancellationDescr;
      SecureTextView echoCancellationDescr = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellationDescr == null) {
        break missingId;
      }

      id = R.id.echoCancellationTitle;
      SecureTextView echoCancellationTitle = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellationTitle == null) {
        break missingId;
      }

      // A missing echoCancellationToggle is reported only once the eight earlier lookups succeed;
      // with several views absent, the message names the first in this order.
      id = R.id.echoCancellationToggle;
      SwitchCompat echoCancellationToggle = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellationToggle == null) {
        break missingId;
      }

      id = R.id.echoCancellerCalibrationContainer;
      ConstraintLayout echoCancellerCalibrationContainer = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellerCalibrationContainer == null) {
        break missingId;
      }

      id = R.id.echoCancellerCalibrationDescr;
      SecureTextView echoCancellerCalibrationDescr = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellerCalibrationDescr == null) {
        break missingId;
      }

      id = R.id.echoCancellerCalibrationProgress;
      ProgressBar echoCancellerCalibrationProgress = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellerCalibrationProgress == null) {
        break missingId;
      }

      id = R.id.echoCancellerCalibrationTitle;
      SecureTextView echoCancellerCalibrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (echoCancellerCalibrationTitle == null) {
        break missingId;
      }

      id = R.id.enable_logging_switch;
      SwitchCompat enableLoggingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableLoggingSwitch == null) {
        break missingId;
      }

      id = R.id.incomingCallRingTone;
      RelativeLayout incomingCallRingTone = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallRingTone == null) {
        break missingId;
      }

      id = R.id.incomingCallRingToneArrow;
      ImageView incomingCallRingToneArrow = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallRingToneArrow == null) {
        break missingId;
      }

      id = R.id.ipAddressText;
      SecureTextView ipAddressText = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressText == null) {
        break missingId;
      }

      id = R.id.ipAddressTextLabel;
      SecureTextView ipAddressTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressTextLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serverText;
      SecureTextView serverText = ViewBindings.findChildViewById(rootView, id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.serverTextLabel;
      SecureTextView serverTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverTextLabel == null) {
        break missingId;
      }

      // top_part must resolve to an AppBarLayout, a class from the Material Components library, so
      // the layout needs that library's view class under this id.
      id = R.id.top_part;
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.id.voiceActiveIndicator;
      ImageView voiceActiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (voiceActiveIndicator == null) {
        break missingId;
      }

      id = R.id.voice_push_notification_switch;
      SwitchCompat voicePushNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voicePushNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.voice_registration_button;
      ImageView voiceRegistrationButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceRegistrationButton == null) {
        break missingId;
      }

      id = R.id.voice_settings_container;
      LinearLayout voiceSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceSettingsContainer == null) {
        break missingId;
      }

      // Last lookup; control reaches the cast and constructor only after it passes, so a missing
      // wifiOnlyToggle means all twenty-six earlier views were found.
      id = R.id.wifiOnlyToggle;
      SwitchCompat wifiOnlyToggle = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyToggle == null) {
        break missingId;
      }

      // The RelativeLayout cast happens here, after every lookup, so a wrong root type is reported
      // as ClassCastException, not as a missing view.
      return new SetVoiceScreenBinding((RelativeLayout) rootView, audioCodec, audioCodecArrow,
          backButton, bluetoothDevices, bluetoothDevicesArrow, echoCancellationContainer,
          echoCancellationDescr, echoCancellationTitle, echoCancellationToggle,
          echoCancellerCalibrationContainer, echoCancellerCalibrationDescr,
          echoCancellerCalibrationProgress, echoCancellerCalibrationTitle, enableLoggingSwitch,
          incomingCallRingTone, incomingCallRingToneArrow, ipAddressText, ipAddressTextLabel,
          scrollView, serverText, serverTextLabel, topPart, voiceActiveIndicator,
          voicePushNotificationSwitch, voiceRegistrationButton, voiceSettingsContainer,
          wifiOnlyToggle);
    }
    // getResourceName yields the full name in package:type/entry form, so when wifiOnlyToggle is
    // absent the message ends with package:id/wifiOnlyToggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
