/*
 * Holds the parameters of a request that downloads one recorded-call file. The constructor sets
 * the inherited memberId, withFileId sets the file and returns this so calls can be chained, and
 * setAction builds the endpoint from the base URL. buildJson adds FileId to whatever JSON
 * BaseRequest produces. Equality and hashing combine the base request's with fileId.
 */
package app.files

import app.net.UrlBuilder
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import org.json.JSONObject
import java.util.Objects

@Suppress("unused")
class DownloadRecordedCallFileParam : BaseRequest {

    @JvmField
    val logTag: String = DownloadRecordedCallFileParam::class.java.simpleName

    @get:Suppress("unused")
    var fileId: String? = null


    constructor() : super(){}

    constructor(currentMemberId: Long) : this() {
        memberId = currentMemberId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of a subclass never equals this one, which keeps
        // equals symmetric.
        if (other?.javaClass != DownloadRecordedCallFileParam::class.java) return false
        if (!super.equals(other)) return false

        other as DownloadRecordedCallFileParam
        if (fileId != other.fileId) return false
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(),fileId)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "DownloadRecordedCallFile")
    }

    /**
     * Returns null if the base build throws or itself returns null, because the safe calls then
     * skip the put.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        return try {
            val instance = super.buildJson(hideSensitiveFields)
            instance?.put("FileId", fileId)
            instance
        } catch (ex: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString())
            null
        }
    }

    fun withFileId(fileId: String): DownloadRecordedCallFileParam {
        this.fileId = fileId
        return this
    }
}
