/*
 * Click listener bound to one SetUlaScreen; it ignores the clicked view, and each click calls
 * SetUlaScreen.onRetryRequested with that screen.
 */
package ui.listeners;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetUlaScreen;

public final class UlaClickListener implements View.OnClickListener {
	public final SetUlaScreen screen;

	public UlaClickListener(SetUlaScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		SetUlaScreen.onRetryRequested(this.screen);
	}
}
