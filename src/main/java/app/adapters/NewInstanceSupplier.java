/*
 * Supplier that creates a new, separate ByteBufferCollector on every get call.
 */
package app.adapters;

import app.util.ByteBufferCollector;

import java.util.function.Supplier;

public final class NewInstanceSupplier implements Supplier<ByteBufferCollector> {
	@Override
	public ByteBufferCollector get() {
		return new ByteBufferCollector();
	}
}
