/*
 * Builds a new ContactResult by copying the result fields of an existing one, and adds a default
 * UpdateMemberDisclaimerRequest as data.
 */
package response

import app.model4.ContactResult
import app.request.UpdateMemberDisclaimerRequest

class EmptyDataResponse(baseResponse: ContactResult) : ContactResult() {

    var data: UpdateMemberDisclaimerRequest = UpdateMemberDisclaimerRequest()

    init {
        success = baseResponse.success
        errorCode = baseResponse.errorCode
        errorMessage = baseResponse.errorMessage
        statusCode = baseResponse.statusCode
        message = baseResponse.message
        timestamp = baseResponse.timestamp
    }


}
