/*
 * Function that ignores its input and always returns the constant string "redacted".
 */
package app.adapters;

import java.util.function.Function;

public final class RedactingFunction implements Function<String, String> {
	@Override
	public String apply(final String s) {
		return "redacted";
	}
}
