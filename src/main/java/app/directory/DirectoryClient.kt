/*
 * Sends three directory requests (user lookup, folder get, contact get) over HTTPS to the given
 * address through RequestLogger.send and parses the JSON replies into response objects. Every
 * method follows the same order: build the URL and request JSON, hash them together, log a
 * redacted request, check the token and address, send, handle a non-200 status, parse, then log a
 * hidden-data copy of the response. Failed checks, send errors, type casts or parse errors give
 * null. A failure only while logging the response is logged, and the parsed response is still
 * returned. No state is kept between calls except the log tag.
 */
package app.directory

import api.bems.BEMSListContactsResponse
import app.quatavex.directory.BEMSDirectoryContactsLookupResponse as DirectoryContactsLookupResponse
import app.log.LogHelper
import app.logging.RequestLogger
import app.model3.LogCategory
import elrinia.ListContactFoldersResponse
import requestparams.GetContactParam
import requestparams.GetFolderParam
import requestparams.LookupUserParam

class DirectoryClient {
    val logTag = DirectoryClient::class.java.simpleName

    /**
     * The log line has the form "<url> [42]: Request Body= <json>" for hash 42 and is always
     * logged at debug level. accessToken is not written into the message.
     */
    fun logRequest(
        url: String,
        requestBody: String,
        hash: Int,
        accessToken: String?
    ) {
        val logMsg = StringBuilder()
        logMsg.append(url)
            .append(" [").append(hash).append("]")
            .append(": Request Body= ").append(requestBody)

        LogHelper.debugAlways(logTag, LogCategory.Network, logMsg.toString())
    }

    fun lookupUser(address: String?, params: LookupUserParam): DirectoryContactsLookupResponse? {
        var responseHandler: DirectoryContactsLookupResponse? = null

        // The URL is built and logged before the address is checked, so a null address shows up in
        // the log lines as the literal text null.
        var urlStr = "https://$address/api/lookupuser"
        val requestStr = params.toJson()
        val hashable = urlStr + requestStr
        // The hash covers the unredacted URL and body. The same value tags the request, response
        // and error lines of one call so they can be matched.
        val hash = LogHelper.hashWithTimestamp(hashable)
        // Only a redacted copy is logged; the unredacted requestStr is what gets sent.
        logRequest(urlStr, params.redacted(true).toJson(), hash, params.gdToken)

        // Logging comes before this check, so even a rejected request leaves a request line in the
        // log.
        if (params.gdToken.isNullOrBlank()) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,"$urlStr [$hash]: GDToken is blank")
            return null
        }

        if (address.isNullOrBlank()) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,"$urlStr [$hash]: Base URL is null or blank")
            return null
        }

        try {
            // The first element of the returned pair must be the body String and the second the
            // status Number. Any other type throws here, the outer catch handles it, and the
            // method returns null.
            val responseSet = RequestLogger.send(url = urlStr, accessToken = params.gdToken, requestBody = requestStr)
            val bemsData = responseSet.first as String
            val responseCode= (responseSet.second as Number).toInt()
            var responsePlain= bemsData //json

            // For lookupUser, a non-200 reply is not parsed. The raw body and status code are
            // wrapped in the response object so callers can inspect the failure; only a 200 goes
            // through fromJson.
            if (200!=responseCode) {
                responsePlain = bemsData
                responseHandler= DirectoryContactsLookupResponse(
                    responsePlainText = responsePlain,
                    responseStatusCode = responseCode
                )
            } else {

                responseHandler = DirectoryContactsLookupResponse.fromJson(json = responsePlain)
            }
            // The inner try keeps a failure while masking or serializing for the log from throwing
            // away an already parsed response.
            try {
                LogHelper.logResponse(
                    logTag,
                    LogCategory.Network,
                    "BEMS/api/lookupuser",
                    urlStr,
                    hash,
                    responseHandler.masked(true).toJson()
                )
            } catch (ex: Exception) {
                LogHelper.logErrorWithException(logTag, LogCategory.Network,"$urlStr [$hash]: Error Cloning: $ex", ex)
            }
        } catch (ex: Exception){
            LogHelper.logErrorWithException(logTag, LogCategory.Network,"$urlStr [$hash]: $ex", ex)
            return null
        }
        // Null is returned only after an early check failure or an exception; an HTTP error still
        // yields an object.
        return responseHandler
    }

    fun getFolder(address: String?, params: GetFolderParam): ListContactFoldersResponse? {
        var responseHandler: ListContactFoldersResponse? = null
        var urlStr = "https://$address/api/folder/get"
        val requestStr = params.toJson()
        val hashable = urlStr + requestStr
        val hash = LogHelper.hashWithTimestamp(hashable)
        logRequest(urlStr, params.redacted(true).toJson(), hash, params.gdToken)

        if (params.gdToken.isNullOrBlank()) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,"$urlStr [$hash]: GDToken is blank")
            return null
        }

        if (address.isNullOrBlank()) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,"$urlStr [$hash]: Base URL is null or blank")
            return null
        }

        try {
            val responseSet = RequestLogger.send(url = urlStr, accessToken = params.gdToken, requestBody = requestStr)
            val bemsData = responseSet.first as String
            val responseCode = (responseSet.second as Number).toInt()
            var responsePlain= bemsData //json
            // For folder requests, a non-200 body is discarded and replaced by a JSON string
            // carrying the status code. A 503, for example, becomes { "NMErrorCode": "503" },
            // which is then parsed like a success, so callers get an error object instead of null.
            if (200!=responseCode) {
                responsePlain = "{ \"NMErrorCode\": " + "\"" + responseSet.second + "\"" + " }"
            }

            // Malformed JSON makes fromJson throw, which the outer catch turns into a null result.
            responseHandler = ListContactFoldersResponse.fromJson(json = responsePlain)


            try {
                LogHelper.logResponse(
                    logTag,
                    LogCategory.Network,
                    "BEMS/api/folder/get",
                    urlStr,
                    hash,
                    responseHandler.withHiddenData(true).toJson()
                )
            } catch (ex: Exception) {
                LogHelper.logErrorWithException(logTag, LogCategory.Network,"$urlStr [$hash]: Error Cloning: $ex", ex)
            }
        } catch (ex: Exception){
            LogHelper.logErrorWithException(logTag, LogCategory.Network,"$urlStr [$hash]: $ex", ex)
            return null
        }
        return responseHandler
    }

    fun getContact(address: String?, params: GetContactParam): BEMSListContactsResponse? {
        var responseHandler: BEMSListContactsResponse? = null
        var urlStr = "https://$address/api/contact"
        val requestStr = params.toJson()
        val hashable = urlStr + requestStr
        val hash = LogHelper.hashWithTimestamp(hashable)
        logRequest(urlStr, params.redacted(true).toJson(), hash, params.gdToken)

        if (params.gdToken.isNullOrBlank()) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,"$urlStr [$hash]: GDToken is blank")
            return null
        }

        if (address.isNullOrBlank()) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,"$urlStr [$hash]: Base URL is null or blank")
            return null
        }

        try {
            val responseSet = RequestLogger.send(url = urlStr, accessToken = params.gdToken, requestBody = requestStr)
            val bemsData = responseSet.first as String
            val responseCode=(responseSet.second as Number).toInt()

            var responsePlain= bemsData
            // As in getFolder, a non-200 status is turned into an NMErrorCode JSON object built
            // from the raw status value before parsing.
            if (200!=responseCode) {
                responsePlain = "{ \"NMErrorCode\": " + "\"" + responseSet.second + "\"" + " }"
            }

            responseHandler = BEMSListContactsResponse.fromJson(json = responsePlain)


            try {
                // Each response type uses its own hiding method for the log copy: masked,
                // withHiddenData, and here redact.
                LogHelper.logResponse(
                    logTag,
                    LogCategory.Network,
                    "BEMS/api/contact",
                    urlStr,
                    hash,
                    responseHandler.redact(true).toJson()

                )
            } catch (ex: Exception) {
                LogHelper.logErrorWithException(logTag, LogCategory.Network,"$urlStr [$hash]: Error Cloning: $ex", ex)
            }
        } catch (ex: Exception){
            LogHelper.logErrorWithException(logTag, LogCategory.Network,"$urlStr [$hash]: $ex", ex)
            return null
        }
        return responseHandler
    }
}
