/*
 * Dialog show callback that forwards the shown DialogInterface to the static
 * VCardDataSelectorBottomDialog.onDialogShown; it keeps no state of its own.
 */
package app.injection;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {

	public DialogShowListener() {}

	// The argument is not used.
	public DialogShowListener(int i) {}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		VCardDataSelectorBottomDialog.onDialogShown(dialogInterface);
	}
}
