/*
 * Function that reads the result out of a ByteBufferCollector through its getResult method.
 */
package app.adapters;

import app.util.ByteBufferCollector;

import java.util.function.Function;

public final class ResultFunction implements Function<ByteBufferCollector, Object> {
	@Override
	public Object apply(final ByteBufferCollector b) {
		return b.getResult();
	}
}
