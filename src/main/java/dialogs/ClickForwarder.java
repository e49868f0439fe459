/*
 * Click listener that ignores which view was clicked and always calls
 * requestBluetoothPermissionOrStart on the bottom sheet it was built with.
 */
package dialogs;

import android.view.View;

/**
 * Forwards clicks to the given bottom sheet.
 */
public final class ClickForwarder implements View.OnClickListener {

    public final SelectOutputAudioDeviceBottomDialog bottomSheet;

    public ClickForwarder(SelectOutputAudioDeviceBottomDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        bottomSheet.requestBluetoothPermissionOrStart();
    }
}
