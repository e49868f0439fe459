/*
 * BiConsumer that writes each ByteBuffer into a ByteBufferCollector; its types match a Collector
 * accumulator, next to NewInstanceSupplier and ResultFunction.
 */
package app.adapters;

import app.util.ByteBufferCollector;

import java.nio.ByteBuffer;
import java.util.function.BiConsumer;

public final class BufferWriterConsumer implements BiConsumer<ByteBufferCollector, ByteBuffer> {
	@Override
	public void accept(final ByteBufferCollector b, final ByteBuffer t) {
		b.write(t);
	}
}
