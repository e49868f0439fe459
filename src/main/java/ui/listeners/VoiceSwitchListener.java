/*
 * Stateless switch listener that forwards each checked-state change, with the button and its new
 * value, to SetVoiceScreen.onPushNotificationToggled; one instance can serve several switches.
 */
package ui.listeners;

import android.widget.CompoundButton;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetVoiceScreen;

public final class VoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {

	public VoiceSwitchListener() {}

	// The argument is not used.
	public VoiceSwitchListener(int i) {}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		SetVoiceScreen.onPushNotificationToggled(compoundButton, z);
	}
}
