/*
 * Parses a single JSON file-response object into a ConversationEntry. Keys map onto differently
 * named fields: ConversationId to position, FileName to title, ContentLength to code and
 * ContentType to description. Keys are matched without regard to case, and unknown ones are
 * skipped.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import app.filesync.ConversationEntry;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

public class FileResponseParser implements parsing.Parser<ConversationEntry> {

	public final String tag = FileResponseParser.class.getSimpleName();

	@Nullable
	@Override
	public ConversationEntry parse(@NonNull String buf) {
		ConversationEntry parsedObject;
		try {
			StringReader sr = new StringReader(buf);
			JsonReader reader = new JsonReader(sr);
			parsedObject = readFileResponse(reader);
		} catch (Exception e) {
			// Unlike the IOException path below, exceptions caught here are logged at debug level,
			// and the caller gets null instead of a partial entry.
			LogHelper.debugCategorized(tag, LogCategory.Network, e.getMessage());
			return null;
		}

		return parsedObject;
	}

	public final ConversationEntry readFileResponse(JsonReader reader) {
		ConversationEntry entry = new ConversationEntry(0);
		try {
			reader.beginObject();

			while (reader.hasNext()) {
				String key = reader.nextName();
				if (key.equalsIgnoreCase("ConversationId")) {
					entry.position = reader.nextLong();
				} else if (key.equalsIgnoreCase("FileName")) {
					entry.title = reader.nextString();
				} else if (key.equalsIgnoreCase("ContentLength")) {
					entry.code = reader.nextLong();
				} else if (key.equalsIgnoreCase("ContentType")) {
					entry.description = reader.nextString();
				} else if (key.equalsIgnoreCase("Success")) {
					entry.success = reader.nextBoolean();
				} else if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
				} else if (key.equalsIgnoreCase("TimeStamp")) {
					entry.setTimeStamp(reader.nextString());
				} else if (key.equalsIgnoreCase("ErrorCode")) {
					entry.setErrorCode(reader.nextString());
				} else if (key.equalsIgnoreCase("ErrorMessage")) {
					entry.setErrorMessage(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			LogHelper.logErrorWithException(tag, LogCategory.Message, "readJSON", e);
		}
		return entry;
	}
}
