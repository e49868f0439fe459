/*
 * Answers the app's questions about contacts, MBN numbers, ringtones, avatars and time zones from
 * the local contact store, mostly by forwarding to ContactStore and turning its ContentValues rows
 * into model objects. Nearly every instance method first checks PrefsStore.isUserLoggedIn and,
 * when logged out, returns a neutral value (false, null, 0, an empty string or an empty list)
 * without touching the store. Asynchronous access follows one path: a requestX method posts loadX
 * onto HistoryRepository's executor, loadX calls the matching synchronous getter on that thread,
 * and the result is then posted to callback.onResult on HistoryRepository's handler. The static
 * forwardX and deliverX helpers only pass their arguments on to those instance methods or straight
 * to a callback. Code reaches one shared instance through getInstance.
 */
package app.data2;

import app.bridge.ContactCallbackHandler;
import app.build.PrefsStore;
import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.MbnType;
import app.contact3.MbnType2;
import app.contact3.MemberInfo;
import app.contact3.PhoneRecord;
import app.contact3.RelayType;
import app.contact3.RouteType;
import app.contacts.ContactSortOrder;
import app.contacts6.ContactFilterMode;
import app.contacts8.BaseDao;
import app.contacts8.ContactStore;
import app.contacts8.SecureLineDb;
import app.conversation.Participant;
import app.db.schema.DatabaseTable;
import app.drafts.Member;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.Metadata;
import app.model3.MetadataType;
import app.model4.TimeZoneInfo;
import app.navigation.ArrayListSupplier;
import app.presence.PresenceStatus;
import app.list.ContactSorter;
import app.util2.Pair2;
import search.ContactDetails;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Apart from session, holds no state of its own: each call fetches ContactStore.getInstance()
 * afresh, so every answer reflects the store as it is at call time rather than any cached copy.
 */
public class ContactDao {

	/**
	 * Set on the first getInstance call; being public and non-final it can also be assigned from
	 * outside, and getInstance then hands out whatever object it holds.
	 */
	public static ContactDao instance;

	/**
	 * Runs applyRingtoneUpdate on whichever thread calls this helper, so the store write happens
	 * there, while the callback is still posted to HistoryRepository's handler.
	 */
	public static void forwardApplyRingtoneUpdate(ContactDao dao, long id, boolean isGlobal, Ringtone ringtone, ResultCallback callback) {
		dao.applyRingtoneUpdate(id, isGlobal, ringtone, callback);
	}

	/**
	 * Invokes the callback at once on the calling thread; unlike the loadX methods it does not hop
	 * to HistoryRepository's handler, so the caller chooses the thread.
	 */
	public static void deliverTimeZone(ResultCallback callback, TimeZoneInfo timeZone) {
		callback.onResult(timeZone);
	}

	public static void deliverRingtone(ResultCallback callback, Ringtone ringtone) {
		callback.onResult(ringtone);
	}

	public static void deliverContactList(ResultCallback callback, ArrayList list) {
		callback.onResult(list);
	}

	public static void deliverContact(ResultCallback callback, Contact2 contact) {
		callback.onResult(contact);
	}

	public static void forwardLoadContactNumbers(ContactDao dao, long id, ResultCallback callback) {
		dao.loadContactNumbers(id, callback);
	}

	public static void forwardLoadContactByStandardId(ContactDao dao, long id, ResultCallback callback) {
		dao.loadContactByStandardId(id, callback);
	}

	public static void deliverLabel(ResultCallback callback, String value) {
		callback.onResult(value);
	}

	/**
	 * Builds the instance only when the field is null and returns that same object on every later
	 * call while the field stays set.
	 */
	public static ContactDao getInstance() {
		return instance == null ? (instance = new ContactDao()) : instance;
	}

	public static void forwardLoadSecureContactVisible(ContactDao dao, long toMemberId, long fromMemberId, ResultCallback callback) {
		dao.loadSecureContactVisible(toMemberId, fromMemberId, callback);
	}

	/**
	 * Needs all three tests to pass: the number is active, its MBN type is Messaging or
	 * VoiceAndMessaging, and its usage type is MessagingOnly or VoiceAndMessaging. Example: an
	 * active number with MBN type VoiceAndMessaging but usage VoiceOnly passes the first two and
	 * fails the usage test, giving false. Types are compared by enum ordinal, so reordering
	 * MbnType or MbnType2 changes what stored values mean.
	 */
	public static boolean isMessagingContact(ContactNumber number) {
		return number.isActive() && (number.getMbnType() == MbnType.Messaging.ordinal() || number.getMbnType() == MbnType.VoiceAndMessaging.ordinal())
				&& (number.getUsageType() == MbnType2.MessagingOnly.ordinal() || number.getUsageType() == MbnType2.VoiceAndMessaging.ordinal());
	}

	public static void forwardLoadContactList(ContactDao dao, long id, boolean visible, boolean exclusive, boolean sortContacts, ResultCallback callback) {
		dao.loadContactList(id, visible, exclusive, sortContacts, callback);
	}

	/**
	 * Mirror of isMessagingContact for voice. Example: active, MBN type VoiceAndMessaging, usage
	 * VoiceOnly gives true. The same test is written out again in findVoiceContact,
	 * getPreferredPhoneNumber and getPrimaryPhoneNumber, so a change to the rule has to be made in
	 * each place.
	 */
	public static boolean isVoiceContact(ContactNumber number) {
		return number.isActive() && (number.getMbnType() == MbnType.Voice.ordinal() || number.getMbnType() == MbnType.VoiceAndMessaging.ordinal())
				&& (number.getUsageType() == MbnType2.VoiceOnly.ordinal() || number.getUsageType() == MbnType2.VoiceAndMessaging.ordinal());
	}

	/**
	 * Alias that returns exactly what toMember builds from the same row.
	 */
	public static Member toContact(ContentValues values) {
		return toMember(values);
	}

	/**
	 * Builds a Member from one member-contact row; the full name comes from DISPLAY_NAME and the
	 * display name from DISPLAY_NAME_ALTERNATIVE, so the column pairing is worth checking before
	 * renaming either. ContentValues.getAs returns null for an absent key.
	 */
	public static Member toMember(ContentValues values) {
		Member member = new Member();
		member.setMemberId(values.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name()));
		member.setGlobalId(values.getAsString(DatabaseTable.MemberContactColumns.GLOBAL_ID.name()));
		member.setFullName(values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()));
		member.setDisplayName(values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name()));
		member.setFirstName(values.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name()));
		member.setLastName(values.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name()));
		// The raw Integer goes straight to PresenceStatus.fromInteger, null included when the
		// column is absent; how that null is mapped is decided there.
		member.setPresenceStatus(PresenceStatus.fromInteger(values.getAsInteger(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name())));
		member.setLastSeen(values.getAsString(DatabaseTable.MemberContactColumns.LAST_SEEN.name()));
		member.setStatusMessage(values.getAsString(DatabaseTable.MemberContactColumns.STATUS_MESSAGE.name()));
		member.setThumbnail(values.getAsString(DatabaseTable.MemberContactColumns.THUMBNAIL.name()));
		return member;
	}

	public static void deliverNumber(ResultCallback callback, String value) {
		callback.onResult(value);
	}

	public static void deliverContacts(ResultCallback callback, ArrayList list) {
		callback.onResult(list);
	}

	public static void forwardLoadStandardContactExternal(ContactDao dao, long memberId, long contactId, ResultCallback callback) {
		dao.loadStandardContactExternal(memberId, contactId, callback);
	}

	public static void forwardLoadContactByMemberId(ContactDao dao, long id, ResultCallback callback) {
		dao.loadContactByMemberId(id, callback);
	}

	public static void forwardLoadMessageTone(ContactDao dao, long id, boolean isGlobal, ResultCallback callback) {
		dao.loadMessageTone(id, isGlobal, callback);
	}

	public static void forwardLoadFirstPhoneNumber(ContactDao dao, long memberId, ResultCallback callback) {
		dao.loadFirstPhoneNumber(memberId, callback);
	}

	public static void forwardLoadRingtoneForMember(ContactDao dao, long id, boolean isGlobal, ResultCallback callback) {
		dao.loadRingtoneForMember(id, isGlobal, callback);
	}

	public static void forwardLoadContactsByMemberId(ContactDao dao, long id, boolean visible, boolean sortContacts, ResultCallback callback) {
		dao.loadContactsByMemberId(id, visible, sortContacts, callback);
	}

	public static void forwardLoadStandardContactExists(ContactDao dao, long memberId, long contactId, ResultCallback callback) {
		dao.loadStandardContactExists(memberId, contactId, callback);
	}

	public static void forwardLoadPrimaryPhoneNumber(ContactDao dao, long id, boolean isSecure, ResultCallback callback) {
		dao.loadPrimaryPhoneNumber(id, isSecure, callback);
	}

	/**
	 * Direct pass-through like the other deliver helpers; no thread switch and no null check on
	 * the callback.
	 */
	public static void deliverContactNumber(ResultCallback callback, ContactNumber number) {
		callback.onResult(number);
	}

	public static void deliverList(ResultCallback callback, List list) {
		callback.onResult(list);
	}

	public static void forwardLoadHasAlternativeName(ContactDao dao, long memberId, long contactId, ResultCallback callback) {
		dao.loadHasAlternativeName(memberId, contactId, callback);
	}

	public static void deliverContactRecord(ResultCallback callback, Contact2 contact) {
		callback.onResult(contact);
	}

	public static void forwardLoadScheduledContacts(ContactDao dao, String filter, long localContactId, List msgId, List ignoreNumbers, ResultCallback callback) {
		dao.loadScheduledContacts(filter, localContactId, msgId, ignoreNumbers, callback);
	}

	public static void deliverNumberEntry(ResultCallback callback, ContactNumber number) {
		callback.onResult(number);
	}

	public static void deliverNumberRecord(ResultCallback callback, ContactNumber number) {
		callback.onResult(number);
	}

	/**
	 * IS_SECURE decides which id column is read: a secure row yields its MEMBER_ID, any other row
	 * its STANDARD_ID, so the id inside the result means a member id or a standard id depending on
	 * the flag. Example: a row with MEMBER_ID 42 and STANDARD_ID 7 gives (true, 42, thumbnail)
	 * when BaseDao.isPositive accepts its IS_SECURE value and (false, 7, thumbnail) otherwise.
	 */
	public static ContactCallbackHandler.ContactAvatarData toContactAvatarData(ContentValues values) {
		boolean secure = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_SECURE.name()));
		Long idValue = values.getAsLong((secure ? DatabaseTable.MemberContactColumns.MEMBER_ID : DatabaseTable.MemberContactColumns.STANDARD_ID).name());
		return new ContactCallbackHandler.ContactAvatarData(secure, idValue, values.getAsString(DatabaseTable.MemberContactColumns.THUMBNAIL.name()));
	}

	public static void forwardLoadVoiceContact(ContactDao dao, long contactId, boolean trustedOnly, ResultCallback callback) {
		dao.loadVoiceContact(contactId, trustedOnly, callback);
	}

	public static void deliverEntries(ResultCallback callback, List list) {
		callback.onResult(list);
	}

	public static void forwardLoadScheduledMsgContacts(ContactDao dao, String filter, long localContactId, boolean excludeGlobal, List msgId, ResultCallback callback) {
		dao.loadScheduledMsgContacts(filter, localContactId, excludeGlobal, msgId, callback);
	}

	public static void deliverPair(ResultCallback callback, Pair2 pair) {
		callback.onResult(pair);
	}

	public static void forwardLoadContactCount(ContactDao dao, long id, boolean visible, boolean exclusive, ResultCallback callback) {
		dao.loadContactCount(id, visible, exclusive, callback);
	}

	public static void deliverValue(ResultCallback callback, String value) {
		callback.onResult(value);
	}

	public static void forwardLoadTimeZoneById(ContactDao dao, long id, ResultCallback callback) {
		dao.loadTimeZoneById(id, callback);
	}

	public static void deliverTone(ResultCallback callback, Ringtone ringtone) {
		callback.onResult(ringtone);
	}

	/**
	 * Copies one search row into ContactDetails field by field; presence status and phone type are
	 * decoded only when their Integer column is present, so a row lacking them leaves those fields
	 * null instead of failing.
	 */
	public static ContactDetails toContactDetails(ContentValues values) {
		ContactDetails details = new ContactDetails();
		details.currentMemberId = values.getAsLong(DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name());
		details.memberId = values.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name());
		details.standardId = values.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name());
		details.setFirstName(values.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name()));
		details.lastName = values.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());
		details.middleName = values.getAsString(DatabaseTable.MemberContactColumns.MIDDLE_NAME.name());
		details.setDisplayName(values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()));
		details.setDisplayNameAlt(values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name()));
		Integer presence = values.getAsInteger(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name());
		details.presenceStatus = presence != null ? PresenceStatus.fromCode(presence.intValue()) : null;
		details.company = values.getAsString(DatabaseTable.MemberContactColumns.COMPANY.name());
		details.title = values.getAsString(DatabaseTable.MemberContactColumns.TITLE.name());
		details.email = values.getAsString(DatabaseTable.MemberContactColumns.EMAIL.name());
		details.phoneNumber = values.getAsString(DatabaseTable.MemberContactColumns.PHONE_NUMBER.name());
		Integer phoneType = values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name());
		details.phoneType = phoneType != null ? MetadataType.PhoneType.fromCode(phoneType.intValue()) : null;
		details.isSecure = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_SECURE.name()));
		// The MBN value is read by the MBN table's column name, so this converter gets it only
		// from rows whose query includes that column.
		details.mbn = values.getAsString(DatabaseTable.MbnColumns.MBN.name());
		return details;
	}

	public static void forwardLoadSecureContactForMember(ContactDao dao, long toMemberId, long fromMemberId, ResultCallback callback) {
		dao.loadSecureContactForMember(toMemberId, fromMemberId, callback);
	}

	public static void forwardLoadFirstContactNumber(ContactDao dao, long id, ResultCallback callback) {
		dao.loadFirstContactNumber(id, callback);
	}

	public static void deliverItems(ResultCallback callback, List list) {
		callback.onResult(list);
	}

	public static void forwardLoadAvailableSecureContactsCount(ContactDao dao, long id, ResultCallback callback) {
		dao.loadAvailableSecureContactsCount(id, callback);
	}

	public static void deliverNumbers(ResultCallback callback, List list) {
		callback.onResult(list);
	}

	public static void forwardLoadRingtonePair(ContactDao dao, long id, boolean isSecure, ResultCallback callback) {
		dao.loadRingtonePair(id, isSecure, callback);
	}

	public static void forwardLoadContactDisplayNameAlt(ContactDao dao, Long id, ResultCallback callback) {
		dao.loadContactDisplayNameAlt(id, callback);
	}

	public static void forwardLoadDisplayName(ContactDao dao, Long id, ResultCallback callback) {
		dao.loadDisplayName(id, callback);
	}

	public static void forwardLoadContactByPhone(ContactDao dao, long id, String number, boolean isGlobal, ResultCallback callback) {
		dao.loadContactByPhone(id, number, isGlobal, callback);
	}

	public static void forwardLoadContactsByIds(ContactDao dao, Long memberId, List contactIds, List orderedContactIds, ResultCallback callback) {
		dao.loadContactsByIds(memberId, contactIds, orderedContactIds, callback);
	}

	public static void forwardLoadContactFlags(ContactDao dao, long id, boolean checkSimCalling, ResultCallback callback) {
		dao.loadContactFlags(id, checkSimCalling, callback);
	}

	public static void deliverValue2(ResultCallback callback, String value) {
		callback.onResult(value);
	}

	public static void forwardApplyMessageToneUpdate(ContactDao dao, long id, boolean isGlobal, Ringtone ringtone, ResultCallback callback) {
		dao.applyMessageToneUpdate(id, isGlobal, ringtone, callback);
	}

	public static void deliverFlags(ResultCallback callback, boolean[] flags) {
		callback.onResult(flags);
	}

	public static void forwardLoadMbnContactNumber(ContactDao dao, Long memberId, String mbn, ResultCallback callback) {
		dao.loadMbnContactNumber(memberId, mbn, callback);
	}

	public static void forwardLoadDisplayNameOrEmpty(ContactDao dao, Long id, ResultCallback callback) {
		dao.loadDisplayNameOrEmpty(id, callback);
	}

	public static void deliverContactInfo(ResultCallback callback, Contact2 contact) {
		callback.onResult(contact);
	}

	public static void deliverNumberDetail(ResultCallback callback, ContactNumber number) {
		callback.onResult(number);
	}

	public static void forwardLoadMbnMetadata(ContactDao dao, long contactId, ResultCallback callback) {
		dao.loadMbnMetadata(contactId, callback);
	}

	public static void forwardLoadSortedContactNumbers(ContactDao dao, long id, ResultCallback callback) {
		dao.loadSortedContactNumbers(id, callback);
	}

	public static void deliverNumberList(ResultCallback callback, List list) {
		callback.onResult(list);
	}

	public static void deliverText(ResultCallback callback, String value) {
		callback.onResult(value);
	}

	/**
	 * storeAsBase64 picks the target: true writes through updateContactAvatarFlag, which carries
	 * the login check, while false calls SecureDataStore.updateField with no login check here.
	 * Example: storeAsBase64 false while logged out still reaches updateField.
	 */
	public static boolean updateAvatarFlag(String layoutId, long id, boolean isSecure, boolean storeAsBase64) {
		if (storeAsBase64) {
			return getInstance().updateContactAvatarFlag(id, isSecure, layoutId);
		}
		return SecureDataStore.getInstance().updateField(layoutId, id);
	}

	/** The session of the last MBN details answer; MbnEventHandler stores it before posting the event. */
	public app.paging.PartnerRecord.Session session;

	public void setSession(app.paging.PartnerRecord.Session session) {
		this.session = session;
	}

	/**
	 * Logged out, the list is dropped with nothing returned to signal it.
	 */
	public void storeTimeZones(ArrayList<TimeZoneInfo> list) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().addOrUpdateTimeZones(list);
		}
	}

	/**
	 * Logged out, the callback runs at once on the caller's thread with null, not the empty string
	 * getDisplayName would produce; logged in, the answer arrives later on the handler and may be
	 * "".
	 */
	public void requestDisplayName(Long memberId, ResultCallback<String> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadDisplayName(memberId, callback));
			return;
		}
		callback.onResult(null);
	}

	/**
	 * Has no login check of its own, so the work is always queued; a logged-out user gets false
	 * from isSecureContactForMember on the handler, never null.
	 */
	public void requestSecureContactForMember(long toMemberId, long fromMemberId, @NonNull ResultCallback<Boolean> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadSecureContactForMember(toMemberId, fromMemberId, callback));
	}

	public boolean updateContactAvatarFlag(long id, boolean isSecure, @Nullable String layoutId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateContactAvatar(id, isSecure, layoutId);
		}
		return false;
	}

	/**
	 * Passes true as the store's third argument in every case; callers can't choose that value
	 * through this method.
	 */
	public boolean insertNewContactFromParticipant(long id, Participant participant) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().insertNewContactFromStandardParticipant(id, participant, true);
		}
		return false;
	}

	/**
	 * Reads only the first row of the store's answer, with false as the store flag where
	 * getDisplayName passes true. Gives "" when logged out or when no row comes back, but a row
	 * whose DISPLAY_NAME is null yields null.
	 */
	public String getDisplayNameOrEmpty(Long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> data = ContactStore.getInstance().getDisplayNameForContact(id, false);
			if (data != null && data.size() > 0) {
				return data.get(0).getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
			}
		}
		return "";
	}

	public boolean isSecureContactExists(long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isSecureContactExists(memberId);
		}
		return false;
	}

	/**
	 * Same store method name as in updateContactAvatarFlag, chosen by overload: here raw avatar
	 * bytes are written, and a null array is passed through as it is.
	 */
	public boolean updateContactAvatarBytes(long id, boolean isSecure, @Nullable byte[] avatarData) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateContactAvatar(id, isSecure, avatarData);
		}
		return false;
	}

	public boolean addOrUpdateMbnInfo(MbnInfo mbn) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().addOrUpdateMBNInfo(mbn);
		}
		return false;
	}

	/**
	 * Unlike requestDisplayName this routes through loadDisplayNameOrEmpty, so the store is asked
	 * with false as its flag.
	 */
	public void requestDisplayNameForContact(Long id, ResultCallback<String> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadDisplayNameOrEmpty(id, callback));
			return;
		}
		callback.onResult(null);
	}

	public boolean isSecureContactForMember(long toMemberId, long fromMemberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isSecureContactForMember(toMemberId, fromMemberId);
		}
		return false;
	}

	public void setIsNew(long id, boolean isNew) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().setIsNew(id, isNew);
		}
	}

	public boolean isCustomToneUriInUse(@NonNull String uri) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isCustomToneUriInUse(uri);
		}
		return false;
	}

	/**
	 * One row becomes one Contact2; a missing row or a logged-out user both give null.
	 */
	@Nullable
	public Contact2 getExternalStandardContact(long memberId, long contactId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getExternalStandardContact(memberId, contactId);
			if (values != null) {
				return new Contact2(values);
			}
		}
		return null;
	}

	/**
	 * Like requestSecureContactForMember, always queued with no login check here; the callback
	 * gets a boolean, never null.
	 */
	public void requestSecureContactVisible(long toMemberId, long fromMemberId, @NonNull ResultCallback<Boolean> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadSecureContactVisible(toMemberId, fromMemberId, callback));
	}

	/**
	 * Makes the same store call as setContactHidden, so either method can be used for the same
	 * effect.
	 */
	public void setContactHiddenFlag(long contactId, boolean hidden) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().setContactHidden(contactId, hidden);
		}
	}

	public boolean deleteContact(Contact2 contact) {
		// Short-circuits: logged out returns false before touching contact; logged in, contact
		// must be non-null because getContactId is called on it, and true means the store reported
		// more than zero deleted rows. The store's first argument is always null here.
		return PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && ContactStore.getInstance().deleteContact(null, contact.getContactId()) > 0;
	}

	@Nullable
	public String getFirstPhoneNumber(long memberId) {
		// Takes the first ContactNumber in the order getContactNumbers returns, with no activity
		// or type filter; null when logged out or when the member has no numbers.
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			List<ContactNumber> numbers = getContactNumbers(memberId);
			if (!numbers.isEmpty()) {
				return numbers.get(0).getNumber();
			}
		}
		return null;
	}

	public boolean isSecureContactVisibleInContactsList(long toMemberId, long fromMemberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isSecureContactVisibleInContactsList(toMemberId, fromMemberId);
		}
		return false;
	}

	public boolean updateContactOnProfilePush(long id, MemberInfo info) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateContactOnProfilePush(id, info);
		}
		return false;
	}

	public boolean deleteContactAvatar(long memberId, boolean isSecure) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().deleteContactAvatar(memberId, isSecure);
		}
		return false;
	}

	/**
	 * Logged out, the callback gets null immediately on the calling thread; logged in, it gets the
	 * number or null later on the handler.
	 */
	public void requestFirstPhoneNumber(long memberId, @NonNull ResultCallback<String> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadFirstPhoneNumber(memberId, callback));
			return;
		}
		callback.onResult(null);
	}

	/**
	 * The callback is typed Boolean and receives null when logged out, which is distinct from the
	 * false that loadStandardContactExists can post.
	 */
	public void requestStandardContactExists(long memberId, long contactId, ResultCallback<Boolean> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadStandardContactExists(memberId, contactId, callback));
			return;
		}
		callback.onResult(null);
	}

	public void setContactsHidden(ArrayList<Long> targetMemberIds, long memberId, boolean hidden) {
		// A null or empty target list skips the store call entirely, so the store is never asked
		// to update an empty set.
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && targetMemberIds != null && !targetMemberIds.isEmpty()) {
			ContactStore.getInstance().setContactsHidden(targetMemberIds, memberId, hidden);
		}
	}

	public boolean deleteContactMetadata(long memberId, long contactId, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().deleteContactMetadata(memberId, contactId, isGlobal);
		}
		return false;
	}

	@NonNull
	public List<Member> getHiddenContacts(@NonNull String filter, long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getHiddenContactsFromContactList(filter, memberId).stream().map(new ContactFilterRowMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	public boolean isStandardContactExists(long memberId, long contactId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isStandardContactExists(memberId, contactId);
		}
		return false;
	}

	/**
	 * The store takes isGlobal before isFavorite, the reverse of this method's parameter order, so
	 * the arguments are reordered to match it.
	 */
	public boolean updateFavoriteStatus(long memberId, long contactId, boolean isFavorite, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateFavoriteStatusForContact(memberId, contactId, isGlobal, isFavorite);
		}
		return false;
	}

	public boolean deleteStandardContact(long memberId, long contactId) {
		// Checks existence first through isStandardContactExists, which repeats the login check; a
		// missing contact returns false without any delete being attempted.
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && isStandardContactExists(memberId, contactId)) {
			return ContactStore.getInstance().deleteStandardContact(memberId, contactId);
		}
		return false;
	}

	public void requestHasAlternativeName(long memberId, long contactId, ResultCallback<Boolean> resultCallback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadHasAlternativeName(memberId, contactId, resultCallback));
			return;
		}
		resultCallback.onResult(null);
	}

	/**
	 * Saves with ContactInfo.ContactSecurity.Standard passed as its ordinal and null as the
	 * store's second argument; insertContactInTransaction uses the same pair.
	 */
	public boolean updateContact(ContactInfo contactInfo) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateContact(contactInfo, null, ContactInfo.ContactSecurity.Standard.ordinal());
		}
		return false;
	}

	/** Whether the number is one of the member's stored numbers. */
	public boolean matchesMemberNumber(@Nullable String number, long memberId) {
		// A null number returns false before any lookup, and when logged out getContactNumbers is
		// empty so the loop yields false as well.
		if (number == null) {
			return false;
		}
		for (ContactNumber contactNumber : getContactNumbers(memberId)) {
			// Compares with PhoneNumbers.isSameNumber rather than string equality, and stops at
			// the first stored number that matches.
			if (app.image.PhoneNumbers.isSameNumber(contactNumber.getNumber(), number)) {
				return true;
			}
		}
		return false;
	}

	@NonNull
	public List<Metadata> findSecureContactMetadata(long id, @NonNull String phone, boolean e164) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().findSecureContactIdsByMetadataPhoneNumber(id, phone, e164);
		}
		return new ArrayList<>();
	}

	@Nullable
	public ArrayList<TimeZoneInfo> getTimeZones(boolean flag) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			app.contacts8.ContactDao store = ContactStore.getInstance();
			ArrayList<TimeZoneInfo> timeZones = new ArrayList<>();
			ArrayList<ContentValues> rows = store.getTimeZones(flag);
			int size = rows.size();
			int i = 0;
			while (i < size) {
				ContentValues values = rows.get(i);
				i++;
				timeZones.add(new TimeZoneInfo(values));
			}
			return timeZones;
		}
		return null;
	}

	/**
	 * True only when getStandardContactAvatarThumbnailName returns a non-empty string for
	 * (memberId, contactId); TextUtils.isEmpty treats null and "" alike, so both give false.
	 */
	public boolean hasAlternativeName(long memberId, long contactId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return !TextUtils.isEmpty(ContactStore.getInstance().getStandardContactAvatarThumbnailName(memberId, contactId));
		}
		return false;
	}

	/**
	 * Synchronized on this object, so it is serialized with the other synchronized writers here
	 * (the domain inserts and bulk contact updates) but not with the unsynchronized methods or
	 * with direct ContactStore users.
	 */
	public synchronized boolean updateMbnCountryId(long mbn, int countryId, String countryCode) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateMbnCountryId(mbn, countryId, countryCode);
		}
		return false;
	}

	@NonNull
	public List<Contact2> findContactsByMbn(long id, @NonNull String mbn, boolean filterDeleted, boolean filterHidden) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().findContactByMBN(id, mbn, filterDeleted, filterHidden).stream().map(new ContentValuesToGroupMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	@Nullable
	public ContactNumber getMbnContactNumber(@Nullable Long memberId, @NonNull String number) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getMbnByNumber(memberId, number);
			if (values != null) {
				return new ContactNumber(values);
			}
		}
		return null;
	}

	public boolean isStandardContactHiddenOrDeleted(long member, long contact) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isStandardContactHiddenOrDeleted(member, contact);
		}
		return false;
	}

	public boolean updateMbnRelayType(long id, @NonNull RelayType relayType) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateMbnRelayType(id, relayType);
		}
		return false;
	}

	@Nullable
	public Long getContactIdByMbn(long memberId, @NonNull String mbn, boolean filterFakeSecure) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().findContactIdByMbn(memberId, mbn, filterFakeSecure);
		}
		return null;
	}

	/**
	 * Always queued, with no login check here; logged out, getMbnContactNumber yields null, which
	 * is still posted on the handler.
	 */
	public void requestMbnContactNumber(@Nullable Long memberId, @NonNull String mbn, @NonNull ResultCallback<ContactNumber> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadMbnContactNumber(memberId, mbn, callback));
	}

	/**
	 * Asks whether a standard contact row exists that is neither hidden nor deleted, using a
	 * parameterised query over the contacts table with conditions on STANDARD_ID, IS_HIDDEN and
	 * IS_DELETED.
	 */
	public boolean hasVisibleStandardContact(long contactId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			StringBuilder query = new StringBuilder("SELECT * FROM ");
			SqlTableAppender.append(DatabaseTable.TABLE_CONTACTS, query, " WHERE ");
			StringBuilder conditions = query.append(DatabaseTable.MemberContactColumns.STANDARD_ID.name()).append("=? AND ")
					.append(DatabaseTable.MemberContactColumns.IS_HIDDEN.name()).append("=? AND ");
			// NameJoiner adds the IS_DELETED column with its placeholder and returns the finished
			// SQL; the trailing "AND " already in conditions depends on this last clause being
			// appended.
			String sql = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_DELETED, conditions, "=?");
			// Bind values match the placeholders in order: contact id, then 0 for hidden and 0 for
			// deleted. Example: contactId 15 binds {"15", "0", "0"}.
			return SecureLineDb.getInstance().checkIfExists(sql, new String[]{String.valueOf(contactId), String.valueOf(0), String.valueOf(0)});
		}
		return false;
	}

	public boolean updateRouteType(long id, RouteType routeType) {
		// Passes the route type ordinal with a null number and false; updateMbnRouteTypeWithNumber
		// is the variant that passes a number and true.
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateMbnRouteType(id, routeType.ordinal(), null, false);
		}
		return false;
	}

	@Nullable
	public Long getContactIdByMetadata(long member, @NonNull String phoneNumber, boolean e164) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			List<Metadata> list = ContactStore.getInstance().findSecureContactIdsByMetadataPhoneNumber(member, phoneNumber, e164);
			if (!list.isEmpty()) {
				return list.get(0).getMemberId();
			}
		}
		return null;
	}

	@Nullable
	public ContactNumber getMbnMetadata(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getMbnMetadata(id);
			if (values != null) {
				return new ContactNumber(values);
			}
		}
		return null;
	}

	public void requestStandardContactExternal(long memberId, long contactId, @NonNull ResultCallback<Boolean> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadStandardContactExternal(memberId, contactId, callback));
			return;
		}
		callback.onResult(null);
	}

	@Deprecated
	public boolean updateMbnRouteTypeWithNumber(long id, RouteType routeType, @Nullable String number) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateMbnRouteType(id, routeType.ordinal(), number, true);
		}
		return false;
	}

	@Nullable
	public ContactNumber findVoiceContact(long contactId, boolean trustedOnly) {
		return getContactNumbers(contactId).stream()
				.filter(contactNumber -> contactNumber.isActive()
						&& (contactNumber.getMbnType() == MbnType.Voice.ordinal() || contactNumber.getMbnType() == MbnType.VoiceAndMessaging.ordinal())
						&& (contactNumber.getUsageType() == MbnType2.VoiceOnly.ordinal() || contactNumber.getUsageType() == MbnType2.VoiceAndMessaging.ordinal())
						&& (trustedOnly || !contactNumber.isRestricted()))
				.findAny().orElse(null);
	}

	@Nullable
	public ContactNumber getMbnMetadataByMemberAndMbn(long memberId, long mbnId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getMbnMetadataByMemberAndMbn(memberId, mbnId);
			if (values != null) {
				return new ContactNumber(values);
			}
		}
		return null;
	}

	public boolean isStandardContactExternal(long member, long contact) {
		// The store method receives contact before member, the reverse of this method's parameter
		// order.
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isStandardStandardContactExternal(contact, member);
		}
		return false;
	}

	/**
	 * Always queued, with no login check here; callback may be null because applyMessageToneUpdate
	 * then skips posting.
	 */
	public void requestUpdateMessageTone(long id, boolean isGlobal, @Nullable Ringtone ringtone, @Nullable ResultCallback<Boolean> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> applyMessageToneUpdate(id, isGlobal, ringtone, callback));
	}

	public void requestVoiceContact(long contactId, boolean trustedOnly, @NonNull ResultCallback<ContactNumber> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadVoiceContact(contactId, trustedOnly, callback));
			return;
		}
		callback.onResult(null);
	}

	public void requestMbnMetadata(long contactId, @NonNull ResultCallback<ContactNumber> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadMbnMetadata(contactId, callback));
			return;
		}
		callback.onResult(null);
	}

	/**
	 * Logged out reports false, meaning not empty, so a caller that fills the table only when it
	 * is empty will skip that step while logged out.
	 */
	public boolean isTimeZonesTableEmpty() {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isTimeZonesTableEmpty();
		}
		return false;
	}

	/**
	 * A null ringtone is passed to the store unchanged; its effect is decided by updateMessageTone
	 * there.
	 */
	public boolean updateMessageTone(long id, boolean isGlobal, @Nullable Ringtone ringtone) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateMessageTone(id, isGlobal, ringtone);
		}
		return false;
	}

	/**
	 * Logged out gives 0, which callers cannot tell apart from a real count of zero.
	 */
	public int getAvailableSecureContactsCount(long id) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return 0;
		}
		return ContactStore.getInstance().getAvailableSecureContactsCount(id);
	}

	@NonNull
	public List<ContactNumber> getSortedContactNumbers(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			List<ContactNumber> result = getContactNumbers(id);
			ContactSorter.sortDescriptors(result);
			return result;
		}
		return new ArrayList<>();
	}

	/**
	 * Runs on the executor thread: the lookup happens here and only the callback is posted to the
	 * handler, so callback code runs on the handler's thread and sees the result captured at
	 * lookup time.
	 */
	public final void loadVoiceContact(long contactId, boolean trustedOnly, ResultCallback callback) {
		ContactNumber result = findVoiceContact(contactId, trustedOnly);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	/**
	 * effectiveFrom may be null and is forwarded as it is; the store decides what a missing
	 * timestamp means.
	 */
	public boolean updatePresenceStatus(long id, int status, @Nullable Long effectiveFrom) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updatePresenceStatus(id, status, effectiveFrom);
		}
		return false;
	}

	/**
	 * Logged out, the callback gets null at once instead of the 0 that
	 * getAvailableSecureContactsCount would give.
	 */
	public void requestAvailableSecureContactsCount(long id, ResultCallback<Integer> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadAvailableSecureContactsCount(id, callback));
			return;
		}
		callback.onResult(null);
	}

	public void requestSortedContactNumbers(long id, @NonNull ResultCallback<List<ContactNumber>> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadSortedContactNumbers(id, callback));
			return;
		}
		callback.onResult(null);
	}

	public final void loadAvailableSecureContactsCount(long id, ResultCallback callback) {
		int result = getAvailableSecureContactsCount(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	/**
	 * Always queued, with no login check here; a null callback is allowed since
	 * applyRingtoneUpdate posts only when it is set.
	 */
	public void requestUpdateRingtone(long id, boolean isGlobal, @Nullable Ringtone ringtone, @Nullable ResultCallback<Boolean> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> applyRingtoneUpdate(id, isGlobal, ringtone, callback));
	}

	/**
	 * Counts by fetching the full rows, with false as the store's last argument, and taking the
	 * list size; 0 when logged out or when the store returns null.
	 */
	public int countContacts(long id, boolean visible, boolean exclusive) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> contacts = ContactStore.getInstance().getContactsByCurrentMemberId(id, visible, exclusive, false);
			if (contacts != null) {
				return contacts.size();
			}
		}
		return 0;
	}

	@Nullable
	public RouteType getRouteType(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return RouteType.fromValues(ContactStore.getInstance().getMbnRouteType(id));
		}
		return null;
	}

	public final void loadContactCount(long id, boolean visible, boolean exclusive, ResultCallback callback) {
		int count = countContacts(id, visible, exclusive);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(count));
	}

	public boolean updateRingtone(long id, boolean isGlobal, @Nullable Ringtone ringtone) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().updateRingtone(id, isGlobal, ringtone);
		}
		return false;
	}

	public void requestContactCount(long id, boolean visible, boolean exclusive, ResultCallback<Integer> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactCount(id, visible, exclusive, callback));
			return;
		}
		callback.onResult(null);
	}

	/** The member's primary MBN for voice (Voice or VoiceAndMessaging), or null when there is none. */
	@Nullable
	public ContactNumber getPrimaryVoiceMbn(long memberId) {
		for (ContactNumber number : getContactNumbers(memberId)) {
			if (number.primary && (number.primaryType == MbnType.Voice.ordinal() || number.primaryType == MbnType.VoiceAndMessaging.ordinal())) {
				return number;
			}
		}
		return null;
	}

	/** The member's primary MBN for messaging (Messaging or VoiceAndMessaging), or null when there is none. */
	@Nullable
	public ContactNumber getPrimaryMessagingMbn(long memberId) {
		for (ContactNumber number : getContactNumbers(memberId)) {
			if (number.primary && (number.primaryType == MbnType.Messaging.ordinal() || number.primaryType == MbnType.VoiceAndMessaging.ordinal())) {
				return number;
			}
		}
		return null;
	}

	@NonNull
	public List<ContactNumber> getContactNumbers(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getMbns(id).stream().map(new ContentValuesMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Sorts only when asked and only when the list exists; a logged-out null is handed to the
	 * callback as null, not as an empty list.
	 */
	public final void loadContactList(long id, boolean visible, boolean exclusive, boolean sortContacts, ResultCallback callback) {
		ArrayList contacts = getContactList(id, visible, exclusive);
		if (sortContacts && contacts != null) {
			ContactSorter.sortUsers(contacts);
		}
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contacts));
	}

	public void setDeletedForMembers(ArrayList<Long> targetMemberIds, long memberId, boolean deleted) {
		// Skips the store when the target list is null or empty, as setContactsHidden does.
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && targetMemberIds != null && !targetMemberIds.isEmpty()) {
			ContactStore.getInstance().setDeletedForMembers(targetMemberIds, memberId, deleted);
		}
	}

	@NonNull
	public ArrayList<Contact2> findContactsForLists(@NonNull Long memberId, @NonNull ContactSortOrder sortBy, boolean sortDesc, @NonNull String filter, @NonNull ContactFilterMode filterMode, @Nullable Integer limit) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactsForLists(memberId, sortBy, sortDesc, filter, filterMode, limit).stream().map(new ContentValuesToGroupMapper(0))
					.collect(Collectors.toCollection(ArrayList::new));
		}
		return new ArrayList<>();
	}

	public void requestContactNumbers(long id, @NonNull ResultCallback<List<ContactNumber>> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactNumbers(id, callback));
			return;
		}
		callback.onResult(null);
	}

	public final void loadScheduledContacts(String filter, long localContactId, List msgId, List ignoreNumbers, ResultCallback callback) {
		List contacts = getScheduledContacts(filter, localContactId, msgId, ignoreNumbers);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contacts));
	}

	@Deprecated
	public void setSimPhoneNumber(long id, @NonNull String number) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().setSimPhoneNumber(id, number);
		}
	}

	@Nullable
	public ArrayList<Contact2> getContactList(Long id, boolean visible, boolean exclusive) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> rows = ContactStore.getInstance().getContactsByCurrentMemberId(id, visible, exclusive, false);
			ArrayList<Contact2> contactList = new ArrayList<>();
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					contactList.add(new Contact2(rows.get(i)));
				}
			}
			return contactList;
		}
		return null;
	}

	@Nullable
	public Ringtone getMessageTone(long id, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getMessageTone(id, isGlobal);
			if (values != null) {
				return new Ringtone(DatabaseTable.TABLE_CONTACTS, 2, values);
			}
		}
		return null;
	}

	public final void loadContactsByMemberId(long id, boolean visible, boolean sortContacts, ResultCallback callback) {
		// Same sort-then-post steps as loadContactList, but over getContactsByMemberId, which uses
		// the store's three-argument query.
		ArrayList contacts = getContactsByMemberId(id, visible);
		if (sortContacts && contacts != null) {
			ContactSorter.sortUsers(contacts);
		}
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contacts));
	}

	public void setContactHidden(long id, boolean hidden) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().setContactHidden(id, hidden);
		}
	}

	public void requestContactList(long id, boolean visible, boolean exclusive, boolean sortContacts, ResultCallback<ArrayList<Contact2>> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactList(id, visible, exclusive, sortContacts, callback));
			return;
		}
		callback.onResult(null);
	}

	/**
	 * Always queued, with no login check here; logged out, null is posted on the handler.
	 */
	public void requestMessageToneRingtone(long id, boolean isGlobal, @NonNull ResultCallback<Ringtone> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadMessageTone(id, isGlobal, callback));
	}

	public final void loadContactByMemberId(long id, ResultCallback callback) {
		Contact2 contact = getContactByMemberId(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contact));
	}

	public void updateContactNames(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().updateContactNames(id);
		}
	}

	@Deprecated
	@NonNull
	public List<Contact2> getScheduledContacts(@Nullable String filter, long localContactId, @NonNull List<Long> msgId, @NonNull List<Long> ignoreNumbers) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList result = ContactStore.getInstance().getAllContactsListForScheduledMsg(filter, localContactId, msgId, ignoreNumbers).stream().map(new ContentValuesToGroupMapper(0))
					.collect(Collectors.toCollection(ArrayList::new));
			ContactSorter.sortUsers(result);
			return result;
		}
		return new ArrayList<>();
	}

	public int getNewContactsCount(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getNewContactsQuantityByMemberId(id);
		}
		return 0;
	}

	public final void loadContactByStandardId(long id, ResultCallback callback) {
		Contact2 contact = getContactByStandardId(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contact));
	}

	@Deprecated
	public void requestScheduledContacts(@Nullable String filter, long id, @NonNull List<Long> msgId, @NonNull List<Long> ignoreNumbers, ResultCallback<List<Contact2>> resultCallback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadScheduledContacts(filter, id, msgId, ignoreNumbers, resultCallback));
			return;
		}
		resultCallback.onResult(null);
	}

	/**
	 * Uses the first row from getParticipantByMemberId; null when logged out or when the store
	 * returns null or an empty list.
	 */
	public Contact2 getFirstContactByMember(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = ContactStore.getInstance().getParticipantByMemberId(id);
			if (list != null && list.size() > 0) {
				return new Contact2(list.get(0));
			}
		}
		return null;
	}

	public final void loadContactsByIds(Long memberId, List contactIds, List orderedContactIds, ResultCallback callback) {
		List contacts = getContactsByIds(memberId, contactIds, orderedContactIds);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contacts));
	}

	@Nullable
	public ArrayList<Contact2> getContactsByMemberId(Long id, boolean visible) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			app.contacts8.ContactDao store = ContactStore.getInstance();
			long memberId = id;
			ArrayList<ContentValues> contactsList = store.getContactsByCurrentMemberId(memberId, visible, false);
			ArrayList<Contact2> arrayList = new ArrayList<>();
			if (contactsList != null) {
				for (int i = 0; i < contactsList.size(); i++) {
					arrayList.add(new Contact2(contactsList.get(i)));
				}
			}
			return arrayList;
		}
		return null;
	}

	// Preference: secure voice number, then secure messaging, then any voice, then any messaging number.
	@Nullable
	public String getPreferredPhoneNumber(long id, boolean isSecure) {
		List<ContactNumber> contactNumbers = getContactNumbers(id);
		if (!contactNumbers.isEmpty()) {
			Iterator<ContactNumber> iterator = contactNumbers.iterator();
			String secureMessagingNumber = null;
			String voiceNumber = null;
			String messagingNumber = null;
			String secureVoiceNumber;
			// One pass over the numbers: the first active voice-capable number ends the loop at
			// once; otherwise the loop keeps the last active messaging-capable number plus the
			// first voice-usage and first messaging-usage numbers seen, these last two ignoring
			// activity and MBN type.
			while (true) {
				if (!iterator.hasNext()) {
					secureVoiceNumber = null;
					break;
				}
				ContactNumber number = iterator.next();
				// When isSecure is false, restricted numbers are skipped for every tier; with
				// isSecure true they compete like any other number.
				if (!isSecure && number.isRestricted()) {
					continue;
				}
				if (number.isActive() && (number.getMbnType() == MbnType.Voice.ordinal() || number.getMbnType() == MbnType.VoiceAndMessaging.ordinal())
						&& (number.getUsageType() == MbnType2.VoiceOnly.ordinal() || number.getUsageType() == MbnType2.VoiceAndMessaging.ordinal())) {
					secureVoiceNumber = number.getNumber();
					break;
				}
				if (number.isActive() && (number.getMbnType() == MbnType.Messaging.ordinal() || number.getMbnType() == MbnType.VoiceAndMessaging.ordinal())
						&& (number.getUsageType() == MbnType2.MessagingOnly.ordinal() || number.getUsageType() == MbnType2.VoiceAndMessaging.ordinal())) {
					// Overwritten on each match, so the last qualifying number wins here, unlike
					// the two usage-only candidates below that keep the first one seen.
					secureMessagingNumber = number.getNumber();
				}
				if (voiceNumber == null && (number.getUsageType() == MbnType2.VoiceOnly.ordinal() || number.getUsageType() == MbnType2.VoiceAndMessaging.ordinal())) {
					voiceNumber = number.getNumber();
				}
				if (messagingNumber == null && (number.getUsageType() == MbnType2.MessagingOnly.ordinal() || number.getUsageType() == MbnType2.VoiceAndMessaging.ordinal())) {
					messagingNumber = number.getNumber();
				}
			}
			// Example: numbers [A: active, MBN Messaging, usage MessagingOnly; B: inactive, usage
			// VoiceOnly] end the loop with no voice match, A as messaging match, B as voice
			// fallback and A as messaging fallback, so A is returned ahead of B.
			if (secureVoiceNumber != null) {
				return secureVoiceNumber;
			}
			if (secureMessagingNumber != null) {
				return secureMessagingNumber;
			}
			if (voiceNumber != null) {
				return voiceNumber;
			}
			if (messagingNumber != null) {
				return messagingNumber;
			}
			return null;
		}
		// An empty list, which is also what a logged-out user gets, returns null without entering
		// the loop.
		return null;
	}

	public final void loadScheduledMsgContacts(String filter, long localContactId, boolean excludeGlobal, List msgId, ResultCallback callback) {
		List contacts = getContactsListForScheduledMsg(filter, localContactId, excludeGlobal, msgId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contacts));
	}

	public void requestContactsByMemberId(long id, boolean visible, boolean sortContacts, ResultCallback<ArrayList<Contact2>> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactsByMemberId(id, visible, sortContacts, callback));
			return;
		}
		callback.onResult(null);
	}

	@Nullable
	public String getMemberPhoneNumber(long id) {
		ContactNumber number = findFirstContactNumber(id);
		if (number != null) {
			return number.getNumber();
		}
		return null;
	}

	public final void loadContactDisplayNameAlt(Long id, ResultCallback callback) {
		String name = getContactDisplayNameAlt(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(name));
	}

	@Nullable
	public ArrayList<String> getStandardContactPhones(long id, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getAllStandardContactsPhones(id, isGlobal);
		}
		return null;
	}

	@Nullable
	public ContactNumber findFirstContactNumber(long id) {
		return (ContactNumber) getContactNumbers(id).stream().filter(new EntityPredicate(0)).findAny().orElse(null);
	}

	public final void loadDisplayName(Long id, ResultCallback callback) {
		String name = getDisplayName(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(name));
	}

	/**
	 * Returns the AVATAR_DATA bytes of the first row only; null when logged out, when no row
	 * exists, or when that column is null.
	 */
	public byte[] getAvatarData(Long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = ContactStore.getInstance().getAvatarData(id);
			if (list != null && list.size() > 0) {
				return list.get(0).getAsByteArray(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());
			}
		}
		return null;
	}

	/**
	 * Always queued, with no login check here; logged out, getContactNumbers is empty so null is
	 * posted.
	 */
	public void requestFirstContactNumber(long id, @NonNull ResultCallback<ContactNumber> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadFirstContactNumber(id, callback));
	}

	public final void loadDisplayNameOrEmpty(Long id, ResultCallback callback) {
		String name = getDisplayNameOrEmpty(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(name));
	}

	@Nullable
	public Contact2 getAvatarRelatedData(Long id, Long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = ContactStore.getInstance().getAvatarRelatedData(id, memberId);
			if (list != null && list.size() > 0) {
				Contact2 contact = new Contact2();
				contact.avatarData = list.get(0).getAsByteArray(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());
				contact.firstName = list.get(0).getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name());
				contact.lastName = list.get(0).getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());
				contact.thumbnail = list.get(0).getAsString(DatabaseTable.MemberContactColumns.THUMBNAIL.name());
				return contact;
			}
		}
		return null;
	}

	// Prefers a secure voice number, otherwise falls back to a voice-capable number.
	@Nullable
	public String getPrimaryPhoneNumber(long id, boolean isSecure) {
		List<ContactNumber> contactNumbers = getContactNumbers(id);
		if (!contactNumbers.isEmpty()) {
			Iterator<ContactNumber> iterator = contactNumbers.iterator();
			ContactNumber fallback = null;
			ContactNumber match;
			// The loop stops at the first active number passing the same voice test as
			// isVoiceContact; if none does, match is set to null when the iterator runs out, and
			// the stored fallback is used instead.
			while (true) {
				if (!iterator.hasNext()) {
					match = null;
					break;
				}
				match = iterator.next();
				// Restricted numbers are skipped only when isSecure is false, as in
				// getPreferredPhoneNumber.
				if (!isSecure && match.isRestricted()) {
					continue;
				}
				if (match.isActive() && (match.getMbnType() == MbnType.Voice.ordinal() || match.getMbnType() == MbnType.VoiceAndMessaging.ordinal())
						&& (match.getUsageType() == MbnType2.VoiceOnly.ordinal() || match.getUsageType() == MbnType2.VoiceAndMessaging.ordinal())) {
					break;
				}
				if ((fallback == null && match.getUsageType() == MbnType2.VoiceOnly.ordinal()) || match.getUsageType() == MbnType2.VoiceAndMessaging.ordinal()) {
					fallback = match;
				}
			}
			if (match != null) {
				return match.getNumber();
			}
			if (fallback != null) {
				return fallback.getNumber();
			}
			return null;
		}
		return null;
	}

	public final void loadFirstPhoneNumber(long memberId, ResultCallback callback) {
		String number = getFirstPhoneNumber(memberId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(number));
	}

	@Nullable
	public String getExternalStandardDisplayName(long conversationParticipantId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getExternalStandardContactValues(conversationParticipantId);
			if (values != null) {
				return values.getAsString(DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name());
			}
		}
		return null;
	}

	public void requestPrimaryPhoneNumber(long id, boolean isSecure, @NonNull ResultCallback<String> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadPrimaryPhoneNumber(id, isSecure, callback));
			return;
		}
		callback.onResult(null);
	}

	public final void loadMbnContactNumber(Long memberId, String mbn, ResultCallback callback) {
		ContactNumber number = getMbnContactNumber(memberId, mbn);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(number));
	}

	@NonNull
	public List<ContactCallbackHandler.ContactAvatarData> getContactAvatarData(long memberId, @NonNull List<ContactCallbackHandler.ContactAvatarData> contactIds) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactAvatarData(memberId, contactIds).stream().map(new AvatarDataMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	@Nullable
	public ContactNumber findMessageContactNumber(long id) {
		return getContactNumbers(id).stream().filter(new NumberPredicate(0)).findAny().orElse(null);
	}

	public final void loadMbnMetadata(long contactId, ResultCallback callback) {
		ContactNumber number = getMbnMetadata(contactId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(number));
	}

	@Nullable
	public Contact2 getContactByGlobalId(@Nullable Long id, @Nullable String globalId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getContactByGlobalId(id, globalId);
			if (values != null) {
				return new Contact2(values);
			}
		}
		return null;
	}

	@Nullable
	public Ringtone getRingtoneForMember(long id, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getRingtone(id, isGlobal);
			if (values != null) {
				return new Ringtone(DatabaseTable.TABLE_CONTACTS, 1, values);
			}
		}
		return null;
	}

	public final void loadSortedContactNumbers(long id, ResultCallback callback) {
		List numbers = getSortedContactNumbers(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(numbers));
	}

	@Deprecated
	@Nullable
	public Contact2 getContactByGuid(@Nullable String guid) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getContactByGUId(guid);
			if (values != null) {
				return new Contact2(values);
			}
		}
		return null;
	}

	public void requestRingtoneForMember(long id, boolean isGlobal, @NonNull ResultCallback<Ringtone> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadRingtoneForMember(id, isGlobal, callback));
	}

	public final void loadContactNumbers(long id, ResultCallback callback) {
		List numbers = getContactNumbers(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(numbers));
	}

	@Nullable
	public Contact2 getContactForConferenceCall(@Nullable String number) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getContactByGlobalIdForConferenceCall(number);
			if (values != null) {
				return Contact2.fromValues(values);
			}
		}
		return null;
	}

	@NonNull
	public Pair2<Ringtone, Ringtone> getRingtonePair(long id, boolean isSecure) {
		return new Pair2<>(this.getRingtoneForMember(id, isSecure), this.getMessageTone(id, isSecure));
	}

	public final void loadMessageTone(long id, boolean isGlobal, ResultCallback callback) {
		Ringtone ringtone = getMessageTone(id, isGlobal);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(ringtone));
	}

	@Nullable
	public Contact2 getContactByIdAndType(long id, int type) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = ContactStore.getInstance().getContactsByIdAndType(id, type);
			if (list != null && !list.isEmpty()) {
				return new Contact2(list.get(0));
			}
		}
		return null;
	}

	public void requestRingtonePair(long id, boolean isSecure, @NonNull ResultCallback<Pair2<Ringtone, Ringtone>> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadRingtonePair(id, isSecure, callback));
	}

	public final void loadFirstContactNumber(long id, ResultCallback callback) {
		ContactNumber number = findFirstContactNumber(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(number));
	}

	@Deprecated
	@Nullable
	public Contact2 getContactByMemberId(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> contactsList = ContactStore.getInstance().getContactByMemberId(id, null);
			if (contactsList != null && contactsList.size() > 0) {
				return new Contact2(contactsList.get(0));
			}
		}
		return null;
	}

	@Deprecated
	@Nullable
	public String getSecureAvatarThumbnailName(long id, long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getSecureContactAvatarThumbnailName(id, memberId);
		}
		return null;
	}

	public final void loadPrimaryPhoneNumber(long id, boolean isSecure, ResultCallback callback) {
		String number = getPrimaryPhoneNumber(id, isSecure);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(number));
	}

	@Nullable
	public Contact2 getContactByMemberAndStandard(long memberId, long standardId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = ContactStore.getInstance().getContactByMemberId(memberId, standardId);
			if (list != null && !list.isEmpty()) {
				return new Contact2(list.get(0));
			}
		}
		return null;
	}

	@Nullable
	public Ringtone getRingtoneByGuid(@NonNull String guid) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getSecureMemberRingtoneByGuid(guid);
			if (values != null) {
				return new Ringtone(DatabaseTable.TABLE_CONTACTS, 1, values);
			}
		}
		return null;
	}

	public final void loadRingtoneForMember(long id, boolean isGlobal, ResultCallback callback) {
		Ringtone ringtone = getRingtoneForMember(id, isGlobal);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(ringtone));
	}

	public void requestContactByMemberId(long id, ResultCallback<Contact2> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactByMemberId(id, callback));
			return;
		}
		callback.onResult(null);
	}

	@Nullable
	public String getStandardAvatarThumbnailName(long localContactId, long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getStandardContactAvatarThumbnailName(localContactId, memberId);
		}
		return null;
	}

	public final void loadRingtonePair(long id, boolean isSecure, ResultCallback callback) {
		Pair2 pair = getRingtonePair(id, isSecure);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(pair));
	}

	@Nullable
	public Contact2 getContactByMemberIdWithoutAvatar(long memberId, long standardId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = ContactStore.getInstance().getContactByMemberIdWithoutAvatar(memberId, standardId);
			if (list != null && !list.isEmpty()) {
				return new Contact2(list.get(0));
			}
		}
		return null;
	}

	@Nullable
	public Contact2 getContactByEmail(@Nullable String email) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> list = (ArrayList) ContactStore.getInstance().getStandardContactByEmail(email);
			if (!list.isEmpty()) {
				return new Contact2(list.get(0));
			}
		}
		return null;
	}

	public final void loadContactByPhone(long id, String number, boolean isGlobal, ResultCallback callback) {
		Contact2 contact = getContactByPhone(id, number, isGlobal);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(contact));
	}

	/** The standard contact with the id; null when it is not stored. */
	public Contact2 getContact(long standardId) {
		return getContactByStandardId(standardId);
	}

	public Contact2 getStandardContact(long standardId) {
		return getContactByStandardId(standardId);
	}

	/** The member's stored contact of the account (current member); null when it is not stored. */
	public Contact2 getSecureContactForAccount(long memberId, long accountId) {
		return getContactByMemberAndStandard(memberId, accountId);
	}

	/** The secure contact (member) with the id; null when it is not stored. */
	public Contact2 getSecureContact(long memberId) {
		return getContactByMemberId(memberId);
	}

	/** The member's contacts of the conversation's participants. */
	@NonNull
	public List<Contact2> getConversationParticipants(long conversationId, long currentMemberId) {
		// No login check here; the answer comes entirely from
		// ConversationService.getMembersDetailed, with the member id passed first.
		return ConversationService.getInstance().getMembersDetailed(currentMemberId, conversationId);
	}

	@Nullable
	public Contact2 getContactByStandardId(long standardId) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return null;
		}
		ContentValues values = ContactStore.getInstance().getContactByStandardId(standardId);
		if (values != null) {
			return new Contact2(values);
		}
		return null;
	}

	/** The current member's standard contact with the phone number; null when none. */
	@Nullable
	public Contact2 findByPhoneNumber(@Nullable String number) {
		// Uses SecureDataStore.loadLatestId as the member and does a non-global lookup; null when
		// no id is stored or no contact matches.
		Long memberId = SecureDataStore.getInstance().loadLatestId();
		return memberId == null ? null : getContactByPhone(memberId, number, false);
	}

	/** The current member's contact whose MBN is the address; null when none. */
	@Nullable
	public Contact2 findByAddress(@Nullable String address) {
		// A null id or a null or empty address returns null before any query; otherwise the first
		// contact found by MBN is returned, with deleted and hidden filtering both off.
		Long memberId = SecureDataStore.getInstance().loadLatestId();
		if (memberId == null || address == null || address.isEmpty()) {
			return null;
		}
		List<Contact2> contacts = findContactsByMbn(memberId, address, false, false);
		return contacts.isEmpty() ? null : contacts.get(0);
	}

	@Nullable
	public Contact2 getContactByPhone(long id, @Nullable String number, boolean isGlobal) {
		// A null or empty number returns null before the login check; isGlobal picks
		// getContactByPhoneGlobal over getContactByPhone.
		if (number != null && !number.isEmpty() && PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values;
			if (isGlobal) {
				values = ContactStore.getInstance().getContactByPhoneGlobal(id, number);
			} else {
				values = ContactStore.getInstance().getContactByPhone(id, number);
			}
			if (values != null) {
				return new Contact2(values);
			}
		}
		return null;
	}

	public final void loadTimeZoneById(long id, ResultCallback callback) {
		TimeZoneInfo timeZone = getTimeZoneById(id);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(timeZone));
	}

	public void requestContactByStandardId(long id, ResultCallback<Contact2> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactByStandardId(id, callback));
			return;
		}
		callback.onResult(null);
	}

	public void requestContactByPhone(long id, String number, boolean isGlobal, ResultCallback<Contact2> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactByPhone(id, number, isGlobal, callback));
			return;
		}
		callback.onResult(null);
	}

	public final void loadContactFlags(long id, boolean checkSimCalling, ResultCallback callback) {
		boolean[] flags = getContactFlags(id, checkSimCalling);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(flags));
	}

	@Nullable
	public String getContactDisplayNameByMbn(String mbn, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactDisplayNameByMbn(mbn, isGlobal);
		}
		return null;
	}

	@Nullable
	public String getStandardContactPhoneNumber(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getStandardContactPhoneNumber(id);
		}
		return null;
	}

	public final void loadSecureContactForMember(long toMemberId, long fromMemberId, ResultCallback callback) {
		boolean result = isSecureContactForMember(toMemberId, fromMemberId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	@NonNull
	public List<Metadata> getContactMetadataList(long member, long contact) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactMetadata(member, contact).stream().map(new ValuesToMetadataMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	@Nullable
	public TimeZoneInfo getTimeZoneById(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContentValues values = ContactStore.getInstance().getTimeZoneById(id);
			if (values != null) {
				return new TimeZoneInfo(values);
			}
		}
		return null;
	}

	public final void loadSecureContactVisible(long toMemberId, long fromMemberId, ResultCallback callback) {
		boolean result = isSecureContactVisibleInContactsList(toMemberId, fromMemberId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	@NonNull
	public List<Contact2> getContactsByPhoneNumber(long id, String number, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactsByPhoneNumber(id, number, isGlobal).stream().map(new ContentValuesToGroupMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	public void requestTimeZoneById(long id, ResultCallback<TimeZoneInfo> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadTimeZoneById(id, callback));
			return;
		}
		callback.onResult(null);
	}

	public final void loadStandardContactExists(long memberId, long contactId, ResultCallback callback) {
		boolean result = isStandardContactExists(memberId, contactId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	@NonNull
	public List<Contact2> getContactsByIds(@NonNull Long memberId, @NonNull List<Long> contactIds, @NonNull List<Long> orderedContactIds) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactsByIds(memberId, contactIds, orderedContactIds).stream().map(new ContentValuesToGroupMapper(0))
					.collect(Collectors.toCollection(ArrayList::new));
		}
		return new ArrayList<>();
	}

	/**
	 * Uses the same null second argument and Standard security ordinal as updateContact, but
	 * through the store's transactional insert.
	 */
	public boolean insertContactInTransaction(ContactInfo contactInfo) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().insertContactInTransaction(contactInfo, null, ContactInfo.ContactSecurity.Standard.ordinal());
		}
		return false;
	}

	public final void loadHasAlternativeName(long memberId, long contactId, ResultCallback callback) {
		boolean result = hasAlternativeName(memberId, contactId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	/**
	 * Always queued, with no login check here; logged out, an empty list is posted on the handler.
	 */
	public void requestContactsByIds(@NonNull Long memberId, @NonNull List<Long> contactIds, @NonNull List<Long> orderedContactIds, @NonNull ResultCallback<List<Contact2>> callback) {
		HistoryRepository.getInstance().runOnExecutor(() -> loadContactsByIds(memberId, contactIds, orderedContactIds, callback));
	}

	public boolean insertStandardContactPhoneNumber(PhoneRecord phoneRecord) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().insertStandardContactPhoneNumber(phoneRecord);
		}
		return false;
	}

	public final void loadStandardContactExternal(long memberId, long contactId, ResultCallback callback) {
		boolean result = isStandardContactExternal(memberId, contactId);
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
	}

	@Deprecated
	@NonNull
	public List<Contact2> getContactsListForScheduledMsg(@Nullable String filter, long localContactId, boolean excludeGlobal, @NonNull List<Long> msgId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().getContactsListForScheduledMsg(filter, localContactId, excludeGlobal, msgId).stream().map(new ContentValuesToGroupMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Logged out, the callback gets null rather than an array of two false values.
	 */
	public void requestContactFlags(long id, boolean checkSimCalling, @NonNull ResultCallback<boolean[]> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactFlags(id, checkSimCalling, callback));
			return;
		}
		callback.onResult(null);
	}

	/**
	 * callback may be null; then the update still runs but nothing is posted.
	 */
	public final void applyMessageToneUpdate(long id, boolean isGlobal, Ringtone ringtone, ResultCallback callback) {
		boolean updated = updateMessageTone(id, isGlobal, ringtone);
		if (callback != null) {
			HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(updated));
		}
	}

	/**
	 * Calls insertContactFromDomain with false, where addContactFromDomain passes true; both are
	 * synchronized on this object.
	 */
	public synchronized boolean updateContactFromDomain(long id, @NonNull Member member) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().insertContactFromDomain(id, member, false);
		}
		return false;
	}

	@Deprecated
	public void requestScheduledMsgContactsForId(@Nullable String filter, long localContactId, boolean excludeGlobal, @Nullable Long msgId, ResultCallback<List<Contact2>> callback) {
		ArrayList<Long> msgIds = new ArrayList<>();
		if (msgId != null) {
			msgIds.add(msgId);
		}
		requestScheduledMsgContacts(filter, localContactId, excludeGlobal, msgIds, callback);
	}

	// [0]: value reported by the store for the member, [1]: whether the MBN route type is SIM calling.
	public boolean[] getContactFlags(long id, boolean checkSimCalling) {
		// Both flags start false and stay false when logged out, so the caller always gets a
		// two-element array.
		boolean[] flags = new boolean[2];
		flags[0] = false;
		flags[1] = false;
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			app.contacts8.ContactDao store = ContactStore.getInstance();
			// Filled from isAtLeastOneMbnAllowedForSimCallingChange, whether or not
			// checkSimCalling is set.
			flags[0] = store.isAtLeastOneMbnAllowedForSimCallingChange(id);
			if (checkSimCalling) {
				ContentValues values = store.getMbnForMember(id);
				if (values != null) {
					// Only read when checkSimCalling is true and the member has an MBN row; a null
					// route type leaves flags[1] false. Example: a stored value equal to
					// RouteType.SIM_CALLING.ordinal() sets it true.
					Integer routeType = values.getAsInteger(DatabaseTable.MbnColumns.ROUTE_TYPE.name());
					flags[1] = routeType != null && routeType.equals(Integer.valueOf(RouteType.SIM_CALLING.ordinal()));
				}
			}
		}
		return flags;
	}

	/**
	 * Same pattern as applyMessageToneUpdate but writes the ringtone; a null callback means the
	 * result is dropped.
	 */
	public final void applyRingtoneUpdate(long id, boolean isGlobal, Ringtone ringtone, ResultCallback callback) {
		boolean updated = updateRingtone(id, isGlobal, ringtone);
		if (callback != null) {
			HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(updated));
		}
	}

	/**
	 * Passes true to insertContactFromDomain, which updateContactFromDomain passes as false.
	 */
	public synchronized boolean addContactFromDomain(long id, Member member) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().insertContactFromDomain(id, member, true);
		}
		return false;
	}

	@Deprecated
	public void requestScheduledMsgContacts(@Nullable String filter, long localContactId, boolean excludeGlobal, @NonNull List<Long> msgId, ResultCallback<List<Contact2>> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadScheduledMsgContacts(filter, localContactId, excludeGlobal, msgId, callback));
			return;
		}
		callback.onResult(null);
	}

	public boolean hasParticipant(long member) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().hasParticipant(member);
		}
		return false;
	}

	/**
	 * Clears message tones that use the given uri, as decided by the store; false when logged out.
	 */
	public boolean resetMessageTone(@NonNull String uri) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().resetMessageTone(uri);
		}
		return false;
	}

	public boolean addOrUpdateAddressesMetadata(@NonNull ContactAddress address) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().addOrUpdateAddressesMetadata(address);
		}
		return false;
	}

	/**
	 * Passes true as the store flag, where getContactDisplayNameAlt passes false; "" when logged
	 * out or no row, and null when the column is null.
	 */
	public String getDisplayNameAltForContact(Long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> data = ContactStore.getInstance().getDisplayNameAlternativeForContact(id, true);
			if (data != null && data.size() > 0) {
				return data.get(0).getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
			}
		}
		return "";
	}

	public boolean isGroupContactExists(long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isGroupContactExists(memberId);
		}
		return false;
	}

	/**
	 * Counterpart to resetMessageTone for ringtones; both take a tone uri.
	 */
	public boolean resetRingtoneTone(@NonNull String uri) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().resetRingtoneTone(uri);
		}
		return false;
	}

	public boolean addOrUpdateInternetMetadata(@NonNull ContactInternet email) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().addOrUpdateInternetMetadata(email);
		}
		return false;
	}

	public String getContactDisplayNameAlt(Long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> data = ContactStore.getInstance().getDisplayNameAlternativeForContact(id, false);
			if (data != null && data.size() > 0) {
				return data.get(0).getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
			}
		}
		return "";
	}

	/**
	 * Takes contactId before memberId, the reverse of most lookups in this class, and passes them
	 * to the store in that order.
	 */
	public boolean isFavorite(long contactId, long memberId, boolean isGlobal) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isFavorite(contactId, memberId, isGlobal);
		}
		return false;
	}

	/**
	 * Each match becomes a ContactDetails through ContactDetailsMapper; sortBy and limit may be
	 * null and are forwarded unchanged.
	 */
	public List<ContactDetails> findContacts(long id, @NonNull String pattern, @Nullable ContactSortOrder sortBy, @Nullable Integer limit) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().findContacts(id, pattern, sortBy, limit).stream().map(new ContactDetailsMapper(0)).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	@Deprecated
	public synchronized boolean addOrUpdateContactsLegacy(boolean isGlobal, Long memberId, ArrayList<ContactInfo> contacts) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().addOrUpdateContactsLegacy(isGlobal, memberId, contacts);
		}
		return false;
	}

	public void requestContactDisplayNameAlt(Long id, ResultCallback<String> callback) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			HistoryRepository.getInstance().runOnExecutor(() -> loadContactDisplayNameAlt(id, callback));
			return;
		}
		callback.onResult(null);
	}

	/**
	 * The store answers with a Boolean that may be null; only an explicit true returns true, so
	 * null counts as false.
	 */
	public boolean isMbnBelongsToMemberAndActive(@NonNull String mbn, long memberId) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			Boolean belongsToMember = ContactStore.getInstance().isMbnBelongsToMemberAndActive(mbn, memberId);
			if (belongsToMember != null && belongsToMember) {
				return true;
			}
		}
		return false;
	}

	public void setSimPhoneNumberVerified(long id, boolean verified) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ContactStore.getInstance().setSimPhoneNumberVerified(id, verified);
		}
	}

	/**
	 * Synchronized on this object, so it never runs at the same time as the other synchronized
	 * writers on the same instance.
	 */
	public synchronized boolean addOrUpdateContactsByType(boolean isGlobal, long memberId, List<ContactInfo> contacts) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().addOrUpdateContactsByType(isGlobal, memberId, contacts);
		}
		return false;
	}

	/**
	 * Uses true as the store flag, where getDisplayNameOrEmpty uses false; "" when logged out or
	 * no row.
	 */
	public String getDisplayName(Long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			ArrayList<ContentValues> data = ContactStore.getInstance().getDisplayNameForContact(id, true);
			if (data != null && data.size() > 0) {
				return data.get(0).getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
			}
		}
		return "";
	}

	/**
	 * Logged out gives false, the same answer as a missing MBN.
	 */
	public boolean isMbnExists(long id) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return ContactStore.getInstance().isMbnExists(id);
		}
		return false;
	}
}
