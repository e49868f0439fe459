/*
 * Function adapter that hands a raw Map to HttpRequest.fromMap and returns its result.
 */
package app.adapters;

import java.util.Map;
import java.util.function.Function;

public final class MapConverter implements Function<Map, Object> {
	@Override
	public Object apply(final Map vals) {
		return HttpRequest.fromMap(vals);
	}
}
