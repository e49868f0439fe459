/*
 * Closed set of states an in-progress message operation can report. Stateless steps are singleton
 * objects, while outcomes that carry data are data classes, so a `when` over MessageResult must
 * cover every case listed here.
 */
package app.di

import app.model2.Conversation
import vcard.VcfContact

sealed class MessageResult {
    object Idle : MessageResult()
    object Loading : MessageResult()
    object Cancelled : MessageResult()
    object Success : MessageResult()
    /**
     * Both fields default to null, so an API error may carry text, an exception, both or neither.
     */
    data class ErrorApi(
        val errorText: String? = null,
        val error: Exception? = null
    ) : MessageResult()

    /**
     * Partial send when attachments exceed the limit: for example, 3 of 5 chosen files sent gives
     * sentItems = 3 and selectedItems = 5.
     */
    data class ErrorSubmittedXofNFilesDueToMaxAttachmentsLimit(
        val sentItems: Int,
        val selectedItems: Int
    ) : MessageResult()

    object Paused : MessageResult()
    object Resumed : MessageResult()
    object Dismissed : MessageResult()

    data class OnMemberProfileVcfGenerated(val vcfProfile: VcfContact) : MessageResult()
    data class OnMessageSending(val message: Conversation) : MessageResult()
}
