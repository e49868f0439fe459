/*
 * Declares a View.OnClickListener tied by type to AboutAndHelpActivity, exposing the activity as a
 * public, non-final field.
 */
package ui.listeners;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.AboutAndHelpActivity;

public final class AboutAndHelpClickListener implements View.OnClickListener {
	public AboutAndHelpActivity activity;

	// Unreachable stub: always throws.
	public AboutAndHelpClickListener(AboutAndHelpActivity activity) {
		throw null;
	}

	// Unreachable stub: always throws.
	@Override
	public final void onClick(View view) {
		throw null;
	}
}
