/*
 * Adapts the Microsoft Graph contacts, contact-folder, contact-photo and Outlook category
 * endpoints to the ContactsDataSource contract, turning SDK pages into MSGraphContact,
 * MSGraphContactsFolder and OutlookCategory2 models. Blocking methods run requests with get() and
 * report failure through a Pair or a response field instead of throwing. The Consumer-based
 * methods use getAsync() and deliver through onSuccess or onError. Paging and delta sync are
 * chained by passing the nextPage builder of one response into the matching fetchNext method,
 * which rebuilds the request with the page-size header. Errors pass through parseClientException,
 * parseCompletionException or toGraphException, which map SDK, network and MSAL causes to
 * localized messages and flags, with a generic server error text as the fallback.
 */
package app.bridge3

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.annotation.WorkerThread
import app.bitmap.MediaFile
import app.build.PrefsStore
import app.exchange.CategoryColor
import app.exchange.ContactsDataSource
import app.exchange.ContactsFoldersDeltaRequest
import app.exchange.ContactsFoldersDeltaResponse
import app.exchange.ExchangeAccount
import app.exchange.MSGraphContactsDeltaRequest
import app.exchange.MSGraphContactsDeltaResponse
import app.exchange.MSGraphContactsFolder
import app.exchange.OutlookCategory2
import app.exchange.OutlookCategoryResponse
import app.log.LogHelper
import app.model3.LogCategory
import auth.GraphAuthProvider
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import com.microsoft.graph.core.ClientException
import com.microsoft.graph.http.GraphServiceException
import com.microsoft.graph.models.Contact
import com.microsoft.graph.models.ContactFolder
import com.microsoft.graph.models.EmailAddress
import com.microsoft.graph.models.OutlookCategory
import com.microsoft.graph.models.PhysicalAddress
import com.microsoft.identity.client.exception.MsalArgumentException
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import com.microsoft.graph.http.GraphError
import com.microsoft.graph.options.HeaderOption
import com.microsoft.graph.options.Option
import com.microsoft.graph.requests.OutlookCategoryCollectionRequest
import com.microsoft.graph.requests.ContactDeltaCollectionRequest
import com.microsoft.graph.requests.ContactDeltaCollectionRequestBuilder
import com.microsoft.graph.requests.ContactCollectionRequest
import com.microsoft.graph.requests.ContactCollectionRequestBuilder
import com.microsoft.graph.requests.ContactFolderDeltaCollectionRequest
import com.microsoft.graph.requests.ContactFolderDeltaCollectionRequestBuilder
import com.microsoft.graph.requests.GraphServiceClient
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URLConnection
import java.net.UnknownHostException
import java.nio.channels.InterruptedByTimeoutException
import java.util.LinkedList
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException
import java.util.function.Consumer
import okhttp3.Request

/**
 * Keeps no per-request state: its only fields are lazily created on first use and then reused, so
 * one instance serves every call.
 */
class MSGraphHelper : ContactsDataSource {


    /**
     * Taken from the application on first use; it supplies string resources for error messages and
     * the account lookup in isAccountLinked.
     */
    private val context: Context by lazy {
        CTAppExtension.getAppContext()
    }
    /**
     * Built once on first access and shared by every request. Tokens come from the
     * GraphAuthProvider passed to the builder, so an authentication failure only surfaces when a
     * request runs, wrapped inside the SDK exceptions handled below.
     */
    val graphClient: GraphServiceClient<Request> by lazy {
        GraphServiceClient.Builder<Request>(0)
            .authenticationProvider(GraphAuthProvider.create())
            .buildClient()
    }

    /**
     * Evaluates to the simple class name and tags every log line written by this class.
     */
    private val logTag: String by lazy {
        javaClass.simpleName
    }

    /**
     * Wraps the single number in a one-item list and runs the same blocking query as
     * findContactsByPhones.
     */
    suspend override fun findContactsByPhone(phoneNumber: String): Pair<ContactsResponse?, MSGraphException?> =
        queryContactsByPhones(
            listOf(
                (phoneNumber),
            ),
        )

    suspend override fun findContactsByPhones(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> =
        queryContactsByPhones(
            phoneNumbers,
        )

    /**
     * Blocks on get(), hence WorkerThread. It returns the first page of at most five matches;
     * nextPage lets the caller fetch more. Any Throwable is caught, so exactly one side of the
     * Pair is non-null: the response on success, the mapped exception on failure.
     */
    @WorkerThread
    override fun queryContactsByPhones(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> =
        try {
            // Use efficient $filter on mobilePhone, businessPhones and homePhones
            val filter =
                phoneNumbers
                    .filter { it.isNotBlank() }
                    .joinToString(" or ") {
                        // Single quotes are doubled so the value stays inside the OData string literal
                        val phone = it.replace("'", "''")
                        "contains(mobilePhone,'$phone') or businessPhones/any(p:contains(p,'$phone')) or homePhones/any(p:contains(p,'$phone'))"
                    }

            // top(5) caps this page at five contacts, while count(true) asks Graph for the full
            // match count, which is read below as totalCount.
            val contactCollectionPage =
                graphClient
                    .me()
                    .contacts()
                    .buildRequest()
                    .top(5)
                    .count(true)
                    .filter(filter)
                    .get()

            // This search has no ContactsRequest of its own, so the response carries a freshly
            // constructed default one.
            val request = ContactsRequest()
            val contacts = arrayListOf<MSGraphContact>()
            // folderId is null because the query spans the whole contacts collection rather than
            // one folder.
            contactCollectionPage?.getCurrentPage()?.forEach { contact ->
                contacts.add(contact.toContactModel(null))
            }
            val nextPage = contactCollectionPage?.getNextPage()
            val totalCount = contactCollectionPage?.getCount()
            val response =
                ContactsResponse(
                    request = request,
                    contacts = contacts,
                    folderTotalCount = totalCount,
                    nextPage = nextPage,
                )

            Pair(response, null)
        } catch (e: Throwable) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            // The parse helpers return null for causes they do not recognize, which is why the
            // result is defaulted again when the Pair is built.
            val exception =
                when (e) {
                    is ClientException -> {
                        e.parseClientException()
                    }

                    is CompletionException -> {
                        e.parseCompletionException()
                    }

                    else -> {
                        MSGraphException(e.message ?: e.localizedMessage ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                    }
                }
            // The elvis operator supplies the generic server error text whenever
            // parseClientException or parseCompletionException returned null.
            Pair(null, exception ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer)))
        }

    /**
     * Blocking download of the photo for contact uid; the photo is located by uid alone. The
     * InputStream is returned open and is not closed here, so the caller must close it.
     */
    @WorkerThread
    suspend override fun fetchAvatarStream(
        uid: String,
        fileUrl: String?,
    ): Pair<InputStream?, MSGraphException?> =
        try {
            val avatar =
                graphClient
                    .me()
                    .contacts(uid)
                    .photo()
                    .content()
                    .buildRequest()
                    .get()
            Pair(avatar, null)
        } catch (e: Exception) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            // Same type-based mapping as in queryContactsByPhones. Only Exception is caught here,
            // so Errors still propagate.
            val exception =
                when (e) {
                    is ClientException -> {
                        e.parseClientException()
                    }

                    is CompletionException -> {
                        e.parseCompletionException()
                    }

                    else -> {
                        MSGraphException(e.message ?: e.localizedMessage ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                    }
                }
            Pair(null, exception ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer)))
        }

    /**
     * Constant capability flags reported through ContactsDataSource: sync, remote data and offline
     * support are always on for this source.
     */
    override fun isSyncEnabled(): Boolean = true

    override fun isLocalOnly(): Boolean = false

    override fun supportsOffline(): Boolean = true

    /**
     * Counts as linked whenever PrefsStore holds a Microsoft account entry; token validity is not
     * checked here.
     */
    override fun isAccountLinked(): Boolean = PrefsStore.getMsAccount(context) != null

    /**
     * This and the session methods below add nothing of their own and pass straight to the
     * inherited implementations.
     */
    override fun initialize(context: Context) {
        super.initialize(context)
    }

    override fun resolveSession(
        context: Context,
        uid: String,
        new: Boolean,
    ): ExchangeAccount? = super.resolveSession(context, uid, new)

    override fun resolveSessionDefault(
        context: Context,
        uid: String,
    ): ExchangeAccount? = super.resolveSessionDefault(context, uid)

    override fun resolveSessionFor(context: Context): ExchangeAccount? = super.resolveSessionFor(context)

    override fun createSession(
        context: Context,
        uid: String,
    ): ExchangeAccount = super.createSession(context, uid)

    /**
     * Saves a contact photo as a MediaFile named msgraphavatar_<uid>, with an extension sniffed
     * from the bytes. fetchAvatarBytes downloads asynchronously, then imageStream buffers, types
     * and writes the image. Every failure inside the consumer, including a null stream, is
     * reported through onError.
     */
    override fun downloadAvatar(
        uid: String,
        fileUrl: String?,
        onSuccess: Consumer<MediaFile>,
        onError: Consumer<MSGraphException?>,
    ) {
        // Runs on the thread that completes the Graph future, not on the thread that called
        // downloadAvatar.
        val imageStream = Consumer<InputStream?> { inputStream ->
            try {
                if (inputStream == null) {
                    throw RuntimeException("Avatar InputStream is NULL")
                } else {
                    // The whole image is buffered in memory so it can be read twice, once to guess
                    // the type and once to write. use() closes both the network stream and the
                    // buffer.
                    val baos = ByteArrayOutputStream()
                    inputStream.use { input ->
                        baos.use { input.copyTo(it) }
                    }
                    val outputFileName = uid

                    // Fallback used when no content type can be guessed or the type has no known
                    // extension. A guessed image/png, for example, maps to png.
                    var ext = "jpg"
                    ByteArrayInputStream(baos.toByteArray()).use { typeStream ->
                        URLConnection.guessContentTypeFromStream(typeStream)?.let {
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
                        }?.let { ext = it }
                    }

                    // A new stream over the same bytes, so writing starts at the first byte
                    // however far type guessing read.
                    ByteArrayInputStream(baos.toByteArray()).use { contentStream ->
                        val imageFile = MediaFile.createImage("msgraphavatar_$outputFileName", ext)
                        if (imageFile.isAvailable()) {
                            // Save image and return
                            imageFile.setFileInStorageDir()
                            // Removes an earlier avatar saved under the same name before the new
                            // bytes are written.
                            if (imageFile.exists()) imageFile.delete()
                            imageFile.writeStream(contentStream)
                            // onSuccess is called inside the try, so an exception thrown by the
                            // caller's consumer is also reported through onError.
                            onSuccess.accept(imageFile)
                        } else {
                            throw RuntimeException("Error creating temporary avatar file. File operation is not allowed.")
                        }
                    }
                }
            } catch (e: Exception) {
                // Prefers message and falls back to localizedMessage.
                val msgError = e.message ?: e.localizedMessage
                onError.accept(MSGraphException(msgError!!))
            }
        }

        // Fetch the image as an InputStream
        fetchAvatarBytes(uid, null, imageStream, onError)
    }

    /**
     * Non-blocking: getAsync returns at once and the callbacks run when the future completes.
     * Failures of the request, and exceptions thrown by onSuccess inside thenAccept, both reach
     * exceptionally, which converts them with the deprecated toGraphException.
     */
    override fun fetchAvatarBytes(
        uid: String,
        fileUrl: String?,
        onSuccess: Consumer<InputStream?>,
        onError: Consumer<MSGraphException?>,
    ) {
        graphClient
            .me()
            .contacts(uid)
            .photo()
            .content()
            .buildRequest()
            .getAsync()
            .thenAccept(onSuccess::accept)
            .exceptionally { e ->
                onError.accept(e.toGraphException())
                // exceptionally must return a value of the future's type, and null completes the
                // chain without a result.
                null
            }
    }

    /**
     * Builds one page of the user's contacts, request.pageSize long and sorted by displayName,
     * then blocks in parseContactsPage. Failures come back in the response's exception field
     * instead of being thrown.
     */
    override suspend fun searchContacts(request: ContactsRequest): ContactsResponse {
        val userRequest =
            graphClient
                .me()
                .contacts()
                .buildRequest()
                .top(request.pageSize)
                .count(true)
                .orderBy("displayName")
        // When full data is not requested, only these fields are fetched, so fields such as
        // addresses, notes and job titles in the resulting models stay null.
        if (!request.fullContactData) {
            userRequest.select("id,displayName,givenName,middleName,surname,companyName,mobilePhone,businessPhones,homePhones,emailAddresses")
        }
        if (request.searchQuery.isNotBlank()) {
            // Single quotes are doubled so the query stays inside the OData string literals
            val query = request.searchQuery.replace("'", "''")
            // Name and phone fields match by substring, but an email address matches only when the
            // whole address equals the query. A query of ann finds displayName Joanna, yet matches
            // an address only if that address is exactly ann.
            val filter =
                buildString {
                    append(
                        "contains(displayName,'$query') or " +
                            "contains(givenName,'$query') or " +
                            "contains(surname,'$query') or " +
                            "contains(mobilePhone,'$query') or " +
                            "businessPhones/any(p:contains(p,'$query')) or " +
                            "homePhones/any(p:contains(p,'$query')) or " +
                            "emailAddresses/any(a:a/address eq '$query')",
                    )
                }
            userRequest.filter(filter)
        }
        return parseContactsPage(userRequest, request)
    }

    /**
     * Callback version of parseContactsPage for a request that is already built. It runs getAsync
     * and hands the response, or the error mapped by toGraphException, to the consumers on the
     * completion thread.
     */
    fun ContactCollectionRequest.fetchContactsPage(
        request: ContactsRequest,
        onSuccess: Consumer<ContactsResponse>,
        onError: Consumer<MSGraphException?>,
    ) {
        getAsync()
            .thenAccept { contactCollectionPage ->
                val contacts = arrayListOf<MSGraphContact>()
                contactCollectionPage.getCurrentPage().forEach { contact ->
                    contacts.add(contact.toContactModel(null))
                }
                val nextPage = contactCollectionPage.getNextPage()
                val totalCount = contactCollectionPage.getCount()

                val response =
                    ContactsResponse(
                        request = request,
                        contacts = contacts,
                        folderTotalCount = totalCount,
                        nextPage = nextPage,
                    )
                onSuccess.accept(response)
            }.exceptionally { e ->
                onError.accept(e.toGraphException())
                null
            }
    }

    suspend override fun fetchNextContactsPage(response: ContactsResponse): ContactsResponse {
        // Only a ContactCollectionRequestBuilder is followed. Anything else, including null, yields a
        // response that carries an error instead of throwing.
        val nextContactCollectionRequest =
            (response.nextPage as? ContactCollectionRequestBuilder)?.buildRequest() as ContactCollectionRequest?
        return if (nextContactCollectionRequest != null) {
            // Passes the original ContactsRequest forward, so every later page reports the same
            // request.
            parseContactsPage(nextContactCollectionRequest, response.request)
        } else {
            ContactsResponse(
                request = response.request,
                exception = MSGraphException("Next page request is not present"),
            )
        }
    }

    /**
     * Runs the request with get() on the calling thread. A null page is turned into an exception
     * so it reports as a failure. Any exception produces a ContactsResponse that holds only the
     * request and the mapped exception.
     */
    fun parseContactsPage(
        contactCollectionRequest: ContactCollectionRequest,
        request: ContactsRequest,
    ): ContactsResponse =
        try {
            val contactCollectionPage = contactCollectionRequest.get() ?: throw MSGraphException("Response is empty (null)")
            val contacts = mutableListOf<MSGraphContact>()
            contactCollectionPage.getCurrentPage().forEach { contact ->
                contacts.add(contact.toContactModel(null))
            }
            ContactsResponse(
                request = request,
                contacts = contacts,
                folderTotalCount = contactCollectionPage.getCount(),
                nextPage = contactCollectionPage.getNextPage(),
            )
        } catch (e: Exception) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            val error =
                when (e) {
                    is ClientException -> {
                        e.parseClientException()
                    }

                    is CompletionException -> {
                        e.parseCompletionException()
                    }

                    else -> {
                        MSGraphException((e.message ?: e.localizedMessage) ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                    }
                } ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer))

            ContactsResponse(
                request = request,
                exception = error,
            )
        }

    /**
     * Fetches one contact by uid with the default fields; name is not used in the request. A null
     * body yields Pair(null, null), the only outcome where both sides are null.
     */
    override suspend fun fetchContact(
        uid: String,
        name: String?,
    ): Pair<MSGraphContact?, MSGraphException?> =
        try {
            val contact =
                graphClient
                    .me()
                    .contacts(uid)
                    .buildRequest()
                    .get()
            val contactModel = contact?.toContactModel(null)
            Pair(contactModel, null)
        } catch (e: Exception) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            val error =
                when (e) {
                    is ClientException -> {
                        e.parseClientException()
                    }

                    is CompletionException -> {
                        e.parseCompletionException()
                    }

                    else -> {
                        MSGraphException((e.message ?: e.localizedMessage) ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                    }
                } ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer))

            Pair(
                null,
                error,
            )
        }

    /**
     * Starts or resumes a folder delta round. When request.delta holds a stored value, deltaLink
     * applies it so Graph continues from that sync state. Otherwise the round starts from scratch
     * and lists every folder.
     */
    override suspend fun fetchContactFolders(request: ContactsFoldersDeltaRequest): ContactsFoldersDeltaResponse {
        val sync =
            graphClient
                .me()
                .contactFolders()
                .delta()
                .buildRequest(buildFolderHeaders(request))

        // A null or blank delta means a fresh full sync.
        if (!request.delta.isNullOrBlank()) {
            sync.deltaLink(request.delta)
        }
        return parseContactFoldersDelta(sync, request)
    }

    /**
     * The page-size header is added again when the next request is built from the builder, so
     * later pages also carry the Prefer preference.
     */
    override suspend fun fetchNextContactFoldersPage(response: ContactsFoldersDeltaResponse): ContactsFoldersDeltaResponse {
        val nextFoldersRequestBuilder =
            response.nextPage as? ContactFolderDeltaCollectionRequestBuilder
                ?: return ContactsFoldersDeltaResponse(
                    request = response.request,
                    exception = MSGraphException("Next page request is not present"),
                )
        val sync = nextFoldersRequestBuilder.buildRequest(buildFolderHeaders(response.request))
        return parseContactFoldersDelta(sync, response.request)
    }

    /**
     * Logs the URL and headers under hash r, runs get() on the calling thread, converts each
     * folder, and logs a masked summary. A round is complete when nextPage is null; deltaVal then
     * carries the link that resumes the next sync.
     */
    fun parseContactFoldersDelta(
        contactFoldersCollectionRequest: ContactFolderDeltaCollectionRequest,
        request: ContactsFoldersDeltaRequest,
    ): ContactsFoldersDeltaResponse {
        val method = contactFoldersCollectionRequest.getRequestUrl().toString()
        // One Prefer header gives [Headers:'Prefer':'odata.maxpagesize=50']; a null header list
        // gives [Headers:null].
        val formattedHeaders = "[Headers:${contactFoldersCollectionRequest.getHeaders()?.joinToString(",") { "'${it.name}':'${it.value}'" }}]"
        // r ties this call's request log, response log and error log together.
        val r = LogHelper.hashWithTimestamp(method + formattedHeaders)
        return try {
            // Sits inside the try, so a failure while logging is also turned into an error
            // response.
            logRequest(method, formattedHeaders, r)
            val elriNiaCollectionPage =
                contactFoldersCollectionRequest.get() ?: throw MSGraphException("Response is empty (null)")
            val folders = ArrayList<MSGraphContactsFolder>()
            elriNiaCollectionPage.getCurrentPage().forEach { contactsFolder ->
                folders.add(contactsFolder.toFolderModel())
            }
            val nextPage = elriNiaCollectionPage.getNextPage()
            val deltaVal = elriNiaCollectionPage.deltaLink
            val folderTotalCount = elriNiaCollectionPage.getCount()
            val response =
                ContactsFoldersDeltaResponse(
                    deltaVal = deltaVal,
                    nextPage = nextPage,
                    folderTotalCount = folderTotalCount,
                    folders = folders,
                    request = request,
                )
            // summarize defaults hideSensitive to true, so folder details are logged redacted.
            LogHelper.logResponse(logTag, LogCategory.Network, "getContactsFoldersDeltaSync", method, r, response.summarize())
            response
        } catch (e: Exception) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            val error =
                when (e) {
                    is ClientException -> {
                        e.parseClientException()
                    }

                    is CompletionException -> {
                        e.parseCompletionException()
                    }

                    else -> {
                        MSGraphException((e.message ?: e.localizedMessage) ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                    }
                } ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer))
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "$method [$r]: $e, $error", e)
            ContactsFoldersDeltaResponse(
                request = request,
                exception = error,
            )
        }
    }

    fun ContactFolder.toFolderModel(): MSGraphContactsFolder =
        MSGraphContactsFolder(
            id = this.id,
            displayName = this.p,
            parentFolderId = this.n,
            isDeleted =
            this.additionalDataManager.containsKey(
                    "@removed",
                ),
        )

    /**
     * Syncs one folder's contacts when folderId is set, otherwise the default contacts collection.
     * The page size is sent in the Prefer header, and a stored delta resumes from the last sync
     * state.
     */
    override suspend fun fetchContactsDelta(request: MSGraphContactsDeltaRequest): MSGraphContactsDeltaResponse {
        val contacts =
            if (!request.folderId.isNullOrBlank()) {
                graphClient
                    .me()
                    .contactFolders(request.folderId)
                    .contacts()
            } else {
                graphClient
                    .me()
                    .contacts()
            }.delta()
                .buildRequest(buildContactHeaders(request))

        if (!request.delta.isNullOrBlank()) {
            contacts.deltaLink(request.delta)
        }
        return parseContactsDelta(contacts, request)
    }

    fun parseContactsDelta(
        contactsCollectionRequest: ContactDeltaCollectionRequest,
        request: MSGraphContactsDeltaRequest,
    ): MSGraphContactsDeltaResponse {
        val method = (contactsCollectionRequest.getRequestUrl()).toString()
        val formattedHeaders = "[Headers:${contactsCollectionRequest.getHeaders()?.joinToString(",") { "'${it.name}':'${it.value}'" }}]"
        val r = LogHelper.hashWithTimestamp(method + formattedHeaders)
        return try {
            logRequest(method, formattedHeaders, r)
            val contactDeltaCollectionPage = contactsCollectionRequest.get() ?: throw MSGraphException("Response is empty (null)")
            val contacts = ArrayList<MSGraphContact>()
            contactDeltaCollectionPage.getCurrentPage().forEach { contact ->
                contacts.add(contact.toContactModel(request.folderId))
            }
            val nextPage = contactDeltaCollectionPage.getNextPage()
            val deltaVal = contactDeltaCollectionPage.deltaLink
            val folderTotalCount = contactDeltaCollectionPage.getCount()
            val response =
                MSGraphContactsDeltaResponse(
                    request = request,
                    contacts = contacts,
                    deltaVal = deltaVal,
                    nextPage = nextPage,
                    folderTotalCount = folderTotalCount,
                )
            LogHelper.logResponse(logTag, LogCategory.Network, "getContactsDeltaSync", method, r, response.summarize())
            response
        } catch (e: Exception) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            val error =
                when (e) {
                    is ClientException -> {
                        e.parseClientException()
                    }

                    is CompletionException -> {
                        e.parseCompletionException()
                    }

                    else -> {
                        MSGraphException((e.message ?: e.localizedMessage) ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                    }
                } ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer))
            // Logged with r and the URL so a failure can be matched to the request logged above.
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "$method [$r]: $e, $error", e)
            MSGraphContactsDeltaResponse(
                request = request,
                msGraphException = error,
            )
        }
    }

    /**
     * Continues a contact delta round from nextPage, reusing the original request and page-size
     * header. When nextPage is missing or is not a ContactDeltaCollectionRequestBuilder, the
     * result is an error response and no request is sent.
     */
    suspend override fun fetchNextContactsDeltaPage(
        response: MSGraphContactsDeltaResponse,
    ): MSGraphContactsDeltaResponse {
        val nextContactCollectionRequest: ContactDeltaCollectionRequestBuilder? = response.nextPage as? ContactDeltaCollectionRequestBuilder
        return if (nextContactCollectionRequest != null) {
            val contacts = nextContactCollectionRequest.buildRequest(buildContactHeaders(response.request))
            parseContactsDelta(contacts, response.request)
        } else {
            MSGraphContactsDeltaResponse(
                request = response.request,
                msGraphException = MSGraphException("Next page request is not present"),
            )
        }
    }

    /**
     * A pageSize of 50 sends Prefer: odata.maxpagesize=50. Graph treats this as an upper bound, so
     * pages may be smaller.
     */
    fun buildContactHeaders(request: MSGraphContactsDeltaRequest): LinkedList<Option> =
        LinkedList<Option>().apply {
            add(HeaderOption("Prefer", "odata.maxpagesize=${request.pageSize}"))
        }

    fun buildFolderHeaders(request: ContactsFoldersDeltaRequest): LinkedList<Option> =
        LinkedList<Option>().apply {
            add(HeaderOption("Prefer", "odata.maxpagesize=${request.pageSize}"))
        }

    /**
     * Reads the user's master category list in one blocking call. Only the current page is
     * converted; no next page is followed.
     */
    suspend override fun fetchOutlookCategories(): OutlookCategoryResponse =
        parseOutlookCategories(
            graphClient.me().outlook().masterCategories().buildRequest(),
        )

    fun parseOutlookCategories(request: OutlookCategoryCollectionRequest): OutlookCategoryResponse =
        try {
            val outlookCategoryCollectionPage = request.get() ?: throw MSGraphException("Response is empty (null)")
            val categories = mutableListOf<OutlookCategory2>()
            outlookCategoryCollectionPage.getCurrentPage().forEach { category ->
                categories.add(category.toCategoryModel())
            }
            OutlookCategoryResponse(
                categories = categories,
            )
        } catch (e: Exception) {
            LogHelper.debugCategorized(logTag, null, "Graph Exception: ${e.message} ")
            val error =
                when (e) {
                    is ClientException -> e.parseClientException()
                    is CompletionException -> e.parseCompletionException()
                    else -> MSGraphException(e.message ?: e.localizedMessage ?: context.getString(R.string.errorGettingDataFromExchangeServer))
                } ?: MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer))

            OutlookCategoryResponse(
                exception = error,
            )
        }

    /**
     * A null id or displayName becomes an empty string. A missing color passes null to
     * CategoryColor.fromName.
     */
    fun OutlookCategory.toCategoryModel(): OutlookCategory2 =
        OutlookCategory2(
            id = this.id ?: "",
            displayName = this.displayName ?: "",
            color = CategoryColor.fromName(this.color?.name),
        )

    /**
     * Mapper used by the Consumer-based methods. Only a CompletionException is unwrapped; any
     * other Throwable becomes its localizedMessage, or the default text when that is null.
     */
    @Deprecated("use parseClientException and parseCompletionException")
    fun Throwable.toGraphException(): MSGraphException {
        val defaultException = MSGraphException(context.getString(R.string.errorGettingDataFromExchangeServer))
        val completionException = this as? CompletionException
        if (completionException == null) {
            LogHelper.warnCategorized(logTag, null, "MS Graph Error(Throwable):$this")
            return localizedMessage?.let { MSGraphException(it) } ?: defaultException
        }

        // The MSAL argument error is recognized only at the exact chain CompletionException, then
        // IOException, then ExecutionException, then MsalArgumentException.
        val graphServiceException = completionException.cause as? GraphServiceException
        val msalArgumentException =
            (completionException.cause as? IOException)?.let { ioException ->
                (ioException.cause as? ExecutionException)
                    ?.let { executionException -> executionException.cause as? MsalArgumentException }
            }

        return when {
            graphServiceException != null -> {
                // GraphServiceException(statusCode, message)
                val httpStatusCode = graphServiceException.getResponseCode()
                val errorMessage = graphServiceException.getResponseMessage()
                LogHelper.warnCategorized(logTag, null, "MS Graph Error(GraphServiceException):$graphServiceException")
                // The second argument is true only for HTTP 401 or 403; a 404, for example, gives
                // false. A null message becomes an empty string.
                MSGraphException(errorMessage ?: "", httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED || httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN)
            }

            msalArgumentException != null -> {
                LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalArgumentException):$msalArgumentException")
                MSGraphException(context.getString(R.string.exchangeNotAuthorizedError), true)
            }

            else -> {
                val cause = completionException.cause
                if (cause != null) {
                    // Order matters: UnknownHostException, FileNotFoundException,
                    // SocketTimeoutException and InterruptedByTimeoutException are all
                    // IOExceptions, so they must be tested before the general IOException branch.
                    val errorMessageResource =
                        when (cause) {
                            is UnknownHostException, is FileNotFoundException -> R.string.HTTP_503
                            is SocketTimeoutException, is InterruptedByTimeoutException -> R.string.HTTP_1
                            is IOException -> R.string.HTTP_5
                            else -> R.string.errorGettingDataFromExchangeServer
                        }
                    LogHelper.warnCategorized(logTag, null, "MS Graph Error(Cause):$cause")
                    return MSGraphException(context.getString(errorMessageResource))
                }

                // Reached only when the CompletionException has no cause at all.
                LogHelper.warnCategorized(logTag, null, "MS Graph Error(CompletionException):$this")
                defaultException
            }
        }
    }

    /**
     * Mapper for the blocking calls. A GraphServiceException, whether thrown directly or as the
     * direct cause, goes to toMSGraphException; an IOException cause is inspected one more level
     * down. The result is null when the cause is neither, and also for an ExecutionException whose
     * cause matches none of the MSAL cases below, so callers supply a default.
     */
    fun ClientException.parseClientException(): MSGraphException? {
        if (this is GraphServiceException) {
            return this.toMSGraphException()
        }
        when (val cause = this.cause) {
            is IOException -> {
                LogHelper.warnCategorized(logTag, null, "MS Graph IO Exception Error(Cause):$cause")
                val errorMessageResource =
                    when (val innerCause = cause.cause) {
                        is ExecutionException -> {
                            when (innerCause.cause) {
                                is MsalArgumentException -> {
                                    val msalArgumentException = innerCause.cause as MsalArgumentException?
                                    LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalArgumentException):${msalArgumentException}")
                                    LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalArgumentException).ErrorCode=:${msalArgumentException?.errorCode}")
                                    return MSGraphException(context.getString(R.string.exchangeNotAuthorizedError), true)
                                }
                                is MsalClientException -> {
                                    // Only the no_tokens_found code, compared case-insensitively,
                                    // gets the token-not-found message; other client error codes
                                    // fall through to the null return.
                                    if ("no_tokens_found".equals((innerCause.cause as MsalClientException?)?.errorCode, true)) {
                                        val msalClientException = innerCause.cause as MsalClientException?
                                        LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalClientException):${msalClientException}")
                                        LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalClientException).ErrorCode=:${msalClientException?.errorCode}")
                                        return MSGraphException(context.getString(R.string.exchangeTokenNotFoundError), true)
                                    }
                                }
                                is MsalUiRequiredException -> {
                                    val msalUiRequiredException = innerCause.cause as MsalUiRequiredException?
                                    LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalUiRequiredException):${msalUiRequiredException}")
                                    LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalUiRequiredException).ErrorCode=:${msalUiRequiredException?.errorCode}")
                                    return MSGraphException(context.getString(R.string.exchangeReAuthRequiredError), true)
                                }
                            }
                            // Reached for every ExecutionException that did not return in one of
                            // the cases above.
                            return null
                        }
                        is UnknownHostException,
                        is FileNotFoundException,
                        -> R.string.HTTP_503
                        is SocketTimeoutException,
                        is InterruptedByTimeoutException,
                        -> R.string.HTTP_1

                        is IOException -> R.string.HTTP_5
                        else -> R.string.errorGettingDataFromExchangeServer
                    }
                // Network causes map to the same resources as in toGraphException; for example, an
                // UnknownHostException gives the HTTP_503 text.
                return MSGraphException(context.getString(errorMessageResource))
            }

            is GraphServiceException -> {
                return cause.toMSGraphException()
            }
        }
        return null
    }

    /**
     * Recognizes only an IOException wrapping an ExecutionException that wraps
     * MsalArgumentException, and a direct GraphServiceException. Every other cause, including
     * plain network errors, returns null here.
     */
    fun CompletionException.parseCompletionException(): MSGraphException? =
        when (val cause = this.cause) {
            is IOException -> {
                if (cause.cause is ExecutionException && (cause.cause as ExecutionException).cause is MsalArgumentException) {
                    val msalArgumentException = (cause.cause as ExecutionException).cause as MsalArgumentException
                    LogHelper.warnCategorized(logTag, null, "MS Graph Error(MsalArgumentException):${msalArgumentException}")
                    MSGraphException(context.getString(R.string.exchangeNotAuthorizedError), true)
                } else {
                    null
                }
            }

            is GraphServiceException -> {
                cause.toMSGraphException()
            }

            else -> {
                null
            }
        }

    /**
     * The third argument is true only when the code SyncStateNotFound appears in the error chain
     * and the status is between 400 and 410. A 410 with that code gives true; a 500 with it gives
     * false. Like toGraphException, the second argument is true only for 401 or 403.
     */
    fun GraphServiceException.toMSGraphException(): MSGraphException {
        // GraphServiceException(statusCode, message)
        val httpStatusCode = this.getResponseCode()
        val innerError = this.getError()?.error
        val errorMessage = this.getResponseMessage()
        LogHelper.warnCategorized(logTag, null, "MS Graph Error(GraphServiceException):$this")
        return MSGraphException(
            errorMessage ?: "",
            httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED || httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN,
            innerError != null &&
                innerError.hasGraphErrorCode("SyncStateNotFound") &&
                httpStatusCode in 400..410,
        )
    }

    // Walks at most 10 levels of nested inner errors
    fun GraphError.hasGraphErrorCode(errorCodeToFind: String): Boolean {
        // The top-level code is checked first. A match at the 10th nested innererror is still
        // found, while one at the 11th is not.
        if (errorCodeToFind.equals(this.code, ignoreCase = true)) return true
        var current = this.innererror
        var depth = 0
        while (current != null && depth < 10) {
            if (errorCodeToFind.equals(current.code, ignoreCase = true)) return true
            current = current.innererror
            depth++
        }
        return false
    }

    fun Contact.toContactModel(folderId: String?): MSGraphContact =
        MSGraphContact(
            uid = this.id,
            firstName = this.givenName,
            middleName = this.middleName,
            lastName = this.surname,
            displayName = this.displayName,
            personalNotes = this.personalNotes,
            companyName = this.companyName,
            department = this.department,
            title = this.title,
            jobTitle = this.jobTitle,
            photoUrl = null,
            mobilePhone = this.mobilePhone,
            businessPhones = this.businessPhones?.distinct()?.toMutableList() ?: arrayListOf(),
            homePhones = this.homePhones?.distinct()?.toMutableList() ?: arrayListOf(),
            businessAddress = formatPostalAddress(this.businessAddress),
            homeAddress = formatPostalAddress(this.homeAddress),
            otherAddress = formatPostalAddress(this.otherAddress),
            emailAddresses = this.emailAddresses?.mapNotNull { it.toEmailPair() }?.toMutableList() ?: arrayListOf(),
            categories = this.categories ?: arrayListOf(),
            folderId = folderId,
            isDeleted = this.additionalDataManager.containsKey("@removed"),
        ).apply {
            // Both calls run on the finished model, after every field above has been set.
            updateDisplayName()
            updateDisplayNameAlternative()
        }

    /**
     * A null entry yields null, which mapNotNull in toContactModel drops. An entry with a missing
     * name or address is kept, with an empty string in that slot.
     */
    fun EmailAddress?.toEmailPair(): Pair<String, String>? =
        this?.let {
            Pair(
                first = it.name ?: "",
                second = it.address ?: "",
            )
        }

    /**
     * Non-blank parts are joined with ", " in the order street, city, state, country, postal code.
     * For example, street S, a blank city and state T give "S, T". A null address, or one whose
     * parts are all blank, gives null.
     */
    fun formatPostalAddress(address: PhysicalAddress?): String? {
        if (address == null) return null
        val locationParts = mutableListOf<String>()
        listOf<String?>(
            address.street,
            address.city,
            address.state,
            address.countryOrRegion,
            address.postalCode,
        ).forEach { location ->
            if (!location.isNullOrBlank()) {
                locationParts.add(location)
            }
        }
        return locationParts.joinTo(StringBuilder()).toString().let { location ->
            if (location.isBlank()) {
                null
            } else {
                location
            }
        }
    }

    /**
     * Folders are rendered through toRedactedString. nextPage is printed only as its request URL,
     * and as null when it is absent or of another type.
     */
    fun ContactsFoldersDeltaResponse.summarize(hideSensitive: Boolean = true): String {
        val foldersStr = folders.map { it.toRedactedString(hideSensitive) }
        val nextPageStr =
            nextPage?.let {
                if (it is ContactFolderDeltaCollectionRequestBuilder) it.getRequestUrl() else null
            }
        return "[folders=$foldersStr, nextPage='$nextPageStr', deltaVal='$deltaVal']"
    }

    fun MSGraphContactsDeltaResponse.summarize(hideSensitive: Boolean = true): String {
        val contactsStr =
            contacts
                .take(2)
                .map { it.toMaskedString(hideSensitive) }
        // With five contacts, the summary prints two masked entries followed by ...and others
        // 3....
        val extraContacts = if (contacts.size > 2) "...and others ${contacts.size - 2}..." else ""
        val nextPageStr =
            nextPage?.let {
                if (it is ContactDeltaCollectionRequestBuilder) it.getRequestUrl() else null
            }
        return "[contacts=$contactsStr$extraContacts, nextPage='$nextPageStr', deltaVal='$deltaVal']"
    }

    /**
     * The hash is printed in brackets so this line can be matched with the response and error logs
     * that carry the same value.
     */
    fun logRequest(
        url: String,
        requestBody: String,
        hash: Int,
    ) {
        val message = "$url [$hash]: Request Body= $requestBody"
        LogHelper.debugAlways(logTag, LogCategory.Network, message)
    }
}
