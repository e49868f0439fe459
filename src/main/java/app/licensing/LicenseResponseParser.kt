/*
 * Turns a license JSON response into a LicenseReport by streaming it with JsonReader.
 * parseResponse reads the status fields and hands the Licenses array to parseLicenses, which
 * builds one CallFeature per object and stamps each one with the memberId given to the
 * constructor. A null value is consumed and then replaced by a fallback, not skipped, so every
 * field of a CallFeature that appears in the JSON ends up set.
 */
package app.licensing

import android.util.JsonReader
import android.util.JsonToken
import app.config2.CallFeature
import app.config2.LicenseReport
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class LicenseResponseParser(currentMemberId: Long) : Parser<LicenseReport> {
    /**
     * Copied onto every CallFeature that parseLicenses builds.
     */
    val memberId: Long = currentMemberId

    @JvmField
    val logTag: String = LicenseResponseParser::class.java.simpleName

    override fun parse(jsonResponse: String): LicenseReport? {
        try {
            val reader = JsonReader(StringReader(jsonResponse))
            return parseResponse(reader)
        } catch (ex: Exception) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.message, ex)
        }

        return null
    }

    /**
     * Expects an array of objects and turns each object into one CallFeature. On an IOException,
     * the features collected so far are returned.
     */
    fun parseLicenses(reader: JsonReader): List<CallFeature> {
        val licenses = mutableListOf<CallFeature>()

        try {
            reader.beginArray()

            while (reader.hasNext()) {
                reader.beginObject()

                val callFeature = CallFeature()
                var isNull: Boolean

                while (reader.hasNext()) {
                    val key = reader.nextName()
                    isNull = reader.peek() == JsonToken.NULL

                    // The key is still dispatched after a null, so the field gets a fallback: an
                    // empty string for text, -1 for the licensing numbers, false for IsTrial. For
                    // example, "LicensingApp": null gives licensingApp = -1. The else branch skips
                    // only non-null values, because a null has already been read.
                    if (isNull) {
                        reader.nextNull()
                    }

                    when {
                        key.equals("LicenseKey", true) -> callFeature.licenseKey = if(isNull)"" else reader.nextString()
                        key.equals("LicensingApp", true) -> callFeature.licensingApp = if(isNull)-1 else reader.nextInt()
                        key.equals("LicensingProduct", true) -> callFeature.licensingProduct = if(isNull)-1 else reader.nextInt()
                        key.equals("LicensingProvider", true) -> callFeature.licensingProvider = if(isNull)-1 else reader.nextInt()
                        key.equals("LicenseExpiration", true) -> callFeature.licenseExpiration = if(isNull)"" else reader.nextString()
                        key.equals("IsTrial", true) -> callFeature.isTrial = if(isNull)false else reader.nextBoolean()
                        else -> if(!isNull)reader.skipValue()
                    }
                }

                callFeature.memberId = memberId

                licenses.add(callFeature)

                reader.endObject()
            }

            reader.endArray()

        } catch (ex: IOException) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.message)
        }

        return licenses
    }

    /**
     * No defaults are preset here, so fields missing from the JSON keep whatever the LicenseReport
     * constructor gives them.
     */
    fun parseResponse(reader: JsonReader): LicenseReport {
        val licenseReport = LicenseReport()
        var isNull: Boolean

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                }

                when {
                    // Replaces the report's inner license list with a mutable copy of the parsed
                    // features.
                    key.equals("Licenses", ignoreCase = true) -> licenseReport.licenses.licenses = parseLicenses(reader).toMutableList()
                    key.equals("Success", ignoreCase = true) -> licenseReport.success = if (isNull) false else reader.nextBoolean()
                    key.equals("TimeStamp", ignoreCase = true) -> licenseReport.timeStamp = if (isNull) "" else reader.nextString()
                    key.equals("ErrorCode", ignoreCase = true) -> licenseReport.errorCode = if (isNull) "" else reader.nextString()
                    key.equals("ErrorMessage", ignoreCase = true) -> licenseReport.errorMessage = if (isNull) "" else reader.nextString()
                    else -> if (!isNull) reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            // An IOException ends reading and the report built so far is returned; other
            // exceptions reach parse, which returns null.
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.message)
        }

        return licenseReport
    }
}
