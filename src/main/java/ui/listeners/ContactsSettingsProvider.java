package ui.listeners;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.ContactsSettingsActivity;

import t30.a_2;

public final class ContactsSettingsProvider implements a_2 {

	public ContactsSettingsProvider() {}

	// The argument is not used.
	public ContactsSettingsProvider(int i) {}

	@Override
	public final Object invoke() {
		// Reads the default account id again on each invoke; no value is kept here.
		return ContactsSettingsActivity.getDefaultAccountId();
	}
}
