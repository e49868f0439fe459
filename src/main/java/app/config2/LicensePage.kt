/*
 * Holds one page of licenses with its paging counters and turns it into a JSON object. Each
 * property goes to a capitalized key, and lastPage is written as IsLastPage.
 */
package app.config2

import android.annotation.SuppressLint
import app.model4.JsonSerializable
import org.json.JSONObject

class LicensePage: JsonSerializable {
    var licenses: MutableList<CallFeature> = arrayListOf()
    var totalRecords = 0
    var totalPages = 0
    var pageSize = 0
    var pageIndex = 0
    var lastPage = false

    /**
     * No super call is made: the JSON object is built fresh here from this class's own fields.
     */
    @SuppressLint("MissingSuperCall")
    override fun toJson(): JSONObject? {
        val jObj = JSONObject()

        // Any failure while filling the object is logged and yields null, so callers must handle a
        // missing result.
        return try {
            putJsonList("Licenses", licenses, jObj)
            jObj.put("TotalRecords", totalRecords)
            jObj.put("TotalPages", totalPages)
            jObj.put("PageSize", pageSize)
            jObj.put("PageIndex", pageIndex)
            jObj.put("IsLastPage", lastPage)

            jObj
        } catch (e: Exception) {
            logError(e)
            null
        }
    }

    /**
     * Appends without checking for duplicates and leaves totalRecords and the other counters
     * unchanged.
     */
    fun addLicense(license: CallFeature){
        licenses.add(license)
    }

}
