/*
 * Holds the parameters of a SendFiles request: the conversation, tracking and message ids, the
 * send time, an urgent flag and the files to attach. Callers fill the public fields, call
 * setAction with the base URL, and then call buildJson, which adds the scalar fields to the JSON
 * from BaseRequest. Each FileEntry pairs a File with two flags. equals and hashCode cover every
 * field declared here plus the base request's, so two requests match only when all of these agree.
 */
package app.files

import app.net.UrlBuilder
import app.data.DatabaseUtils2
import app.log.LogHelper
import app.model3.LogCategory
import app.request.BaseRequest
import org.json.JSONObject
import java.io.File
import java.util.Objects

@Suppress("unused")
class SendFilesParam : BaseRequest {

    @JvmField
    val logTag: String = SendFilesParam::class.java.simpleName

    /**
     * Defaults to -1, and buildJson still writes it as ConversationId, because that put has no
     * condition.
     */
    @JvmField
    var conversationId: Long = -1
    @JvmField
    var trackingId: String? = null
    @JvmField
    var sentTime: Long = 0
    @JvmField
    var urgent = false
    /**
     * Nullable, unlike the other scalars: when it is null, MessageId is left out of the JSON.
     */
    var messageId: Long? = null
    /**
     * Compared by value in equals: FileEntry is a data class, so two lists match only when they
     * are the same length and each pair of entries has equal File objects and equal flags, in the
     * same order.
     */
    @JvmField
    var fileEntries: List<FileEntry> = emptyList()


    constructor() : super() {}

    constructor(currentMemberId: Long): this() {
        memberId = currentMemberId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other?.javaClass != SendFilesParam::class.java)
            return false
        if (!super.equals(other))
            return false

        other as SendFilesParam
        if (conversationId != other.conversationId)
            return false
        if (trackingId != other.trackingId)
            return false
        if (sentTime != other.sentTime)
            return false
        if (urgent != other.urgent)
            return false
        if (messageId != other.messageId)
            return false
        if (fileEntries != other.fileEntries)
            return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(),conversationId,trackingId,sentTime,urgent,messageId,fileEntries)
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "SendFiles")
    }

    data class FileEntry(
        @JvmField val file: File,
        @JvmField val isSecure: Boolean,
        @JvmField val shouldBeDeletedAfterSend: Boolean
    )

    /**
     * TrackingId and MessageId appear only when they are set. SentTime is passed through
     * DatabaseUtils2.formatUtcMillisValue instead of being sent as raw milliseconds. Any exception
     * from the base build or from a put is logged under the Network category and turns the result
     * into null.
     */
    override fun buildJson(hideSensitiveFields: Boolean): JSONObject? {
        return try {
            val instance = super.buildJson(hideSensitiveFields)
            instance?.put("ConversationId", conversationId)
            trackingId?.let { instance?.put("TrackingId", it) }
            messageId?.let { instance?.put("MessageId", it) }
            instance?.put("SentTime", DatabaseUtils2.formatUtcMillisValue(sentTime))
            instance?.put("Urgent", urgent)
            instance
        } catch (ex: Exception) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString())
            null
        }
    }
}
