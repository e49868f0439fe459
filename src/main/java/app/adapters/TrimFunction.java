/*
 * Function that strips leading and trailing whitespace; null input throws NullPointerException.
 */
package app.adapters;

import java.util.function.Function;

public final class TrimFunction implements Function<String, String> {
	@Override
	public String apply(final String s) {
		return s.trim();
	}
}
