/*
 * parse wraps the text in a JsonReader and hands it to read, which fills a new FileSendResponse
 * field by field as the names arrive. Only parse catches exceptions, so any failure inside read,
 * including a bad date or a wrongly typed value, is logged under Network and turns the whole reply
 * into null rather than a partial response.
 */
package response;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import app.data.DatabaseUtils2;
import app.filesync.FileSendResponse;
import app.log.LogHelper;
import app.model3.LogCategory;
import parsing.Parser;

/**
 * Parses the server's answer to SendFile: the result fields and the ids and times of the sent
 * file message. Keys match ignoring case; unknown keys and null values are skipped. Returns null
 * when the text is not a JSON object.
 */
public class FileSendResponseParser implements Parser<FileSendResponse> {
    public final String tag = FileSendResponseParser.class.getSimpleName();

    @Override
    public FileSendResponse parse(String jsonResponse) {
        try {
            return read(new JsonReader(new StringReader(jsonResponse)));
        } catch (Exception e) {
            // String.valueOf turns a missing exception message into the text "null", so the log
            // call never receives a null message.
            LogHelper.errorCategorized(tag, LogCategory.Network, String.valueOf(e.getMessage()));
            return null;
        }
    }

    private FileSendResponse read(JsonReader reader) throws IOException, java.text.ParseException {
        FileSendResponse response = new FileSendResponse();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if (name.equalsIgnoreCase("Success")) {
                response.success = reader.nextBoolean();
            } else if (name.equalsIgnoreCase("TimeStamp")) {
                response.setTimestamp(reader.nextString());
            } else if (name.equalsIgnoreCase("ErrorCode")) {
                response.setErrorCode(reader.nextString());
            } else if (name.equalsIgnoreCase("ErrorMessage")) {
                response.setErrorMessage(reader.nextString());
            } else if (name.equalsIgnoreCase("FileId")) {
                // FileId and MessageId are read with nextLong, which throws on a value that can't
                // be read as a long; the parse then ends with null.
                response.fileId = reader.nextLong();
            } else if (name.equalsIgnoreCase("MessageId")) {
                response.messageId = reader.nextLong();
            } else if (name.equalsIgnoreCase("TrackingId")) {
                response.trackingId = reader.nextString();
            } else if (name.equalsIgnoreCase("SentTime")) {
                // read declares java.text.ParseException for these date conversions, so a SentTime
                // or DeliveredTime that fails to convert is caught in parse. ReceiptTime, by
                // contrast, is handed to its setter as raw text.
                response.sentTime = DatabaseUtils2.parseLegacyDate(reader.nextString());
            } else if (name.equalsIgnoreCase("DeliveredTime")) {
                response.deliveredTime = DatabaseUtils2.parseLegacyDate(reader.nextString());
            } else if (name.equalsIgnoreCase("ReceiptTime")) {
                response.setReceiptTimeString(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return response;
    }
}
