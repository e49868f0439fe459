/*
 * Holds the result of sending files (tracking id, message ids, thumbnails, receipt time and
 * failure state) and serializes it to JSON with thumbnail data replaced by a placeholder. Setting
 * receiptTime keeps receiptTimeMillis in step by parsing the string.
 */
package app.filesync

import app.data.DatabaseUtils2
import app.files.SendFilesParam
import app.model4.ContactResult
import app.model4.JsonSerializable
import org.json.JSONObject
import java.text.ParseException

class SendFilesResponseHandler : ContactResult()
{
    private val logTag = "SendFilesResponseHandler"
    @JvmField var fileState = SendFilesParam()

    @JvmField var trackingId: String? = null
    @JvmField var messageIds = listOf<Long>()
    var thumbnails = listOf<ThumbnailEntity>()

    var receiptTime: String? = null
        /**
         * The string is stored before parsing, so if parseDate throws, receiptTime holds the new
         * value while receiptTimeMillis keeps its previous one. Null resets the millis to -1.
         */
        @Throws(ParseException::class)
        set (value)
        {
            field = value
            this.receiptTimeMillis = if (value == null) -1 else DatabaseUtils2.parseDate(value)
        }
        get ()
        {
            return field
        }

    @JvmField var receiptTimeMillis = -1L

    /**
     * Defaults to true, so an instance reports failure until code sets it to false.
     */
    @JvmField var failed = true
    @JvmField var failureReason: String? = null

    var pendingResponse = false

    override fun toJson(): JSONObject?
    {
        try
        {
            // A null from the superclass becomes an exception, so the method goes through
            // handleException and returns null.
            val jsonObj = super.toJson()
                ?: throw RuntimeException("super.JSON() returned null")

            jsonObj.put("TrackingId", this.trackingId)
            this.putList("MessageIds", this.messageIds, jsonObj)
            this.putArray("Thumbnails", this.thumbnails, jsonObj)
            jsonObj.put("ReceiptTime", this.receiptTime)
            jsonObj.put("ReceiptTimeMillis", this.receiptTimeMillis)
            jsonObj.put("IsFailed", this.failed)
            jsonObj.put("FailureReason", this.failureReason)
            jsonObj.put("IsPendingResponse", this.pendingResponse)
            return jsonObj
        }

        catch (ex: Exception)
        {
            handleException(ex)
            return null
        }
    }

    data class ThumbnailEntity(
        var fileId: Long = -1L,
        var thumbnailBase64Encoded: String? = null
    ): JsonSerializable
    {
        // Records only whether thumbnail data is present; any exception is passed to
        // handleException and yields null.
        override fun toJson(): JSONObject?
        {
            try
            {
                val json = JSONObject()
                json.put("FileId", this.fileId)
                json.put("ThumbnailBase64Encoded", if (this.thumbnailBase64Encoded != null) "...BASE_64_ENCODED..." else null)

                return json
            }

            catch (ex: Exception)
            {
                handleException(ex)
                return null
            }
        }
    }
}
