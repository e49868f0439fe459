/*
 * Stateless switch listener that passes the button and its new checked value to
 * SetVoiceScreen.onLoggingToggled on every change, holding no reference to a screen.
 */
package ui.listeners;

import android.widget.CompoundButton;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetVoiceScreen;

public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {

	public VoiceToggleListener() {}

	// The argument is not used.
	public VoiceToggleListener(int i) {}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		SetVoiceScreen.onLoggingToggled(compoundButton, z);
	}
}
