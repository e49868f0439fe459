/*
 * Parses a JSON response into a MessagingTemplateIdEntry: the template id plus the same four
 * status fields read for a MessagingPayload. parse builds the JsonReader and, if any exception
 * other than an IOException escapes, logs it and returns null. parseResponse logs an IOException
 * itself and returns the entry as filled so far. Keys match case-insensitively in any order, and
 * values under other keys are skipped.
 */
package app.json2;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;

import app.model3.LogCategory;

import messaging.MessagingTemplateIdEntry;

import parsing.Parser;

public class TemplateIdResponseParser implements Parser<MessagingTemplateIdEntry> {

    public final String tag = TemplateIdResponseParser.class.getSimpleName();

    @Nullable
    @Override
    public MessagingTemplateIdEntry parse(@NonNull String inputData) {
        MessagingTemplateIdEntry result = null;

        try {
            StringReader reader = new StringReader(inputData);
            result = parseResponse(new JsonReader(reader));
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.getMessage(), ex);
        }
        return result;
    }

    public final MessagingTemplateIdEntry parseResponse(JsonReader jsonReader) {
        MessagingTemplateIdEntry result = new MessagingTemplateIdEntry();
        try {

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();

                boolean isNull = false;
                // The null is consumed up front. The branches below then pick -1 for the id, false
                // for Success and an empty string for the text fields.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (jsonKey.equalsIgnoreCase("MessagingTemplateId")) {
                    // Example: {"MessagingTemplateId":null,"Success":true} gives templateId -1 and
                    // success true. A key that is absent leaves its field untouched by this loop.
                    result.templateId = isNull ? -1 : jsonReader.nextLong();
                } else if (jsonKey.equalsIgnoreCase("Success")) {
                    result.success = (!isNull && jsonReader.nextBoolean());
                } else if (jsonKey.equalsIgnoreCase("TimeStamp")) {
                    result.setTimeStamp(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorCode")) {
                    result.setErrorCode(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorMessage")) {
                    result.setErrorMessage(isNull ? "" : jsonReader.nextString());
                } else if (!isNull) {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }

        return result;
    }
}
