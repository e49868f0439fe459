/*
 * Converts each MessageItem to its record form by delegating to MessageEventHandler.toRecord, as a
 * raw Function for streams.
 */
package app.bridge;

import api.MessageItem;

import java.util.function.Function;

public final class MessageRecordMapper implements Function {

    public MessageRecordMapper() {}

    @Override
    public final Object apply(Object item) {
        return MessageEventHandler.toRecord((MessageItem) item);
    }

    public MessageRecordMapper(int i) {}
}
