/*
 * Turns a JSON response body into a BlockContactResult by reading top-level fields whose names
 * match case-insensitively and skipping all others. parse wraps the string in a JsonReader and
 * hands it to readResponse. Any exception that escapes readResponse is logged and becomes a null
 * result. An IOException inside readResponse is logged there, and the partly filled result is
 * still returned.
 */
package app.contacts7

import android.util.JsonReader
import android.util.JsonToken
import app.contacts2.BlockContactResult
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class BlockedNumberParser : Parser<BlockContactResult> {
    val tag: String = BlockedNumberParser::class.java.simpleName

    override fun parse(jsonResponse: String): BlockContactResult? {
        return try {
            val reader = JsonReader(StringReader(jsonResponse))
            readResponse(reader)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            null
        }
    }

    fun readResponse(reader: JsonReader): BlockContactResult {
        var blockedNumberResponse = BlockContactResult()
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                // Null values are consumed here and fall back to defaults below
                var isNull = false
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    isNull = true
                }
                // nextNull has already consumed a null value, so each branch reads only when
                // isNull is false. For example, {"Success":null} gives success false through the
                // short-circuit &&, and a null TimeStamp gives "". Matching ignores case, and a
                // repeated key overwrites the earlier value.
                if (name.equals("TordaTraNumberId", true)) {
                    blockedNumberResponse.tordaTraNumberId = if (isNull) 0L else reader.nextLong()
                } else if (name.equals("Success", true)) {
                    blockedNumberResponse.success = !isNull && reader.nextBoolean()
                } else if (name.equals("TimeStamp", true)) {
                    blockedNumberResponse.timeStamp = if (isNull) "" else reader.nextString()
                } else if (name.equals("ErrorCode", true)) {
                    blockedNumberResponse.errorCode = if (isNull) "" else reader.nextString()
                } else if (name.equals("ErrorMessage", true)) {
                    blockedNumberResponse.errorMessage = if (isNull) "" else reader.nextString()
                } else if (!isNull) {
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, e.message)
        }
        return blockedNumberResponse
    }
}
