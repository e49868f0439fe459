/*
 * Reads a status reply into a GroupIdRequest and tags it with a caller-supplied group id. It
 * implements Parser raw, and both parse and parseLegacy return null, so results come only from
 * parseWithId. parseWithId builds the reader, lets readResponse copy Success, TimeStamp, ErrorCode
 * and ErrorMessage with case-insensitive keys, and then stores the group id.
 */
package app.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.group.data.GroupIdRequest;

public class ResponseBodyParser implements Parser {
    /**
     * The tag is GroupsResponseParser's simple name, so this class's log entries appear under that
     * name.
     */
    public static final String TAG = GroupsResponseParser.class.getSimpleName();

    public ResponseBodyParser() {
    }

    /**
     * The int argument is ignored, and this constructor builds the same empty parser as the
     * no-argument one.
     */
    public ResponseBodyParser(int i) {
    }


    public static GroupIdRequest readResponse(JsonReader reader) {
        GroupIdRequest companies = new GroupIdRequest();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equalsIgnoreCase("Success")) {
                    companies.success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (nextName.equalsIgnoreCase("TimeStamp")) {
                    companies.setTimestamp(reader.nextString());
                } else if (nextName.equalsIgnoreCase("ErrorCode")) {
                    companies.setErrorCode(reader.nextString());
                } else if (nextName.equalsIgnoreCase("ErrorMessage")) {
                    companies.setErrorMessage(reader.nextString());
                } else {
                    reader.skipValue(); // avoid some unhandled events
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception", e);
        }
        return companies;
    }


    @Nullable
    @Override
    public Object parse(@NonNull String value) {
        // Always returns null, whatever the input.
        return null;
    }

    /**
     * Returns null when readResponse throws anything other than an IOException. After an
     * IOException it returns a partly filled request that still carries groupId.
     */
    public GroupIdRequest parseWithId(@NonNull String value, long groupId) {
        GroupIdRequest result = null;
        try {
            StringReader stringReader = new StringReader(value);
            JsonReader reader = new JsonReader(stringReader);
            result = readResponse(reader);
            // The id is set after parsing, so it replaces anything readResponse may have put in
            // groupId.
            result.groupId = groupId;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
        }
        return result;
    }


    @Nullable
    public GroupIdRequest parseLegacy(@NonNull String value) {
        // Always returns null, whatever the input.
        return null;
    }
}
