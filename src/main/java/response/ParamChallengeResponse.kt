/*
 * ContactResult carrying an AddMemberContactInternetParam that must be assigned before it is read,
 * plus an optional ContactInternet token.
 */
package response

import api.profile.AddMemberContactInternetParam
import app.contact3.ContactInternet
import app.model4.ContactResult

class ParamChallengeResponse : ContactResult() {

    lateinit var param : AddMemberContactInternetParam

    var token: ContactInternet? = null

}
