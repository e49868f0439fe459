/*
 * Dialog show callback that hands the shown DialogInterface straight to a static
 * AttendedCallTransferBottomDialog helper; the int constructor argument is ignored.
 */
package jallarix;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public DialogShowListener() {
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AttendedCallTransferBottomDialog.forwardBottomSheetExpand(dialogInterface);
    }

    public DialogShowListener(int i) {
    }
}
