/*
 * Passes the nullable member id, display name and secure flag straight through to the view model's
 * conversation-created result handler.
 */
package app.contact.shared

class ConversationCreatedRefM(
    private val viewModel: ContactsMainActionsSharedViewModel
) {

    fun onConversationCreated(memberId: Long?, displayName: String?, isSecure: Boolean?) {
        viewModel.onConversationCreatedResult(memberId, displayName, isSecure)
    }
}
