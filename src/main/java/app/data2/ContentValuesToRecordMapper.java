/*
 * Builds a Conversation from each ContentValues row, so it can serve as a stream map function.
 */
package app.data2;

import android.content.ContentValues;

import app.model3.Conversation;

import java.util.function.Function;

// Custom converters
public final class ContentValuesToRecordMapper implements Function<ContentValues, Conversation>{
    public ContentValuesToRecordMapper() {}

    /**
     * The int argument is ignored.
     */
    public ContentValuesToRecordMapper(int i) {}

    @Override public final Conversation apply(ContentValues cv) {return new Conversation(cv);}
}
