package app.log

import app.http.HttpMethod
import app.model3.LogCategory
import app.model4.JsonSerializable
import app.request.BaseRequest

/**
 * Logging interface with optional log sections, API request/response tracing
 * and event logging.
 */
interface Logger2 {

    // --- Standard logging methods ---
    fun logDebug(tag: String, msg: String?)
    fun info(tag: String, msg: String?) = logInfo(tag, null, msg)
    fun log(tag: String, msg: String?) = logDebug(tag, msg)
    fun warning(tag: String, msg: String?) = logWarning(tag, null, msg)
    /**
     * A null section leaves the message uncategorized, and each tag-only method below is the
     * no-section form of a sectioned one.
     */
    fun logInfo(tag: String, section: LogCategory?, msg: String?)
    fun logWarning(tag: String, section: LogCategory?, msg: String?)
    fun logError(tag: String, section: LogCategory?, msg: String?)
    fun logErrorMessage(tag: String, msg: String?)
    fun logTraceMessage(tag: String, msg: String?)
    fun logFineMessage(tag: String, msg: String?)
    fun logNote(tag: String, section: LogCategory?, msg: String?)
    fun logConfig(tag: String, section: LogCategory?, msg: String?)
    fun logFine(tag: String, section: LogCategory?, msg: String?)
    fun logTrace(tag: String, section: LogCategory?, msg: String?)
    fun logSectionDebug(tag: String, section: LogCategory?, msg: String?)

    /**
     * Throwable and Exception get separate overloads, so an Error reaches only the Throwable pair.
     */
    fun logThrowable(tag: String, msg: String?, e: Throwable)
    fun logSectionThrowable(tag: String, section: LogCategory?, msg: String?, e: Throwable)

    fun logException(tag: String, msg: String?, e: Exception)
    fun logSectionException(tag: String, section: LogCategory?, msg: String?, e: Exception)

    // --- Hashing, cleaning and API logging ---

    /**
     * Computes a hash code for [o].
     */
    fun hashOf(o: Any?): Int

    /**
     * Values must be non-null. A null goes through hashOf instead.
     */
    fun combineHash(vararg values: Any): Int

    /**
     * Cleans a message for logging.
     */
    fun sanitize(msg: String?): String

    /**
     * Logs an event with its type and details.
     */
    fun logEvent(eventType: String?, eventDetails: String?)

    /**
     * Logs api request with parameters.
     */
    fun logApiRequest(tag: String, section: LogCategory?, apiName: String, method: HttpMethod,
                      baseParam: BaseRequest, requestHashCode: Int)

    /**
     * Like logApiRequest but includes paging metadata for paged API calls.
     */
    fun logApiPage(tag: String, section: LogCategory?, apiName: String, method: HttpMethod,
                   baseParam: BaseRequest, requestHashCode: Int, currentPageIndex: Int, pageSize: Int)

    /**
     * Logs an API response in the given section.
     */
    fun logApiResponse(tag: String, section: LogCategory?, apiName: String, url: String,
                       requestHashCode: Int, response: String?)

    /**
     * Logs the response handler of an api call.
     */
    fun logApiHandler(tag: String, section: LogCategory?, apiName: String,
                      url: String, requestHashCode: Int, loggableResponseHandler: JsonSerializable?)

    /**
     * No apiName or request hash is passed here, so the body cannot be matched to its request
     * entry.
     */
    fun logResponseBody(tag: String, section: LogCategory?, url: String, response: String?)
}
