/*
 * Stateless Kotlin Function0 that calls DeviceSettingsActivity.createNetworkHelper() on every
 * invoke() and returns its result, so nothing is kept between calls.
 */
package ui.listeners;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.DeviceSettingsActivity;

import kotlin.jvm.functions.Function0;

public final class DeviceSettingsProvider implements Function0 {

	public DeviceSettingsProvider() {}

	// The argument is not used.
	public DeviceSettingsProvider(int i) {}

	@Override
	public final Object invoke() {
		return DeviceSettingsActivity.createNetworkHelper();
	}
}
