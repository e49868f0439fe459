package app.contacts.ui;

import t20.z0_2;

import t30.l_2;

public final class TaskInvoker implements l_2 {
    public TaskInvoker() {}

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a z0_2 throws ClassCastException before conversion.
        return ContactsMainFragment.LetterJoinCoroutine.toLetterString((z0_2) obj);
    }

    public TaskInvoker(int i) {}
}
