/*
 * Parses a JSON response into a ContactAddressResponse. The status fields are read directly, and
 * the ContactAddress value is passed to readEmail, inherited from MemberDetails. parse builds a
 * JsonReader over the string and calls readResponse. Exceptions that reach parse are logged and
 * yield null. An IOException inside readResponse is logged, and the partly filled response is
 * returned.
 */
package app.contacts7

import android.util.JsonReader
import android.util.JsonToken
import app.contacts2.ContactAddressResponse
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class ContactAddressParser : MemberDetails(), Parser<ContactAddressResponse> {
    val tag: String = ContactAddressParser::class.java.simpleName

    override fun parse(jsonResponse: String): ContactAddressResponse? {
        return try {
            val reader = JsonReader(StringReader(jsonResponse))
            readResponse(reader)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            null
        }
    }

    fun readResponse(reader: JsonReader): ContactAddressResponse {
        var response = ContactAddressResponse()
        // The status fields are preset, so a missing or null key leaves success false and the
        // strings empty rather than unset. contactAddress gets no preset value and stays as
        // ContactAddressResponse initializes it.
        response.success = false
        response.timeStamp = ""
        response.errorCode = ""
        response.errorMessage = ""
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // A null value is consumed and the key skipped, so nulls never overwrite the
                // preset values above.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                if (name.equals("Success", true)) {
                    response.success = reader.nextBoolean()
                } else if (name.equals("TimeStamp", true)) {
                    response.timeStamp = reader.nextString()
                } else if (name.equals("ErrorCode", true)) {
                    response.errorCode = reader.nextString()
                } else if (name.equals("ErrorMessage", true)) {
                    response.errorMessage = reader.nextString()
                } else if (name.equals("ContactAddress", true)) {
                    response.contactAddress = readEmail(reader)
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
