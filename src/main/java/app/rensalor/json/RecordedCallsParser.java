/*
 * Turns a recorded-calls JSON response body into a RecordedCallsInfo, using the streaming android
 * JsonReader. parse wraps the string in a reader and calls readResponse, which reads the top-level
 * status fields and passes the nested response object to readResponseBody. That method fills the
 * pagination fields of the info's CallRecordPage and passes the Items array to readCallsArray,
 * which builds one CallRecord per element and sets aside repeated registered-member-callee records
 * by UniqueId. Keys match case-insensitively, explicit nulls are consumed and turned into
 * defaults, and unknown keys are skipped so the reader stays on the next name. The readers catch
 * and log IOExceptions and keep what they have read so far; parse returns null when any other
 * exception escapes them.
 */
package app.rensalor.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import parsing.Parser;

import app.calllog.CallRecord;
import app.calllog.CallRecordPage;
import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerInfo;

import app.log.LogHelper;
import app.model3.LogCategory;

import org.json.JSONObject;

/**
 * Voice Recorded Calls response parser JSON parser
 */
public class RecordedCallsParser implements Parser<RecordedCallsInfo> 
{
    /**
     * Log tag, set to the simple class name in the constructor; also passed to
     * parseVoiceServerInfo for each item's nested server info.
     */
    public final String tag;

    // Response root elements
    private static final String KEY_RECORDED_CALLS_RESPONSE = "VoiceServerRecordedCalls";
    /**
     * Every key constant is compared with equalsIgnoreCase, so the letter case the server sends
     * does not matter.
     */
    private static final String KEY_RECORDED_CALLS_SUCCESS = "Success";
    private static final String KEY_RECORDED_CALLS_TS = "TimeStamp";
    private static final String KEY_RECORDED_CALLS_ERROR_CODE = "ErrorCode";
    private static final String KEY_RECORDED_CALLS_ERROR_MSG = "ErrorMessage";
    private static final String KEY_RECORDED_CALLS_ITEMS = "Items";

    // Items
    private static final String KEY_CALL_RECORD_ID = "Id";
    /**
     * Item keys read by readCallsArray: Id, CallerMemberId, CalleeMemberId and ConferenceId are
     * read as longs; Duration, MbnType and the two status keys as ints; all the others as strings.
     */
    private static final String KEY_CALL_CREATED_TIME = "CreatedTime";
    private static final String KEY_CALL_START = "CallStart";
    private static final String KEY_CALL_END = "CallEnd";
    private static final String KEY_CALL_DIRECTION = "CallDirection";
    private static final String KEY_CALL_CONTEXT = "CallContext";
    private static final String KEY_CALLER_GLOBAL_ID = "CallerGlobalId";
    private static final String KEY_CALLEE_GLOBAL_ID = "CalleeGlobalId";
    private static final String KEY_OWNER_GLOBAL_ID = "OwnerGlobalId";
    private static final String KEY_CALL_TYPE = "CallType";
    private static final String KEY_CALL_STATUS = "CallStatus";
    private static final String KEY_MBN = "Mbn";
    private static final String KEY_MBN_TYPE = "MbnType";


    private static final String KEY_CALLEE_PHONE_NUMBER = "CalleePhoneNumber";
    private static final String KEY_CALLEE_PHONE_EXTENSION = "CalleePhoneNumberExt";
    private static final String KEY_CALLER_MEMBER_ID = "CallerMemberId";
    private static final String KEY_CALLEE_MEMBER_ID = "CalleeMemberId";

    private static final String KEY_CALL_DURATION = "Duration";
    private static final String KEY_CALL_VOICE_MAIL_STATUS= "VoiceMailStatus";

    private static final String KEY_CALLER_FIRSTNAME = "CallerFirstName";
    private static final String KEY_CALLER_LASTNAME = "CallerLastName";
    private static final String KEY_CALLER_DISPLAY_NAME = "CallerDisplayName";

    private static final String KEY_CALLER_PHONE_NUMBER="CallerPhoneNumber";

    private static final String KEY_CALLER_TYPE="CallerType";

    /**
     * Matched as whole keys, not as prefixes, so they never collide with CallerDisplayName,
     * CalleeFirstName and similar keys.
     */
    private static final String KEY_CALLER_THIS_PARTY_NAME="Caller";
    private static final String KEY_CALLEE_THIS_PARTY_NAME="Callee";

    private static final String KEY_CALLEE_DISPLAY_NAME="CalleeDisplayName";
    private static final String KEY_CALLEE_FIRSTNAME="CalleeFirstName";
    private static final String KEY_CALLEE_LASTNAME="CalleeLastName";

    private static final String KEY_CALLEE_TYPE="CalleeType";
    private static final String KEY_OWNER_PHONE_NUMBER="OwnerPhoneNumber";
    private static final String KEY_FILE_ID="FileId";
    private static final String KEY_FILE_FORMAT="FileFormat";
    private static final String KEY_CONFERENCE_ID="ConferenceId";
    /**
     * Its value is a string that itself holds a JSON object, so it is parsed on its own by
     * parseVoiceServerInfo instead of being streamed.
     */
    private static final String KEY_VOICE_SERVER_INFO="VoiceServerInfo";
    /**
     * Pagination keys read by readResponseBody; a null value becomes -1 for the counts and false
     * for IsLastPage.
     */
    private static final String KEY_PAGINATION_TOTAL_PAGES = "TotalPages";
    private static final String KEY_PAGINATION_TOTAL_RECORDS = "TotalRecords";
    private static final String KEY_PAGINATION_PAGE_SIZE = "PageSize";
    private static final String KEY_PAGINATION_PAGE_INDEX = "PageIndex";
    private static final String KEY_PAGINATION_IS_LAST_PAGE = "IsLastPage";
    /**
     * Integer codes, converted through fromCodeOrDefault on CallRecordStatus and on
     * CallSearchCriteria respectively.
     */
    private static final String KEY_RECORDED_CALL_STATUS = "RecordedCallStatus";
    private static final String KEY_VM_RECORDED_CALL_STATUS = "VoiceMailRecordedCallStatus";

    /**
     * readCallsArray uses UniqueId to set aside repeated records of registered member callees.
     */
    private static final String KEY_UNIQUE_ID="UniqueId";
    private static final String KEY_LAST_UPDATE = "LastUpdate";
    /**
     * Creates a new instance of RecordedCallsParser with tag.
     *
     */
    public RecordedCallsParser()
    {
        this.tag = RecordedCallsParser.class.getSimpleName();
    }

    /**
     * Parses VoiceServerInfo json string object
     * @param jsonObj JSON string object
     * @param tag     Log tag
     * @return Returns VoiceServerInfo object with populated or default values.
     */
    @NonNull
    public static VoiceServerInfo parseVoiceServerInfo(@Nullable final String jsonObj, @Nullable final String tag)
    {
        // Returned as created when the input is null or empty, and with only the fields set before
        // the failure when parsing fails part way.
        VoiceServerInfo info = new VoiceServerInfo();

        if (null == jsonObj || jsonObj.isEmpty())
        {
            LogHelper.debugCategorized(tag, null, "VoiceServerInfo is null or empty");
            return info;
        }

        try
        {
            JSONObject voiceSrvJobj = new JSONObject(jsonObj);
            // org.json getInt throws when core-version is missing or cannot be read as an int; the
            // jump to the catch then leaves visualVMEnabled as the new object had it.
            info.coreVersion = voiceSrvJobj.getInt("core-version");

            // Only the exact value 1 turns visual voicemail on; 0, 2 or any other number sets it
            // to false.
            if(voiceSrvJobj.getInt("visual-voicemail-enabled") == 1)
                info.visualVMEnabled = true;
            else
                info.visualVMEnabled = false;
        }
        catch (final Exception e)
        {
            // Any failure, malformed JSON included, is logged and swallowed here, so a bad nested
            // object never aborts reading the rest of the call record.
            LogHelper.debugCategorized(tag, null, "Error parsing VoiceServerInfo = " + e);
        }

        return info;
    }

    /**
     * Returns null only when an exception escapes readResponse, for example an
     * IllegalStateException from an unexpected token type, or a NumberFormatException from nextInt
     * or nextLong on non-numeric text; IOExceptions are already caught further down.
     */
    @Nullable
    @Override
    public RecordedCallsInfo parse(@NonNull final String responseBody)
    {
        try
        {
            final StringReader stringReader = new StringReader(responseBody);
            final JsonReader reader = new JsonReader(stringReader);
            return readResponse(reader);
        }
        catch (final Exception ex)
        {
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.getMessage(), ex );
        }

        return null;
    }

    /**
     * This function reads the Json response body and populates the
     * page info of the recordedCalls Object.
     * @param jsonReader reader positioned at the response body
     * @param recordedCalls response object to populate
     */
    public final void readResponseBody(final JsonReader jsonReader, final RecordedCallsInfo recordedCalls)
    {
        // pageInfo is the info's own page object, so each setter below writes straight into
        // recordedCalls.
        final CallRecordPage pageInfo = recordedCalls.recordPage;
        try
        {
            // A value that is not an object throws IllegalStateException here, which is not caught
            // in this method and reaches parse.
            jsonReader.beginObject();
            while (jsonReader.hasNext())
            {
                final String name = jsonReader.nextName();
                boolean isNullValue = false;
                // A null value is consumed up front, so each branch reads a value only when one is
                // present and the loop stays aligned on the next name.
                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.nextNull();
                    isNullValue = true;
                }

                // Json reading, populate page info based on the key read.
                if (name.equalsIgnoreCase(KEY_RECORDED_CALLS_ITEMS))
                {
                    // A null Items array skips readCallsArray, leaving the page's item list and
                    // record index untouched.
                    if (!isNullValue)
                    {
                        readCallsArray(jsonReader, pageInfo);
                    }
                }
                else if (name.equalsIgnoreCase(KEY_PAGINATION_TOTAL_RECORDS))
                {
                    // A null count is stored as -1; for example "TotalRecords": null calls
                    // setTotalRecords(-1).
                    final int totalRecords = isNullValue ? -1 : jsonReader.nextInt();
                    pageInfo.setTotalRecords(totalRecords);
                }
                else if (name.equalsIgnoreCase(KEY_PAGINATION_TOTAL_PAGES))
                {
                    final int totalPages = isNullValue ? -1 : jsonReader.nextInt();
                    pageInfo.setTotalPages(totalPages);
                }
                else if (name.equalsIgnoreCase(KEY_PAGINATION_PAGE_SIZE))
                {
                    final int pageSize = isNullValue ? -1 : jsonReader.nextInt();
                    pageInfo.setPageSize(pageSize);
                }
                else if (name.equalsIgnoreCase(KEY_PAGINATION_PAGE_INDEX))
                {
                    final int pageIndex = isNullValue ? -1 : jsonReader.nextInt();
                    pageInfo.setPageIndex(pageIndex);
                }
                else if (name.equalsIgnoreCase(KEY_PAGINATION_IS_LAST_PAGE))
                {
                    // A null IsLastPage is stored as false.
                    final boolean isLastPage = isNullValue ? false : jsonReader.nextBoolean();
                    pageInfo.setLastPage(isLastPage);
                }
                else if (!isNullValue)
                {
                    // Unknown keys with non-null values are skipped whole, nested objects and
                    // arrays included.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        }
        catch (final IOException e)
        {
            // The IOException is logged and not rethrown, so readResponse keeps going with a page
            // that may be only partly filled.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
    }

    /**
     * This function reads the Items json array from the Response
     * and stores it in the page info. Duplicate records of registered
     * member callees are kept apart in the record index.
     * @param jsonReader reader positioned at the Items array
     * @param pageInfo page to populate
     */
    public final void readCallsArray(final JsonReader jsonReader, final CallRecordPage pageInfo)
    {
        // items keeps output order; items1 records which UniqueIds of registered member callees
        // have been seen; items2 maps a UniqueId to a later repeat of that record.
        final ArrayList<CallRecord> items = new ArrayList<CallRecord>();
        final HashMap<String,Boolean> items1 = new HashMap<String,Boolean>();
        final HashMap<String,CallRecord> items2 = new HashMap<String,CallRecord>();
        try
        {
            // A non-object element throws IllegalStateException at beginObject, and it leaves this
            // method uncaught.
            jsonReader.beginArray();
            while (jsonReader.hasNext())
            {
                jsonReader.beginObject();
                String key = null;
                // A new record for each array element; keys that are absent or null leave its
                // fields at CallRecord's defaults.
                final CallRecord callRecord = new CallRecord();
                while (jsonReader.hasNext())
                {
                    key = jsonReader.nextName();
                    // Null values are consumed and ignored, so the field keeps its default.
                    if (jsonReader.peek() == JsonToken.NULL)
                    {
                        jsonReader.nextNull();
                    }
                    else
                    {
                        if (key.equalsIgnoreCase(KEY_CALL_RECORD_ID))
                        {
                            // nextLong also accepts a number sent as a quoted string, but
                            // non-numeric text throws NumberFormatException, which is not caught
                            // in this method.
                            callRecord.recordId = jsonReader.nextLong();
                        }
                        else if (key.equalsIgnoreCase(KEY_UNIQUE_ID)) {
                            callRecord.uniqueId = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_CREATED_TIME))
                        {
                            callRecord.createdTime = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_MBN))
                        {
                            callRecord.mbn = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_MBN_TYPE))
                        {
                            callRecord.mbnType = jsonReader.nextInt();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_DURATION))
                        {
                            callRecord.duration = jsonReader.nextInt();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_TYPE))
                        {
                            callRecord.callType = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_STATUS))
                        {
                            callRecord.callStatus = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_DIRECTION))
                        {
                            callRecord.callDirection = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_CONTEXT))
                        {
                            callRecord.callContext = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_START))
                        {
                            callRecord.callStart = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_END))
                        {
                            callRecord.callEnd = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_DISPLAY_NAME))
                        {
                            callRecord.callerDisplayName = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_FIRSTNAME))
                        {
                            callRecord.callerFirstName = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_LASTNAME))
                        {
                            callRecord.callerLastName = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_PHONE_NUMBER))
                        {
                            callRecord.callerPhoneNumber = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_TYPE))
                        {
                            callRecord.callerType = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_GLOBAL_ID))
                        {
                            callRecord.callerGlobalId = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_DISPLAY_NAME))
                        {
                            callRecord.calleeDisplayName = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_FIRSTNAME))
                        {
                            callRecord.calleeFirstName = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_LASTNAME))
                        {
                            callRecord.calleeLastName = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_PHONE_NUMBER))
                        {
                            callRecord.calleePhoneNumber = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_PHONE_EXTENSION))
                        {
                            callRecord.calleePhoneExtension = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_TYPE))
                        {
                            callRecord.calleeType = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_GLOBAL_ID))
                        {
                            callRecord.calleeGlobalId = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_OWNER_GLOBAL_ID))
                        {
                            callRecord.ownerGlobalId = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_OWNER_PHONE_NUMBER))
                        {
                            callRecord.ownerPhoneNumber = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_THIS_PARTY_NAME))
                        {
                            callRecord.caller = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLER_MEMBER_ID))
                        {
                            callRecord.callerMemberId = jsonReader.nextLong();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_THIS_PARTY_NAME))
                        {
                            callRecord.callee = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALLEE_MEMBER_ID))
                        {
                            callRecord.calleeMemberId = jsonReader.nextLong();
                        }
                        else if (key.equalsIgnoreCase(KEY_CALL_VOICE_MAIL_STATUS))
                        {
                            callRecord.voiceMailStatus = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_FILE_ID))
                        {
                            callRecord.fileId = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_FILE_FORMAT))
                        {
                            callRecord.fileFormat = jsonReader.nextString();
                        }
                        else if (key.equalsIgnoreCase(KEY_CONFERENCE_ID))
                        {
                            callRecord.conferenceId = jsonReader.nextLong();
                        }
                        else if (key.equalsIgnoreCase(KEY_VOICE_SERVER_INFO))
                        {
                            // Read as a string and handed to parseVoiceServerInfo; when that parse
                            // fails, only this record's server info falls back to defaults and
                            // reading goes on.
                            final String jsonObj = jsonReader.nextString();
                            callRecord.voiceServerInfo = parseVoiceServerInfo(jsonObj, tag);
                        }
                        else if (key.equalsIgnoreCase(KEY_RECORDED_CALL_STATUS))
                        {
                            final int statusGroupValue = jsonReader.nextInt();
                            callRecord.recordedCallStatus = CallRecordStatus.fromCodeOrDefault(statusGroupValue);
                        }
                        else if (key.equalsIgnoreCase(KEY_VM_RECORDED_CALL_STATUS))
                        {
                            final int callSearchStatusValue = jsonReader.nextInt();
                            callRecord.voiceMailRecordedCallStatus = CallSearchCriteria.fromCodeOrDefault(callSearchStatusValue);
                        }
                        else if (key.equalsIgnoreCase(KEY_LAST_UPDATE))
                        {
                            // The ISO timestamp text goes to the record for conversion; this
                            // parser does not interpret it.
                            callRecord.setLastUpdateFromIso(jsonReader.nextString());
                        }
                        else
                        {
                            // Unknown item keys are skipped whole, so the next nextName call lands
                            // on a key.
                            jsonReader.skipValue();
                        }
                    }
                }
                // Records with a registered member callee are grouped by UniqueId: the first one
                // goes into items, and each later one goes only into items2, where a third copy
                // overwrites the second. Example: A(u1), B(u1), C(u1) in order gives items [A] and
                // index {u1: C}. Every other record is added to items, repeats included.
                if(callRecord.isRegisteredMemberCallee())
                {
                    // HashMap accepts a null key, so registered-member-callee records without a
                    // UniqueId are grouped together under null.
                    if(!items1.containsKey(callRecord.uniqueId))
                    {
                        items.add(callRecord);
                        items1.put(callRecord.uniqueId,Boolean.TRUE);
                    }
                    else
                    {
                        items2.put(callRecord.uniqueId,callRecord);
                    }


                }
                else{
                    items.add(callRecord);
                }

                // Closes the element only after the record has been placed, so each object yields
                // exactly one record.
                jsonReader.endObject();
            }
            jsonReader.endArray();
        }
        catch (final IOException e)
        {
            // An IOException stops the loop, but the records gathered up to that point are still
            // stored below.
            LogHelper.logErrorWithException(RecordedCallsParser.class.getSimpleName(), LogCategory.Network, "readCallsArray: ", e);
        }
        // Reached after success or after a logged IOException; an empty array gives an empty list,
        // while other exceptions skip both setters.
        pageInfo.setItems(items);
        // The index holds only the later repeats, keyed by UniqueId; the first record of each
        // group stays in items and not here.
        pageInfo.setRecordIndex(items2);
    }

    /**
     * Reads the response body and returns a recorded calls response object
     * @param jsonReader reader over the whole response
     */
    public final RecordedCallsInfo readResponse(final JsonReader jsonReader)
    {
        // Created before reading, so a caught IOException still returns a partly filled object
        // instead of null.
        final RecordedCallsInfo recordedCalls = new RecordedCallsInfo();
        try
        {
            // Read the whole response until reader end
            jsonReader.beginObject();
            while (jsonReader.hasNext())
            {
                final String name = jsonReader.nextName();
                boolean isNullValue = false;
                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.nextNull();
                    isNullValue = true;
                }

                // Json reading, populate recordedCalls object based on the key read.
                if (name.equalsIgnoreCase(KEY_RECORDED_CALLS_RESPONSE))
                {
                    if (!isNullValue)
                    {
                        readResponseBody(jsonReader, recordedCalls);
                    }
                }
                else if (name.equalsIgnoreCase(KEY_RECORDED_CALLS_SUCCESS))
                {
                    // A null Success is stored as false.
                    final boolean isSuccess = isNullValue ? false : jsonReader.nextBoolean();
                    recordedCalls.success = isSuccess;
                }
                else if (name.equalsIgnoreCase(KEY_RECORDED_CALLS_TS))
                {
                    // A null TimeStamp, and below a null ErrorCode or ErrorMessage, is stored as
                    // an empty string.
                    final String timestamp = isNullValue ? "" : jsonReader.nextString();
                    recordedCalls.setTimeStamp(timestamp);
                }
                else if (name.equalsIgnoreCase(KEY_RECORDED_CALLS_ERROR_CODE))
                {
                    final String errorCode = isNullValue ? "" : jsonReader.nextString();
                    recordedCalls.setErrorCode(errorCode);
                }
                else if (name.equalsIgnoreCase(KEY_RECORDED_CALLS_ERROR_MSG))
                {
                    final String errorMessage = isNullValue ? "" : jsonReader.nextString();
                    recordedCalls.setErrorMessage(errorMessage);
                }
                else if (!isNullValue)
                {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        }
        catch (final IOException e)
        {
            // Logged under the Network category; the partly filled object is still returned below.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }

        return recordedCalls;
    }
}
