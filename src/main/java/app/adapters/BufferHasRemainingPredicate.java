/*
 * Predicate that passes a ByteBuffer only while bytes remain between its position and limit.
 */
package app.adapters;

import java.nio.ByteBuffer;
import java.util.function.Predicate;

public final class BufferHasRemainingPredicate implements Predicate<ByteBuffer> {
	@Override
	public boolean test(final ByteBuffer b) {
		return b.hasRemaining();
	}
}
