/*
 * Parses a JSON reply carrying a numeric Id plus Success, TimeStamp, ErrorCode and ErrorMessage
 * into a ProvisionedChannelRequest. parse feeds the string through a JsonReader to readIdResponse,
 * which reads one object key by key and ignores unknown keys. Null values are replaced by -1,
 * false or an empty string.
 */
package app.tordatra.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.phonenumber.model.ProvisionedChannelRequest;

import parsing.Parser;

public class IdResponseParser implements Parser<ProvisionedChannelRequest> {
    public final String tag;

    public IdResponseParser() {
        tag = IdResponseParser.class.getSimpleName();
    }

    @Nullable
    @Override
    public ProvisionedChannelRequest parse(@NonNull String data) {
        try {
            StringReader stringReader = new StringReader(data);
            JsonReader reader = new JsonReader(stringReader);
            return readIdResponse(reader);
        }
        catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.getMessage(), e);
        }

        return null;
    }

    @NonNull
    public final ProvisionedChannelRequest readIdResponse(JsonReader reader) {

        ProvisionedChannelRequest channelRequest = new ProvisionedChannelRequest();
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }

                // Keys compare ignoring case, so "id" and "ID" both land here; if a key repeats,
                // the last value wins.
                if (name.equalsIgnoreCase("Id")) {
                    // A null Id is stored as -1; nextLong also accepts a quoted number, so "42"
                    // yields 42.
                    channelRequest.channelId = isNull ? -1 : reader.nextLong();
                } else if (name.equalsIgnoreCase("Success")) {
                    channelRequest.success = !isNull && reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    channelRequest.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    channelRequest.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    channelRequest.setErrorMessage(isNull ? "" : reader.nextString());
                } else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return channelRequest;
        }
        catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return channelRequest;
    }
}
