/*
 * Relays member id, display name and a flag named success into the same view model handler that
 * the sibling relays call.
 */
package app.contact.shared

class ConversationCreatedRefO(
    private val viewModel: ContactsMainActionsSharedViewModel
) {
    fun onConversationCreated(memberId: Long?, displayName: String?, success: Boolean?) {
        viewModel.onConversationCreatedResult(memberId, displayName, success)
    }
}
