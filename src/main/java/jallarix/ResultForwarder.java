/*
 * Kotlin one-argument callback that casts each value to ConfirmResult.ConfirmOutcome and passes it
 * to the bound dialog's updateCommandProgress. It then returns Unit, so Kotlin callers get no
 * result.
 */
package jallarix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements Function1 {
    public final AttendedCallTransferBottomDialog dialog;

    public ResultForwarder(AttendedCallTransferBottomDialog attendedCallTransferBottomDialog) {
        this.dialog = attendedCallTransferBottomDialog;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        this.dialog.updateCommandProgress((ConfirmResult.ConfirmOutcome) obj);
        return Unit.INSTANCE;
    }
}
