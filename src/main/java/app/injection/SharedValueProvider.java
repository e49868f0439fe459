/*
 * A stateless Kotlin Function0 that does nothing and returns Unit.INSTANCE on every call.
 */
package app.injection;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SharedValueProvider implements Function0 {

	public SharedValueProvider() {}

	// The argument is not used.
	public SharedValueProvider(int i) {}

	@Override
	public final Object invoke() {
		return Unit.INSTANCE;
	}
}
