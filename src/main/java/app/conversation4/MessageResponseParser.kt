/*
 * Turns a JSON object string into a ConversationRecord by streaming it through
 * android.util.JsonReader. parse wraps the text in a reader and passes it to readMessage.
 * readMessage walks the object's keys once, matches the names without regard to case, and copies
 * the known values onto a fresh record. Any exception that reaches parse is logged and gives an
 * empty record. An IOException inside readMessage is logged, and the partly filled record is still
 * returned.
 */
package app.conversation4

import android.util.JsonReader
import android.util.JsonToken
import app.conversation.ConversationChannel
import app.conversation.ConferenceParticipantsResponseHandler as ConversationRecord
import app.log.LogHelper
import app.model3.LogCategory
import na.ConversationType
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class MessageResponseParser : Parser<ConversationRecord> {

    /**
     * Log tag built from the class's simple name and shared by both error paths.
     */
    val tag : String = MessageResponseParser::class.java.simpleName

    /**
     * Never throws. Exceptions that readMessage does not catch, such as a token of the wrong type,
     * are logged under the Network category and replaced by a default ConversationRecord.
     */
    override fun parse(jsonResponse: String): ConversationRecord {
        return try {
            val reader = StringReader(jsonResponse)
            readMessage(JsonReader(reader))
        }
        catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            ConversationRecord()
        }
    }

    fun readMessage(reader: JsonReader): ConversationRecord {
        val message = ConversationRecord()

        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // A JSON null is consumed and the field keeps the record's default, so each branch
                // below only ever reads a non-null value of its own type.
                if (reader.peek() === JsonToken.NULL) {
                    reader.nextNull()
                }
                else if (name.equals("Id", ignoreCase = true)) {
                    message.id = reader.nextLong()
                }
                else if (name.equals("CreatedTime", ignoreCase = true)) {
                    message.createdTime = reader.nextString()
                }
                else if (name.equals("Type", ignoreCase = true)) {
                    // Type and Channel arrive as integer codes and are converted through each
                    // type's fromValue lookup.
                    val value: Int = reader.nextInt()
                    message.type = ConversationType.Companion.fromValue(value)
                }
                else if (name.equals("Channel", ignoreCase = true)) {
                    val value: Int = reader.nextInt()
                    message.channel = ConversationChannel.Companion.fromValue(value)
                }
                else if (name.equals("Subject", ignoreCase = true)) {
                    message.subject = reader.nextString() ?: ""
                }
                else if (name.equals("Status", ignoreCase = true)) {
                    message.status = reader.nextString() ?: ""
                }
                else if (name.equals("TotalMessages", ignoreCase = true)) {
                    message.totalMessages = reader.nextInt()
                }
                else if (name.equals("Secure", ignoreCase = true)) {
                    message.secure = reader.nextBoolean()
                }
                else if (name.equals("LastUpdate", ignoreCase = true)) {
                    message.lastUpdate = reader.nextString()
                }
                else if (name.equals("Success", ignoreCase = true)) {
                    message.success = reader.nextBoolean()
                }
                else if (name.equals("TimeStamp", ignoreCase = true)) {
                    message.timeStamp = reader.nextString()
                }
                else if (name.equals("ErrorCode", ignoreCase = true)) {
                    message.errorCode = reader.nextString()
                }
                else if (name.equals("ErrorMessage", ignoreCase = true)) {
                    message.errorMessage = reader.nextString()
                }
                else {
                    // Unknown keys are skipped whole, including nested objects or arrays, so the
                    // reader stays positioned on the next name.
                    reader.skipValue()
                }
            }
            reader.endObject()
        }
        catch (e: IOException) {
            // JsonReader reports malformed JSON as an IOException. Fields read before the failure
            // stay set, and the record is returned anyway.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.message)
        }
        return message
    }

}
