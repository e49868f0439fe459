/*
 * Represents one related phone number row and converts it between a domain RelatedNumber, a
 * ContentValues row read from storage, and a ContentValues row to write. The secondary
 * constructors start from the primary defaults and then overwrite fields, so anything absent keeps
 * its default (-1 ids, empty strings, false flags, SIMNumber). Identity in equals and hashCode
 * rests on phoneId alone, while matchesAllFields compares every field except id.
 */
package ellelia

import android.content.ContentValues
import app.contact3.PhoneNumberType
import app.contact3.RelatedNumber
import app.contacts8.isPositive
import java.io.Serializable

data class MbnRelatedNumber(
    var id: Long = -1L, var phoneId: Long = -1L, var label: String = "", var phoneNumber: String = "",
    var isValidated: Boolean = false, var isDeleted: Boolean = false, var phoneType: Boolean = false, var routeType: Boolean = false,
    var mbnId: Long = -1L, var createdTime: Long = 0L, var lastUpdate: Long = 0L, var type: PhoneNumberType = PhoneNumberType.SIMNumber): Serializable {

    /** The kind of number (SIM or landline); the same as [type]. */
    val numberType: PhoneNumberType get() = type


    /**
     * Copies a RelatedNumber: id is reset to -1 so the copy carries no row id, the source's id
     * becomes phoneId, and the number type comes from the argument rather than from the source.
     */
    constructor(mbnRelatedNumberBo: RelatedNumber, type: PhoneNumberType) : this() {
        this.id = -1L
        phoneId = mbnRelatedNumberBo.id
        label = mbnRelatedNumberBo.label
        this.phoneNumber = mbnRelatedNumberBo.phoneNumber
        this.isValidated = mbnRelatedNumberBo.isValidated
        this.isDeleted = mbnRelatedNumberBo.isDeleted
        this.phoneType = mbnRelatedNumberBo.isPhoneType
        this.routeType = mbnRelatedNumberBo.isRouteType
        this.mbnId = mbnRelatedNumberBo.mbnId
        this.createdTime = mbnRelatedNumberBo.createdTime
        this.lastUpdate = mbnRelatedNumberBo.lastUpdate
        this.type = type
    }
    /**
     * Reads a stored row by column name and applies each column only when it is present and
     * non-null. A row without LABEL leaves label as "", and one without _id leaves id at -1.
     * Integer flag columns become booleans through isPositive.
     */
    constructor(cv: ContentValues) : this() {
        val rowId = cv.getAsLong("_id")
        if (rowId != null) {
            this.id = rowId
        }
        val phoneId = cv.getAsLong("PHONE_ID")
        if (phoneId != null) {
            this.phoneId = phoneId
        }
        val label = cv.getAsString("LABEL")
        if (label != null) {
            this.label = label
        }
        val phoneNumber = cv.getAsString("PHONE_NUMBER")
        if (phoneNumber != null) {
            this.phoneNumber = phoneNumber
        }
        val validated = cv.getAsInteger("IS_VALIDATED")
        if (validated != null) {
            this.isValidated = validated.isPositive()
        }
        val deleted = cv.getAsInteger("IS_DELETED")
        if (deleted != null) {
            this.isDeleted = deleted.isPositive()
        }
        val phoneType = cv.getAsInteger("PHONE_TYPE")
        if (phoneType != null) {
            this.phoneType = phoneType.isPositive()
        }
        val routeType = cv.getAsInteger("ROUTE_TYPE")
        if (routeType != null) {
            this.routeType = routeType.isPositive()
        }
        val mbnId = cv.getAsLong("MBN_ID")
        if (mbnId != null) {
            this.mbnId = mbnId
        }
        val createdTime = cv.getAsLong("CREATED_TIME")
        if (createdTime != null) {
            this.createdTime = createdTime
        }
        val lastUpdateTime = cv.getAsLong("LAST_UPDATE_TIME")
        if (lastUpdateTime != null) {
            this.lastUpdate = lastUpdateTime
        }
        // When fromValue yields null, type keeps its SIMNumber default.
        val numberType = PhoneNumberType.fromValue(cv.getAsInteger("NUMBER_TYPE"))
        if (numberType != null) {
            this.type = numberType
        }
    }


    /**
     * Builds the values to write. id is not included, so _id never appears in the result, and the
     * number type is stored as its enum ordinal.
     */
    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        cv.put("PHONE_ID", phoneId)
        cv.put("LABEL", label)
        cv.put("PHONE_NUMBER", phoneNumber)
        cv.put("IS_VALIDATED", isValidated)
        cv.put("IS_DELETED", isDeleted)
        cv.put("PHONE_TYPE", phoneType)
        cv.put("ROUTE_TYPE", routeType)
        cv.put("MBN_ID", mbnId)
        cv.put("CREATED_TIME", createdTime)
        cv.put("LAST_UPDATE_TIME", lastUpdate)
        cv.put("NUMBER_TYPE", type.ordinal)
        return cv
    }


    /**
     * Two instances are equal whenever their phoneId matches, even if label, number or flags
     * differ; use matchesAllFields to compare contents.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val that = o as MbnRelatedNumber
        return phoneId == that.phoneId
    }


    override fun hashCode(): Int {
        // Folds the 64-bit phoneId into an Int by xoring its high half into its low half, which
        // keeps it consistent with equals using phoneId only. Example: phoneId 0x100000002 xor 0x1
        // gives 0x100000003, which truncates to 3.
        return (phoneId xor (phoneId ushr 32)).toInt()
    }


    /**
     * Compares every field except id, field by field, and stops at the first difference; a null or
     * non-MbnRelatedNumber argument returns false.
     */
    fun matchesAllFields(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is MbnRelatedNumber) {
            return false
        }
        val that = o
        if (phoneId != that.phoneId) {
            return false
        }
        if (label != that.label) {
            return false
        }
        if (phoneNumber != that.phoneNumber) {
            return false
        }
        if (isValidated != that.isValidated) {
            return false
        }
        if (isDeleted != that.isDeleted) {
            return false
        }
        if (phoneType != that.phoneType) {
            return false
        }
        if (routeType != that.routeType) {
            return false
        }
        if (mbnId != that.mbnId) {
            return false
        }
        if (createdTime != that.createdTime) {
            return false
        }
        if (lastUpdate != that.lastUpdate) {
            return false
        }
        return type == that.type
    }


    override fun toString(): String {
        return "MbnRelatedNumber(" +
                "id=" + id +
                ", phoneId=" + phoneId +
                ", label=" + label +
                ", phoneNumber=" + phoneNumber +
                ", isValidated=" + isValidated +
                ", isDeleted=" + isDeleted +
                ", phoneType=" + phoneType +
                ", routeType=" + routeType +
                ", mbnId=" + mbnId +
                ", createdTime=" + createdTime +
                ", lastUpdate=" + lastUpdate +
                ", type=" + type +
                ')'
    }
}
