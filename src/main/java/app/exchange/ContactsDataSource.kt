/*
 * Defines what an Exchange contacts source offers: state checks, a filter reset, the stored
 * account, contact and folder paging, deltas, categories and avatars. Most members are defaults
 * that call a partner, so a call keeps passing along until it reaches a member the implementer
 * overrides. If neither member of a pair is overridden, the calls recurse until the stack
 * overflows. The few real defaults read and write stored state through PrefsStore and
 * ExchangeContactDao.
 */
package app.exchange

import android.content.Context
import app.bitmap.MediaFile
import app.bridge3.ContactsRequest
import app.bridge3.ContactsResponse
import app.bridge3.MSGraphContact
import app.build.PrefsStore
import app.contact.shared.ExchangeContactFilter
import app.contacts6.exchangeContactLoad
import app.data2.ExchangeContactDao
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import com.dravenex.sl2_valritor.CTAppExtension
import java.io.InputStream
import java.util.function.Consumer

/**
 * A source of Exchange contacts (MS Graph or BEMS). The implementers name the same operations
 * differently, so the members come in pairs whose default bodies call each other: an implementer
 * overrides one member of each pair (MSGraphHelper the fetch/find names, BEMSContactsHelper the
 * get names).
 */
interface ContactsDataSource {

    /**
     * isAvailable and isSyncEnabled form a pair. isContactsSyncEnabled only leads into it, so
     * overriding that one alone does not end the cycle.
     */
    fun isAvailable(): Boolean = isSyncEnabled()

    fun isSyncEnabled(): Boolean = isAvailable()

    fun isContactsSyncEnabled(): Boolean = isSyncEnabled()

    /**
     * isAccountLinked and hasAccessToken form a pair, and isSignedIn and isConnected lead into it.
     * An implementer that overrides only isSignedIn still loops when isAccountLinked is called.
     */
    fun isAccountLinked(): Boolean = hasAccessToken()

    fun hasAccessToken(): Boolean = isAccountLinked()

    fun isSignedIn(): Boolean = isAccountLinked()

    fun isConnected(): Boolean = isSignedIn()

    /**
     * Signed in, and the stored Exchange account is not marked unauthorized.
     */
    fun isAuthorized(): Boolean =
        isSignedIn() && getExchangeAccount(CTAppExtension.getAppContext())?.authorized != false

    fun isLocalOnly(): Boolean = false

    /**
     * supportsOffline and supportsContactDeltas are a pair, and an implementer overrides one of
     * them.
     */
    fun supportsOffline(): Boolean = supportsContactDeltas()

    fun supportsContactDeltas(): Boolean = supportsOffline()

    /**
     * Folder-based sources filter contacts by folder, the others by Outlook category.
     */
    fun supportsContactFolders(): Boolean = false

    /**
     * Computed from supportsContactFolders on each read, so it follows whatever the implementer
     * returns there, false by default.
     */
    val isFolderBased: Boolean
        get() = supportsContactFolders()

    fun usesFolderFilters(): Boolean = isFolderBased

    fun getContactFilters(): List<ExchangeContactFilter> = exchangeContactLoad(this)

    /**
     * For folder-based sources the selection by id is cleared with null. The others mark the
     * default folder as selected and then clear the category.
     */
    fun resetContactFilters() {
        if (isFolderBased) {
            ExchangeContactDao.updateSelectedElriNiaById(null)
        } else {
            ExchangeContactDao.updateDefaultFolderSelected(true)
            ExchangeContactDao.updateSelectedContactCategory(null)
        }
    }

    fun initialize(context: Context) {
        // Nothing to prepare by default.
    }

    /**
     * The stored account when its uid matches; otherwise a new one when [new] is set, else null.
     */
    fun resolveSession(context: Context, uid: String, new: Boolean): ExchangeAccount? {
        // Reads the stored account once. Because uid is non-null, a null stored account never
        // matches and the choice falls to the new flag. Example: with stored uid a1 and a request
        // for b2, new true gives a fresh account for b2 and new false gives null.
        val stored = resolveSessionFor(context)
        return when {
            stored?.accountUid == uid -> stored
            new -> createSession(context, uid)
            else -> null
        }
    }

    fun resolveSessionDefault(context: Context, uid: String): ExchangeAccount? = resolveSession(context, uid, false)

    fun resolveSessionFor(context: Context): ExchangeAccount? = PrefsStore.getExchangeAccount(context)

    /**
     * Stores the fresh account through PrefsStore before returning it.
     */
    fun createSession(context: Context, uid: String): ExchangeAccount =
        ExchangeAccount(uid, null).also { PrefsStore.setExchangeAccount(context, it) }

    fun getExchangeAccount(context: Context): ExchangeAccount? = resolveSessionFor(context)

    /**
     * With new set, a missing or mismatched account is first created and stored, and then the copy
     * carrying the flag is stored over it. isAuthorized later reads that flag, and only an
     * explicit false denies.
     */
    fun setAuthorized(context: Context, uid: String, authorized: Boolean): ExchangeAccount? =
        resolveSession(context, uid, true)
            ?.copy(authorized = authorized)
            ?.also { PrefsStore.setExchangeAccount(context, it) }

    /**
     * searchContacts and getContacts call each other, as do fetchNextContactsPage and
     * getNextContacts below.
     */
    suspend fun searchContacts(request: ContactsRequest): ContactsResponse = getContacts(request)

    suspend fun getContacts(request: ContactsRequest): ContactsResponse = searchContacts(request)

    suspend fun fetchNextContactsPage(response: ContactsResponse): ContactsResponse = getNextContacts(response)

    suspend fun getNextContacts(response: ContactsResponse): ContactsResponse = fetchNextContactsPage(response)

    /**
     * Leads into fetchNextContactsPage only, so overriding this alone leaves the next-page pair
     * cycling.
     */
    suspend fun fetchNextPage(response: ContactsResponse): ContactsResponse = fetchNextContactsPage(response)

    suspend fun fetchContact(uid: String, name: String?): Pair<MSGraphContact?, MSGraphException?> = getContactData(uid, name)

    suspend fun getContactData(uid: String, name: String?): Pair<MSGraphContact?, MSGraphException?> = fetchContact(uid, name)

    suspend fun findContactsByPhone(phoneNumber: String): Pair<ContactsResponse?, MSGraphException?> =
        getContactByPhoneNumber(phoneNumber)

    suspend fun getContactByPhoneNumber(phoneNumber: String): Pair<ContactsResponse?, MSGraphException?> =
        findContactsByPhone(phoneNumber)

    suspend fun findContactsByPhones(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> =
        getContactByPhoneNumbers(phoneNumbers)

    suspend fun getContactByPhoneNumbers(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> =
        findContactsByPhones(phoneNumbers)

    /** Blocking form of the phone lookup. */
    fun queryContactsByPhones(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> =
        getContactByPhoneNumbersNotSuspend(phoneNumbers)

    /**
     * Same pair pattern as the suspend lookup, but without suspension, so it can be called outside
     * a coroutine.
     */
    fun getContactByPhoneNumbersNotSuspend(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> =
        queryContactsByPhones(phoneNumbers)

    suspend fun fetchContactFolders(request: ContactsFoldersDeltaRequest): ContactsFoldersDeltaResponse =
        getContactFolders(request)

    /**
     * ContactFoldersDeltaResponse is an alias of ContactsFoldersDeltaResponse, so both members of
     * this pair share one return type.
     */
    suspend fun getContactFolders(request: ContactsFoldersDeltaRequest): ContactFoldersDeltaResponse =
        fetchContactFolders(request)

    suspend fun fetchNextContactFoldersPage(response: ContactsFoldersDeltaResponse): ContactsFoldersDeltaResponse =
        getNextContactFolders(response)

    suspend fun getNextContactFolders(response: ContactFoldersDeltaResponse): ContactFoldersDeltaResponse =
        fetchNextContactFoldersPage(response)

    suspend fun fetchContactsDelta(request: MSGraphContactsDeltaRequest): MSGraphContactsDeltaResponse =
        getContactDeltas(request)

    suspend fun getContactDeltas(request: MSGraphContactsDeltaRequest): MSGraphContactsDeltaResponse =
        fetchContactsDelta(request)

    suspend fun fetchNextContactsDeltaPage(response: MSGraphContactsDeltaResponse): MSGraphContactsDeltaResponse =
        getNextContactDeltas(response)

    suspend fun getNextContactDeltas(response: MSGraphContactsDeltaResponse): MSGraphContactsDeltaResponse =
        fetchNextContactsDeltaPage(response)

    suspend fun fetchOutlookCategories(): OutlookCategoryResponse = getOutlookCategories()

    suspend fun getOutlookCategories(): OutlookCategoryResponse = fetchOutlookCategories()

    suspend fun fetchAvatarStream(uid: String, fileUrl: String?): Pair<InputStream?, MSGraphException?> =
        getAvatarData(uid, fileUrl)

    suspend fun getAvatarData(uid: String, fileUrl: String?): Pair<InputStream?, MSGraphException?> =
        fetchAvatarStream(uid, fileUrl)

    /**
     * Adapts the nullable error consumer to its partner's non-null one by passing each error
     * straight through.
     */
    fun downloadAvatar(uid: String, fileUrl: String?, onSuccess: Consumer<MediaFile>, onError: Consumer<MSGraphException?>): Unit =
        getAvatarDataCallback(uid, fileUrl, onSuccess, Consumer { onError.accept(it) })

    /**
     * Its own onError takes no null, so a null error from downloadAvatar is replaced by a generic
     * avatar loading exception before it is passed on.
     */
    fun getAvatarDataCallback(uid: String, fileUrl: String?, onSuccess: Consumer<MediaFile>, onError: Consumer<MSGraphException>): Unit =
        downloadAvatar(uid, fileUrl, onSuccess, Consumer { onError.accept(it ?: MSGraphException("Error loading avatar")) })

    fun fetchAvatarBytes(uid: String, fileUrl: String?, onSuccess: Consumer<InputStream?>, onError: Consumer<MSGraphException?>): Unit =
        loadAvatarCallback(uid, fileUrl, Consumer { onSuccess.accept(it) }, Consumer { onError.accept(it) })

    /**
     * When fetchAvatarBytes is the overridden side, callers here never receive null. A null stream
     * becomes an error saying the stream is null, and a null error becomes the generic avatar
     * exception.
     */
    fun loadAvatarCallback(uid: String, fileUrl: String?, onSuccess: Consumer<InputStream>, onError: Consumer<MSGraphException>): Unit =
        fetchAvatarBytes(
            uid,
            fileUrl,
            Consumer { stream ->
                if (stream != null) onSuccess.accept(stream) else onError.accept(MSGraphException("Avatar InputStream is NULL"))
            },
            Consumer { onError.accept(it ?: MSGraphException("Error loading avatar")) },
        )

    /**
     * The contact's photo stream, delivered through the avatar callbacks.
     */
    fun fetchPhoto(
        contactId: String,
        photoUrl: String?,
        onSuccess: (InputStream?) -> Unit,
        onError: (MSGraphException) -> Unit,
    ): Unit = loadAvatarCallback(contactId, photoUrl, Consumer { onSuccess(it) }, Consumer { onError(it) })
}
