/*
 * Holds the paging details of a lookup response and maps each field to a capitalized JSON key when
 * serialized.
 */
package api.bems

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * EncodeDefault requires this opt-in. It writes every field even when it holds its default, so an
 * empty page still encodes MoreAvailable false and TotalCount 0.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BEMSLookupInfo(
    @EncodeDefault @SerialName("MoreAvailable") val moreAvailable: Boolean = false,
    @EncodeDefault @SerialName("TotalCount") val totalCount: Int = 0,
    @EncodeDefault @SerialName("NextPageOffset") val nextPageOffset: Int? = null,
    @EncodeDefault @SerialName("Size") val size: Int = 0,
    @EncodeDefault @SerialName("Offset") val offset: Int = 0,
) {
    // hideSensitiveData is not used; the result is an unchanged copy.
    fun redact(hideSensitiveData: Boolean): BEMSLookupInfo = copy()
}
