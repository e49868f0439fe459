/*
 * Holds one call-log entry, either a single call or a conference, and builds it from one of two
 * sources: a database row in ContentValues or a server CallRecord. The CallRecord path also builds
 * the single call's participant Contact2 and looks up its number through ContactDao. After
 * construction the entry is read through plain getters and through alias getters that forward to
 * them, and changed through setters; setNumber also refreshes the normalized number. Display text
 * is built on demand from conferenceId, subject, participants and number, in that order of
 * preference. There are two kinds of sameness: equals keys on the row id plus a subset of fields,
 * while matchesCall and isSameCall compare content without the row id, including voicemail and
 * server version state.
 */
package app.model3;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calllog.CallRecord;
import app.calllog.CallRecord.CallContext;
import app.calllog.CallRecord.CallDirection;
import app.calllog.CallRecord.CallStatus;
import app.calllog.CallRecord.CallerType;
import app.calllog.CallRecord.RecordingSecurity;
import app.calllog.CallRecord.VoiceMailState;
import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.calllog.VoiceServerInfo;
import app.contacts.NameFormat;
import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.data2.ContactDao;
import app.db.schema.DatabaseTable;
import app.image.CallHelper;
import app.image.StringUtils;
import app.log.LogHelper;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A field added here takes part in copying, matching, equality or hashing only where it is listed
 * in those members; each member lists its own set.
 */
public class CallLogEntry 
{
   
    /**
     * Local database row id; equals and hasSameRowId compare on it, while matchesCall ignores it.
     */
    public long                        rowId;
    
    @Nullable
    public String                      uniqueId;
    
    /**
     * A non-null value makes both display-name methods return the subject or a generated label,
     * whatever callType says.
     */
    public Long                        conferenceId;
    /**
     * Member id of the local user; fromCallRecord fills it from localUserMemberId.
     */
    public long                        currentMemberId;
    public String                      subject;
    /**
     * Read from the group NAME column; neither display-name method uses it.
     */
    public String                      name;
    public Long                        sessionId;
    /**
     * Null after the no-argument constructor, an empty list after the ContentValues constructor,
     * and a one-element list for a single call from fromCallRecord; addParticipant needs it
     * non-null.
     */
    public ArrayList<Contact2>         participants;
    @Nullable
    public String                      number;
    /**
     * Kept in step with number by setNumber, which stores number passed through
     * StringUtils.ensurePlusPrefix.
     */
    @Nullable
    public String                      normalizedNumber;
    public String                      callKey;
    public CallType                    callType;
    public CallState                   status;
    /**
     * fromCallRecord stores it with a plus prefix and leaves it null when the record's value is
     * "0", empty or blank.
     */
    public String                      targetMbn;

    /**
     * getKey and getDate return it; it stays 0 when fromCallRecord cannot parse the created time.
     */
    public long                        callDate;
    public long                        startDate;
    public long                        endDate;
    /**
     * fromCallRecord stores the record's duration times 1000.
     */
    public long                        duration;
    public boolean                     selected;

    /**
     * Set to 1 by the ContentValues constructor; otherwise it starts at 0 unless setLegacyState is
     * called.
     */
    @Deprecated
    public int                         legacyState;
    @Deprecated
    @Nullable
    public List<Long>                  legacyIds;    
    public boolean                     flagged;    
    public boolean                     archived;    
    public int                         position;    
    public boolean                     secure;
    public boolean                     voiceMailRecordPresent;
    /**
     * Kept non-null; the constructors store the empty string when there is no file id.
     */
    @NonNull
	public String                      voicemailFileId = "";
    public long                        voicemailDuration = 0;
    @Nullable
	public String                      voiceMailMimeType;
    public boolean                     read = false;
    /** Set on calls going on now: held rather than talking. */
    public boolean                     onHold;
    /** How many adjacent calls from one caller this entry stands for. */
    public int                         callCount = 1;
    
    /**
     * fromCallRecord replaces it with the record's VoiceServerInfo, and the copy constructor
     * shares the same object with its source.
     */
    @NonNull
	public VoiceServerInfo             voicemailInfo = new VoiceServerInfo();

	@NonNull
	public CallRecordStatus            callRecordStatus = CallRecordStatus.defaultValue();
	
	@NonNull
	public CallSearchCriteria          voiceMailStatus = CallSearchCriteria.defaultValue();
	
	/**
	 * Stays -1 until fromCallRecord fills it from getLastUpdate or setServerVersion is called;
	 * matchesCall compares it exactly.
	 */
	public long                        serverVersion = -1;

  	
	/**
	 * Every column read into a primitive field here, along with TYPE and STATUS, must be present
	 * and non-null, because unboxing a null throws NullPointerException. The optional voicemail
	 * and version columns are guarded by containsKey, so a missing one keeps its default.
	 */
	public CallLogEntry(ContentValues callLogDb)
	{
		// Runs the field defaults first, so any optional column that is not read keeps them.
		this();
		
		// Columns common to all call types        
		rowId           = callLogDb.getAsLong(DatabaseTable.CallColumns._id.name());
		uniqueId		= callLogDb.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
		conferenceId    = callLogDb.getAsLong(DatabaseTable.CallColumns.GROUP_ID.name());
        currentMemberId = callLogDb.getAsLong(DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name());
        conferenceId    = callLogDb.getAsLong(DatabaseTable.CallColumns.GROUP_ID.name());

        // Fall back to the conference subject when no subject is set
        subject = callLogDb.getAsString(DatabaseTable.ConversationColumns.SUBJECT.name());
        // An empty subject counts as missing, so "" falls through to CONFERENCE_SUBJECT.
        if (subject == null || subject.isEmpty()){
            subject = callLogDb.getAsString(DatabaseTable.CallColumns.CONFERENCE_SUBJECT.name());
        }
        name            = callLogDb.getAsString(DatabaseTable.GroupColumns.NAME.name());
        
        // TYPE and STATUS hold enum ordinals, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException. Reordering the CallType or CallState constants changes
        // how stored rows decode.
        callType        = CallType.values()[callLogDb.getAsInteger(DatabaseTable.CallColumns.TYPE.name())];
        status          = CallState.values()[callLogDb.getAsInteger(DatabaseTable.CallColumns.STATUS.name())];
        
        callDate  = callLogDb.getAsLong(DatabaseTable.CallColumns.CALL_DATE.name());
        startDate = callLogDb.getAsLong(DatabaseTable.CallColumns.START_DATE.name());
        endDate   = callLogDb.getAsLong(DatabaseTable.CallColumns.END_DATE.name());
        duration  = callLogDb.getAsLong(DatabaseTable.CallColumns.DURATION.name());
         
        // Integer flag columns become booleans through BaseDao.isPositive.
        secure = BaseDao.isPositive(callLogDb.getAsInteger(DatabaseTable.CallColumns.SECURE.name()));
        
        targetMbn = callLogDb.getAsString(DatabaseTable.CallColumns.TARGET_MBN.name());
        callRecordStatus = CallRecordStatus.fromValue(callLogDb.getAsInteger(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name()));

       	voiceMailRecordPresent = BaseDao.isPositive(callLogDb.getAsInteger(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name()));

        if ( callLogDb.containsKey(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name()) ) 
        { 
            String value = callLogDb.getAsString(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name());
            // A column that is present but null keeps voicemailFileId at its non-null default.
            if (value != null)
            {
                voicemailFileId = value;
            }
        }
        
        if ( callLogDb.containsKey(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name()) ) {
        	voiceMailMimeType = callLogDb.getAsString(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name());
        }

        if ( callLogDb.containsKey(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name()) ) {
        	// The column is read as an Integer and widened to long; a present key with a null
        	// value throws on unboxing.
        	voicemailDuration=(long)(int)callLogDb.getAsInteger(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name());
        }
        if ( callLogDb.containsKey(DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name()) ) {
        	voiceMailStatus=CallSearchCriteria.fromValue(callLogDb.getAsInteger(DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name()));
        }
        
        if (callLogDb.containsKey(DatabaseTable.CallColumns.CORE_VERSION.name())) {
        	voicemailInfo.coreVersion = callLogDb.getAsInteger(DatabaseTable.CallColumns.CORE_VERSION.name());
        }

        if (callLogDb.containsKey(DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name())) {
            voicemailInfo.visualVMEnabled = BaseDao.isPositive(callLogDb.getAsInteger(DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name()));
        }
		
        // These three values are not read from the row: every entry loaded this way starts with
        // legacyState 1, unflagged and not archived.
        legacyState = 1;
		flagged     = false;
        archived    = false;
        
        // Starts empty so addParticipant can be called at once.
        participants = new ArrayList<Contact2>();
	}
	
	/**
	 * Copies field by field without calling this(). The participants list, legacyIds and
	 * voicemailInfo end up shared with src, so changing the list of one changes the other. The
	 * fields selected, onHold and callCount are not taken from src and keep their initial values
	 * of false, false and 1.
	 */
	public CallLogEntry(CallLogEntry src) {
		// Columns common to all call types        
        rowId = 		  src.rowId;
        uniqueId		= src.uniqueId;
        conferenceId    = src.conferenceId;
        currentMemberId = src.currentMemberId;
        subject         = src.subject;
        name            = src.name;
        sessionId       = src.sessionId;
        participants	= src.participants; 

        // Individual call specific fields
        number           = src.number;
        normalizedNumber = src.normalizedNumber;
        callKey          = src.callKey;

        callType        = src.callType;
        status          = src.status;
        targetMbn       = src.targetMbn;

        callDate  = src.callDate;
        startDate = src.startDate;
        endDate   = src.endDate;
        duration  = src.duration;

        legacyState    = src.legacyState;
        legacyIds      = src.legacyIds;
        flagged        = src.flagged;
        archived       = src.archived;
        position       = src.position;
        
        secure         = src.secure;

        voiceMailRecordPresent =   src.voiceMailRecordPresent;
        voicemailFileId        =   src.voicemailFileId;

        voiceMailMimeType		  = src.voiceMailMimeType;
        voicemailDuration         = src.voicemailDuration;
        read = src.read;
        
        voicemailInfo = src.voicemailInfo;
		
		callRecordStatus = src.callRecordStatus;
		
		voiceMailStatus = src.voiceMailStatus;
		
		serverVersion = src.serverVersion;
	}

	/**
	 * Leaves participants, callType and status null. callType must be set before isConferenceCall,
	 * matchesCall or equals is used, since all three dereference it.
	 */
	public CallLogEntry()
    {     
		voicemailFileId = "";
        voicemailDuration = 0;
        read = false;
        
        voicemailInfo = new VoiceServerInfo();
        
        callRecordStatus = CallRecordStatus.defaultValue();
		
		voiceMailStatus = CallSearchCriteria.defaultValue();
		
		serverVersion = -1;
    }

	/**
	 * The same object, or both null, gives true, and exactly one null gives false; otherwise
	 * matchesCall decides, which ignores rowId.
	 */
	public static boolean isSameCall(@Nullable	  CallLogEntry		 one, @Nullable	   CallLogEntry		 two) 
    {
        if (one == two) return true;
        if ((one == null) || (two == null)) return false;
        return one.matchesCall(two);
    }
	
	/**
	 * Compares only rowId, so two entries with rowId 7 match however else they differ.
	 */
	public static boolean hasSameRowId(@Nullable	  CallLogEntry		 one, @Nullable	   CallLogEntry		 two) 
    {
        if (one == two) return true;
        if ((one == null) || (two == null)) return false;
        return Objects.equals(one.rowId, two.rowId);
    }
	
	/**
	 * Creates a CallLogEntry populated with data from a CallRecord.
	 * 
	 * @param callRecord the call record to convert
	 * @param cR the participant's call record, may be null
	 * @param localUserMemberId member id of the local user
	 * @return the new entry, or null if the record's enums could not be parsed
	 */
	@Nullable
    public static CallLogEntry fromCallRecord(@NonNull CallRecord callRecord, @Nullable CallRecord cR, long localUserMemberId)
	{
        
	    String mbn = null;
	    // getMbn must be non-null here because equals is called on it; a value of "0" is treated
	    // as no number, so targetMbn stays null.
	    if (!callRecord.getMbn().equals("0")) {
	        mbn = callRecord.getMbn();
	    }
	    
	    CallDirection     callDirection     = callRecord.parseCallDirection();
	    CallStatus        callStatus        = callRecord.parseCallStatus();
	    RecordingSecurity recordingSecurity = callRecord.parseCallType();
	    CallerType        callerType        = callRecord.parseCallerType();
	    CallerType		  calleeType		= callRecord.parseCalleeType();
	    CallContext       callContext       = callRecord.parseCallContext();	    
	    VoiceMailState	  voiceMailState	= callRecord.parseVoiceMailState();
	    
	    // voiceMailState is not part of this check; a null value simply makes
	    // voiceMailRecordPresent false below.
	    if ((callDirection==null) ||
    		(callStatus==null) ||
    		(recordingSecurity==null) ||
    		(callerType==null)  ||
    		(calleeType==null) ||
    		(callContext==null) ) {
	        LogHelper.errorCategorized(CallLogEntry.class.getSimpleName(),
                    null, "Error parsing Call enums." + "CallDirection=" + callDirection + "." + "CallStatus=" +
                            callStatus + "." + "CallType=" +
                            recordingSecurity + "." + "CallerType=" +
                            callerType + "." + "CalleeType=" +
                            calleeType + "." + "CallContext=" +
                            callContext);
	        // Callers must handle null: the record is dropped rather than partly converted.
	        return null;
	    }
	    
	    CallLogEntry callDetailsEntry = new CallLogEntry();
	    
	    callDetailsEntry.uniqueId = callRecord.getUniqueId();
	    
        // A CALL_SINGLE record that is CALL_INCOMING and CALL_NOT_ANSWERED gives MISSED_CALL, and
        // the same record answered gives INCOMING_CALL. Any outgoing single call gives
        // OUTGOING_CALL whatever its status, and every other context gives CONFERENCE_CALL.
        callDetailsEntry.callType = callContext.equals(CallContext.CALL_SINGLE) ?
				(callDirection.equals(CallDirection.CALL_OUTGOING) ? CallType.OUTGOING_CALL :
					(callStatus.equals(CallStatus.CALL_NOT_ANSWERED) ? CallType.MISSED_CALL : CallType.INCOMING_CALL)) : CallType.CONFERENCE_CALL;
	    
		// Entries built from a record are always marked ENDED.
		callDetailsEntry.status = CallState.ENDED;

		callDetailsEntry.secure = recordingSecurity.equals(RecordingSecurity.SECURE);
        if (mbn != null && !mbn.trim().isEmpty())
		    callDetailsEntry.targetMbn = StringUtils.ensurePlusPrefix(mbn);
	    
		// Parse failures are logged at debug level and leave the date at 0, so one bad timestamp
		// does not drop the record.
		try {
		    callDetailsEntry.callDate  = DatabaseUtils2.parseDate(callRecord.getCreatedTime());
		} catch (ParseException e) {
            LogHelper.debugCategorized(CallLogEntry.class.getSimpleName(),
                    null, "Error parsing callDate=" + callRecord.getCreatedTime());
		}
		try {		    
		    callDetailsEntry.startDate = DatabaseUtils2.parseDate(callRecord.getCallStart());
		} catch (ParseException e) {
            LogHelper.debugCategorized(CallLogEntry.class.getSimpleName(),
                    null, "Error parsing callStart=" + callRecord.getCallStart());
		}

        // A null end time skips parsing and leaves endDate at 0.
        if (callRecord.getCallEnd() != null) {
            try {
                callDetailsEntry.endDate = DatabaseUtils2.parseDate(callRecord.getCallEnd());
            } catch (ParseException e) {
                LogHelper.debugCategorized(CallLogEntry.class.getSimpleName(),
                        null, "Error parsing callEnd=" + callRecord.getCallEnd());
            }
        }
	    
		// Scaled by 1000, so a duration of 42 gives 42000.
		callDetailsEntry.duration  = callRecord.getDuration()*1000L;
		callDetailsEntry.currentMemberId = localUserMemberId;
        callDetailsEntry.voiceMailRecordPresent = VoiceMailState.VOICEMAIL_RECEIVED.equals(voiceMailState);

		// Taken from the same call duration, so both fields hold the same value, for example 42000
		// for 42.
		callDetailsEntry.voicemailDuration = callRecord.getDuration()*1000L;
		// A null file id, or the one fixed id compared here, is stored as the empty string so that
		// the field stays non-null.
		callDetailsEntry.voicemailFileId   = callRecord.getFileId()!=null && !callRecord.getFileId().equals("00000000-0000-0000-0000-000000000000") ? callRecord.getFileId() : "";
		callDetailsEntry.voiceMailMimeType = callRecord.getFileFormat();
		
		callDetailsEntry.voicemailInfo 	   = callRecord.getVoiceServerInfo();
		
		callDetailsEntry.callRecordStatus = callRecord.getRecordedCallStatus();
		
		callDetailsEntry.voiceMailStatus = callRecord.getVoiceMailRecordedCallStatus();
		
		callDetailsEntry.serverVersion = callRecord.getLastUpdate();
		
        // Only single calls get a participant; conference entries get conferenceId instead and
        // keep a null participants list.
        if (callContext.equals(CallContext.CALL_SINGLE)) {
	        callDetailsEntry.participants = new ArrayList<>();
	        callDetailsEntry.participants.add(createParticipant(callRecord, cR, localUserMemberId, callDirection, callerType, calleeType));
        }
        else {
	        // A missing conference id is logged, but the entry is still returned with conferenceId
	        // null, so display falls back to the number.
	        if (callRecord.getConferenceId()==null) {
	            LogHelper.errorCategorized(CallLogEntry.class.getSimpleName(),
                        null, "Conference call has ConferenceId is NULL!");
	        }
    	        
	        callDetailsEntry.conferenceId = callRecord.getConferenceId();
        }
	    
	    return callDetailsEntry;
	}

	/**
	 * Builds the other party of a single call, with the direction deciding which side of the
	 * record describes them: the caller for incoming calls, the callee for every other direction.
	 * A registered member becomes a secure participant identified by member id, with its number
	 * taken from cR. Anyone else becomes a standard participant identified by phone number, with
	 * standardId coming from a local contact lookup, or -1 when there is none.
	 */
	public static Contact2 createParticipant(CallRecord callRecord, @Nullable CallRecord cR, long localUserMemberId, CallDirection callDirection, CallerType callerType,
			CallerType calleeType) {
		Contact2 participant = new Contact2();
		
		boolean isCallDirectionIncoming = callDirection.equals(CallDirection.CALL_INCOMING);
		participant.isSecure = isCallDirectionIncoming ?
							   callerType.equals(CallerType.RegisteredMember) :
							   calleeType.equals(CallerType.RegisteredMember);
	    
	    participant.displayName = isCallDirectionIncoming ? callRecord.getCallerDisplayName() : callRecord.getCalleeDisplayName();
	    
	    if (participant.isSecure) {
	        // Handle secure contact
	        participant.standardId = -1;
	        participant.memberId = isCallDirectionIncoming ? callRecord.getCallerMemberId() : callRecord.getCalleeMemberId();
	        // The member's number comes only from cR, whose getMbn must be non-null; a value of
	        // "0" or empty leaves phoneNumber unset.
	        if (cR != null) {
	            if (!cR.getMbn().equals("0") && !cR.getMbn().isEmpty())
	                participant.phoneNumber= StringUtils.ensurePlusPrefix(cR.getMbn());
	        } else {
	            LogHelper.warnCategorized(CallLogEntry.class.getSimpleName(),
                        null, "Error parsing participant MBN - participantCallRecord is null.");
	        }
	    } else {
	        // Handle standard contact
	        String mbn = isCallDirectionIncoming ? callRecord.getCallerPhoneNumber() :  (callRecord.getCalleePhoneNumber()+callRecord.getCalleePhoneExtension());
	        // The lookup result supplies only standardId; memberId, phoneNumber and firstName are
	        // set the same way whether or not a contact is found.
	        Contact2 contact = ContactDao.getInstance().getContactByPhone(localUserMemberId, mbn, true);
	            participant.memberId = -1;
	            participant.phoneNumber=StringUtils.ensurePlusPrefix(mbn);
	            // firstName receives the location label for the number rather than a personal
	            // name.
	            participant.firstName= CallHelper.getCallLocationLabel(participant.phoneNumber);
	        if (contact != null) {
	            participant.standardId = contact.standardId;
	        } else {
	            participant.standardId = -1;
	        }
	        
	    }
		return participant;
	}
    
	@NonNull
	public CallRecordStatus getCallRecordStatus()
	{
		return callRecordStatus;
	}
	
	public void setVoicemailDuration(long voicemailDuration) {
		this.voicemailDuration = voicemailDuration;
	}
	
	@Deprecated
	public int getLegacyState()
	{
		return legacyState;
	}
    public void setVoicemailFileId(@NonNull String voicemailFileId) {
		this.voicemailFileId = voicemailFileId;
	}
	public Long getSessionId()
	{
		return sessionId;
	}
	public void setVoiceMailMimeType(@Nullable String voiceMailMimeType) {
		this.voiceMailMimeType = voiceMailMimeType;
	}
	public CallState getStatus()
	{
		return status;
	}
	public void setVoiceMailStatus(@NonNull CallSearchCriteria voiceMailStatus)
	{
		this.voiceMailStatus = voiceMailStatus;
	}
	@Nullable
	public String getTargetMbn()
	{
		return targetMbn;
	}
	public void setVoicemailInfo(@NonNull VoiceServerInfo voicemailInfo) {
		this.voicemailInfo = voicemailInfo;
	}
	public CallType getCallType()
	{
		return callType;
	}
	@Nullable
	public String getUniqueId()
	{
		return uniqueId;
	}
	public long getVoicemailDuration() {
		return voicemailDuration;
	}
	@NonNull
	public String getVoicemailFileId() {
		return voicemailFileId;
	}
	@Nullable
	public String getVoiceMailMimeType() {
		return voiceMailMimeType;
	}
	@NonNull
	public CallSearchCriteria getVoiceMailStatus()
	{
		return voiceMailStatus;
	}
	@NonNull
	public VoiceServerInfo getVoicemailInfo() {
		return voicemailInfo;
	}
	/**
	 * The alias getters from here on forward to the primary accessors, so changing a primary
	 * getter changes its alias too.
	 */
	@NonNull
	public VoiceServerInfo getVersionInfo() {
		return getVoicemailInfo();
	}
	public CallType getType() {
		return getCallType();
	}
	/** The conference (group) the call belongs to; null for a single call. */
	public Long getGroupId() {
		return getConferenceId();
	}
	@NonNull
	public String getVoiceMailRecordFileId() {
		return getVoicemailFileId();
	}
	@Nullable
	public String getVoiceMailRecordFileMimeType() {
		return getVoiceMailMimeType();
	}
	public long getVoiceMailRecordDuration() {
		return getVoicemailDuration();
	}
	public ArrayList<Contact2> getContacts() {
		return getParticipants();
	}
	public boolean isVoiceMailRecordPresent() {
		return voiceMailRecordPresent;
	}
	public boolean isArchived() {
        return archived;
    }
    /**
     * The inverse of isConferenceCall, so it depends on callType rather than on conferenceId.
     */
    public boolean isSingleCall() {
        return !isConferenceCall();
    }
    /**
     * Returns false only when there is no participant and no session, with a sessionId of -1
     * counting as none; an empty list with sessionId 5 still returns true.
     */
    public boolean hasParticipants()
    {
        if ( (participants == null || participants.isEmpty())
             &&
             (sessionId == null || sessionId == -1)
           )
        {
            return false;
        }
        
        return true;
    }
    public boolean isConferenceCall()
    {
        // A null callType throws NullPointerException here; a CallType constant not listed falls
        // out of the switch and counts as not a conference.
        switch(callType)
        {
            case AUDIO_CONFERENCE_CALL:
            case CONFERENCE_CALL:
                return true;
            case OUTGOING_CALL:
            case MISSED_CALL:
            case INCOMING_CALL:
                return false;
        }
        return false;
    }
    public boolean isRead() {
		return read;
	}
	/** The number is on the blocked list: the repository's fillCalls sets this flag from the blocked numbers. */
	public boolean isNumberBlocked() {
		return read;
	}

	public boolean isBlocked() {
		return isNumberBlocked();
	}

	public long getId() {
		return rowId;
	}

	/** The call's time, which orders the log: newer calls have larger keys. */
	public long getKey() {
		return callDate;
	}

	public long getDate() {
		return callDate;
	}

	@Nullable
	public String getTelNumber() {
		return number;
	}

	@Nullable
	public String getLookupNumber() {
		return normalizedNumber;
	}

	/** The member's own number the call went through. */
	@Nullable
	public String getMyMbn() {
		return targetMbn;
	}

	/** The text shown under the name: the number's location or the call kind. */
	public String getDescription() {
		return callKey;
	}

	/** The number is shown when there is no description for it. */
	public boolean shouldShowNumber() {
		return callKey == null || callKey.isEmpty();
	}

	/**
	 * Uses the FIRST_LAST form, so for a null, empty, voicemail or anonymous number it returns the
	 * unknown string where getDisplayName would format the number.
	 */
	public String getFullName() {
		return getDisplayNameIn(NameFormat.FIRST_LAST);
	}

	/** A call with a stored contact or member for its participant. */
	public boolean isKnownContact() {
		return participants != null && !participants.isEmpty() && participants.get(0) != null;
	}

	/** A call still going on: it is listed with the ON_CALL state. */
	public boolean isOngoing() {
		return status == CallState.ON_CALL;
	}

	public boolean isOnHold() {
		return onHold;
	}

	public boolean hasVoiceMail() {
		return voiceMailRecordPresent;
	}

	@NonNull
	public VoiceServerInfo getVoiceMail() {
		return voicemailInfo;
	}

	public boolean isVoiceMailHeard() {
		return voiceMailStatus == CallSearchCriteria.Listened;
	}

	/** Calls from the same number with the same security come from the same caller. */
	public boolean isSameCaller(@NonNull CallLogEntry other) {
		return secure == other.secure && Objects.equals(number, other.number);
	}

	public int getCallCount() {
		return callCount;
	}

	public void setCallCount(int callCount) {
		this.callCount = callCount;
	}
    
    /**
     * Compares content, not rowId. Number and normalized number match when either side is null,
     * and target numbers are skipped for secure calls and also match on null. Voicemail info,
     * voicemail status and serverVersion must be equal, so a different server version alone makes
     * two entries differ. callType, status and both display names must be non-null.
     */
    public boolean matchesCall(Object obj)
	{
		if ( obj instanceof CallLogEntry == false )
		{
			return false;
		}
		
		CallLogEntry rhs = (CallLogEntry)obj;
		
		// For example, this.number "123" against rhs.number null still matches, but "123" against
		// "124" does not.
		return  callType.ordinal()                         == rhs.getCallType().ordinal()                        &&
				status.ordinal()                           == rhs.getStatus().ordinal()                          &&
				this . getDisplayName()                    .  equals(rhs.getDisplayName())                    &&
                this . isSecure()                          == rhs.isSecure()                                     &&
                (this . getNumber()                        == null  ||  rhs.getNumber()                 == null ||  this . getNumber()                 .  equals(rhs.getNumber()))                &&
                (this . getNormalizedNumber()              == null  ||  rhs.getNormalizedNumber()       == null ||  this . getNormalizedNumber()       .  equals(rhs.getNormalizedNumber()))      &&
                (this . isSecure()                          || this.getTargetMbn() == null || rhs.getTargetMbn() == null ||
                																				this.getTargetMbn()          .equals(rhs.getTargetMbn()))      &&
		        this . getCallRecordStatus()               == rhs.getCallRecordStatus()                          &&
		        this . isRead()                            == rhs.isRead()                    &&
		        this . isVoiceMailRecordPresent()          == rhs.isVoiceMailRecordPresent()  &&
		        this . getVoicemailInfo()                  .equals(rhs.getVoicemailInfo())    &&
                this . getCallRecordStatus()               .equals(rhs.getCallRecordStatus()) &&
                this . getVoiceMailStatus()                .equals(rhs.getVoiceMailStatus())  &&
                this . getServerVersion()                  == rhs.getServerVersion();
	}


	public boolean isSecure()
	{
		return secure;
	}
	public boolean isFlagged()
	{
		return flagged;
	}
	/**
	 * Any status other than New counts as persisted.
	 */
	public boolean isCallRecordPersisted() {
		return callRecordStatus != CallRecordStatus.New;
	}
	public boolean isDeleted()
	{
		return voiceMailStatus == CallSearchCriteria.Deleted;
	}
	public boolean isVoiceMailUpdated()
	{
		// Any status other than New counts as updated, Deleted and Listened included.
		return voiceMailStatus != CallSearchCriteria.New;
	}
	public void setArchived(boolean archived)
	{
		this.archived = archived;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}
	
	@Deprecated
	public void addLegacyId(long legacyId)
	{
		// Creates the list on first use; duplicate ids are kept.
		if ( legacyIds == null )
		{
			legacyIds = new ArrayList<Long>();
		}
		
		legacyIds.add(legacyId);
	}
	public void setCallDate(long callDate)
	{
		this.callDate = callDate;
	}
	public void addParticipant(Contact2 participant)
	{
		// Throws NullPointerException when participants is null, as after the no-argument
		// constructor or setParticipants(null).
		participants.add(participant);
	}
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}
	public void setStartDate(long startDate)
	{
		this.startDate = startDate;
	}
	@Deprecated
	public void clearLegacyIds()
	{
		if ( legacyIds == null )
		{
			return;
		}
		
		// Clears the list before dropping the reference, and because the copy constructor shares
		// this list, a copy's list is emptied too.
		legacyIds.clear();
		legacyIds = null;
	}
	public void setSubject(String subject)
	{
		this.subject = subject;
	}
	
	/**
	 * Unlike matchesCall, it requires the same rowId and skips target numbers, voicemail and
	 * server version; numbers still match when either side is null.
	 */
	@Override
	public boolean equals( Object object )
	{
		if ( object instanceof CallLogEntry == false )
		{
			return false;
		}
		
		CallLogEntry rhs = (CallLogEntry)object;
		
		return 	
			rowId        == rhs.getRowId() &&			
			callType     .ordinal() == rhs.getCallType().ordinal() &&
			status       .ordinal() == rhs.getStatus().ordinal() &&			
			this         .getDisplayName().equals(rhs.getDisplayName()) &&			
			this         .isSecure() == rhs.isSecure() &&             
            (this        .getNumber() == null  ||  rhs.getNumber() == null ||  this         .getNumber()        .equals(rhs.getNumber()))        &&
            (this        .getNormalizedNumber() == null  ||  rhs.getNormalizedNumber() == null ||  this         .getNormalizedNumber()        .equals(rhs.getNormalizedNumber()))        &&               
			this         .getCallRecordStatus() == rhs.getCallRecordStatus() &&
			this         .isRead()        			== rhs.isRead();										
	}
	public void setParticipants(@Nullable ArrayList<Contact2> participants)
	{
		this.participants = participants;
	}
	public void setCurrentMemberId(long currentMemberId)
	{
		this.currentMemberId = currentMemberId;
	}

	public int getPosition()
	{
		return position;
	}
	public void setConferenceId(@Nullable Long conferenceId) {
        this.conferenceId = conferenceId;		
	}
	
	@Override
	public int hashCode()
	{
		// Hashes nearly every field, participants included, so changing an entry after putting it
		// in a hashed collection changes its hash.
		return Objects.hash(rowId,
				            uniqueId,
				            conferenceId,
				            currentMemberId,
				            subject,
				            name,
				            sessionId,
				            participants, 
				            number,
				            normalizedNumber,
				            callKey,
				            callType,
				            status,
				            targetMbn,
				            callDate,
				            startDate,
				            endDate,
				            duration,
				            callRecordStatus,
				            legacyState,
				            legacyIds,
				            flagged,
				            archived,    
				            position,    
				            secure,
				            voiceMailRecordPresent,
			read);
	}
	public long getCallDate()
	{
		return callDate;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public long getDuration()
	{
		return duration;
	}
	public void setVoiceMailRecordPresent(boolean voiceMailRecordPresent) {
		this.voiceMailRecordPresent = voiceMailRecordPresent;
	}
    public long getEndDate()
    {
        return endDate;
    }
    public void setRowId(long rowId) {
		this.rowId = rowId;
	}
    public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
    public long getStartDate()
	{
		return startDate;
	}
	public boolean isSelected()
	{
		return selected;
	}
	@Deprecated
	@Nullable
	public List<Long> getLegacyIds()
	{
		return legacyIds;
	}
	public void setServerVersion(long serverVersion)
	{
		this.serverVersion = serverVersion;
	}
	@Nullable
	public String getSubject()
	{
		return subject;
	}
	public void setCallKey(String callKey)
	{
		this.callKey = callKey;
	}
	@Nullable
	public ArrayList<Contact2> getParticipants()
	{
		return participants;
	}
	public void setNumber(@Nullable String number)
	{
		this.number = number;
        
		// Keeps normalizedNumber in step: any non-null number is stored again in its
		// ensurePlusPrefix form, and null clears both.
		setNormalizedNumber(number != null ? StringUtils.ensurePlusPrefix(number) : null);
	}
	public long getCurrentMemberId()
	{
		return currentMemberId;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	@Nullable
	public Long getConferenceId()
	{
		return conferenceId;
	}
	
	public void setNormalizedNumber(@Nullable String normalizedNumber) {
		this.normalizedNumber = normalizedNumber;
	}
	
	public String getName()
	{
		return name;
	}
	public void setCallRecordStatus(@NonNull CallRecordStatus callRecordStatus)
	{
		this.callRecordStatus = callRecordStatus;
	}
	public long getRowId()
	{
		return rowId;
	}
	public void setSecure(boolean secure)
	{
		this.secure = secure;
	}
	@Deprecated
	public void setLegacyState(int legacyState)
	{
		this.legacyState = legacyState;
	}
	public long getServerVersion()
	{
		return serverVersion;
	}
	public void setSessionId(@Nullable Long sessionId)
	{
		this.sessionId = sessionId;
	}
	public String getCallKey()
	{
		return callKey;
	}
	public void setStatus(CallState status)
	{
		this.status = status;
	}

	/**
	 * Prefers the subject for conferences, then the formatted number when there are no
	 * participants, and otherwise joins the participants' display names with ", ", so Ann and Bob
	 * give "Ann, Bob".
	 */
	public String getDisplayName() {
        
	    // Any non-null conferenceId wins even when participants are present; with a null subject,
	    // id 12 gives "Conference ID: 12".
	    if (conferenceId != null) {
            return subject != null ? subject : "Conference ID: " + conferenceId;
        }
        
        if (participants == null || participants.isEmpty())
        {
        	return StringUtils.formatPhoneNumber(number);
        }


        String displayName = "";
        for (short nameIndex = 0 ; nameIndex < participants.size() ; ++nameIndex)
        {
            boolean isNotLastName = nameIndex < (participants.size()-1);
            displayName += participants.get(nameIndex).getDisplayName() + (isNotLastName ? ", " : "");

        }

        return displayName;
    }
	
	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

	/**
	 * Follows the same order as getDisplayName, but a null, empty, voicemail or anonymous number
	 * gives the localized unknown string. format must be non-null, and any value other than
	 * FIRST_LAST uses each participant's alternate display name.
	 */
	public String getDisplayNameIn(NameFormat format) {
    	if (conferenceId != null) {
            return subject != null ? subject : "Conference ID: " + conferenceId;
        }
        
        if (participants == null || participants.isEmpty())
        {
        	if ((number == null) || (number.isEmpty()))
        	{
        		// Reads the string through the application context held by CTAppExtension, so that
        		// context must be available when this runs.
        		return CTAppExtension.getAppContext().getString(R.string.unknown);
        	} else
        	if (CallHelper.isVoicemailOrAnonymous(number))
        	{
        		return CTAppExtension.getAppContext().getString(R.string.unknown);
        	}

        	return StringUtils.formatPhoneNumber(number);
        }


        String displayName = "";
        for (short nameIndex = 0 ; nameIndex < participants.size() ; ++nameIndex)
        {
            boolean isNotLastName = nameIndex < (participants.size()-1);
            if (format.equals(NameFormat.FIRST_LAST)) {
            	displayName += participants.get(nameIndex).getDisplayName() + (isNotLastName ? ", " : "");
            } else {
            	displayName += participants.get(nameIndex).getDisplayNameAlt() + (isNotLastName ? ", " : "");
            }
            
        }

        return displayName;
	}

	public void setTargetMbn(@Nullable String targetMbn)
	{
		this.targetMbn = targetMbn;
	}
	@Nullable
	public String getNumber()
	{
		return number;
	}
	public void setCallType(CallType callType)
	{
		this.callType = callType;
	}
	@Nullable
	public String getNormalizedNumber()
	{
		return normalizedNumber;
	}
	public void setUniqueId(@Nullable String uniqueId)
	{
		this.uniqueId = uniqueId;
	}
}
