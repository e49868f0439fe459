/*
 * Wraps the view model's conversation-created handler as a three-argument function; invoking it
 * forwards the nullable arguments unchanged.
 */
package app.contacts6

class ConversationCreatedResultAdapterX(private val receiver: ContactsMainFragmentViewModel):
    Function3<Long?, String?, Boolean?, Unit> {
    fun onConversationCreatedResult(p1: Long?, p2: String?, p3: Boolean?) {
        receiver.onConversationCreatedResult(p1, p2, p3)
    }

    override fun invoke(p1: Long?, p2: String?, p3: Boolean?) {
        onConversationCreatedResult(p1, p2, p3)
    }
}
