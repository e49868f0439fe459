/*
 * ContactResult subclass holding the RemoveMemberContactAddressParam from its constructor in a
 * mutable config property.
 */
package response

import api.profile.RemoveMemberContactAddressParam
import app.model4.ContactResult

class ConfigResponse(param: RemoveMemberContactAddressParam) : ContactResult() {

    var config  = param
}
