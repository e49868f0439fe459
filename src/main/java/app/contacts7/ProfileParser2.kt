/*
 * Parses a profile response into a flat ProfileResponse. parse opens a JsonReader over the string
 * and calls readResponse. readResponse reads the status fields and passes the Profile object to
 * readProfile, which copies its fields straight onto the same response. The three contact lists
 * come from the inherited readEmails, readPhoneNumbers and readAddresses, by copying the lists
 * left in the inherited emails, phoneNumbers and addresses properties. An IOException is logged
 * where it happens and the partly filled response is returned; any other exception, such as a
 * wrong value type, reaches parse, which logs it and returns null.
 */
package app.contacts7

import android.util.JsonReader
import android.util.JsonToken
import app.contact3.ContactAddress
import app.contact3.ContactInternet
import app.contact3.ContactStatus
import app.contact3.PhoneRecord
import app.contacts2.ProfileResponse
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class ProfileParser2 : MemberDetails(), Parser<ProfileResponse> {
    val tag: String = ProfileParser2::class.java.simpleName

    override fun parse(jsonResponse: String): ProfileResponse? {
        return try {
            val reader = JsonReader(StringReader(jsonResponse))
            readResponse(reader)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            null
        }
    }

    fun readResponse(reader: JsonReader): ProfileResponse {
        var response = ProfileResponse()
        // Preset so missing or null status keys leave success false and the strings empty.
        response.success = false
        response.timeStamp = ""
        response.errorCode = ""
        response.errorMessage = ""
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                // readProfile writes the nested object's fields onto this same response rather
                // than onto a separate object.
                if (name.equals("Profile", true)) {
                    readProfile(reader, response)
                } else if (name.equals("Success", true)) {
                    response.success = reader.nextBoolean()
                } else if (name.equals("TimeStamp", true)) {
                    response.timeStamp = reader.nextString()
                } else if (name.equals("ErrorCode", true)) {
                    response.errorCode = reader.nextString()
                } else if (name.equals("ErrorMessage", true)) {
                    response.errorMessage = reader.nextString()
                } else if (name.equals("ContactAddress", true)) {
                    // After readEmails, the list is read from the inherited emails property and
                    // copied into a new ArrayList, so the response keeps its own list; a null
                    // there gives an empty list. ContactAddress, ContactPhone and ContactInternet
                    // are top-level keys here, siblings of Profile.
                    readEmails(reader)
                    response.contactAddresses = if (`emails` != null)
                        ArrayList<ContactAddress>(emails!!)
                    else
                        ArrayList<ContactAddress>()
                } else if (name.equals("ContactPhone", true)) {
                    readPhoneNumbers(reader)
                    response.contactPhones = if (`phoneNumbers` != null)
                        ArrayList<PhoneRecord>(phoneNumbers!!)
                    else
                        ArrayList<PhoneRecord>()
                } else if (name.equals("ContactInternet", true)) {
                    readAddresses(reader)
                    response.contactInternets = if (`addresses` != null)
                        ArrayList<ContactInternet>(addresses!!)
                    else
                        ArrayList<ContactInternet>()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, e.message)
            // Resets success even when an earlier Success key set it true, so an IOException
            // caught here always leaves a failure result.
            response.success = false
        }
        return response
    }

    /**
     * Copies each known Profile field onto response; null values and unknown keys are skipped,
     * leaving earlier values. An IOException is logged with a readProfile prefix and swallowed.
     * readResponse then continues with the next key, and the response keeps whatever profile
     * fields were read.
     */
    fun readProfile(reader: JsonReader, response: ProfileResponse) {
        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                // Id is stored as contactId through nextLong, so values beyond Int range are
                // accepted. PhoneType, CodeType, Status and StandardContactProvider use nextInt,
                // which throws NumberFormatException on such values, and parse turns that into
                // null.
                if (name.equals("Id", true)) {
                    response.contactId = reader.nextLong()
                } else if (name.equals("FirstName", true)) {
                    response.firstName = reader.nextString()
                } else if (name.equals("MiddleName", true)) {
                    response.middleName = reader.nextString()
                } else if (name.equals("LastName", true)) {
                    response.lastName = reader.nextString()
                } else if (name.equals("DisplayName", true)) {
                    response.displayName = reader.nextString()
                } else if (name.equals("Company", true)) {
                    response.company = reader.nextString()
                } else if (name.equals("Thumbnail", true)) {
                    response.thumbnail = reader.nextString()
                } else if (name.equals("ZipCode", true)) {
                    response.zipCode = reader.nextString()
                } else if (name.equals("PhoneNumber", true)) {
                    response.phoneNumber = reader.nextString()
                } else if (name.equals("PhoneNumberExt", true)) {
                    response.phoneNumberExt = reader.nextString()
                } else if (name.equals("PhoneType", true)) {
                    response.phoneType = reader.nextInt()
                } else if (name.equals("CodeType", true)) {
                    response.codeType = reader.nextInt()
                } else if (name.equals("Status", true)) {
                    response.status = ContactStatus.fromInt(reader.nextInt())
                } else if (name.equals("Email", true)) {
                    response.email = reader.nextString()
                } else if (name.equals("IsHidden", true)) {
                    response.isHidden = reader.nextBoolean()
                } else if (name.equals("IsFavorite", true)) {
                    response.isFavorite = reader.nextBoolean()
                } else if (name.equals("IsBlocked", true)) {
                    response.isBlocked = reader.nextBoolean()
                } else if (name.equals("StandardContactProvider", true)) {
                    response.standardContactProvider = reader.nextInt()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, "readProfile: " + e.message)
        }
    }
}
