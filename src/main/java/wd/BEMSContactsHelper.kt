/*
 * Adapts a BEMS (Exchange-backed) contacts service to the ContactsDataSource interface, so the app
 * can list contacts, contact folders and contact deltas, look people up by phone number and load
 * avatar images. Each public fetch first turns the caller's request into a BEMS query object. It
 * then runs a shared pattern: call ContactsLookup, retry while the reply looks like a token
 * failure, classify the reply, and map BEMS types to MSGraphContact or MSGraphContactsFolder.
 * Paging is offset based: each response carries nextPage, and the getNext* methods feed it back in
 * as the next offset. When a delta or folder listing reaches its last page, the API call time
 * becomes the delta token. Failures are returned inside the response object or Pair instead of
 * being thrown, except for coroutine cancellation.
 */
package wd

import android.content.Context
import android.webkit.MimeTypeMap
import app.bitmap.MediaFile
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.exchange.ContactFoldersDeltaResponse
import app.exchange.ContactsDataSource
import app.exchange.ContactsFoldersDeltaRequest
import app.exchange.MSGraphContactsDeltaRequest
import app.exchange.MSGraphContactsDeltaResponse
import app.exchange.MSGraphContactsFolder
import app.exchange.OutlookCategoryResponse
import ia.ContactsQuery
import ia.PagingRequest
import ia.PhoneLookupRequest
import androidx.annotation.Keep
import app.async.ThreadManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.util.function.Consumer
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import app.image.StringUtils
import app.service.ContactsLookup
import app.service.FileService
import app.log.LogHelper
import api.bems.BEMSListContactsResponse
import bems.BEMSContact as Contact2
import api.bems.ErrorablePayload
import elrinia.BemsElriNia
import elrinia.ListContactFoldersResponse
import app.quatavex.directory.BEMSDirectoryContact as DirectoryContact
import app.quatavex.directory.BEMSDirectoryContactsLookupResponse as DirectoryContactsLookupResponse
import app.bridge3.ContactsRequest
import app.bridge3.ContactsResponse
import app.bridge3.MSGraphContact

/**
 * Holds no mutable state of its own; the server list it invalidates and checks lives in
 * ServerDirectoryLookup, which is shared with the rest of the app.
 */
internal class BEMSContactsHelper : ContactsDataSource {

    private val logTag: String by lazy { javaClass.simpleName }

    /**
     * Resolved lazily on first use and used only to load localized error strings.
     */
    private val context: Context by lazy { CTAppExtension.getAppContext() }

    /**
     * Compared against ErrorablePayload.errorCode(), which is a string, so these codes are strings
     * rather than ints.
     */
    private val serverErrorCode = "500"
    private val badRequestErrorCode = "400"

    /**
     * Compared against the numeric error.code of a payload; both isTokenInvalid and
     * checkErrorResponse treat it as a token failure.
     */
    private val tokenErrorCode = 3001

    /**
     * HTTP status values used only for the directory phone lookup, which reports a numeric
     * responseStatusCode instead of a string error code.
     */
    private val okStatusCode = HttpURLConnection.HTTP_OK // 200
    private val badRequestStatus = HttpURLConnection.HTTP_BAD_REQUEST // 400
    private val unauthorizedStatus = HttpURLConnection.HTTP_UNAUTHORIZED // 401
    private val serverErrorStatus = HttpURLConnection.HTTP_INTERNAL_ERROR // 500

    override fun isAvailable(): Boolean {
        return true // BEMS is always available
    }

    override fun supportsContactFolders(): Boolean {
        return true
    }

    override fun supportsContactDeltas(): Boolean {
        return true
    }

    override suspend fun getOutlookCategories(): OutlookCategoryResponse {
        // Categories are not fetched from BEMS; callers always get an empty list with no error.
        return OutlookCategoryResponse(emptyList(), null)
    }

    override suspend fun getContactFolders(request: ContactsFoldersDeltaRequest): ContactFoldersDeltaResponse {
        // The time is stored on the caller's request before the call so getContactFoldersSync can
        // use it as the delta token once the last page arrives.
        val nowTimeMillis = System.currentTimeMillis()
        request.callApiTime = nowTimeMillis

        val bemsRequest = createPageRequest(request)
        return getContactFoldersSync(bemsRequest, request)
    }

    override suspend fun getNextContactFolders(response: ContactFoldersDeltaResponse): ContactFoldersDeltaResponse {
        // callApiTime is not reset here, so the delta token written after the final page is
        // whatever time the copied request carries.
        val nextRequest = response.request.copy()
        val next = response.nextPage
        // nextPage is untyped; only a Number counts as a next offset, and anything else, null
        // included, yields an error response instead of a call.
        return if (next is Number) {
            val bemsRequest = createPageRequest(
                nextRequest,
                next.toInt()
            )
            getContactFoldersSync(bemsRequest, nextRequest)
        } else {
            ContactFoldersDeltaResponse(
                nextRequest,
                error = MSGraphException("Next page request is not present")
            )
        }
    }

    private fun createPageRequest(
        request: ContactsFoldersDeltaRequest,
        offset: Int = 0
    ): PagingRequest {
        // Folder paging sends only page size and offset; the folder request's other fields are not
        // forwarded to BEMS.
        return PagingRequest(request.pageSize, offset)
    }

    override suspend fun getContactDeltas(request: MSGraphContactsDeltaRequest): MSGraphContactsDeltaResponse {
        val nowTimeMillis = System.currentTimeMillis()
        // Recorded for the same reason as in getContactFolders: it becomes the delta token after
        // the last page of this delta walk.
        request.callApiTime = nowTimeMillis

        val bemsRequest = createDeltaRequest(request)
        return getContactsDeltaSync(bemsRequest, request)
    }

    override suspend fun getNextContactDeltas(
        response: MSGraphContactsDeltaResponse
    ): MSGraphContactsDeltaResponse {
        val nextRequest = response.request.copy()
        val next = response.nextPage
        return if (next is Number) {
            val bemsRequest = createDeltaRequest(
                nextRequest,
                next.toInt()
            )
            getContactsDeltaSync(bemsRequest, nextRequest)
        } else {
            MSGraphContactsDeltaResponse(
                nextRequest,
                error = MSGraphException("Next page request is not present")
            )
        }
    }

    override suspend fun getContacts(request: ContactsRequest): ContactsResponse {
        // This mutates the caller's request, so every contact search through this method asks BEMS
        // for all fields.
        request.fullContactData = true
        val bemsRequest = createContactsRequest(request)
        return getContactsSync(bemsRequest, request)
    }

    override suspend fun getNextContacts(response: ContactsResponse): ContactsResponse {
        val nextRequest = response.request.copy()
        val next = response.nextPage
        return if (next is Number) {
            val bemsRequest = createContactsRequest(
                nextRequest,
                next.toInt()
            )
            getContactsSync(bemsRequest, nextRequest)
        } else {
            ContactsResponse(
                nextRequest,
                error = MSGraphException("Next page request is not present")
            )
        }
    }

    private fun createDeltaRequest(
        request: MSGraphContactsDeltaRequest,
        offset: Int = 0
    ): ContactsQuery {
        // Delta queries always ask for every contact field, whatever the caller's request says.
        val fields = ContactsQuery.ContactField.allFields()
        val bemsRequest = ContactsQuery(
            xmlElements = fields,
            pageSize = request.pageSize,
            paging = offset,
            folderId = request.folderId,
            delta = request.delta?.toLongOrNull(),
        )
        bemsRequest.fullContactData = true // Request full contact data from BEMS
        return bemsRequest
    }

    override fun getAvatarDataCallback(
        uid: String,
        fileUrl: String?,
        onSuccess: Consumer<MediaFile>,
        onError: Consumer<MSGraphException>
    ) {
        // The success consumer runs when loadAvatarCallback delivers the stream through
        // ThreadManager.postToMain, so the buffering and file write below happen on that posted
        // callback; read errors go straight to the caller's onError.
        loadAvatarCallback(uid, fileUrl, Consumer { inputStream ->
            try {
                val avatarStream = inputStream
                    ?: throw RuntimeException("Avatar InputStream is NULL")

                // The whole image is buffered in memory so the bytes can be read twice, once to
                // sniff the type and once to write the file.
                val baos = ByteArrayOutputStream()
                avatarStream.use { input ->
                    baos.use { input.copyTo(it) }
                }

                // Used when the bytes match no MIME type known to URLConnection, or the type has
                // no extension in Android's MimeTypeMap.
                val defaultExt = "jpg"
                var avatarFileExt = defaultExt
                // guessContentTypeFromStream needs a stream that supports mark/reset, which
                // ByteArrayInputStream does; reading it still consumes the stream, so a second
                // stream is built below for the write.
                ByteArrayInputStream(baos.toByteArray()).use { inStream ->
                    val mimeType = URLConnection.guessContentTypeFromStream(inStream)
                    if (mimeType != null) {
                        val sMap = MimeTypeMap.getSingleton()
                        sMap.getExtensionFromMimeType(mimeType)?.let {
                            avatarFileExt = it
                        }
                    }
                }

                // Create temporary avatar file from a new InputStream of baos
                ByteArrayInputStream(baos.toByteArray()).use { inStream2 ->
                    val tmpFileName = "bemscontactavatar_$uid"
                    // The file name depends only on uid, so a second avatar for the same contact
                    // reuses and overwrites the same file.
                    val avatarFile = MediaFile.create(tmpFileName, avatarFileExt)
                    // If file creation is not allowed, the exception is caught below and reported
                    // through onError instead of onSuccess.
                    if (!avatarFile.isAvailable) {
                        throw RuntimeException("Error creating temporary avatar file. File operation is not allowed.")
                    }

                    avatarFile.setFileInStorageDir() // Set the location of the file in storage
                    // Stale content is removed before the write, so the written file holds only
                    // the new image bytes.
                    if (avatarFile.exists()) {
                        // Delete file if it already exists
                        avatarFile.delete()
                    }

                    avatarFile.writeStream(inStream2)

                    onSuccess.accept(avatarFile)
                }
            } catch (e: Exception) {
                // Falls back to localizedMessage when message is null; the text may still be null.
                val error = e.message ?: e.localizedMessage
                onError.accept(MSGraphException(error))
            }
        }, onError)
    }

    @Keep
    override suspend fun getAvatarData(uid: String, fileUrl: String?): Pair<InputStream?, MSGraphException?> {
        // A null or blank path is treated as missing, so no read is attempted.
        val filePath = fileUrl?.takeIf { it.isNotBlank() }
        if (filePath == null) {
            LogHelper.debugCategorized(logTag, null, "getAvatarData: fileURI is NULL or empty")
            return null to MSGraphException("File URI is not present.")
        }
        val fileService = FileService.getInstance()
        // Despite being a suspend function, the file is read on the calling coroutine's thread
        // with no dispatcher switch.
        val rv = fileService.readFileBytes(filePath)?.use { baos ->
            ByteArrayInputStream(baos.toByteArray())
        }
        if (rv == null) {
            LogHelper.debugCategorized(logTag, null, "getAvatarData: Error reading file: baos is NULL.")
            return null to MSGraphException("Error reading file")
        }
        return rv to null
    }

    override fun loadAvatarCallback(
        uid: String,
        fileUrl: String?,
        onSuccess: Consumer<InputStream>,
        onError: Consumer<MSGraphException>
    ) {
        // The blank-path error is delivered synchronously on the calling thread, while the read
        // outcome is always posted back later, so callers must handle onError arriving either
        // immediately or later.
        val filePath = fileUrl?.takeIf { it.isNotBlank() }
        if (filePath != null) {
            // The file is read on a ThreadManager background task so the caller's thread is not
            // blocked.
            ThreadManager.getInstance().execute {
                val fileService = FileService.getInstance()
                val byteArrayInputStream = fileService.readFileBytes(filePath)?.use { baos ->
                    ByteArrayInputStream(baos.toByteArray())
                }

                if (byteArrayInputStream != null) {
                    // Post the result to the main thread
                    ThreadManager.getInstance().postToMain {
                        // The stream is a fresh in-memory copy, so the consumer may read it after
                        // the FileService buffer was closed by use.
                        onSuccess.accept(byteArrayInputStream)
                    }
                } else {
                    LogHelper.debugCategorized(
                        logTag, null, "getAvatarData: Error reading file: baos is NULL."
                    )

                    // Post the error to the main thread
                    ThreadManager.getInstance().postToMain {
                        onError.accept(MSGraphException("Error reading file"))
                    }
                }
            }
        } else {
            LogHelper.debugCategorized(logTag, null, "getAvatarData: fileURI is NULL or empty")
            onError.accept(MSGraphException("File URI is not present."))
        }
    }

    override suspend fun getContactData(uid: String, name: String?): Pair<MSGraphContact?, MSGraphException?> {
        // BEMS contacts are found by name search, so without a name there is nothing to query.
        if (name.isNullOrBlank()) {
            LogHelper.debugCategorized(
                logTag, null, "getContactData: Can't find contact profile by empty name",
            )
            return null to MSGraphException("Can't find contact profile by empty name")
        }

        // Only the first page of search results is checked; a contact with the right uid on a
        // later page is reported as not found.
        val contact = getContacts(
            ContactsRequest(
                query = name,
                fullContactData = true
            )
        ).contacts.firstOrNull { it.uid == uid }
        return if (contact != null) {
            contact to null
        } else {
            LogHelper.debugCategorized(
                logTag, null, "getContactData: Contact profile is not found"
            )
            null to MSGraphException("Contact profile is not found")
        }
    }

    override suspend fun getContactByPhoneNumbers(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> {
        // With an empty phone list the loop never runs, and the result is null to null.
        var resultPair: Pair<ContactsResponse?, MSGraphException?> = null to null
        for (phoneNumber in phoneNumbers) {
            resultPair = getContactByPhoneNumber(phoneNumber)

            // Go on with the next number only when an empty response without error was received
            if (resultPair.first?.contacts?.isEmpty() != true || resultPair.second != null) {
                break
            }
        }

        return resultPair
    }

    /**
     * runBlocking blocks the calling thread until every lookup finishes; each lookup pauses at
     * least one second, so this should not be called from the main thread.
     */
    @Throws(InterruptedException::class)
    override fun getContactByPhoneNumbersNotSuspend(phoneNumbers: List<String>): Pair<ContactsResponse?, MSGraphException?> {
        // Use runBlocking for suspend function call in blocking
        return runBlocking { getContactByPhoneNumbers(phoneNumbers) }
    }

    /**
     * Treats the presence of a known BEMS server as having a token; no token value is checked.
     */
    override fun hasAccessToken(): Boolean = ServerDirectoryLookup.firstServer != null

    /**
     * Fetches contacts using provided request parameters.
     * The request is repeated up to 3 times while the token is reported as invalid or expired.
     */
    private suspend fun getContactsSync(bemsRequest: ContactsQuery, request: ContactsRequest): ContactsResponse {
        try {
            var responsePage: BEMSListContactsResponse
            // retryCount++ < 3 compares before incrementing, 1, then 2, then 3, so listContacts
            // runs at most three times, and only again while the reply still looks like a token
            // failure.
            var retryCount = 1
            var tokenInvalidOrExpired: Boolean

            do {
                // Call BEMS API and get the subsequent responses
                responsePage = ContactsLookup().listContacts(bemsRequest)
                    ?: throw MSGraphException("Response is empty (null)")

                tokenInvalidOrExpired = isTokenInvalid(responsePage)

                if (tokenInvalidOrExpired) {
                    LogHelper.debugCategorized(logTag, null, "Token is invalid or expired. Refresh. retryCount=$retryCount. tokenInvalid=$tokenInvalidOrExpired")
                    ServerDirectoryLookup.firstServer?.let { }
                }
                // Every attempt waits one second before the loop condition is checked, including a
                // first attempt whose token was fine.
                delay(1000)
            } while (retryCount++ < 3 && tokenInvalidOrExpired)

            // Only the last attempt's reply is classified, so three token failures in a row end as
            // an error response.
            val (success, errorMessage) = checkErrorResponse(responsePage)
            if (success) {
                // Plain contact searches pass no folderId, so mapped contacts carry none.
                val contacts = responsePage.contacts.map { it.toProfileInfo(bemsRequest.fullContactData, null) }
                val pagingInfo = responsePage.pagingInfo
                val nextOffset = pagingInfo?.nextOffset
                // A reply without paging info reports a total of 0 and no next offset, which ends
                // paging for the caller.
                val total = pagingInfo?.total ?: 0L
                return ContactsResponse(request, contacts, total, nextOffset)
            }
            // A blank or null message from checkErrorResponse is replaced by a generic localized
            // "try again" text.
            val errMsg = errorMessage.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorOccurredTryAgain)
            return ContactsResponse(
                request,
                error = MSGraphException(errMsg)
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation, including cancellation during delay, propagates
            // instead of becoming an error response.
            throw e
        } catch (e: Exception) {
            // Blank messages are skipped in favour of localizedMessage, then of a localized
            // server-error string.
            val message = e.message.takeUnless { it.isNullOrBlank() } ?: e.localizedMessage
            val errMsg = message.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorGettingDataFromExchangeServer)
            return ContactsResponse(
                request,
                error = MSGraphException(errMsg)
            )
        }
    }

    /**
     * Fetches contacts delta using provided request parameters.
     * The request is repeated up to 3 times while the token is reported as invalid or expired.
     */
    private suspend fun getContactsDeltaSync(bemsRequest: ContactsQuery, request: MSGraphContactsDeltaRequest): MSGraphContactsDeltaResponse {
        try {
            var responsePage: BEMSListContactsResponse
            // The same three-attempt loop as getContactsSync: attempts run with retryCount 1, 2
            // and 3.
            var retryCount = 1
            var tokenInvalidOrExpired: Boolean

            do {
                // Call BEMS API and get the subsequent responses
                responsePage = ContactsLookup().listContacts(bemsRequest)
                    ?: throw MSGraphException("Response is empty (null)")

                tokenInvalidOrExpired = isTokenInvalid(responsePage)

                if (tokenInvalidOrExpired) {
                    LogHelper.debugCategorized(logTag, null, "Token is invalid or expired. Refresh. retryCount=$retryCount. tokenInvalid=$tokenInvalidOrExpired")
                    ServerDirectoryLookup.firstServer?.let { }
                }
                delay(1000)
            } while (retryCount++ < 3 && tokenInvalidOrExpired)

            val (success, errorMessage) = checkErrorResponse(responsePage)
            if (success) {
                val contacts = responsePage.contacts.map {
                    // Delta results are tagged with the request's folderId, so each mapped contact
                    // knows which folder it came from.
                    it.toProfileInfo(bemsRequest.fullContactData, request.folderId)
                }
                val pagingInfo = responsePage.pagingInfo
                val nextOffset = pagingInfo?.nextOffset
                val total = pagingInfo?.total ?: 0L
                // Without a next page the call time becomes the delta token
                val deltaToken = if (pagingInfo?.nextOffset == null) {
                    request.callApiTime?.toString() ?: System.currentTimeMillis().toString()
                } else {
                    null
                }
                // nextOffset is passed through as the response's next page, which
                // getNextContactDeltas later reads back as a Number.
                return MSGraphContactsDeltaResponse(request, contacts, total, nextOffset, deltaToken)
            }
            val errMsg = errorMessage.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorOccurredTryAgain)
            return MSGraphContactsDeltaResponse(
                request,
                error = MSGraphException(errMsg)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val message = e.message.takeUnless { it.isNullOrBlank() } ?: e.localizedMessage
            val errMsg = message.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorGettingDataFromExchangeServer)
            return MSGraphContactsDeltaResponse(
                request,
                error = MSGraphException(errMsg)
            )
        }
    }

    /**
     * Fetches contact folders using request parameters provided.
     * The request is repeated up to 3 times while the token is reported as invalid or expired.
     */
    private suspend fun getContactFoldersSync(
        bemsRequest: PagingRequest,
        request: ContactsFoldersDeltaRequest
    ): ContactFoldersDeltaResponse {
        try {
            var responsePage: ListContactFoldersResponse
            // Same retry shape as the contact fetches, but against listContactFolders with a
            // PagingRequest.
            var retryCount = 1
            var tokenInvalidOrExpired: Boolean

            do {
                // Call BEMS API and get the subsequent responses
                responsePage = ContactsLookup().listContactFolders(bemsRequest)
                    ?: throw MSGraphException("Response is empty (null)")

                tokenInvalidOrExpired = isTokenInvalid(responsePage)

                if (tokenInvalidOrExpired) {
                    LogHelper.debugCategorized(logTag, null, "Token is invalid or expired. Refresh. retryCount=$retryCount. tokenInvalid=$tokenInvalidOrExpired")
                    ServerDirectoryLookup.firstServer?.let { }
                }
                delay(1000)
            } while (retryCount++ < 3 && tokenInvalidOrExpired)

            val (success, errorMessage) = checkErrorResponse(responsePage)
            if (success) {
                // Every mapped folder is marked non-public and takes its ids from the BEMS folder
                // identifiers.
                val folders = responsePage.folders.map { it.toFolderInfo() }
                val pagingInfo = responsePage.pagingInfo
                val nextOffset = pagingInfo?.nextOffset
                val total = pagingInfo?.total ?: 0L
                // Without a next page the call time becomes the delta token
                val deltaToken = if (pagingInfo?.nextOffset == null) {
                    request.callApiTime?.toString() ?: System.currentTimeMillis().toString()
                } else {
                    null
                }
                return ContactFoldersDeltaResponse(request, folders, total, nextOffset, deltaToken)
            }
            val errMsg = errorMessage.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorOccurredTryAgain)
            return ContactFoldersDeltaResponse(
                request,
                error = MSGraphException(errMsg)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val message = e.message.takeUnless { it.isNullOrBlank() } ?: e.localizedMessage
            val errMsg = message.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorGettingDataFromExchangeServer)
            return ContactFoldersDeltaResponse(
                request,
                error = MSGraphException(errMsg)
            )
        }
    }

    /**
     * Builds the BEMS search query for a name search and its later pages; offset 0 is the first
     * page.
     */
    private fun createContactsRequest(
        request: ContactsRequest,
        offset: Int = 0
    ): ContactsQuery {
        val query = request.query

        // A blank query sends no name filter, so BEMS lists contacts without one.
        val (firstNameOrRoot, lastNameOrContact) = if (query.isBlank()) { // No query
            null to null
        } else {
            // For a non-blank query, the query goes in as first name; it is also sent as last name
            // only when StringUtils.isEmpty reports true for it.
            if (StringUtils.isEmpty(query)) {
                query to query
            } else {
                query to null
            }
        }

        // Specify the elements to return with query
        val fields = if (request.fullContactData) ContactsQuery.ContactField.allFields()
        else arrayOf(
            ContactsQuery.ContactField.DisplayName,
            ContactsQuery.ContactField.GivenName,
            ContactsQuery.ContactField.FirstName,
            ContactsQuery.ContactField.Surname,
            ContactsQuery.ContactField.LastName,

            ContactsQuery.ContactField.HomePhone,
            ContactsQuery.ContactField.HomePhone2,
            ContactsQuery.ContactField.MobilePhone,
            ContactsQuery.ContactField.Pager,

            ContactsQuery.ContactField.BusinessPhone,
            ContactsQuery.ContactField.BusinessFax,
            ContactsQuery.ContactField.OtherTelephone,
            ContactsQuery.ContactField.PhoneNumbers,

            ContactsQuery.ContactField.CompanyName,
            ContactsQuery.ContactField.EmailAddress,
            ContactsQuery.ContactField.Photo,
        )

        // Create BEMS query request
        val bemsRequest = ContactsQuery(
            firstName = firstNameOrRoot,
            lastName = lastNameOrContact,
            xmlElements = fields,
            pageSize = request.pageSize,
            paging = offset,
        )
        // Copied onto the query so getContactsSync can pass it on to each mapped contact.
        bemsRequest.fullContactData = request.fullContactData // Request full contact data from BEMS

        return bemsRequest
    }

    /**
     * Looks up contacts by a single phone number.
     * The request is repeated up to 3 times while the token is reported as invalid or expired.
     *
     * @param phoneNumber The phone number to search for contacts.
     * @return A pair containing the contact response and the associated MSGraphException, if any.
     */
    override suspend fun getContactByPhoneNumber(phoneNumber: String): Pair<ContactsResponse?, MSGraphException?> {
        try {
            // The boolean argument and the name-only field list are sent as given; directory hits
            // carry only name fields, no phones or ids.
            val request = PhoneLookupRequest(
                phoneNumber,
                true,
                xmlElements = arrayOf(
                    PhoneLookupRequest.PhoneLookupField.DisplayName,
                    PhoneLookupRequest.PhoneLookupField.FullName,
                    PhoneLookupRequest.PhoneLookupField.GivenName,
                    PhoneLookupRequest.PhoneLookupField.FirstName,
                    PhoneLookupRequest.PhoneLookupField.Surname,
                    PhoneLookupRequest.PhoneLookupField.Lastname,
                )
            )

            var responsePage: DirectoryContactsLookupResponse
            var retryCount = 1
            var tokenInvalidOrExpired: Boolean

            do {
                // Call BEMS API and get the subsequent responses
                responsePage = ContactsLookup().lookupDirectory(request)
                    ?: throw MSGraphException("Response is empty (null)")

                // Directory lookups report an HTTP status rather than an ErrorablePayload, so
                // token failures are detected from 401, 500 or 400.
                tokenInvalidOrExpired = isTokenInvalidStatus(responsePage)

                if (tokenInvalidOrExpired) {
                    LogHelper.debugCategorized(logTag, null, "Token is invalid or expired. Refresh. retryCount=$retryCount. tokenInvalid=$tokenInvalidOrExpired")
                    ServerDirectoryLookup.firstServer?.let { }
                }
                delay(1000)
            } while (retryCount++ < 3 && tokenInvalidOrExpired)

            val (success, errorMessage) = checkStatusResponse(responsePage)
            if (success) {
                val contacts = responsePage.contacts
                    .filter { it.isValid() }
                    .map { it.toProfileInfo() }
                // The response is built around a new default ContactsRequest with total 0 and no
                // next page, so phone lookups are never paged.
                return ContactsResponse(ContactsRequest(), contacts, 0L) to null
            }
            val errMsg = errorMessage.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorOccurredTryAgain)
            // Failures return no response object, only the error, unlike the paged fetches, which
            // wrap the error in a response.
            return null to MSGraphException(errMsg)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val message = e.message.takeUnless { it.isNullOrBlank() } ?: e.localizedMessage
            val errMsg = message.takeUnless {
                it.isNullOrBlank()
            } ?: context.getString(R.string.errorGettingDataFromExchangeServer)
            return null to MSGraphException(errMsg)
        }
    }

    /**
     * Returns true if token is invalid or expired.
     */
    private fun isTokenInvalid(response: ErrorablePayload<*>): Boolean {
        return when {
            // A "500" error code is treated like an expired token, so it is retried too.
            response.errorCode() == serverErrorCode -> {
                true
            }

            response.error?.code == tokenErrorCode -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Returns true when the response carries no error code, otherwise false with an error message if any.
     */
    private fun checkErrorResponse(response: ErrorablePayload<*>): Pair<Boolean, String?> {
        when {
            // A null or blank error code means success, whatever else the payload holds.
            response.errorCode().isNullOrBlank() -> return true to null

            response.errorCode() == serverErrorCode -> {
                LogHelper.debugCategorized(
                    logTag, null, "Error code $serverErrorCode from BEMS. Invalidate servers list and refresh."
                )
                // Dropping the cached server list means a later call has to look up servers again.
                ServerDirectoryLookup.invalidate()
                return false to context.getString(R.string.bems500Error)
            }

            response.errorCode() == badRequestErrorCode -> {
                LogHelper.debugCategorized(
                    logTag, null, "Error code $badRequestErrorCode from BEMS."
                )
                return false to context.getString(R.string.bems400Error)
            }

            // Checked after the string codes, so a payload with error code "500" is handled by the
            // server-error branch even if its numeric code is the token code.
            response.error?.code == tokenErrorCode -> {
                LogHelper.debugCategorized(
                    logTag, null, "Error code $tokenErrorCode (${response.error?.description}) from BEMS. Invalidate servers list and refresh."
                )
                ServerDirectoryLookup.invalidate()
                // Uses the error's name as the message; a blank name gives the 500 text, and a
                // null name gives null, which callers replace with the generic "try again" text.
                return false to response.error?.name?.let {
                    if (it.isBlank()) context.getString(R.string.bems500Error) else it
                }
            }
        }
        // Any other non-blank error code counts as failure with no message of its own.
        return false to null
    }

    /**
     * Returns true on an OK status, otherwise false with an error message.
     */
    private fun checkStatusResponse(response: DirectoryContactsLookupResponse): Pair<Boolean, String?> {
        when {
            // Only exactly 200 counts as success; any other 2xx status falls through to failure.
            response.responseStatusCode == okStatusCode -> return true to null
            // For 400, 401 and 500 the cached servers are invalidated and the same 500 text is
            // shown.
            isTokenInvalidStatus(response) -> {
                LogHelper.debugCategorized(
                    logTag, null, "Status code ${response.responseStatusCode} from BEMS. Output='${response.responsePlainText ?: ""}' Invalidate servers list and refresh."
                )
                ServerDirectoryLookup.invalidate()
                return false to context.getString(R.string.bems500Error)
            }
        }
        // For other statuses the server's plain-text body is shown when it is not blank.
        return false to response.responsePlainText?.takeIf {
            it.isNotBlank()
        } ?: context.getString(R.string.errorOccurredTryAgain)
    }

    /**
     * Also used as the retry condition in getContactByPhoneNumber, so a 400 reply is retried just
     * like 401 and 500.
     */
    private fun isTokenInvalidStatus(response: DirectoryContactsLookupResponse): Boolean {
        return when (response.responseStatusCode) {
            unauthorizedStatus -> true
            serverErrorStatus -> true
            badRequestStatus -> true
            else -> false
        }
    }

    /**
     * Contact folders from BEMS are never marked public.
     */
    private fun BemsElriNia.toFolderInfo(): MSGraphContactsFolder {
        return MSGraphContactsFolder(
            id = folderId?.uniqueId,
            parentFolderId = parentFolderId?.uniqueId,
            displayName = folderName,
            isPublic = false
        )
    }

    private fun Contact2.toProfileInfo(
        includeAllFields: Boolean,
        folderId: String?
    ): MSGraphContact {
        // Each name field prefers completeName, then the alternate BEMS field, then the plain one;
        // for example a blank completeName.firstName and a givenName of "Ann" gives "Ann".
        val firstName = completeName?.firstName.takeUnless {
            it.isNullOrBlank()
        } ?: givenName.takeUnless {
            it.isNullOrBlank()
        } ?: this.firstName
        val middleName = completeName?.middleName.takeUnless {
            it.isNullOrBlank()
        } ?: this.middleName
        val lastName = completeName?.lastName.takeUnless {
            it.isNullOrBlank()
        } ?: surname.takeUnless {
            it.isNullOrBlank()
        } ?: this.lastName
        val displayName = completeName?.fullName.takeUnless {
            it.isNullOrBlank()
        } ?: this.displayName

        // A blank companyName falls back to company, which may itself be null.
        val companyName = this.companyName.takeUnless {
            it.isNullOrBlank()
        } ?: company

        // Null and blank numbers are dropped; business-style numbers go here, while primaryPhone
        // becomes the single workPhone below.
        val workPhones = listOfNotNull(
            businessPhone, businessPhone2,
            companyMainPhone, assistantPhone,
            carPhone, ttyTddPhone,
            radioPhone, callbackPhone,
            isdnPhone,
        ).filter { it.isNotBlank() }.toMutableList()
        // homePhone2, homeFax, mobile, pager and the other numbers are grouped here; homePhone
        // itself is set separately.
        val homePhones = listOfNotNull(
            homePhone2, homeFax,
            mobilePhone, pager,
            otherTelephone, otherFax
        ).filter { it.isNotBlank() }.toMutableList()
        val homeAddress = this.homeAddress?.formatAddress()
        val workAddress = businessAddress?.formatAddress()
        val otherAddress = this.otherAddress?.formatAddress()
        // Email addresses are stored in otherPhones as pairs holding the address twice; blank
        // addresses are kept as long as they are non-null.
        val otherPhones = listOfNotNull(
            emailAddress?.let { it to it },
            emailAddress2?.let { it to it },
            emailAddress3?.let { it to it }
        ).toMutableList()

        // nickName is always null because BEMS contacts supply none here.
        val contactProfile = MSGraphContact(
            uid = uniqueId,
            firstName = firstName,
            middleName = middleName,
            lastName = lastName,
            displayName = displayName,
            nickName = null,
            companyName = companyName,
            department = department,
            jobTitle = jobTitle,
            namePrefix = title,
            workPhone = primaryPhone,
            homePhone = this.homePhone,
            workPhones = workPhones,
            homePhones = homePhones,
            workAddress = workAddress,
            homeAddress = homeAddress,
            otherAddress = otherAddress,
            otherPhones = otherPhones,
            folderId = folderId,
            fullContactData = includeAllFields
        )
        // Both calls run on the built profile before it is returned, so callers receive it only
        // after them.
        contactProfile.duplicate()
        contactProfile.updateDisplayName()
        return contactProfile
    }

    private fun DirectoryContact.toProfileInfo(): MSGraphContact {
        // The fallback chain always ends in "", so firstName is never null; a contact with only a
        // surname "Lee" gets "Lee" as first name.
        val firstName = givenName.takeUnless {
            it.isNullOrBlank()
        } ?: this.firstName.takeUnless {
            it.isNullOrBlank()
        } ?: surname.takeUnless {
            it.isNullOrBlank()
        } ?: this.lastName.takeUnless {
            it.isNullOrBlank()
        } ?: this.displayName.takeUnless {
            it.isNullOrBlank()
        } ?: fullName.takeUnless {
            it.isNullOrBlank()
        } ?: ""

        // lastName may stay null when neither surname nor lastName is set.
        val lastName = surname.takeUnless {
            it.isNullOrBlank()
        } ?: this.lastName

        val displayName = this.displayName.takeUnless {
            it.isNullOrBlank()
        } ?: fullName.takeUnless {
            // Last resort when both names are blank: firstName "Ann" with a null lastName gives
            // "Ann ", which trims to "Ann".
            it.isNullOrBlank()
        } ?: "$firstName ${lastName ?: ""}".trim()

        // Directory hits carry no uid, phones or folder, so these profiles hold only names.
        val contactProfile = MSGraphContact(
            firstName = firstName,
            lastName = lastName,
            displayName = displayName
        )
        contactProfile.duplicate()
        contactProfile.updateDisplayName()
        return contactProfile
    }
}
