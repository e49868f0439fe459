/*
 * Bottom sheet dialog fragment that only adds the ActionHandler interface.
 */
package dialogs;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.biometric.ActionHandler;

@Deprecated
public class LegacyBottomSheetFragment extends BottomSheetDialogFragment implements ActionHandler {

}
