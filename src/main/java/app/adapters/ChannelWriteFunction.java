/*
 * Function that writes each ByteBuffer to the channel given at construction through IoUtils.write,
 * then returns that same buffer instance so it can sit in a mapping chain.
 */
package app.adapters;

import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.function.Function;

public final class ChannelWriteFunction implements Function<ByteBuffer, ByteBuffer> {

	public final WritableByteChannel channel;

	public ChannelWriteFunction(final WritableByteChannel channel) {
		this.channel = channel;
	}

	@Override
	public ByteBuffer apply(final ByteBuffer buf) {
		IoUtils.write(channel, buf);
		return buf;
	}
}
