/*
 * Function adapter that returns StringParser.parse applied to the given string.
 */
package app.adapters;

import java.util.function.Function;

public final class NamedFunction implements Function<String, Object> {
	@Override
	public Object apply(final String s) {
		return StringParser.parse(s);
	}
}
