/*
 * Implements the Logger2 contract as a stateless singleton that forwards its calls to LogHelper,
 * except for the response-body hook, which does nothing. Methods without a section parameter pass
 * null for the section to the same helper that their sectioned counterpart uses, so each pair logs
 * alike. The interface defaults info, warning and log reach LogHelper through logInfo, logWarning
 * and logDebug here, and no call order is required.
 */
package app.log

import app.http.HttpMethod
import app.model3.LogCategory
import app.model4.JsonSerializable
import app.request.BaseRequest

object DefaultLogger : Logger2 {

    /**
     * Uses the same helper as logSectionDebug with a null section; Logger2.log also ends up here.
     */
    override fun logDebug(tag: String, msg: String?) =
        LogHelper.debugCategorized(tag, null, msg)

    override fun logSectionException(
        tag: String,
        section: LogCategory?,
        msg: String?,
        e: Exception
    ) = LogHelper.logErrorWithException(tag, section, msg, e)

    /**
     * Shares logErrorWithThrowable with logSectionThrowable and differs from it only in the null
     * section.
     */
    override fun logThrowable(tag: String, msg: String?, e: Throwable) =
        LogHelper.logErrorWithThrowable(tag, null, msg, e)

    /**
     * The counterpart of logSectionException, with the section fixed to null.
     */
    override fun logException(tag: String, msg: String?, e: Exception) =
        LogHelper.logErrorWithException(tag, null, msg, e)

    /**
     * Logger2.info calls this with a null section.
     */
    override fun logInfo(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.debugFormatted(tag, section, msg)

    /**
     * Logger2.warning calls this with a null section.
     */
    override fun logWarning(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.warnFormatted(tag, section, msg)

    /**
     * Spreads the received array back into varargs, so LogHelper gets the original values one by
     * one rather than a single array.
     */
    override fun combineHash(vararg values: Any) = LogHelper.hashValues(*values)

    /**
     * Uses the same helper as logErrorMessage, which passes null for the section.
     */
    override fun logError(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.warnCategorized(tag, section, msg)

    override fun logSectionDebug(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.debugCategorized(tag, section, msg)

    /**
     * Shares infoCategorized with logTraceMessage.
     */
    override fun logTrace(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.infoCategorized(tag, section, msg)

    override fun sanitize(msg: String?) = LogHelper.sanitize(msg)

    /**
     * The url and response are ignored here; logApiResponse is the method that passes a response
     * string on to LogHelper.
     */
    override fun logResponseBody(
        tag: String,
        section: LogCategory?,
        url: String,
        response: String?
    ) {
        // Response bodies are not logged.
    }

    /**
     * Shares errorCategorized with logFineMessage.
     */
    override fun logFine(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.errorCategorized(tag, section, msg)

    override fun logConfig(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.debugAlways(tag, section, msg)

    /**
     * The caller supplies requestHashCode, and it is forwarded unchanged; logApiResponse and
     * logApiHandler take the same parameter and pass it on the same way.
     */
    override fun logApiRequest(
        tag: String,
        section: LogCategory?,
        apiName: String,
        method: HttpMethod,
        baseParam: BaseRequest,
        requestHashCode: Int
    ) = LogHelper.logRequest(
        tag,
        section,
        apiName,
        method,
        baseParam,
        requestHashCode
    )

    override fun hashOf(o: Any?) = LogHelper.hashWithTimestamp(o)

    override fun logErrorMessage(tag: String, msg: String?) =
        LogHelper.warnCategorized(tag, null, msg)

    /**
     * Forwards the same arguments as logApiRequest, plus currentPageIndex and pageSize, all
     * unchanged.
     */
    override fun logApiPage(
        tag: String,
        section: LogCategory?,
        apiName: String,
        method: HttpMethod,
        baseParam: BaseRequest,
        requestHashCode: Int,
        currentPageIndex: Int,
        pageSize: Int
    ) = LogHelper.logPagedRequest(
        tag,
        section,
        apiName,
        method,
        baseParam,
        requestHashCode,
        currentPageIndex,
        pageSize
    )

    override fun logApiResponse(
        tag: String,
        section: LogCategory?,
        apiName: String,
        url: String,
        requestHashCode: Int,
        response: String?
    ) = LogHelper.logResponse(
        tag,
        section,
        apiName,
        url,
        requestHashCode,
        response
    )

    /**
     * Takes no tag or section; both nullable strings go to LogHelper.storeLog as given.
     */
    override fun logEvent(eventType: String?, eventDetails: String?) = LogHelper.storeLog(eventType, eventDetails)

    override fun logTraceMessage(tag: String, msg: String?) =
        LogHelper.infoCategorized(tag, null, msg)


    /**
     * Forwards the handler object itself, which may be null, rather than a response string.
     */
    override fun logApiHandler(
        tag: String,
        section: LogCategory?,
        apiName: String,
        url: String,
        requestHashCode: Int,
        loggableResponseHandler: JsonSerializable?
    ) = LogHelper.logResponseHandler(
        tag,
        section,
        apiName,
        url,
        requestHashCode,
        loggableResponseHandler
    )

    override fun logFineMessage(tag: String, msg: String?) =
        LogHelper.errorCategorized(tag, null, msg)

    override fun logNote(tag: String, section: LogCategory?, msg: String?) =
        LogHelper.infoFormatted(tag, section, msg)


    /**
     * The sectioned counterpart of logThrowable.
     */
    override fun logSectionThrowable(
        tag: String,
        section: LogCategory?,
        msg: String?,
        e: Throwable
    ) = LogHelper.logErrorWithThrowable(tag, section, msg, e)

}
