/*
 * Stateless Kotlin Function0 whose invoke() returns the result of
 * ContactsSettingsActivity.getDefaultAccountId() on each call, with nothing cached.
 */
package ui.listeners;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.ContactsSettingsActivity;

import kotlin.jvm.functions.Function0;

public final class ContactsSettingsProvider implements Function0 {

	public ContactsSettingsProvider() {}

	// The argument is not used.
	public ContactsSettingsProvider(int i) {}

	@Override
	public final Object invoke() {
		return ContactsSettingsActivity.getDefaultAccountId();
	}
}
