/*
 * Request for user details that carries only the inherited member id and names the
 * "GetUserDetails" operation through UrlBuilder.
 */
package api.profile

import app.net.UrlBuilder
import app.request.BaseRequest

class GetUserDetailsParam : BaseRequest {

    constructor() : super()

    constructor(currentMemberId: Long) {
        memberId = currentMemberId
    }

    override fun setAction(url: String?) {
        action = UrlBuilder.build(url, "GetUserDetails")
    }
}
