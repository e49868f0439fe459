/*
 * Function adapter that returns ConnectivityError.transform applied to the given string.
 */
package app.adapters;

import java.util.function.Function;

public final class StringTransformFunction implements Function<String, Object> {
	@Override
	public Object apply(final String s) {
		return ConnectivityError.transform(s);
	}
}
