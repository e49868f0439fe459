/*
 * Adds an extra timestamp property whose name hides the inherited one.
 */
package response

import app.model4.ContactResult
import app.request.DeleteMemberDisclaimerTextRequest

/**
 * Copies the data of a [ContactResult] and adds a [DeleteMemberDisclaimerTextRequest] value
 */
class TimedResponse(baseResponse: ContactResult) : ContactResult() {

    /**
     * Starts as a request built with -1L.
     */
    var timestamp: DeleteMemberDisclaimerTextRequest = DeleteMemberDisclaimerTextRequest(-1L)

    init {
        success = baseResponse.success
        errorCode = baseResponse.errorCode
        errorMessage = baseResponse.errorMessage
        statusCode = baseResponse.statusCode
        message = baseResponse.message
        // super is needed because the timestamp declared here hides the inherited one; without it
        // the copy would target the wrong property.
        super.timestamp = baseResponse.timestamp
    }
}
