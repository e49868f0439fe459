package app.country;

import android.content.DialogInterface;

/**
 *
 *  Listener to expand this dialog to occupy the entire screen.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
  /**
   * Delegates to expandBottomSheet every time the dialog is shown.
   */
  @Override
  public void onShow(DialogInterface dialogInterface) {
    CountryPickerDialog.expandBottomSheet(dialogInterface);
  }
}
