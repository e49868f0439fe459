/*
 * Function adapter that passes a string to HttpRequest.fromString and returns its result.
 */
package app.adapters;

import java.util.function.Function;

public final class StringFunction implements Function<String, Object> {
	@Override
	public Object apply(final String s) {
		return HttpRequest.fromString(s);
	}
}
