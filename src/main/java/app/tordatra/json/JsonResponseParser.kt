/*
 * Reads one JSON object into a SimVerifyResult, matching the keys Id, Success, TimeStamp,
 * ErrorCode and ErrorMessage regardless of case and skipping any other key. parse wraps the string
 * in a streaming reader; on any exception it logs and returns a default SimVerifyResult instead of
 * throwing. parseObject catches and logs IOExceptions itself and returns the fields set before the
 * failure.
 */
package app.tordatra.json

import android.util.JsonReader
import android.util.JsonToken
import app.model3.LogCategory
import app.log.LogHelper
import app.phonenumber.model.SimVerifyResult
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class JsonResponseParser : Parser<SimVerifyResult> {
    private val TAG = JsonResponseParser::class.java.simpleName

    override fun parse(jsonResponse: String): SimVerifyResult {
        try {
            val reader = JsonReader(StringReader(jsonResponse))
            return parseObject(reader)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.message, e)
        }
        // Reached only after an exception, so callers cannot tell a failed parse from a response
        // carrying none of the known keys.
        return SimVerifyResult()
    }

    fun parseObject(jsonReader: JsonReader): SimVerifyResult {
        val result = SimVerifyResult()
        // Only IOException is caught here. Other exceptions thrown by the reader's typed reads
        // propagate to parse, which then returns a default result instead of this partial one.
        try {
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                // Null values are consumed so the field keeps its default, and the typed next
                // calls below never meet a null token.
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.nextNull()
                    continue
                }
                when {
                    name.equals("Id", ignoreCase = true) -> result.id = jsonReader.nextLong()
                    name.equals("Success", ignoreCase = true) -> result.isSuccess = jsonReader.nextBoolean()
                    name.equals("TimeStamp", ignoreCase = true) -> result.timeStamp = jsonReader.nextString()
                    name.equals("ErrorCode", ignoreCase = true) -> result.errorCode = jsonReader.nextString()
                    name.equals("ErrorMessage", ignoreCase = true) -> result.errorMessage = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
        } catch (e: IOException) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.message)
        }
        return result
    }

}
