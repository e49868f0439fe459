/*
 * Two-argument Kotlin callback that casts its arguments to Boolean and String and hands them to
 * the dialog's onContactAdded. An argument of the wrong type throws ClassCastException.
 */
package app.contact.filter;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class FlagStringHandler implements Function2 {
    public final ContactActionsBottomDialog dialog;

    public FlagStringHandler(ContactActionsBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object flag, Object phone) {
        dialog.onContactAdded((Boolean) flag, (String) phone);
        return Unit.INSTANCE;
    }
}
