/*
 * Turns the JSON reply to adding a member's address into a ParamSessionResponse: parse wraps the
 * text in a JsonReader, and readResponse walks the top-level object field by field. The address is
 * read by the inherited readEmail and kept in the response's token. Any exception while reading is
 * logged and yields null instead of a partial response.
 */
package app.profile

import android.util.JsonReader
import android.util.JsonToken
import app.contacts7.MemberDetails
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import response.ParamSessionResponse
import java.io.StringReader

/** Reads the reply to adding a member's address: the result fields and the stored address ("ContactAddress"). */
class AddMemberContactAddressResponseParser : MemberDetails(), Parser<ParamSessionResponse> {
    val tag: String = AddMemberContactAddressResponseParser::class.java.simpleName

    /** Returns null when the reply can't be read. */
    override fun parse(jsonResponse: String): ParamSessionResponse? {
        return try {
            readResponse(JsonReader(StringReader(jsonResponse)))
        } catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            null
        }
    }

    fun readResponse(reader: JsonReader): ParamSessionResponse {
        val response = ParamSessionResponse()
        // These defaults stay when a field is absent or null, so a reply without Success reads as
        // a failure with empty texts.
        response.success = false
        response.timeStamp = ""
        response.errorCode = ""
        response.errorMessage = ""
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A null is consumed and skipped, which leaves the default in place instead of failing
            // in nextBoolean or nextString.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            when {
                name.equals("Success", true) -> response.success = reader.nextBoolean()
                name.equals("TimeStamp", true) -> response.timeStamp = reader.nextString()
                name.equals("ErrorCode", true) -> response.errorCode = reader.nextString()
                name.equals("ErrorMessage", true) -> response.errorMessage = reader.nextString()
                name.equals("ContactAddress", true) -> response.token = readEmail(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return response
    }
}
