/*
 * Reads the reply text in one pass over its top-level object and copies the four envelope fields
 * into a new DetailedResponse. Any read error stops the parse, is logged under the Network
 * category with its message, and gives null, so callers must check for null before using the
 * result.
 */
package replies;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.StringReader;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.DetailedResponse;
import parsing.Parser;

/** Reads the server's reply to updating a member's automatic replies: the result envelope only. */
public class UpdateAutomaticReplyResponseParser implements Parser<DetailedResponse> {
    public static final String TAG = UpdateAutomaticReplyResponseParser.class.getSimpleName();

    /** Returns null when the reply can't be read. */
    @Override
    public DetailedResponse parse(String jsonResponse) {
        try {
            JsonReader reader = new JsonReader(new StringReader(jsonResponse));
            DetailedResponse response = new DetailedResponse();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A null value is consumed before the name is checked, so a field sent as null
                // keeps its default instead of making nextBoolean or nextString throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (name.equalsIgnoreCase("Success")) {
                    // Keys match ignoring case, so "success" also fills synced; a non-boolean
                    // value here throws, and the whole reply becomes null.
                    response.synced = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    response.timeStamp = reader.nextString();
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    response.errorCode = reader.nextString();
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    response.errorMessage = reader.nextString();
                } else {
                    // Unknown keys are skipped whole, nested objects and arrays included, so the
                    // loop lands on the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }
}
