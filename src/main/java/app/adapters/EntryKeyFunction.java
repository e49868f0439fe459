/*
 * Function that takes a map entry with a String key and returns the key, ignoring the value.
 */
package app.adapters;

import java.util.Map;
import java.util.function.Function;

public final class EntryKeyFunction implements Function<Map.Entry<String, ?>, String> {
	@Override
	public String apply(final Map.Entry<String, ?> o) {
		return o.getKey();
	}
}
