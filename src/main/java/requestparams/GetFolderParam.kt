package requestparams

import app.phone.maskWithEllipsis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

/** Asks the directory server for the contact folders matching a query. Only the query is sent in the body; the token goes in the request header. */
@Serializable
class GetFolderParam(
    @SerialName("Query") var query: String? = null,
) {
    /** The label of the directory server the request goes to. */
    @Transient
    var serverLabel: String? = null

    /** The access token sent with the request. */
    @Transient
    var gdToken: String? = null

    fun toJson(): String = Json.encodeToString(serializer(), this)

    /** A copy for logging, with the query masked when sensitive data is hidden. */
    fun redacted(hideSensitiveData: Boolean): GetFolderParam = GetFolderParam(query.maskWithEllipsis(hideSensitiveData)).also {
        it.serverLabel = serverLabel
        it.gdToken = gdToken
    }
}
