/*
 * Models a contacts folder by id, parent id, display name and deleted flag, with a string form
 * that can hide the name.
 */
package app.exchange

import app.phone.maskWithEllipsis

/**
 * Data model for contacts folder for MS Graph
 */
data class MSGraphContactsFolder (
        var id: String?,
        var parentFolderId: String?,
        var displayName: String?,
        var isDeleted: Boolean = false
    ) {
    fun toRedactedString(hideSensitive: Boolean = true): String {
        val safeClone = if (hideSensitive) {
            // Only displayName is masked; the ids and the deleted flag are printed as they are.
            MSGraphContactsFolder(id, parentFolderId, maskWithEllipsis(displayName, hideSensitive), isDeleted)
        } else {
            this
        }
        return safeClone.toString()
    }
}
