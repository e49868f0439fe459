/*
 * Function that parses decimal text to an Integer; non-numeric or null input throws
 * NumberFormatException.
 */
package app.adapters;

import java.util.function.Function;

public final class IntegerParser implements Function<String, Integer> {
	@Override
	public Integer apply(final String s) {
		return Integer.valueOf(s);
	}
}
