/*
 * Holds a recorded-call file download result whose content arrives as a Base64 string. It decodes
 * the content to bytes on first request, caches the outcome, and serializes itself to JSON with
 * the content replaced by a placeholder.
 */
package app.filesync

import android.util.Base64
import app.files.DownloadRecordedCallFileParam
import app.log.LogHelper
import app.model4.ContactResult
import org.json.JSONObject

class DownloadRecordedCallFileResponseHandler : ContactResult()
{
    private val logTag = "DownloadRecordedCallFileResponseHandler"

    var fileName: String? = null
    var fileStream: String? = null
    var contentLength: Int = 0
    var contentType: String? = null

    /**
     * Decoded once on first read. Later changes to fileStream are not reflected, and a null from a
     * missing or undecodable stream is cached as well.
     */
    val decodedFileStream: ByteArray?
        get() = this.decodedBytes.value

    var metadata = DownloadRecordedCallFileParam()

    private val decodedBytes = lazy {decodeFileStream()}

    private fun decodeFileStream(): ByteArray?
    {
        try
        {
            val data = this.fileStream

            return if (data != null)
                Base64.decode(data, Base64.DEFAULT)
            else
                null
        }

        catch (ex: Exception)
        {
            LogHelper.debugCategorized(logTag, null, "Error decoding fileStream for Recorded Call File = "+ex)
            return null
        }
    }

    override fun toJson(): JSONObject?
    {
        try
        {
            // A null from the superclass becomes an exception, so the catch block routes it
            // through handleException and the method returns null.
            val jsonObj = super.toJson()
                ?: throw RuntimeException("super.JSON() returned null")

            jsonObj.put("FileName", this.fileName)
            jsonObj.put("ContentLength", this.contentLength)
            jsonObj.put("ContentType", this.contentType)
            // Only the presence of data is recorded; putting a null value leaves the key out of
            // the object.
            jsonObj.put("FileStream", if (this.fileStream != null) "...FILE_DATA..." else null)

            return jsonObj
        }

        catch (ex: Exception)
        {
            handleException(ex)
            return null
        }
    }
}
