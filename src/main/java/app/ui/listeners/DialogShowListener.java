/*
 * Show listener that passes each dialog-shown callback, with its DialogInterface, to the static
 * CallTransferDialog.onDialogShowBridge.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public DialogShowListener() {}

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        CallTransferDialog.onDialogShowBridge(dialogInterface);
    }

    public DialogShowListener(int i) {}
}
