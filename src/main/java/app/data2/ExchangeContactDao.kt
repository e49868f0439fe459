/*
 * Wraps the app.contacts8 Exchange contact store, imported as ExchangeContactStore, behind a login
 * gate and converts its raw rows into exchange model objects. Every method except
 * getExcludedFolderId and getSyncToken first checks PrefsStore.isUserLoggedIn with the application
 * context. When that check fails the method returns false, null or an empty list, depending on its
 * return type, and never touches the store. Reads turn store rows into ExchangeOutlookCategory,
 * ExchangeContactCategory, ExchangeElriNia or ExchangeContact. Writes, syncs and deletes pass
 * their arguments straight through and return the store's Boolean result.
 */
package app.data2

import app.build.PrefsStore
import app.contacts.ContactSortOrder
import app.contacts8.ExchangeContactDao as ExchangeContactStore
import com.dravenex.sl2_valritor.CTAppExtension
import exchange.ExchangeContact
import exchange.ExchangeContactCategory
import exchange.ExchangeElriNia
import exchange.ExchangeOutlookCategory

/**
 * Holds no state of its own beyond the two fields below; each call reads or writes the store
 * again.
 */
object ExchangeContactDao {
    @JvmField
    val excludedFolderId: String = ExchangeContactStore.excludedFolderId
    /**
     * Also captured once at initialization. getSyncToken returns it without any login check.
     */
    @JvmField
    val placeholder: String? = ExchangeContactStore.placeholder
    
    /**
     * Each raw category row from the store becomes one ExchangeOutlookCategory, and the result is
     * returned as a mutable list in store order.
     */
    fun getCategories(): List<ExchangeOutlookCategory> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<ExchangeOutlookCategory>()
        }
        val categories = ExchangeContactStore.getOutlookCategories()
        return categories.map { ExchangeOutlookCategory(it) }.toMutableList()
    }

    /**
     * Returns the Outlook category names from the store, not values read from contact rows.
     */
    fun getContactIds(): List<String> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<String>()
        }
        return ExchangeContactStore.getOutlookCategoriesNames()
    }

    /**
     * Not login-gated, so it returns the value cached at initialization even when no user is
     * signed in.
     */
    fun getExcludedFolderId(): String {
        return excludedFolderId
    }

    fun isContactExist(uid: String): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.isContactExist2(uid)
    }

    fun isFolderExist(folderId: String?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.isFolderExist2(folderId)
    }

    fun syncFolders(folders: List<ExchangeElriNia>): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.syncFoldersList(folders)
    }

    fun updateExchangeContactAvatar(uid: String, time: Long, imgArr: ByteArray?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.updateExchangeContactAvatar(uid, time, imgArr)
    }

    fun updateDefaultFolderSelected(selected: Boolean): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.updateDefaultFolderSelected(selected)
    }

    fun updateFolderDelta(folderId: String?, deltaLink: String?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.updateFolderDelta(folderId, deltaLink)
    }

    fun updateSelectedContactCategory(selectedCategories: List<String>?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.updateSelectedContactCategory(selectedCategories)
    }

    fun updateSelectedElriNia(selectedFolders: List<ExchangeElriNia>?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.updateSelectedElriNia(selectedFolders)
    }

    fun updateSelectedElriNiaById(selectedFoldersIds: List<String>?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.updateSelectedElriNiaById(selectedFoldersIds)
    }

    fun saveContactCategories(newContactCategories: List<String>): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        // The store decides per category whether to add, update or remove. This layer only gates
        // on login and forwards the whole list.
        return ExchangeContactStore.addOrUpdateOrRemoveContactCategory(newContactCategories)
    }

    fun saveContacts(contacts: List<ExchangeContact>): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.addOrUpdateOrRemoveContacts(contacts)
    }

    fun saveFolders(folders: List<ExchangeElriNia>): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.addOrUpdateOrRemoveFolders(folders)
    }

    fun saveOutlookCategories(newCategories: List<ExchangeOutlookCategory>): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.addOrUpdateOrRemoveOutlookCategories(newCategories)
    }

    /**
     * A null count from the store counts as 0. For example, a count of 3 gives true, while 0 or
     * null gives false.
     */
    fun hasContactsSynced(): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return (ExchangeContactStore.getNumberOfContacts() ?: 0) > 0
    }

    fun deleteContactsInFolder(folderId: String?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.deleteAllContactsInFolder2(folderId)
    }

    fun clearExchangeContactData(): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.deleteAllExchangeContactData()
    }

    fun clearExchangeData(): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.deleteAllExchangeData()
    }

    fun clearFolders(): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.deleteAllFolders2()
    }

    fun deleteContact(uid: String): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.deleteContact2(uid)
    }

    fun deleteFolder(folderId: String?): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ExchangeContactStore.deleteFolder2(folderId)
    }

    /**
     * The store returns a triple of the contact's own values, its email rows and its phone rows,
     * and this method assembles them into one ExchangeContact.
     */
    fun findContactByPhoneNumber(phoneVariants: List<String>): ExchangeContact? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        
        val result = ExchangeContactStore.findContactByPhoneNumber(phoneVariants)
        val contactValues = result.first
        val emailRows = result.second
        val phoneRows = result.third
        
        // Without a main contact row there is nothing to attach to, so the method returns null
        // even if email or phone rows came back.
        if (contactValues == null) {
            return null
        }

        // The contact is built from its main row first, then each email row and each phone row is
        // appended in the order the store gave them.
        val exchangeContact = ExchangeContact(contactValues, true)
        emailRows.forEach { emailValues ->
            exchangeContact.addEmail(emailValues)
        }
        phoneRows.forEach { phoneValues ->
            exchangeContact.addPhone(phoneValues)
        }
        
        return exchangeContact
    }

    fun getAvatar(uid: String): ByteArray? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        return ExchangeContactStore.getExchangeContactAvatar(uid)
    }

    fun getAvatarLastUpdateTime(uid: String): Long? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        return ExchangeContactStore.getContactAvatarLastUpdateTime(uid)
    }

    /**
     * Same assembly as findContactByPhoneNumber, but the triple is looked up by uid instead of by
     * a list of phone number variants.
     */
    fun findContactByUid(uid: String): ExchangeContact? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }

        val result = ExchangeContactStore.getContactByUid(uid)
        val contactValues = result.first
        val emailRows = result.second
        val phoneRows = result.third

        if (contactValues == null) {
            return null
        }

        val exchangeContact = ExchangeContact(contactValues, true)
        emailRows.forEach { emailValues ->
            exchangeContact.addEmail(emailValues)
        }
        phoneRows.forEach { phoneValues ->
            exchangeContact.addPhone(phoneValues)
        }

        return exchangeContact
    }

    /**
     * Maps the store's contact category rows to ExchangeContactCategory. It does not read from the
     * folder rows that listFolders uses.
     */
    fun getFolders(): List<ExchangeContactCategory> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<ExchangeContactCategory>()
        }
        return ExchangeContactStore.getContactCategories().map { ExchangeContactCategory(it) }
    }

    fun getCategoryDisplayNames(): List<String> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<String>()
        }
        return ExchangeContactStore.getContactCategoriesDisplayNames()
    }

    /**
     * Each stored display-name value may hold several categories. It is decoded into a list,
     * values that decode to null are dropped, the lists are flattened and duplicates are removed
     * in first-seen order. For example, values decoding to [A, B] and [B, C] give [A, B, C].
     */
    fun getDistinctDisplayNames(): List<String> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<String>()
        }

        val names = ExchangeContactStore.getContactCategoriesDisplayNamesDistinct()
        return names.mapNotNull { ExchangeContact.decodeCategories(it) }
            .flatten()
            .distinct()
    }

    /**
     * All filters go straight to the store. Null categories, foldersIds or limit are passed as
     * null, and how they narrow the query is decided there.
     */
    fun searchContacts(
        searchQuery: String,
        contactsSortBy: ContactSortOrder,
        categories: List<String>?,
        foldersIds: List<String>?,
        limit: Int?
    ): List<ExchangeContact> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return emptyList()
        }

        val contactRows = ExchangeContactStore.getContactsList(
            searchQuery,
            contactsSortBy,
            categories,
            foldersIds,
            limit,
        )
        // Search rows are turned into contacts from their main values only; no separate email or
        // phone rows are added here, unlike the uid and phone lookups.
        return contactRows.map { values ->
            // The contact is read from the row with all of its data.
            ExchangeContact(values, true)
        }
    }

    /**
     * Returns uids whose avatar time is older than the timestamp, as the store compares it, capped
     * by limit when one is given.
     */
    fun getContactUidsWithOldAvatars(timestamp: Long, limit: Int?): List<String> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return emptyList()
        }
        return ExchangeContactStore.getContactsUidsWithAvatarsOlderThan(timestamp, limit)
    }

    /**
     * Returns the placeholder field captured at initialization and does not check whether a user
     * is logged in.
     */
    fun getSyncToken(): String? {
        return placeholder
    }

    fun getEnabledCategoryNames(): List<String>? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        return ExchangeContactStore.getEnabledContactCategoriesNames()
    }

    fun findFolderById(folderId: String?): ExchangeElriNia? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        // A null row from the store gives null. Otherwise the row is wrapped in an
        // ExchangeElriNia.
        val folderValues = ExchangeContactStore.getFolderById(folderId)
        return folderValues?.let { ExchangeElriNia(it) }
    }

    fun getFolderDelta(folderId: String?): String? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        // Reads only the DELTA_LINK entry of the folder's row. The result is null when there is no
        // row or when the row has no such entry.
        return ExchangeContactStore.getFolderDeltaById(folderId)?.getAsString("DELTA_LINK")
    }

    /**
     * The flag is forwarded to the store, which decides which folder counts as the service folder;
     * each row becomes an ExchangeElriNia.
     */
    fun listFolders(excludeServiceFolder: Boolean): List<ExchangeElriNia> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<ExchangeElriNia>()
        }
        return ExchangeContactStore.getFolders(excludeServiceFolder).map { ExchangeElriNia(it) }.toMutableList()
    }

    /**
     * Unlike hasContactsSynced, this returns the store's count unchanged, including null, and also
     * returns null when logged out.
     */
    fun getContactCount(): Int? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        return ExchangeContactStore.getNumberOfContacts()
    }
}
