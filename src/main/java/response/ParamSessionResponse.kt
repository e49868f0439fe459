/*
 * ContactResult with an AddMemberContactAddressParam that must be set before reading, and an
 * optional ContactAddress token.
 */
package response

import api.profile.AddMemberContactAddressParam
import app.contact3.ContactAddress
import app.model4.ContactResult

class ParamSessionResponse : ContactResult() {

    lateinit var param: AddMemberContactAddressParam

    var token: ContactAddress? = null
}
