/*
 * Serializable error value with code, name and description; every field has a default, so JSON
 * missing any key still decodes.
 */
package api.bems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BEMSError (
    @SerialName("code") val code: Int = 0,
    @SerialName("name") val name: String? = null,
    @SerialName("description") val description: String? = null,
) {
    // Returns an unchanged copy.
    fun redact(hideSensitiveData: Boolean): BEMSError {
        return this.copy(
        )
    }
}
