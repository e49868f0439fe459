/*
 * Adapts a two-argument Kotlin callback to the contact actions dialog. It casts the arguments to
 * Boolean and String and passes them, with the dialog, to the static updateContactStatus.
 */
package app.contact.filter;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class BooleanStringHandler implements Function2 {
    public final ContactActionsBottomDialog dialog;

    public BooleanStringHandler(ContactActionsBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ContactActionsBottomDialog.updateContactStatus(dialog, (Boolean) p1, (String) p2);
        return Unit.INSTANCE;
    }
}
