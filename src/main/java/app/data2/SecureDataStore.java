/*
 * Gives the app one shared entry point to stored contact and member data, and checks login before
 * it does anything. Nearly every call first tests PrefsStore.isUserLoggedIn. When the user is
 * logged out, the call returns null, false, 0, a new empty list or a fixed status string, and
 * storage is not touched. When logged in, reads go to SecureContactDao, or to ContactStore for the
 * country code. The rows that come back are wrapped in model objects or mapped through Function
 * classes. Each requestXAsync method hands its matching load method to ListFactory.execute and
 * passes the result to a ResultCallback through ListFactory.post.
 */
package app.data2;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.model.MemberAccount;
import app.model.MemberPresence;

import app.build.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.presence.PresenceStatus;

import app.util2.Pair2;

import app.contacts8.BaseDao;
import app.contacts8.SecureContactDao;

import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.MemberRecord;
import app.contact3.PhoneNumberType;

import app.model3.AutoReply;
import app.model3.ContactNumber;
import na.MemberType;

import ellelia.MbnRelatedNumber;

import app.db.schema.DatabaseTable;

import app.contacts.NameFormat;

import app.image.CountryUtils;

public class SecureDataStore {
    /**
     * The shared instance; it is null until the first call to getInstance.
     */
    public static SecureDataStore instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SecureDataStore getInstance() {
        if (instance == null) {
            instance = new SecureDataStore();
        }
        return instance;
    }

    /** The country (region code) of the member's primary MBN; null when logged out or none is stored. */
    @Nullable
    public String getCountryCode(long memberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null;
        }
        // This MBN row is read through ContactStore, while the rest of this class uses
        // SecureContactDao; if no row is found, the method returns null.
        ContentValues mbn = app.contacts8.ContactStore.getInstance().getPrimaryMbnMetadata(memberId);
        // Columns are looked up by the enum constant's name(), so the key is the literal text
        // COUNTRY_CODE.
        return mbn == null ? null : mbn.getAsString(DatabaseTable.MbnColumns.COUNTRY_CODE.name());
    }

    /**
     * Reads the owner-info row for this id and wraps the whole row in a MemberRecord. Returns null
     * when the user is logged out or the DAO returns no row.
     */
    @Nullable
    public MemberRecord loadAccount(Long threadId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        MemberRecord result = null;
        ContentValues cv = SecureContactDao.getInstance17().getOwnerInfoFromMemberAccount(threadId);
        if (cv != null) {
            result = new MemberRecord(cv);
        }
        return result;
    }

    /** The account record of the member with this id, as loadAccount gives it. */
    @Nullable
    public MemberRecord loadAccountRecord(long memberId) {
        return loadAccount(memberId);
    }

    /**
     * Works like loadAccount, but finds the row by this string through the DAO's by-GUID query; a
     * string with no matching row gives null.
     */
    @Nullable
    public MemberRecord loadAccountRecord(@NonNull String memberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        MemberRecord result = null;
        ContentValues cv = SecureContactDao.getInstance17().getOwnerInfoFromMemberAccountByGuid(memberId);
        if (cv != null) {
            result = new MemberRecord(cv);
        }
        return result;
    }

    /**
     * When logged out, the callback runs at once on the calling thread with null. Otherwise
     * loadAccount is passed to ListFactory.execute, and its result is delivered through
     * ListFactory.post.
     */
    public void requestAccountAsync(final Long threadId, final ResultCallback<MemberRecord> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        // loadAccount checks login again, so a logout between scheduling and running still gives
        // the callback null.
        ListFactory.getInstance().execute(() -> {
            MemberRecord result = loadAccount(threadId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Builds a partial MemberRecord from the avatar row. Only last name, first name and the avatar
     * bytes are filled in; every other field keeps whatever the no-argument constructor sets.
     */
    @Nullable
    public MemberRecord loadNameAndAvatar(long threadId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        MemberRecord result = null;
        ContentValues cv = SecureContactDao.getInstance17().getMemberAvatar(threadId);
        if (cv != null) {
            MemberRecord memberRecord = new MemberRecord();
            memberRecord.lastName = cv.getAsString(DatabaseTable.ContactInfoColumns.LAST_NAME.name());
            memberRecord.firstName = cv.getAsString(DatabaseTable.ContactInfoColumns.FIRST_NAME.name());
            memberRecord.avatarData = cv.getAsByteArray(DatabaseTable.ContactInfoColumns.AVATAR_DATA.name());
            result = memberRecord;
        }
        return result;
    }


    /**
     * Reads the secure member account row, passing false as the DAO's flag, and wraps it in a
     * MemberAccount. Returns null when logged out or when no row comes back.
     */
    @Nullable
    public MemberAccount loadEntry(long threadId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        MemberAccount result = null;
        ContentValues cv = SecureContactDao.getInstance17().getSecureMemberAccount(threadId, false);
        if (cv != null) {
            result = new MemberAccount(cv);
        }
        return result;
    }

    /**
     * There is no login check up front here. loadEntry does the check itself, so a logged-out
     * caller still gets null, but only after the execute and post round trip instead of at once.
     */
    public void requestEntryAsync(final long threadId, final @NonNull ResultCallback<MemberAccount> callback) {
        ListFactory.getInstance().execute(() -> {
            MemberAccount result = loadEntry(threadId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Returns the phone number the DAO holds for the owner account with this id, unchanged; null
     * when logged out.
     */
    @Nullable
    public String loadPhone(long threadId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        String value = SecureContactDao.getInstance17().getOwnerMemberAccountPhoneNumber(threadId);
        return value;
    }

    public void requestPhoneAsync(final long threadId, final ResultCallback<String> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            String result = loadPhone(threadId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }


    /**
     * Returns the organization name for this member id exactly as the DAO gives it.
     */
    @Nullable
    public String loadSummary(long threadId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getOrganizationNameByMemberId(threadId);
    }

    public void requestSummaryAsync(final long threadId, final @NonNull ResultCallback<String> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            String result = loadSummary(threadId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }


    /**
     * Returns the verified SIM phone number the DAO stores for this id; null when logged out.
     */
    @Nullable
    @Deprecated
    public String loadLegacyLabel(long threadId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null;
        }

        return SecureContactDao.getInstance17().getVerifiedSimPhoneNumberForMbn(threadId);
    }

    /**
     * This is the only synchronized method. Calls on the shared instance write their batches one
     * after another, while every other method runs without a lock. Returns the DAO's result, or
     * false without writing when logged out.
     */
    public synchronized boolean saveEntries(@NonNull List<MemberAccount> accounts) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().addOrUpdateMemberAccounts(accounts);
        }
        return false;
    }

    /**
     * Both the id and the ringtone may be null; they are passed to the DAO as they are.
     */
    public boolean saveRingtone(@Nullable Long memberId, @Nullable Ringtone ringtone) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateRingtone(memberId, ringtone);
        }
        return false;
    }

    /**
     * Wraps the member's ringtone row using the same table and the same fixed second argument, 1,
     * that createRingtone uses.
     */
    @Nullable
    public Ringtone loadRingtone(long memberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ContentValues values = SecureContactDao.getInstance17().getMemberRingtone(memberId);
            if (values != null) {
                return new Ringtone(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO, 1, values);
            }
        }
        return null;
    }

    /**
     * Fetches the rows for all the given ids in one DAO call and maps each row through
     * ValuesToRingtoneMapper. When logged out, it returns a new empty list rather than null.
     */
    @NonNull
    public List<Ringtone> loadRingtones(@NonNull List<Long> memberIds) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        return SecureContactDao.getInstance17().getMemberRingtones(memberIds).stream().map(new ValuesToRingtoneMapper(0)).collect(Collectors.toList());
    }

    /**
     * Writes the message tone, push-to-talk ringer and badge count for one member in a single DAO
     * call; the int values are passed on without any range check.
     */
    public boolean updateRange(long memberId, @NonNull String messageTone, int pushToTalkRinger, int badgeCount) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateVoiceConfiguration(memberId, messageTone, pushToTalkRinger, badgeCount);
        }
        return false;
    }

    /**
     * Stores the favorite status carried by the presence object and returns the DAO's result.
     */
    public boolean saveEntity(MemberPresence presence) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateFavoriteStatusForContact(presence);
        }
        return false;
    }

    /**
     * Hands both pair lists to the DAO's migrateNetToCom in a single call.
     */
    public boolean replaceLinks(@NonNull List<Pair2<String, String>> before, @NonNull List<Pair2<String, String>> after) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().migrateNetToCom(before, after);
        }
        return false;
    }

    /**
     * Adds or updates the auto-reply record with these details; loadDetails reads an AutoReply
     * back.
     */
    public boolean saveDetails(AutoReply details) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().addOrUpdateAutoReply(details);
        }
        return false;
    }

    public boolean saveRelatedNumber(@NonNull MbnRelatedNumber relatedNumber) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            SecureContactDao.getInstance17().addOrUpdateMbnRelatedPhoneNumber(relatedNumber);
        }
        // The outcome of the update is not reported; this always answers false.
        return false;
    }

    /**
     * Stores this presence status under the id; loadGroup reads a presence status back.
     */
    public boolean saveGroup(long id, @NonNull PresenceStatus group) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updatePresenceStatus(id, group);
        }
        return false;
    }

    /**
     * Stores the full organization logo bytes, passing null on as it is; loadRawBytes reads the
     * logo back.
     */
    public boolean savePhoto(long routeId, @Nullable byte[] photo) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateOrganizationLogo(routeId, photo);
        }
        return false;
    }

    /**
     * Stores the square organization logo; loadBytes reads it back.
     */
    public boolean saveThumbnail(long id, @Nullable byte[] thumbnailData) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateOrganizationLogoSquare(id, thumbnailData);
        }
        return false;
    }

    /**
     * Writes the member's avatar bytes; a null array is passed to the DAO unchanged.
     */
    public boolean saveAvatar(long routeId, @Nullable byte[] avatar) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateMemberAvatarData(routeId, avatar);
        }
        return false;
    }

    /**
     * Adds or updates internet metadata from this link and returns the DAO's result.
     */
    public boolean saveLink(@NonNull ContactInternet link) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().addOrUpdateInternetMetadata(link);
        }
        return false;
    }

    /**
     * Adds or updates address metadata from this record and returns the DAO's result.
     */
    public boolean saveRecord(@NonNull ContactAddress record) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().addOrUpdateAddressesMetadata(record);
        }
        return false;
    }

    /**
     * Calls the DAO's updateMemberAvatar with the string and the number exactly as given.
     */
    public boolean updateField(String field, long value) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateMemberAvatar(field, value);
        }
        return false;
    }

    /**
     * Stores disclaimer text under the id; loadText reads disclaimer text back through
     * getDisclaimerText.
     */
    public boolean updateLabel(long id, @Nullable String text) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateDisclaimerText(id, text);
        }
        return false;
    }

    public boolean updateStatus(long numberId, @Nullable PhoneNumberType flag) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().mbnHasRelatedPhoneNumbers(numberId, flag);
        }
        return false;
    }


    /**
     * Stores the bound SIM number under the id; loadNonBlankText and loadTag read bound SIM data
     * back.
     */
    public boolean renameRecord(long formId, @Nullable String glNumber) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateBoundSimNumber(formId, glNumber);
        }
        return false;
    }

    /**
     * Returns true only when logged in and TextUtils.isEmpty is false for the stored thumbnail
     * name. For example, null or "" gives false, but a single space " " gives true.
     */
    public boolean hasName(long authorId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            String name = SecureContactDao.getInstance17().getMemberAvatarThumbnailName(authorId);
            return !TextUtils.isEmpty(name);
        }
        return false;
    }

    /**
     * When logged out, the callback receives null rather than false, so callers must handle a null
     * Boolean. Inside the task, the primitive boolean from hasName is boxed before it is posted.
     */
    public void requestHasNameAsync(final long authorId, final ResultCallback<Boolean> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            boolean result = hasName(authorId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    public boolean isActive(long memberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().deleteMemberAvatar(memberId);
        }
        return false;
    }

    public boolean linkRecords(long formId, long glNumberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().deleteContactMetadata(formId, glNumberId);
        }
        return false;
    }

    /** Stamps the domain id on the stored member accounts. */
    public boolean updateDomainId(long domainId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().updateDomainId(domainId);
        }
        return false;
    }

    /**
     * Removes the related phone number row with this id and returns the DAO's result.
     */
    public boolean deleteTag(long id) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().deleteMbnRelatedPhoneNumber(id);
        }
        return false;
    }

    public boolean hasRecord(long numberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().deleteMbnRelatedPhoneNumber(numberId);
        }
        return false;
    }

    /**
     * Clears the verified SIM phone number stored for this id.
     */
    @Deprecated
    public boolean isLocked(long id) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().clearVerifiedSimPhoneNumber(id);
        }
        return false;
    }

    /**
     * Returns true only when logged in and the DAO reports a member with this id.
     */
    public boolean isEnabled(long forwardId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return SecureContactDao.getInstance17().isMemberIdExists(forwardId);
        }
        return false;
    }

    /**
     * Goes through loadIds, so when logged out the list is empty and the answer is false. The long
     * is boxed and compared with Long.equals, so 7 matches a stored 7L. The whole id list is
     * loaded on each call.
     */
    public boolean isTracked(long numberId) {
        return loadIds().contains(numberId);
    }


    /**
     * Gets the related numbers for this id and maps each row through ContentValuesToValueRowMapper
     * into an MbnRelatedNumber list.
     */
    @NonNull
    public List<MbnRelatedNumber> loadLinks(long formId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        return SecureContactDao.getInstance17().getMbnRelatedNumbers(formId).stream().map(new ContentValuesToValueRowMapper(0)).collect(Collectors.toList());
    }


    /**
     * Works like loadLinks, but uses the DAO's query that also takes a phone number type; a null
     * type is passed on as it is.
     */
    @NonNull
    public List<MbnRelatedNumber> loadLinksFiltered(long formId, @Nullable PhoneNumberType labelId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        return SecureContactDao.getInstance17().getMbnRelatedNumbersByMemberId(formId, labelId).stream().map(new ContentValuesToValueRowMapper(0)).collect(Collectors.toList());
    }

    /**
     * Wraps the single related-number row with this id; returns null when the row is missing or
     * the user is logged out.
     */
    @Nullable
    public MbnRelatedNumber loadLinkedRecord(long numberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        ContentValues values = SecureContactDao.getInstance17().getMbnRelatedNumberById(numberId);
        if (values != null) {
            return new MbnRelatedNumber(values);
        }
        return null;
    }

    @Nullable
    public String loadText(long glNumberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        String value = SecureContactDao.getInstance17().getDisclaimerText(glNumberId);
        return value;
    }

    /**
     * Turns null, empty and whitespace-only values into null through String.isBlank. For example,
     * "  " gives null, while "+1 555" is returned unchanged.
     */
    @Nullable
    public String loadNonBlankText(long glNumberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        String value = SecureContactDao.getInstance17().getBoundSimNumberValue(glNumberId);
        if (value == null || value.isBlank()) {
            return null;
        }
        return value;
    }

    /**
     * Wraps the whole bound SIM number row in an MbnRelatedNumber, whereas loadNonBlankText
     * returns only its value.
     */
    @Nullable
    public MbnRelatedNumber loadTag(long glNumberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        MbnRelatedNumber result = null;
        ContentValues values = SecureContactDao.getInstance17().getBoundSimNumber(glNumberId);
        if (values != null) {
            result = new MbnRelatedNumber(values);
        }
        return result;
    }

    public void requestTextAsync(final long glNumberId, final @NonNull ResultCallback<String> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            String result = loadText(glNumberId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Builds a display name from the owner-info row that loadAccount also reads; returns null when
     * logged out or when no row comes back.
     */
    @Nullable
    public String formatDisplayName(Long threadId, NameFormat nameFormat) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        ContentValues cv = SecureContactDao.getInstance17().getOwnerInfoFromMemberAccount(threadId);
        if (cv != null) {
            // nameFormat must not be null, or equals throws. FIRST_LAST joins first and last name
            // with joinWords; every other format goes to joinWithOrder with the flag set to true.
            if (nameFormat.equals(NameFormat.FIRST_LAST)) {
                return ContactInfo.joinWords(cv.getAsString(DatabaseTable.ContactInfoColumns.FIRST_NAME.name()), cv.getAsString(DatabaseTable.ContactInfoColumns.LAST_NAME.name()));
            } else {
                return ContactInfo.joinWithOrder(cv.getAsString(DatabaseTable.ContactInfoColumns.FIRST_NAME.name()), cv.getAsString(DatabaseTable.ContactInfoColumns.LAST_NAME.name()), true);
            }
        }
        return null;
    }

    /**
     * Sets the IS_DISABLED column of the matching MBN rows to BaseDao.toInt(disabled) and returns
     * the int from updateMbns; returns 0 without writing when logged out.
     */
    public int setDisabled(long mbnId, boolean disabled) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ContentValues values = new ContentValues();
            values.put(DatabaseTable.MbnColumns.IS_DISABLED.name(), BaseDao.toInt(disabled));
            // The id is bound as a selection argument, so the clause stays the fixed text
            // "MBN_ID=?". For example, mbnId 42 is sent as the string "42".
            String where = DatabaseTable.MbnColumns.MBN_ID.name() + "=?";
            String[] whereArgs = {String.valueOf(mbnId)};
            return SecureContactDao.getInstance17().updateMbns(values, where, whereArgs);
        }
        return 0;
    }

    /**
     * Returns the domain admin member id from the DAO; null when logged out.
     */
    @Nullable
    public Long loadLatestId() {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getDomainAdminMemberId();
    }

    /**
     * Reads the domain id that updateDomainId stamps; null when logged out.
     */
    @Nullable
    public Long loadDomainId() {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getDomainId();
    }

    /**
     * Maps a member id to its organization id; loadNumericId does the opposite lookup.
     */
    @Nullable
    public Long loadId(long formId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getOrganizationIdByMemberId(formId);
    }

    /**
     * Maps an organization id to its member id, the reverse of loadId.
     */
    @Nullable
    public Long loadNumericId(long formId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getMemberIdByOrgId(formId);
    }

    /**
     * Runs loadNumericId, the organization-to-member lookup, not loadId.
     */
    public void requestIdAsync(final long formId, final @NonNull ResultCallback<Long> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            Long result = loadNumericId(formId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Reads the full organization logo that savePhoto writes.
     */
    @Nullable
    public byte[] loadRawBytes(long routeId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getOrganizationLogo(routeId);
    }

    /**
     * Reads the square organization logo that saveThumbnail writes.
     */
    @Nullable
    public byte[] loadBytes(long id) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getOrganizationSquareLogo(id);
    }


    /**
     * Returns the owner GUID the DAO holds for this id; null when logged out.
     */
    @Nullable
    public String loadHandle(long id) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getOwnerGuid(id);
    }


    /**
     * Has no login check of its own; loadTypeCode returns null when logged out. The stored
     * location id is turned into a CountryCode through fromValue, and that code's label is
     * returned. A missing id, or an id for which fromValue gives null, produces null.
     */
    @Nullable
    public String loadTypeLabel(long routeId) {
        Integer typeCode = loadTypeCode(routeId);
        if (typeCode != null) {
            CountryUtils.CountryCode countryCode = CountryUtils.CountryCode.fromValue(typeCode);
            if (countryCode != null) {
                return countryCode.label;
            }
        }
        return null;
    }

    /**
     * Wraps the auto-reply row for this id in an AutoReply; returns null when the row is missing
     * or the user is logged out.
     */
    @Nullable
    public AutoReply loadDetails(long groupId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        AutoReply result = null;
        ContentValues values = SecureContactDao.getInstance17().getAutoReply(groupId);
        if (values != null) {
            result = new AutoReply(values);
        }
        return result;

    }

    /**
     * Returns the owner presence status the DAO reads for this id; null when logged out.
     */
    @Nullable
    public PresenceStatus loadGroup(long presenceId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        PresenceStatus status = SecureContactDao.getInstance17().getOwnerPresenceStatus(presenceId);
        return status;

    }

    /**
     * Converts the DAO's member type value with MemberType.fromValue; when logged out it returns
     * null without calling the DAO.
     */
    @Nullable
    public MemberType loadCategory(long type) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return MemberType.fromValue(SecureContactDao.getInstance17().getMemberType(type));
        }
        return null;
    }

    /**
     * When logged out, returns the fixed text "is not logged in"; otherwise returns the DAO's URL
     * migration string.
     */
    @NonNull
    public String loadAccountStatus() {
        String status = "is not logged in";
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            status = SecureContactDao.getInstance17().getListOfUrlsMigration();
        }
        return status;
    }


    public void requestDetailsAsync(final long groupId, final @NonNull ResultCallback<AutoReply> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            AutoReply result = loadDetails(groupId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Reads the location id that loadTypeLabel maps to a country label; null when logged out.
     */
    @Nullable
    public Integer loadTypeCode(long eventId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getLocationId(eventId);
    }

    public void requestGroupAsync(final long presenceId, final ResultCallback<PresenceStatus> callback) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null);
            return;
        }
        ListFactory.getInstance().execute(() -> {
            PresenceStatus result = loadGroup(presenceId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Static helper that builds a Ringtone the same way loadRingtone does, with no login check and
     * no storage access.
     */
    public static Ringtone createRingtone(ContentValues values) {
        return new Ringtone(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO, 1, values);
    }

    /**
     * Returns the DAO's result for removing the bound SIM number when it is not among the MBN
     * numbers; returns null, not false, when logged out.
     */
    @Nullable
    public Boolean loadFlag(long glNumberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().removeBoundSimNumberIfNotInMbnNumbers(glNumberId);
    }


    /**
     * There is no login check up front; when logged out, loadTypeLabel gives null, and that null
     * reaches the callback after the execute and post round trip.
     */
    public void requestTypeLabelAsync(final long routeId, final @NonNull ResultCallback<String> callback) {
        ListFactory.getInstance().execute(() -> {
            String result = loadTypeLabel(routeId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Returns the related number value stored under this label for the id; null when logged out.
     */
    @Nullable
    public String loadFieldValue(long routeId, @NonNull String glLabel) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        return SecureContactDao.getInstance17().getMbnRelatedNumberByLabel(routeId, glLabel);
    }


    /**
     * Maps each assigned MBN row through ContentValuesMapper into a ContactNumber; when logged
     * out, returns a new empty list.
     */
    @NonNull
    public List<ContactNumber> loadCalls(long mbnId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        List<ContactNumber> ssoList = SecureContactDao.getInstance17().getAllAssignedMbnBeans(mbnId).stream().map(new ContentValuesMapper(0)).collect(Collectors.toList());
        return ssoList;
    }


    /**
     * Has no login check of its own. When logged out, loadEntries returns an empty list, so the
     * callback gets an empty list rather than null.
     */
    public void requestEntriesAsync(final @NonNull ResultCallback<List<MemberAccount>> callback) {
        ListFactory.getInstance().execute(() -> {
            List<MemberAccount> result = loadEntries();
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * When logged out, loadCalls returns an empty list, so the callback receives an empty list,
     * not null.
     */
    public void requestCallsAsync(final long mbnId, final @NonNull ResultCallback<List<ContactNumber>> callback) {
        ListFactory.getInstance().execute(() -> {
            List<ContactNumber> result = loadCalls(mbnId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Returns all secure member accounts, read with the DAO flag set to false, with each row
     * mapped through ThreadRowMapper; when logged out, returns a new empty list.
     */
    @NonNull
    public List<MemberAccount> loadEntries() {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        List<MemberAccount> ssoList = SecureContactDao.getInstance17().getAllSecureMemberAccounts(false)
                .stream()
                .map(new ThreadRowMapper(0))
                .collect(Collectors.toList());
        return ssoList;
    }

    /**
     * Returns the ids of all secure member accounts as the DAO returns them; isTracked searches
     * this list.
     */
    @NonNull
    public List<Long> loadIds() {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        List<Long> ssoList
                = SecureContactDao.getInstance17().getAllSecureMemberAccountIds();
        return ssoList;
    }

    /**
     * When logged out, the callback receives the empty list from loadIds.
     */
    public void requestIdsAsync(final ResultCallback<List<Long>> callback) {
        ListFactory.getInstance().execute(() -> {
            List<Long> result = loadIds();
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * When logged out, the callback receives the empty list from loadTags.
     */
    public void requestTagsAsync(final long mbnId, final ResultCallback<ArrayList<String>> callback) {
        ListFactory.getInstance().execute(() -> {
            ArrayList<String> result = loadTags(mbnId);
            ListFactory.getInstance().post(() -> callback.onResult(result));
        });
    }

    /**
     * Returns the DAO's ArrayList of assigned MBN strings directly; when logged out, returns a new
     * empty list.
     */
    @NonNull
    public ArrayList<String> loadTags(long mbnId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        ArrayList<String> ssoList
                = SecureContactDao.getInstance17().getAllAssignedMbns(mbnId);
        return ssoList;
    }

}
