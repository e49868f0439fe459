/*
 * Parses a paged member-list response into MembersResponse. parse opens a JsonReader and calls
 * readResponse. readResponse reads the top-level status fields and passes the Members object to
 * readPagination, which builds a MemberPage and hands its Items array to readMembers2, producing
 * one Member per object. Contact sub-lists come from the inherited readEmails, readPhoneNumbers
 * and readAddresses, with results read back from the inherited emails, phoneNumbers and addresses
 * properties. Each level catches IOException itself, logs it and keeps what it has built; other
 * exceptions travel up to parse, which logs them and returns null.
 */
package app.contacts7

import android.util.JsonReader
import android.util.JsonToken
import app.contact3.ContactAddress
import app.contact3.ContactInternet
import app.contact3.PhoneRecord
import app.drafts.Member
import app.drafts.MemberPage
import app.drafts.MembersResponse
import app.log.LogHelper
import app.model3.LogCategory
import app.presence.PresenceStatus
import parsing.Parser
import java.io.IOException
import java.io.StringReader

class MembersParser : MemberDetails(), Parser<MembersResponse> {
    val tag: String = MembersParser::class.java.simpleName

    override fun parse(jsonResponse: String): MembersResponse? {
        return try {
            val reader = JsonReader(StringReader(jsonResponse))
            readResponse(reader)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.message, e)
            null
        }
    }

    fun readResponse(reader: JsonReader): MembersResponse {
        var response = MembersResponse()
        // Presets so absent or null status keys leave success false and the strings empty; members
        // is set only by readPagination.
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
                if (name.equals("Members", true)) {
                    readPagination(reader, response)
                } else if (name.equals("Success", true)) {
                    response.success = reader.nextBoolean()
                } else if (name.equals("TimeStamp", true)) {
                    response.timeStamp = reader.nextString()
                } else if (name.equals("ErrorCode", true)) {
                    response.errorCode = reader.nextString()
                } else if (name.equals("ErrorMessage", true)) {
                    response.errorMessage = reader.nextString()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, e.message)
        }
        return response
    }

    /**
     * Reads the Members object field by field into a fresh MemberPage. The page is attached to the
     * response only after endObject succeeds, so an IOException partway leaves response.members
     * untouched. Null values and unknown keys are skipped, leaving the page's initial values.
     */
    fun readPagination(reader: JsonReader, response: MembersResponse) {
        try {
            var pageMember = MemberPage()
            reader.beginObject()

            while(reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                if (name.equals("Items", true)) {
                    pageMember.items = readMembers2(reader)
                } else if (name.equals("TotalRecords", true)) {
                    pageMember.totalRecords = reader.nextInt()
                } else if (name.equals("TotalPages", true)) {
                    pageMember.totalPages = reader.nextInt()
                } else if (name.equals("PageSize", true)) {
                    pageMember.pageSize = reader.nextInt()
                } else if (name.equals("PageIndex", true)) {
                    pageMember.pageIndex = reader.nextInt()
                } else if (name.equals("IsLastPage", true)) {
                    pageMember.isLastPage = reader.nextBoolean()
                } else  {
                    reader.skipValue()
                }

            }
            reader.endObject()
            response.members = pageMember
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, e.message)
        }

    }

    /**
     * Reads the Items array. Each Member is added only after its closing brace is consumed, so on
     * an IOException the list holds the members completed so far; for example, a failure inside
     * the third object returns two. An empty array returns an empty list.
     */
    fun readMembers2(reader: JsonReader) : List<Member> {
        var members = ArrayList<Member>()
        try {
            reader.beginArray()
            var item : Member
            while (reader.hasNext()) {
                item = Member()

                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        continue
                    }
                    if (name.equals("MemberId", ignoreCase = true)) {
                        // MemberId is read with nextLong, so numbers beyond Int range are accepted
                        // here.
                        item.memberId = reader.nextLong()
                    } else if (name.equals("GlobalId", ignoreCase = true)) {
                        item.globalId = reader.nextString()
                    } else if (name.equals("FirstName", ignoreCase = true)) {
                        item.firstName = reader.nextString()
                    } else if (name.equals("LastName", ignoreCase = true)) {
                        item.lastName = reader.nextString()
                    } else if (name.equals("Title", ignoreCase = true)) {
                        item.title = reader.nextString()
                    } else if (name.equals("Email", ignoreCase = true)) {
                        item.email = reader.nextString()
                    } else if (name.equals("PhoneNumber", ignoreCase = true)) {
                        item.phoneNumber = reader.nextString()
                    } else if (name.equals("ZipCode", ignoreCase = true)) {
                        item.zipCode = reader.nextString()
                    } else if (name.equals("TimeZoneId", ignoreCase = true)) {
                        // nextInt throws NumberFormatException for a value that does not fit an
                        // Int. That exception is not caught here and makes parse return null.
                        item.timeZoneId = reader.nextInt()
                    } else if (name.equals("LocationId", ignoreCase = true)) {
                        item.locationId = reader.nextInt()
                    } else if (name.equals("IsBlocked", ignoreCase = true)) {
                        item.isBlocked = reader.nextBoolean()
                    } else if (name.equals("IsHidden", ignoreCase = true)) {
                        item.isHidden = reader.nextBoolean()
                    } else if (name.equals("PresenceStatus", ignoreCase = true)) {
                        item.presenceStatus = PresenceStatus.fromInt(reader.nextInt())
                    } else if (name.equals("LastSeen", ignoreCase = true)) {
                        item.lastSeen = reader.nextString()
                    } else if (name.equals("StatusMessage", ignoreCase = true)) {
                        item.statusMessage = reader.nextString()
                    } else if (name.equals("Thumbnail", ignoreCase = true)) {
                        item.thumbnail = reader.nextString()
                    } else if (name.equals("ContactAddress", ignoreCase = true)) {
                        // readEmails' return value is not used; the list is read back from the
                        // inherited emails property. A null there becomes an empty list, so
                        // contactAddresses is non-null once this key is seen. The list object
                        // itself is assigned, not a copy.
                        readEmails(reader)
                        item.contactAddresses = if (emails != null) emails!! else ArrayList<ContactAddress>()
                    } else if (name.equals("ContactPhone", ignoreCase = true)) {
                        // Same pattern as ContactAddress, using the inherited phoneNumbers
                        // property.
                        readPhoneNumbers(reader)
                        item.contactPhones = if (phoneNumbers != null) phoneNumbers!! else ArrayList<PhoneRecord>()
                    } else if (name.equals("ContactInternet", ignoreCase = true)) {
                        readAddresses(reader)
                        item.contactInternets = if (addresses != null) addresses!! else ArrayList<ContactInternet>()
                    } else if (name.equals("Mbns", ignoreCase = true)) {
                        // parseMembers receives the memberId parsed so far. This relies on
                        // MemberId appearing before Mbns in the object; otherwise it gets Member's
                        // initial memberId.
                        item.mbns = parseMembers(reader, item.memberId)
                    }
                    else {
                        // Unknown keys are skipped whole, including nested objects or arrays.
                        reader.skipValue()
                    }
                }
                reader.endObject()
                members.add(item)
            }
            reader.endArray()
        } catch (e: IOException) {
            LogHelper.logErrorCategorized(tag, LogCategory.Network, e.message)
        }
        return members
    }
}
