/*
 * Fetches a contact's metadata, passing the id as the first or second query argument with -1 in
 * the other position.
 */
package app.contact

import app.model3.Metadata
import app.model3.MetadataType

suspend fun ContactUseCase.getSL2ContactMetadata(
    loadContactInfo: Boolean,
    contactId: Long,
    number: String?
): List<Metadata> = if (loadContactInfo) {
    daoContact.getContactMetadataList(contactId, -1L)
} else {
    daoContact.getContactMetadataList(-1L, contactId).also {
        // drop phone entries whose value is already part of the given number
        if (number?.isNotBlank() == true)
            // The match uses containment, not equality: for the number +4912345, a Phone entry
            // valued 12345 is removed.
            it.removeIf { metadata: Metadata ->
                isPhoneEntryMatching(number, metadata)
            }
    }
}

private fun isPhoneEntryMatching(
    number: String,
    metadata: Metadata
) = metadata.type == MetadataType.Phone.ordinal
        && number.contains(metadata.value)
