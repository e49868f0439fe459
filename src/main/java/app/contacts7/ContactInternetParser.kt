/*
 * Parses a JSON response into a ContactInternetResponse, filling the status fields and taking the
 * ContactInternet value from readAddress, inherited from MemberDetails. parse opens a JsonReader
 * on the string and calls readResponse. Exceptions reaching parse are logged and turn into null.
 * An IOException raised while reading is caught inside readResponse, logged, and the response
 * built so far is returned.
 */
package app.contacts7

import android.util.JsonReader
import android.util.JsonToken
import app.contacts2.ContactInternetResponse
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class ContactInternetParser : MemberDetails(), Parser<ContactInternetResponse> {
    val tag: String = ContactInternetParser::class.java.simpleName

    override fun parse(jsonResponse: String): ContactInternetResponse? {
        return try {
            val reader = JsonReader(StringReader(jsonResponse))
            readResponse(reader)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            null
        }
    }

    fun readResponse(reader: JsonReader): ContactInternetResponse {
        var response = ContactInternetResponse()
        // These presets mean a response lacking a status key, or carrying null for it, still
        // reports success false with empty strings.
        response.success = false
        response.timeStamp = ""
        response.errorCode = ""
        response.errorMessage = ""
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                // A value of the wrong type, such as a string under Success, makes JsonReader
                // throw IllegalStateException. That is not an IOException, so it passes the catch
                // below and reaches parse, which returns null.
                if (name.equals("Success", true)) {
                    response.success = reader.nextBoolean()
                } else if (name.equals("TimeStamp", true)) {
                    response.timeStamp = reader.nextString()
                } else if (name.equals("ErrorCode", true)) {
                    response.errorCode = reader.nextString()
                } else if (name.equals("ErrorMessage", true)) {
                    response.errorMessage = reader.nextString()
                } else if (name.equals("ContactInternet", true)) {
                    response.contactInternet = readAddress(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, e.message)
        }
        return response
    }
}
