/*
 * Turns a JSON reply to a file send into a SendFilesResponseHandler. parse wraps the text in an
 * Android JsonReader for parseMessageResponse, which walks the top-level object, matches keys
 * case-insensitively and hands the MessageIds and Thumbnails arrays to parseMessageIds and
 * parseThumbnails on the same reader. JSON null maps to "", false or an empty list, and unknown
 * keys are skipped. Each method logs its own IOException and returns what it has; other exceptions
 * reach parse, which logs them and returns null.
 */
package api.response

import android.util.JsonReader
import android.util.JsonToken
import app.filesync.SendFilesResponseHandler
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader
import java.text.ParseException

class MessageResponseParser : Parser<SendFilesResponseHandler> {
    private val tag = MessageResponseParser::class.java.simpleName

    override fun parse(jsonResponse: String): SendFilesResponseHandler? {
        try {

            val jsonReader = JsonReader(StringReader(jsonResponse))
            return parseMessageResponse(jsonReader)

        } catch (ex: Exception) {
            // Covers what the inner methods do not catch, such as IllegalStateException for a
            // value of the wrong JSON type.
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.message, ex)
        }

        return null
    }

    @Throws(ParseException::class)
    fun parseMessageResponse(jr: JsonReader): SendFilesResponseHandler {
        val response = SendFilesResponseHandler()
        try {
            jr.beginObject()
            while (jr.hasNext()) {
                val name = jr.nextName()
                // Consuming null up front lets each branch choose a default without reading, and
                // is why the fallback below skips only non-null values.
                val isNull = jr.peek() === JsonToken.NULL
                if (isNull) {
                    jr.nextNull()
                }
                if (name.equals("TrackingId", ignoreCase = true)) {
                    response.trackingId = if (isNull) "" else jr.nextString()
                } else if (name.equals("MessageIds", ignoreCase = true)) {
                    // A null array becomes an empty list, never null; otherwise the reader sits on
                    // the array start that parseMessageIds expects.
                    response.messageIds = if (isNull) emptyList() else parseMessageIds(jr)
                } else if (name.equals("Thumbnails", ignoreCase = true)) {
                    response.thumbnails = if (isNull) emptyList() else parseThumbnails(jr)
                } else if (name.equals("ReceiptTime", ignoreCase = true)) {
                    response.receiptTime = if (isNull) "" else jr.nextString()
                } else if (name.equals("IsFailed", ignoreCase = true)) {
                    // nextBoolean accepts only a JSON boolean, so a quoted "true" throws
                    // IllegalStateException and parse ends with null.
                    response.failed = if (isNull) false else jr.nextBoolean()
                } else if (name.equals("FailureReason", ignoreCase = true)) {
                    response.failureReason = if (isNull) "" else jr.nextString()
                } else if (name.equals("IsPendingResponse", ignoreCase = true)) {
                    response.pendingResponse = if (isNull) false else jr.nextBoolean()
                } else if (name.equals("Success", ignoreCase = true)) {
                    response.setSuccess(if (isNull) false else jr.nextBoolean())
                } else if (name.equals("TimeStamp", ignoreCase = true)) {
                    response.setTimeStamp(if (isNull) "" else jr.nextString())
                } else if (name.equals("ErrorCode", ignoreCase = true)) {
                    response.setErrorCode(if (isNull) "" else jr.nextString())
                } else if (name.equals("ErrorMessage", ignoreCase = true)) {
                    response.setErrorMessage(if (isNull) "" else jr.nextString())
                } else {
                    // The null of an unknown key was consumed above; skipping again would read
                    // past this field.
                    if (!isNull) {
                        jr.skipValue()
                    }
                }
            }
            jr.endObject()
        } catch (ex: IOException) {
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.message)
        }
        return response
    }

    /**
     * Reads an array of numbers into Longs, so [12, 15] gives [12, 15]; nextLong also parses a
     * number written as a string.
     */
    fun parseMessageIds(jr: JsonReader): List<Long> {
        try {
            val messageIds: MutableList<Long> = ArrayList()
            jr.beginArray()
            while (jr.hasNext()) {
                messageIds.add(jr.nextLong())
            }
            jr.endArray()
            return messageIds
        } catch (ex: IOException) {
            // On IOException, ids already read are dropped and an empty list is returned.
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.message)
        }
        return emptyList()
    }

    /**
     * Reads an array of objects into ThumbnailEntity items, taking FileId and
     * ThumbnailBase64Encoded case-insensitively and skipping other keys; a null FileId becomes -1
     * and a null thumbnail string becomes "".
     */
    fun parseThumbnails(jr: JsonReader): List<SendFilesResponseHandler.ThumbnailEntity> {
        val thumbnails: MutableList<SendFilesResponseHandler.ThumbnailEntity> = ArrayList()
        var thumbnail: SendFilesResponseHandler.ThumbnailEntity
        try {
            jr.beginArray()
            while (jr.hasNext()) {
                // A fresh entity per element, so list entries never share one object even though
                // the variable is reused.
                thumbnail = SendFilesResponseHandler.ThumbnailEntity()
                jr.beginObject()
                while (jr.hasNext()) {
                    val name = jr.nextName()
                    val isNull = jr.peek() === JsonToken.NULL
                    if (isNull) {
                        jr.nextNull()
                    }
                    if (name.equals("FileId", ignoreCase = true)) {
                        thumbnail.fileId = if (isNull) -1 else jr.nextLong()
                    } else if (name.equals("ThumbnailBase64Encoded", ignoreCase = true)) {
                        thumbnail.thumbnailBase64Encoded = if (isNull) "" else jr.nextString()
                    } else {
                        if (!isNull) {
                            jr.skipValue()
                        }
                    }
                }
                jr.endObject()
                // Added only after its object closes, so an element cut off by an IOException is
                // left out.
                thumbnails.add(thumbnail)
            }
            jr.endArray()
        } catch (ex: IOException) {
            // Unlike parseMessageIds, thumbnails finished before the error are kept and returned.
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.message)
        }
        return thumbnails
    }
}
