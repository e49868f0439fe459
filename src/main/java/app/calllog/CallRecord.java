/*
 * Holds one call-log entry as public mutable fields, with getters and setters that read and write
 * those same fields directly, so either route sees the same state. Categorical attributes such as
 * caller and callee type, call context, direction, status, call type and voicemail status are kept
 * as raw strings and turned into nested enum values only when a parse method is called. Each parse
 * method matches the enum constant names case-insensitively and returns null for anything it does
 * not recognize. toJson writes every field under a PascalCase key through helper methods from the
 * JsonSerializable interface, and toString produces a flat listing of the same fields.
 */
package app.calllog;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.JsonSerializable;

import org.json.JSONObject;

@SuppressWarnings({"unused", "StringConcatenationMissingWhitespace", "WeakerAccess"})
public class CallRecord implements JsonSerializable {
    // Serialized with putPhoneValue, like mbn and the caller and callee numbers, rather than plain
    // putValue.
    public String ownerPhoneNumber;
    // Written to JSON under the key "Id" and printed as "id=" in toString, not under its field
    // name.
    public long recordId;
    public String uniqueId;
    public String createdTime;
    public String mbn;
    // Primitive int, so it is 0 until set and is always written to JSON.
    public int mbnType;
    public int duration;
    // Interpreted by parseCallType as a RecordingSecurity value (SECURE or STANDARD), not as a
    // call category.
    public String callType;
    public String callStatus;
    public String callDirection;
    // Raw text that parseCallContext maps to CALL_SINGLE or CALL_CONFERENCE.
    public String callContext;
    public String callStart;
    public String callEnd;
    public String callerDisplayName;
    public String callerFirstName;
    public String callerLastName;
    public String callerPhoneNumber;
    public String callerType;
    public String callerGlobalId;
    public String calleeDisplayName;
    public String calleeFirstName;
    public String calleeLastName;
    public String calleePhoneNumber;
    @NonNull
    public String calleePhoneExtension = "";
    public String calleeType;
    public String calleeGlobalId;
    public String ownerGlobalId;
    public String caller;
    // Primitive long, so an unset member id reads as 0, and toJson writes it in every case.
    public long callerMemberId;
    public String callee;
    public long calleeMemberId;
    public String voiceMailStatus;
    @Nullable
    public String fileId;
    @Nullable
    public String fileFormat;
    @Nullable
    public Long conferenceId;
    @NonNull
    public VoiceServerInfo voiceServerInfo = new VoiceServerInfo();
    @NonNull
    public CallRecordStatus recordedCallStatus = CallRecordStatus.createDefault();
    @NonNull
    public CallSearchCriteria voiceMailRecordedCallStatus = CallSearchCriteria.createDefault();
    // Stays -1 until setLastUpdate is called or setLastUpdateFromIso parses successfully, and
    // toJson writes it even while it is still -1.
    public long lastUpdate = -1;

    public long getCalleeMemberId() {
        return calleeMemberId;
    }

    public void setCallerMemberId(long callerMemberId) {
        this.callerMemberId = callerMemberId;
    }

    @NonNull
    public String getCalleePhoneExtension() {
        return calleePhoneExtension;
    }

    public void setCallerPhoneNumber(String callerPhoneNumber) {
        this.callerPhoneNumber = callerPhoneNumber;
    }

    public String getCalleePhoneNumber() {
        return calleePhoneNumber;
    }

    public void setCallerType(String callerType) {
        this.callerType = callerType;
    }

    public String getCalleeType() {
        return calleeType;
    }

    public void setConferenceId(@Nullable Long conferenceId) {
        this.conferenceId = conferenceId;
    }

    @SuppressWarnings("Duplicates")
    @Nullable
    public CallerType parseCalleeType() {
        if (CallerType.RegisteredMember.name().equalsIgnoreCase(calleeType)) {
            return CallerType.RegisteredMember;
        } else if (CallerType.StandardContact.name().equalsIgnoreCase(calleeType)) {
            return CallerType.StandardContact;
        }

        return null;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCaller() {
        return caller;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCallerDisplayName() {
        return callerDisplayName;
    }

    public void setFileFormat(@Nullable String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getCallerFirstName() {
        return callerFirstName;
    }

    public void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    public String getCallerGlobalId() {
        return callerGlobalId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getCallerLastName() {
        return callerLastName;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getCallerMemberId() {
        return callerMemberId;
    }

    // Parses an ISO timestamp through DatabaseUtils2.parseDate. If parsing throws, the exception
    // is logged and lastUpdate keeps its earlier value instead of being reset.
    public void setLastUpdateFromIso(@Nullable String lastUpdateTimeIso) {
        try {
            lastUpdate = DatabaseUtils2.parseDate(lastUpdateTimeIso);
        } catch (Exception e) {
            LogHelper.logErrorWithException("CallRecord", null, "Error setLastUpdateTimeISO", e);
        }
    }

    public String getCallerPhoneNumber() {
        return callerPhoneNumber;
    }

    public void setMbn(String mbn) {
        this.mbn = mbn;
    }

    public String getCallerType() {
        return callerType;
    }

    public void setMbnType(int mbnType) {
        this.mbnType = mbnType;
    }

    @SuppressWarnings("Duplicates")
    @Nullable
    public CallerType parseCallerType() {
        if (CallerType.RegisteredMember.name().equalsIgnoreCase(callerType)) {
            return CallerType.RegisteredMember;
        } else if (CallerType.StandardContact.name().equalsIgnoreCase(callerType)) {
            return CallerType.StandardContact;
        }

        return null;
    }

    public void setOwnerGlobalId(String ownerGlobalId) {
        this.ownerGlobalId = ownerGlobalId;
    }

    @Nullable
    public Long getConferenceId() {
        return conferenceId;
    }

    public void setOwnerPhoneNumber(String ownerPhoneNumber) {
        this.ownerPhoneNumber = ownerPhoneNumber;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setRecordedCallStatus(@NonNull CallRecordStatus recordedCallStatus) {
        this.recordedCallStatus = recordedCallStatus;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getDuration() {
        return duration;
    }

    public void setVoiceMailRecordedCallStatus(@NonNull CallSearchCriteria voiceMailRecordedCallStatus) {
        this.voiceMailRecordedCallStatus = voiceMailRecordedCallStatus;
    }

    @Nullable
    public String getFileFormat() {
        return fileFormat;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    public void setVoiceMailStatus(String voiceMailStatus) {
        this.voiceMailStatus = voiceMailStatus;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setVoiceServerInfo(@NonNull VoiceServerInfo voiceServerInfo) {
        this.voiceServerInfo = voiceServerInfo;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getMbn() {
        return mbn;
    }

    public int getMbnType() {
        return mbnType;
    }

    public String getOwnerGlobalId() {
        return ownerGlobalId;
    }

    public String getOwnerPhoneNumber() {
        return ownerPhoneNumber;
    }

    @NonNull
    public CallRecordStatus getRecordedCallStatus() {
        return recordedCallStatus;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @NonNull
    public CallSearchCriteria getVoiceMailRecordedCallStatus() {
        return voiceMailRecordedCallStatus;
    }

    public String getVoiceMailStatus() {
        return voiceMailStatus;
    }

    @SuppressWarnings("Duplicates")
    @Nullable
    public VoiceMailState parseVoiceMailState() {
        if (VoiceMailState.VOICEMAIL_NOT_ACTIVATED.name().equalsIgnoreCase(voiceMailStatus)) {
            return VoiceMailState.VOICEMAIL_NOT_ACTIVATED;
        } else if (VoiceMailState.VOICEMAIL_RECEIVED.name().equalsIgnoreCase(voiceMailStatus)) {
            return VoiceMailState.VOICEMAIL_RECEIVED;
        }

        return null;
    }

    @NonNull
    public VoiceServerInfo getVoiceServerInfo() {
        return voiceServerInfo;
    }

    // Returns true only when both callerType and calleeType equal "RegisteredMember" ignoring
    // case. For example, caller "registeredmember" with callee "StandardContact" gives false. If
    // either field is null the result is false.
    public boolean isRegisteredMemberCallee() {
        return CallerType.RegisteredMember.name().equalsIgnoreCase(callerType) && CallerType.RegisteredMember.name().equalsIgnoreCase(calleeType);
    }

    public void setCallContext(String callContext) {
        this.callContext = callContext;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public void setCallEnd(String callEnd) {
        this.callEnd = callEnd;
    }

    public String getCallContext() {
        return callContext;
    }

    public void setCallStart(String callStart) {
        this.callStart = callStart;
    }

    @Nullable
    public CallContext parseCallContext() {
        if (CallRecord.CallContext.CALL_SINGLE.name().equalsIgnoreCase(callContext)) {
            return CallRecord.CallContext.CALL_SINGLE;
        } else if (CallRecord.CallContext.CALL_CONFERENCE.name().equalsIgnoreCase(callContext)) {
            return CallRecord.CallContext.CALL_CONFERENCE;
        }

        return null;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public void setCalleeDisplayName(String calleeDisplayName) {
        this.calleeDisplayName = calleeDisplayName;
    }

    @SuppressWarnings("Duplicates")
    @Nullable
    public CallDirection parseCallDirection() {
        if (CallDirection.CALL_INCOMING.name().equalsIgnoreCase(callDirection)) {
            return CallDirection.CALL_INCOMING;
        } else if (CallDirection.CALL_OUTGOING.name().equalsIgnoreCase(callDirection)) {
            return CallDirection.CALL_OUTGOING;
        }

        return null;
    }

    public void setCalleeFirstName(String calleeFirstName) {
        this.calleeFirstName = calleeFirstName;
    }

    public String getCallEnd() {
        return callEnd;
    }

    public void setCalleeGlobalId(String calleeGlobalId) {
        this.calleeGlobalId = calleeGlobalId;
    }

    public String getCallStart() {
        return callStart;
    }

    public void setCalleeLastName(String calleeLastName) {
        this.calleeLastName = calleeLastName;
    }

    public void setCalleeMemberId(long calleeMemberId) {
        this.calleeMemberId = calleeMemberId;
    }

    public String getCallStatus() {
        return callStatus;
    }

    @SuppressWarnings("Duplicates")
    @Nullable
    public CallStatus parseCallStatus() {
        if (CallStatus.CALL_ANSWERED.name().equalsIgnoreCase(callStatus)) {
            return CallStatus.CALL_ANSWERED;
        } else if (CallStatus.CALL_NOT_ANSWERED.name().equalsIgnoreCase(callStatus)) {
            return CallStatus.CALL_NOT_ANSWERED;
        }

        return null;
    }

    public void setCalleePhoneExtension(@NonNull String calleePhoneExtension) {
        this.calleePhoneExtension = calleePhoneExtension;
    }

    public void setCalleePhoneNumber(String calleePhoneNumber) {
        this.calleePhoneNumber = calleePhoneNumber;
    }

    public String getCallType() {
        return callType;
    }

    @SuppressWarnings("Duplicates")
    @Nullable
    public RecordingSecurity parseCallType() {
        if (RecordingSecurity.SECURE.name().equalsIgnoreCase(callType)) {
            return RecordingSecurity.SECURE;
        } else if (RecordingSecurity.STANDARD.name().equalsIgnoreCase(callType)) {
            return RecordingSecurity.STANDARD;
        }

        return null;
    }

    public void setCalleeType(String calleeType) {
        this.calleeType = calleeType;
    }

    public String getCallee() {
        return callee;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalleeDisplayName() {
        return calleeDisplayName;
    }

    public void setCallerDisplayName(String callerDisplayName) {
        this.callerDisplayName = callerDisplayName;
    }

    public String getCalleeFirstName() {
        return calleeFirstName;
    }

    public void setCallerFirstName(String callerFirstName) {
        this.callerFirstName = callerFirstName;
    }

    public String getCalleeGlobalId() {
        return calleeGlobalId;
    }

    public void setCallerGlobalId(String callerGlobalId) {
        this.callerGlobalId = callerGlobalId;
    }

    public String getCalleeLastName() {
        return calleeLastName;
    }

    public void setCallerLastName(String callerLastName) {
        this.callerLastName = callerLastName;
    }

    // The constant names are mixed case, and the parse methods compare against them with name(),
    // so renaming a constant changes which stored strings are accepted.
    public enum CallerType {
        RegisteredMember,
        StandardContact;

        /**
         * Builds a new array on each call, listing the constants in declaration order. A caller
         * can therefore modify the result without affecting other callers.
         */
        public static CallerType[] allValues() {
            return new CallerType[]{
                    RegisteredMember,
                    StandardContact
            };
        }
    }

    // Parsed from callContext by parseCallContext.
    public enum CallContext {CALL_SINGLE, CALL_CONFERENCE;

        public static CallContext[] allValues() {
            return new CallContext[]{
                    CALL_SINGLE,
                    CALL_CONFERENCE
            };
        }
    }

    // Declares four directions, while parseCallDirection produces only the first two.
    public enum CallDirection {
        CALL_INCOMING,
        CALL_OUTGOING,
        CONFERENCE_INCOMING,
        CONFERENCE_OUTGOING;

        /**
         * Returns all four constants in declaration order as a fresh array.
         */
        public static CallDirection[] allValues() {
            return new CallDirection[]{
                    CALL_INCOMING,
                    CALL_OUTGOING,
                    CONFERENCE_INCOMING,
                    CONFERENCE_OUTGOING
            };
        }
    }

    // Parsed from callStatus by parseCallStatus.
    public enum CallStatus {CALL_ANSWERED, CALL_NOT_ANSWERED;

        public static CallStatus[] allValues() {
            return new CallStatus[]{
                    CALL_ANSWERED,
                    CALL_NOT_ANSWERED
            };
        }
    }

    // Parsed from the callType field by parseCallType.
    public enum RecordingSecurity {SECURE, STANDARD;

        public static RecordingSecurity[] allValues() {
            return new RecordingSecurity[]{
                    SECURE,
                    STANDARD
            };
        }
    }

    // Parsed from voiceMailStatus by parseVoiceMailState.
    public enum VoiceMailState {
        VOICEMAIL_NOT_ACTIVATED,
        VOICEMAIL_RECEIVED;

        public static VoiceMailState[] allValues() {
            return new VoiceMailState[]{
                    VOICEMAIL_NOT_ACTIVATED,
                    VOICEMAIL_RECEIVED
            };
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Several keys differ from the field names: recordId goes to "Id" and
            // calleePhoneExtension to "CalleePhoneNumberExt". A consumer reading this JSON depends
            // on these exact key strings.
            putValue("Id", recordId, json);
            putValue("UniqueId", uniqueId, json);
            putValue("CreatedTime", createdTime, json);
            putPhoneValue("Mbn", mbn, json);
            putValue("MbnType", mbnType, json);
            putValue("Duration", duration, json);
            putValue("CallType", callType, json);
            putValue("CallStatus", callStatus, json);
            putValue("CallDirection", callDirection, json);
            putValue("CallContext", callContext, json);
            putValue("CallStart", callStart, json);
            putValue("CallEnd", callEnd, json);
            // Display and first/last names and the caller/callee labels go through
            // putOptionalValue, while the type and id fields beside them use putValue.
            putOptionalValue("CallerDisplayName", callerDisplayName, json);
            putOptionalValue("CallerFirstName", callerFirstName, json);
            putOptionalValue("CallerLastName", callerLastName, json);
            putPhoneValue("CallerPhoneNumber", callerPhoneNumber, json);
            putValue("CallerType", callerType, json);
            putValue("CallerGlobalId", callerGlobalId, json);
            putOptionalValue("CalleeDisplayName", calleeDisplayName, json);
            putOptionalValue("CalleeFirstName", calleeFirstName, json);
            putOptionalValue("CalleeLastName", calleeLastName, json);
            putPhoneValue("CalleePhoneNumber", calleePhoneNumber, json);
            putValue("CalleePhoneNumberExt", calleePhoneExtension, json);
            putValue("CalleeType", calleeType, json);
            putValue("CalleeGlobalId", calleeGlobalId, json);
            putValue("OwnerGlobalId", ownerGlobalId, json);
            putPhoneValue("OwnerPhoneNumber", ownerPhoneNumber, json);
            putOptionalValue("Caller", caller, json);
            putValue("CallerMemberId", callerMemberId, json);
            putOptionalValue("Callee", callee, json);
            putValue("CalleeMemberId", calleeMemberId, json);
            putValue("VoiceMailStatus", voiceMailStatus, json);
            // fileId, fileFormat and conferenceId may be null here; how a null is stored depends
            // on putValue.
            putValue("FileId", fileId, json);
            putValue("FileFormat", fileFormat, json);
            putValue("ConferenceId", conferenceId, json);
            // The nested objects are handed to putValue as whole objects, so their JSON form comes
            // from that helper and from the objects themselves.
            putValue("VoiceServerInfo", voiceServerInfo, json);
            putValue("RecordedCallStatus", recordedCallStatus, json);
            putValue("VoiceServerInfo", voiceServerInfo, json);
            putValue("VoiceMailRecordedCallStatus", voiceMailRecordedCallStatus, json);
            putValue("LastUpdate", lastUpdate, json);

            return json;
        } catch (Exception e) {
            // Passes the failure to the inherited handler and then returns null in place of a
            // partial object.
            handleException(e);

            return null;
        }
    }

    @Override
    @SuppressWarnings("StringBufferReplaceableByString")
    public String toString() {
        final StringBuilder sb = new StringBuilder("CallRecord{");
        sb.append("id=").append(recordId);
        // String fields are wrapped in single quotes. A null value prints as the text null inside
        // the quotes, for example uniqueId='null'.
        sb.append(", uniqueId='").append(uniqueId).append('\'');
        sb.append(", createdTime='").append(createdTime).append('\'');
        sb.append(", mbn='").append(mbn).append('\'');
        sb.append(", mbnType=").append(mbnType);
        sb.append(", duration=").append(duration);
        sb.append(", callType='").append(callType).append('\'');
        sb.append(", callStatus='").append(callStatus).append('\'');
        sb.append(", callDirection='").append(callDirection).append('\'');
        sb.append(", callContext='").append(callContext).append('\'');
        sb.append(", callStart='").append(callStart).append('\'');
        sb.append(", callEnd='").append(callEnd).append('\'');
        sb.append(", callerDisplayName='").append(callerDisplayName).append('\'');
        sb.append(", callerFirstName='").append(callerFirstName).append('\'');
        sb.append(", callerLastName='").append(callerLastName).append('\'');
        sb.append(", callerPhoneNumber='").append(callerPhoneNumber).append('\'');
        sb.append(", callerType='").append(callerType).append('\'');
        sb.append(", callerGlobalId='").append(callerGlobalId).append('\'');
        sb.append(", calleeDisplayName='").append(calleeDisplayName).append('\'');
        sb.append(", calleeFirstName='").append(calleeFirstName).append('\'');
        sb.append(", calleeLastName='").append(calleeLastName).append('\'');
        sb.append(", calleePhoneNumber='").append(calleePhoneNumber).append('\'');
        sb.append(", calleePhoneExtension='").append(calleePhoneExtension).append('\'');
        sb.append(", calleeType='").append(calleeType).append('\'');
        sb.append(", calleeGlobalId='").append(calleeGlobalId).append('\'');
        sb.append(", ownerGlobalId='").append(ownerGlobalId).append('\'');
        sb.append(", ownerPhoneNumber='").append(ownerPhoneNumber).append('\'');
        sb.append(", caller='").append(caller).append('\'');
        // Numeric fields are appended without quotes, so callerMemberId 42 prints as
        // callerMemberId=42.
        sb.append(", callerMemberId=").append(callerMemberId);
        sb.append(", callee='").append(callee).append('\'');
        sb.append(", calleeMemberId=").append(calleeMemberId);
        sb.append(", voiceMailStatus='").append(voiceMailStatus).append('\'');
        sb.append(", fileId='").append(fileId).append('\'');
        sb.append(", fileFormat='").append(fileFormat).append('\'');
        // A null conferenceId prints as conferenceId=null, with no quotes.
        sb.append(", conferenceId=").append(conferenceId);
        // The nested objects are rendered through their own toString, so the output size depends
        // on those classes.
        sb.append(", voiceServerInfo=").append(voiceServerInfo);
        sb.append(", recordedCallStatus=").append(recordedCallStatus);
        sb.append(", voiceMailRecordedCallStatus=").append(voiceMailRecordedCallStatus);
        sb.append(", lastUpdate=").append(lastUpdate);
        sb.append('}');

        return sb.toString();
    }
}
