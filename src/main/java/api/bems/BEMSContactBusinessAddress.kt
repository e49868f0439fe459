package api.bems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.phone.maskWithEllipsis

/**
 * Represents a business address.
 */
@Serializable
data class BEMSContactBusinessAddress(
    @SerialName("City")
    val city: String? = null,
    @SerialName("CountryOrRegion")
    val countryOrRegion: String? = null,
    @SerialName("PostalCode")
    val postalCode: String? = null,
    @SerialName("Street")
    val street: String? = null,
    @SerialName("State")
    val state: String? = null,
) {
    /**
     * Masks the sensitive data in the [BEMSContactBusinessAddress].
     *
     * @param hideSensitiveData Whether to hide sensitive data by masking it.
     * @return A new [BEMSContactBusinessAddress] with masked sensitive data.
     */
    fun maskSensitive(
        hideSensitiveData: Boolean
    ): BEMSContactBusinessAddress {
        // A new instance is built with the constructor rather than copy(), and every field goes
        // through maskWithEllipsis with the same flag. A field added to the class but not listed
        // here would come back as its null default rather than its value. Calling formatAddress on
        // the result joins whatever maskWithEllipsis returned for each part.
        return BEMSContactBusinessAddress(
            city = city.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            countryOrRegion = countryOrRegion.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            postalCode = postalCode.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            street = street.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            state = state.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            )
        )
    }

    /**
     * Formats the business address into a single string.
     *
     * @return The formatted address as a [String], or null if all parts are blank.
     */
    fun formatAddress(): String? {
        // Collect non-null, non-blank parts of the address
        val addressParts = listOf(
            street,
            city,
            state,
            postalCode,
            countryOrRegion
        ).filter { !it.isNullOrBlank() }

        // Return null if there are no valid parts, otherwise join with a comma
        return if (addressParts.isEmpty()) null else addressParts.joinToString(", ")
    }
}
