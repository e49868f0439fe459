/*
 * Function that runs ConnectivityError.validate on a string, then returns that same string if
 * validate returns normally.
 */
package app.adapters;

import java.util.function.Function;

public final class ValidatingFunction implements Function<String, String> {
	@Override
	public String apply(final String s) {
		ConnectivityError.validate(s);
		return s;
	}
}
