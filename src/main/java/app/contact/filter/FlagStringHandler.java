package app.contact.filter;

import t20.Unit;

import t30.Function2;

/**
 * Forwards the flag and phone to onContactAdded; arguments must be Boolean and String.
 */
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
