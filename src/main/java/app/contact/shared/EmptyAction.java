/*
 * No-op Kotlin Function0 that does nothing but return Unit.INSTANCE, for callers expecting a
 * Unit-returning lambda.
 */
package app.contact.shared;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {
    public EmptyAction() {
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public EmptyAction(int i) {
    }
}
