/*
 * Function that parses text with Boolean.valueOf, so only "true" in any letter case gives true,
 * and null gives false.
 */
package app.adapters;

import java.util.function.Function;

public final class BooleanParser implements Function<String, Boolean> {
	@Override
	public Boolean apply(final String s) {
		return Boolean.valueOf(s);
	}
}
