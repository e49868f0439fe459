/*
 * Extends ContactResult's JSON output with the member page under the Members key.
 */
package app.drafts

import app.model4.ContactResult
import app.request.ContactSearchRequest
import org.json.JSONObject

class MembersResponse : ContactResult() {
    var members = MemberPage()
    var searchCriteria = ContactSearchRequest()

    override fun toJson(): JSONObject? {
        try {
            val json = super.toJson()
            // A null from the parent makes json!! throw, which the catch turns into a logged null
            // result.
            putObject("Members", members, json!!)
            return json
        } catch (ex: Exception) {
            logError(ex)
            return null
        }
    }
}
