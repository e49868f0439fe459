/*
 * Mirrors six notification preferences from UserSettings onto switches and writes each change
 * straight back. init sets the switches and hides rows that do not apply to the device's API
 * level. Only after that does setupListeners attach the change listeners, so setting the initial
 * values does not write them back.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import android.os.Build
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import app.image.UserSettings
import app.ui.binding.SetNotificationScreenBinding

/**
 * A Settings Screen view for all the notification settings
 */
class SetNotificationScreen : BaseActivity() {

    private lateinit var viewBinding: SetNotificationScreenBinding

    private fun setupListeners() {
        viewBinding.backButton.setOnClickListener { finish() }
        // Each listener saves at once, so there is no separate save step and no way to discard
        // changes on leaving.
        viewBinding.inAppSoundSwitch.setOnCheckedChangeListener { _, isChecked ->
            UserSettings.setSoundNotificationEnabled(this, isChecked)
        }
        viewBinding.inAppVibrateSwitch.setOnCheckedChangeListener { _, isChecked ->
            UserSettings.setVibrationNotificationEnabled(this, isChecked)
        }
        viewBinding.overrideVolumeSettingSwitch.setOnCheckedChangeListener { _, isChecked ->
            UserSettings.setOverrideDeviceVolume(this, isChecked)
        }
        viewBinding.launchAppOnRebootSwitch.setOnCheckedChangeListener { _, isChecked ->
            UserSettings.setLaunchAppOnReboot(this, isChecked)
        }
        viewBinding.notificationBanners.setOnCheckedChangeListener { _, isChecked ->
            UserSettings.setNotificationBannerEnabled(this, isChecked)
        }
        viewBinding.shortcutsAndBubblesSwitch.setOnCheckedChangeListener { _, isChecked ->
            UserSettings.setConversationBubbleAllowed(this, isChecked)
        }
    }

    private fun init() {
        // Initialise all toggles with the current user settings
        viewBinding.inAppSoundSwitch.isChecked = UserSettings.getSoundNotificationEnabled(this)
        viewBinding.inAppVibrateSwitch.isChecked = UserSettings.getVibrationNotificationEnabled(this)
        viewBinding.overrideVolumeSettingSwitch.isChecked = UserSettings.getOverrideDeviceVolume(this)
        viewBinding.launchAppOnRebootSwitch.isChecked = UserSettings.getLaunchAppOnReboot(this)
        viewBinding.notificationBanners.isChecked = UserSettings.getNotificationBannerEnabled(this)
        viewBinding.shortcutsAndBubblesSwitch.isChecked = UserSettings.getConversationBubbleAllowed(this)

        // Hide features not applicable to API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and later the launch-on-reboot row is hidden, but its switch has still
            // been set to the stored value.
            viewBinding.launchAppOnDeviceRestartContainer.isGone = true
        }
        // The shortcuts and bubbles row shows only on API 30 and later and is hidden below that,
        // whatever the layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            viewBinding.shortcutsAndBubblesContainer.isVisible = true
        }
        else {
            viewBinding.shortcutsAndBubblesContainer.isVisible = false
        }
        applyEdgeToEdgeTo(viewBinding.scrollView, false)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = SetNotificationScreenBinding.inflate(layoutInflater, null, false)

        setContentView(viewBinding.root)
        // init must run before setupListeners; in the other order, the initial isChecked
        // assignments would write each value back to UserSettings.
        init()
        setupListeners()
    }
}
