/*
 * Function adapter that hands a string array to HttpRequest.fromArray and returns its result.
 */
package app.adapters;

import java.util.function.Function;

public final class ArrayFunction implements Function<String[], Object> {
	@Override
	public Object apply(final String[] vals) {
		return HttpRequest.fromArray(vals);
	}
}
