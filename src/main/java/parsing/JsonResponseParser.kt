/*
 * Turns a JSON object string into an IdpUrlResponse. parse wraps the string in a streaming
 * JsonReader and passes it to parseObject, which fills fields from top-level names. An IOException
 * inside parseObject is logged and the partly filled response is returned. Any other exception,
 * such as a value of the wrong type, reaches parse, which logs it and returns null.
 */
package parsing

import android.util.JsonReader
import android.util.JsonToken
import app.log.LogHelper
import app.model3.LogCategory
import app.idp.IdpUrlResponse
import java.io.IOException
import java.io.StringReader

class JsonResponseParser 
    : Parser<IdpUrlResponse>  {

    private val tag: String = javaClass.simpleName

    override fun parse(jsonResponse: String): IdpUrlResponse? {
        var response: IdpUrlResponse? = null
        try {

            val it: StringReader = StringReader(jsonResponse)
            val reader: JsonReader = JsonReader(it)

            response =  parseObject(reader)
        } catch (ex: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.message , ex)
        }

        return response
    }

    fun parseObject(reader: JsonReader): IdpUrlResponse {

        val response = IdpUrlResponse()

        try {
            reader.beginObject()

            while (reader.hasNext()) {

                // This local shadows the class-level log tag inside the loop; the catch at the end
                // is outside its scope, so it still logs with the class name.
                val tag: String = reader.nextName()

                // A null value must be consumed to advance the reader; the field keeps its
                // default.
                if (reader.peek() === JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }

                // Names are matched ignoring case, so "idpUrl" and "IDPURL" both set idpUrl.
                if (tag.equals("IDPURL", ignoreCase = true)) {
                    response.idpUrl = reader.nextString()
                } else if (tag.equals("Success", ignoreCase = true)) {
                    response.success = reader.nextBoolean()
                } else if (tag.equals("TimeStamp", ignoreCase = true)) {
                    response.timeStamp = reader.nextString()
                } else if (tag.equals("ErrorCode", ignoreCase = true)) {
                    response.errorCode = reader.nextString()
                } else if (tag.equals("ErrorMessage", ignoreCase = true)) {
                    response.errorMessage = reader.nextString()
                }

                else {
                    // An unknown name's value must be skipped, or the next nextName call would
                    // land on a value and fail.
                    reader.skipValue()
                }
            }

            reader.endObject()

        } catch (e: IOException) {
            LogHelper.errorCategorized(tag ,LogCategory.Network, e.message)
        }

        return response
    }

}
