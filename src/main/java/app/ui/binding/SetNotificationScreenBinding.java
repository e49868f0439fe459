/*
 * Binds the notification settings layout to typed fields. These are a top part with back button
 * and page top view, a scroll view, and SwitchCompat plus ImageView pairs for in-app sound, in-app
 * vibrate, launch on reboot, notification banners, volume override, and shortcuts and bubbles.
 * There are also containers for the reboot row, the shortcuts row and voice settings. inflate
 * creates the tree, and bind resolves nineteen children by id, building the holder only when each
 * exists and otherwise throwing with the first missing id. Several ids are snake_case while their
 * fields are camelCase, so read a field's id from bind rather than from its name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SetNotificationScreenBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final SwitchCompat inAppSoundSwitch;

  @NonNull
  public final ImageView inAppSoundSwitchIcon;

  @NonNull
  public final SwitchCompat inAppVibrateSwitch;

  @NonNull
  public final ImageView inAppVibrateSwitchIcon;

  @NonNull
  public final RelativeLayout launchAppOnDeviceRestartContainer;

  @NonNull
  public final SwitchCompat launchAppOnRebootSwitch;

  /**
   * Despite the Label suffix this field is an ImageView, and bind looks it up as one.
   */
  @NonNull
  public final ImageView launchAppOnRebootSwitchLabel;

  @NonNull
  public final SwitchCompat notificationBanners;

  @NonNull
  public final ImageView notificationBannersIcon;

  @NonNull
  public final SwitchCompat overrideVolumeSettingSwitch;

  @NonNull
  public final ImageView overrideVolumeSettingSwitchIcon;

  @NonNull
  public final View pageTop;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout shortcutsAndBubblesContainer;

  @NonNull
  public final ImageView shortcutsAndBubblesIcon;

  @NonNull
  public final SwitchCompat shortcutsAndBubblesSwitch;

  @NonNull
  public final AppBarLayout topPart;

  @NonNull
  public final LinearLayout voiceSettingsContainer;

  /**
   * Assigns all twenty views as given without checks. bind is the only place that verifies them,
   * so direct callers must pass views from the matching layout.
   */
  public SetNotificationScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull SwitchCompat inAppSoundSwitch,
      @NonNull ImageView inAppSoundSwitchIcon, @NonNull SwitchCompat inAppVibrateSwitch,
      @NonNull ImageView inAppVibrateSwitchIcon,
      @NonNull RelativeLayout launchAppOnDeviceRestartContainer,
      @NonNull SwitchCompat launchAppOnRebootSwitch,
      @NonNull ImageView launchAppOnRebootSwitchLabel, @NonNull SwitchCompat notificationBanners,
      @NonNull ImageView notificationBannersIcon,
      @NonNull SwitchCompat overrideVolumeSettingSwitch,
      @NonNull ImageView overrideVolumeSettingSwitchIcon, @NonNull View pageTop,
      @NonNull ScrollView scrollView,
      @NonNull RelativeLayout shortcutsAndBubblesContainer,
      @NonNull ImageView shortcutsAndBubblesIcon,
      @NonNull SwitchCompat shortcutsAndBubblesSwitch, @NonNull AppBarLayout topPart,
      @NonNull LinearLayout voiceSettingsContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.inAppSoundSwitch = inAppSoundSwitch;
    this.inAppSoundSwitchIcon = inAppSoundSwitchIcon;
    this.inAppVibrateSwitch = inAppVibrateSwitch;
    this.inAppVibrateSwitchIcon = inAppVibrateSwitchIcon;
    this.launchAppOnDeviceRestartContainer = launchAppOnDeviceRestartContainer;
    this.launchAppOnRebootSwitch = launchAppOnRebootSwitch;
    this.launchAppOnRebootSwitchLabel = launchAppOnRebootSwitchLabel;
    this.notificationBanners = notificationBanners;
    this.notificationBannersIcon = notificationBannersIcon;
    this.overrideVolumeSettingSwitch = overrideVolumeSettingSwitch;
    this.overrideVolumeSettingSwitchIcon = overrideVolumeSettingSwitchIcon;
    this.pageTop = pageTop;
    this.scrollView = scrollView;
    this.shortcutsAndBubblesContainer = shortcutsAndBubblesContainer;
    this.shortcutsAndBubblesIcon = shortcutsAndBubblesIcon;
    this.shortcutsAndBubblesSwitch = shortcutsAndBubblesSwitch;
    this.topPart = topPart;
    this.voiceSettingsContainer = voiceSettingsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout so callers skip a cast.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SetNotificationScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetNotificationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only informs the layout params. addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.set_notification_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetNotificationScreenBinding bind(@NonNull View rootView) {
    // Looks up every required child view; leaves the block at the first one that is missing.
    int id;
    // id is reassigned before each of the nineteen lookups, so after a break it holds the first
    // child missing in this order. For example, if both in_app_vibrate_switch and top_part are
    // absent, the exception names in_app_vibrate_switch because that lookup comes first.
    missingId: {
      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The id is snake_case while the field is camelCase. in_app_vibrate_switch,
      // launch_app_on_reboot_switch, override_volume_setting_switch, top_part and
      // voice_settings_container follow the same pattern.
      id = R.ViewIds.in_app_sound_switch;
      // The lookup result is cast to the declared local type, so a child with this id but another
      // class throws ClassCastException rather than counting as missing.
      SwitchCompat inAppSoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inAppSoundSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.inAppSoundSwitchIcon;
      ImageView inAppSoundSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (inAppSoundSwitchIcon == null) {
        break missingId;
      }

      id = R.ViewIds.in_app_vibrate_switch;
      SwitchCompat inAppVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inAppVibrateSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.inAppVibrateSwitchIcon;
      ImageView inAppVibrateSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (inAppVibrateSwitchIcon == null) {
        break missingId;
      }

      id = R.ViewIds.launchAppOnDeviceRestartContainer;
      RelativeLayout launchAppOnDeviceRestartContainer = ViewBindings.findChildViewById(rootView, id);
      if (launchAppOnDeviceRestartContainer == null) {
        break missingId;
      }

      id = R.ViewIds.launch_app_on_reboot_switch;
      SwitchCompat launchAppOnRebootSwitch = ViewBindings.findChildViewById(rootView, id);
      if (launchAppOnRebootSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.launchAppOnRebootSwitchLabel;
      ImageView launchAppOnRebootSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (launchAppOnRebootSwitchLabel == null) {
        break missingId;
      }

      // notificationBanners uses the same name for id and field, unlike the snake_case switches
      // above.
      id = R.ViewIds.notificationBanners;
      SwitchCompat notificationBanners = ViewBindings.findChildViewById(rootView, id);
      if (notificationBanners == null) {
        break missingId;
      }

      id = R.ViewIds.notificationBannersIcon;
      ImageView notificationBannersIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationBannersIcon == null) {
        break missingId;
      }

      id = R.ViewIds.override_volume_setting_switch;
      SwitchCompat overrideVolumeSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (overrideVolumeSettingSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.overrideVolumeSettingSwitchIcon;
      ImageView overrideVolumeSettingSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (overrideVolumeSettingSwitchIcon == null) {
        break missingId;
      }

      id = R.ViewIds.pageTop;
      // Because the local is a plain View, this lookup fails only when no child has the id,
      // whatever its class.
      View pageTop = ViewBindings.findChildViewById(rootView, id);
      if (pageTop == null) {
        break missingId;
      }

      id = R.ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.shortcutsAndBubblesContainer;
      // Container, icon and switch for shortcuts and bubbles are three separate lookups, so any
      // one being absent aborts the whole bind.
      RelativeLayout shortcutsAndBubblesContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsAndBubblesContainer == null) {
        break missingId;
      }

      id = R.ViewIds.shortcutsAndBubblesIcon;
      ImageView shortcutsAndBubblesIcon = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsAndBubblesIcon == null) {
        break missingId;
      }

      id = R.ViewIds.shortcutsAndBubblesSwitch;
      SwitchCompat shortcutsAndBubblesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsAndBubblesSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.top_part;
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.ViewIds.voice_settings_container;
      // This is the last lookup; only when it succeeds does control fall through to the
      // constructor call.
      LinearLayout voiceSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceSettingsContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of another type throws
      // ClassCastException even after every child was found.
      return new SetNotificationScreenBinding((RelativeLayout) rootView, backButton, inAppSoundSwitch,
          inAppSoundSwitchIcon, inAppVibrateSwitch, inAppVibrateSwitchIcon,
          launchAppOnDeviceRestartContainer, launchAppOnRebootSwitch, launchAppOnRebootSwitchLabel,
          notificationBanners, notificationBannersIcon, overrideVolumeSettingSwitch,
          overrideVolumeSettingSwitchIcon, pageTop, scrollView, shortcutsAndBubblesContainer,
          shortcutsAndBubblesIcon, shortcutsAndBubblesSwitch, topPart, voiceSettingsContainer);
    }
    // Reached only by a break; getResourceName converts the numeric id to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
