/*
 * Holds one related phone number record: its label, number, validation and deletion flags, phone
 * or route type flags, mbnId, domainId and deviceId, plus three timestamps. The timestamps arrive
 * as strings through the three setters, which parse them with DatabaseUtils2 and store -1 when the
 * text is null, blank or cannot be parsed. toJson writes the stored values as JSON. Equality and
 * hashing depend on id alone.
 */
package app.contact3

import android.annotation.SuppressLint
import app.data.DatabaseUtils2
import app.log.LogHelper
import app.model4.JsonSerializable
import java.io.Serializable
import java.text.ParseException
import org.json.JSONObject

class RelatedNumber : JsonSerializable, Serializable {
    /**
     * -1 marks a record with no id yet. Because equals compares only ids, any two records still at
     * -1 are equal.
     */
    var id: Long = -1
    var label: String = ""
    var phoneNumber: String =""

    var isValidated = false

    /**
     * All three timestamps stay 0 until their setter runs; after that, -1 means no usable value.
     */
    var createdTime: Long = 0
    var lastUpdate: Long = 0
    var deletedTime: Long = 0

    var isDeleted = false

    // Phone or route type
    var isPhoneType = false
    var isRouteType = false

    // to MBN
    var mbnId: Long = -1
    var domainId: Long = -1
    var deviceId: Long = -1

    fun setDeletedTimeString(deletedTimeString: String?) {
        // Starts at -1, so null, blank and unparsable input all end up stored the same way.
        var dateTime = -1L
        if (!deletedTimeString.isNullOrBlank()) {
            try {
                dateTime = DatabaseUtils2.parseDate(deletedTimeString)
            } catch (e: ParseException) {
                LogHelper.logErrorWithException("MbnRelatedNumberBO", null, "Error deletedTime", e)
            }
        }
        deletedTime = dateTime
    }

    fun setLastUpdateString(lastUpdateString: String?) {
        var dateTime = -1L
        if (!lastUpdateString.isNullOrBlank()) {
            try {
                dateTime = DatabaseUtils2.parseDate(lastUpdateString)
            } catch (e: ParseException) {
                LogHelper.logErrorWithException("MbnRelatedNumberBO", null, "Error lastUpdate", e)
            }
        }
        lastUpdate = dateTime
    }

    fun setCreatedTimeString(createdTimeString: String?) {
        var dateTime = -1L
        if (!createdTimeString.isNullOrBlank()) {
            try {
                dateTime = DatabaseUtils2.parseDate(createdTimeString)
            } catch (e: ParseException) {
                LogHelper.logErrorWithException("MbnRelatedNumberBO", null, "Error createdTime", e)
            }
        }
        createdTime = dateTime
    }

    /**
     * On any exception while building, handleException receives it and null is returned instead of
     * a partly filled object.
     */
    @SuppressLint("MissingSuperCall")
    override fun toJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("Id", id)
            putString("Label", label, json, true)
            putPhoneNumber("PhoneNumber", phoneNumber, json, true)
            json.put("IsValidated", isValidated)
            json.put("IsDeleted", isDeleted)
            json.put("PhoneType", isPhoneType)
            json.put("RouteType", isRouteType)
            json.put("MbnId", mbnId)
            json.put("DomainId", domainId)
            json.put("DeviceId", deviceId)
            json.put("CreatedTime", createdTime)
            json.put("LastUpdate", lastUpdate)
            json.put("DeletedTime", deletedTime)
            return json
        } catch (e: Exception) {
            handleException(e)
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class. A null argument also fails here, because its javaClass
        // is null.
        if (other?.javaClass != RelatedNumber::class.java) return false

        other as RelatedNumber

        return id == other.id
    }

    override fun hashCode(): Int {
        // Agrees with equals by hashing only id, so other fields can change while the object sits
        // in a set or map; changing id cannot.
        return id.hashCode()
    }

}
