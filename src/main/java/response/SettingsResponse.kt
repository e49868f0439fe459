/*
 * ContactResult subclass that keeps the RemoveMemberContactInternetParam from its constructor as
 * mutable settings.
 */
package response

import api.profile.RemoveMemberContactInternetParam
import app.model4.ContactResult

class SettingsResponse(param: RemoveMemberContactInternetParam) : ContactResult() {

    var settings = param

}
