/*
 * Stateless click listener that passes the clicked view to SetAccountScreen.onBackButtonClicked,
 * so one instance can serve any number of views.
 */
package ui.listeners;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetAccountScreen;

public final class AccountClickListener implements View.OnClickListener {

	public AccountClickListener() {}

	// The argument is not used.
	public AccountClickListener(int i) {}

	@Override
	public final void onClick(View view) {
		SetAccountScreen.onBackButtonClicked(view);
	}
}
