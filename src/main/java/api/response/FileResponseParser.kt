/*
 * Turns a JSON reply describing a file (name, length, type, stream content and status fields) into
 * a DownloadRecordedCallFileResponseHandler. parse wraps the text in an Android JsonReader for
 * parseFileResponse, which walks one flat object and copies known keys, matched
 * case-insensitively, into the handler. Nulls become "", 0 or false, and unknown keys are skipped.
 * An IOException inside the walk keeps the partly filled handler, while other exceptions reach
 * parse and yield null.
 */
package api.response

import android.util.JsonReader
import android.util.JsonToken
import app.filesync.DownloadRecordedCallFileResponseHandler
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class FileResponseParser : Parser<DownloadRecordedCallFileResponseHandler> {
    private val tag = FileResponseParser::class.java.simpleName

    override fun parse(jsonResponse: String): DownloadRecordedCallFileResponseHandler? {
        try {
            val jsonReader = JsonReader(StringReader(jsonResponse))
            return parseFileResponse(jsonReader)
        } catch (ex: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.message, ex)
        }

        return null
    }

    fun parseFileResponse(jr: JsonReader): DownloadRecordedCallFileResponseHandler {
        val response = DownloadRecordedCallFileResponseHandler()
        try {
            jr.beginObject()
            while (jr.hasNext()) {

                val name = jr.nextName()
                // Null is consumed once, before the key is matched, so each branch either takes
                // its default or reads exactly one value.
                val isNull = jr.peek() === JsonToken.NULL
                if (isNull) {
                    jr.nextNull()
                }
                if (name.equals("FileName", ignoreCase = true))
                    // Example: {"filename":null,"Success":true} sets fileName to "" and success to
                    // true; keys that are absent keep the new handler's starting values.
                    response.fileName = if (isNull) "" else jr.nextString()
                else if (name.equals("ContentLength", ignoreCase = true))
                    // nextInt throws NumberFormatException for a fraction or a value outside int
                    // range; that is not an IOException, so it escapes to parse, which returns
                    // null.
                    response.contentLength = if (isNull) 0 else jr.nextInt()
                else if (name.equals("ContentType", ignoreCase = true))
                    response.contentType = if (isNull) "" else jr.nextString()
                else if (name.equals("FileStream", ignoreCase = true))
                    response.fileStream = if (isNull) "" else jr.nextString()
                else if (name.equals("Success", ignoreCase = true))
                    response.setSuccess(if (isNull) false else jr.nextBoolean())
                else if (name.equals("TimeStamp", ignoreCase = true))
                    response.setTimeStamp(if (isNull) "" else jr.nextString())
                else if (name.equals("ErrorCode", ignoreCase = true))
                    response.setErrorCode(if (isNull) "" else jr.nextString())
                else if (name.equals("ErrorMessage", ignoreCase = true))
                    response.setErrorMessage(if (isNull) "" else jr.nextString())
                else {
                    // a null value was already consumed above
                    if (!isNull) {
                        jr.skipValue()
                    }
                }
            }
            jr.endObject()
        } catch (ex: IOException) {
            // Only IOException is caught here, so fields set before the failing key are still
            // returned.
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.message)
        }
        return response
    }
}
