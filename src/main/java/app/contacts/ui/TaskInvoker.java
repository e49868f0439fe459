/*
 * Kotlin function object that casts its argument to Pair and returns the string that
 * LetterJoinCoroutine.toLetterString makes from it.
 */
package app.contacts.ui;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

public final class TaskInvoker implements Function1 {
    public TaskInvoker() {}

    @Override
    public final Object invoke(Object obj) {
        return ContactsMainFragment.LetterJoinCoroutine.toLetterString((Pair) obj);
    }

    public TaskInvoker(int i) {}
}
