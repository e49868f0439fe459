/*
 * Forwards contact, conversation and message searches to the ContactDao and ConversationService
 * singletons, passing the member id, query, optional sort order and limit unchanged.
 */
package search

import app.contacts.ContactSortOrder
import app.data2.ContactDao
import app.data2.ConversationService

@Deprecated("Is not used")
class SearchQueries {

    fun searchContacts2(
        currentMemberId: Long,
        searchQuery: String,
        order: ContactSortOrder? = null,
        limit: Int? = null
    ): List<ContactDetails> {
        val contactDao = ContactDao.getInstance()
        return contactDao.findContacts(currentMemberId, searchQuery, order, limit)
    }

    /**
     * Conversation and message searches both return SearchConversationMessageBean, the type that
     * SearchConversationsAdapter displays.
     */
    fun searchConversations2(currentMemberId: Long, searchQuery: String, limit: Int? = null): List<SearchConversationMessageBean> {
        val service = ConversationService.getInstance()
        return service.searchConversations(currentMemberId, searchQuery, limit)
    }

    fun searchMessages2(currentMemberId: Long, searchQuery: String, limit: Int? = null): List<SearchConversationMessageBean> {
        val service = ConversationService.getInstance()
        return service.searchMessages(currentMemberId, searchQuery, limit)
    }

}
