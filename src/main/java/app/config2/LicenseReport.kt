/*
 * Extends a contact result with a license page, writing that page under the Licenses key of the
 * parent's JSON.
 */
package app.config2

import app.model4.ContactResult
import app.configrequest.LicensesRequest
import org.json.JSONObject

class LicenseReport : ContactResult() {
    var licenses = LicensePage()
    @JvmField
    var pagingInfo = LicensesRequest()

    override fun toJson(): JSONObject? {
        return try {
            // A null from the parent makes !! throw, which the catch logs and turns into null;
            // pagingInfo is not written.
            super.toJson()!!.also {
                putJsonSerializable("Licenses", licenses, it)
            }
        } catch (e: Exception) {
            logError(e)
            null
        }
    }
}
