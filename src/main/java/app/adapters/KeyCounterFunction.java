/*
 * BiFunction adapter that passes a String key and an AtomicInteger to HttpRequest.computeIndex,
 * returning whatever it produces.
 */
package app.adapters;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

public final class KeyCounterFunction implements BiFunction<String, AtomicInteger, Object> {
	@Override
	public Object apply(final String key, final AtomicInteger index) {
		return HttpRequest.computeIndex(key, index);
	}
}
