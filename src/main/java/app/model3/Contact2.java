/*
 * Holds one contact's identity, names, status, media and attached phone, internet and address
 * lists. An instance is built from a remote member record, from a database values row, from
 * another instance, or from a bare placeholder name. Every constructor except the copy one derives
 * one-character sort keys from the first and last names through computeSortKeys and sortKeyOf. The
 * member and database constructors also compute last-name highlight ranges, so both steps must run
 * after the name fields are set. There are two notions of identity: equals and hashCode key on the
 * ids (or on display names for placeholders), while isSameContact compares nearly every visible
 * field.
 */
package app.model3;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.contact3.ContactAddress;
import app.contact3.ContactDetail;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.ContactStatus;
import app.contact3.MbnInfo;
import app.contact3.MemberInfo;
import app.contact3.MemberRecord;
import app.contact3.PhoneRecord;
import app.contact3.PresenceStatus;
import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.image.ImageUtils;
import app.image.TimeFormatter;
import app.image.UiHelper;
import app.log.LogHelper;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.R;

import provider.ContactProvider;

import app.phone.PhoneNumberStringExtKt;

import kotlin.Pair;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Contact2
implements UiHelper.SortableContact,
Serializable {
    /**
     * Matches one character that is a word character but not a digit, an underscore or a caret.
     * isNameChar tests a single character against it, so a first character such as 'a' matches
     * while '7' or '_' does not.
     */
    public static String NAME_CHAR_REGEX = "[^\\d^_\\W]+";
    /**
     * Compiled from NAME_CHAR_REGEX on the first isNameChar call. Because the field is static,
     * every instance then reuses it.
     */
    public static Pattern nameCharPattern = null;
    public String globalId;
    public String displayName;
    public String displayNameAlt;
    public String firstName;
    public String lastName;
    public String middleName;
    public String company;
    public String title;
    public String email;
    public String phoneNumber;
    public String mbnToCall;
    public String statusMessage;
    public String notes;
    /** A standard contact's messaging consent, as received; null when none was given. */
    public String consent;
    public boolean isNew;
    public boolean isExternalStandard;
    public boolean isHidden;
    /**
     * True for contacts built from MemberInfo or MemberRecord. The ContentValues and placeholder
     * constructors set it false, and isSameContact requires it to match.
     */
    public boolean isRemote = false;
    public boolean isDeleted;
    public boolean isFavorite;
    public boolean isSpam;
    /**
     * When both contacts being compared have this set, equals, hashCode and isSameContact compare
     * display names instead of ids. It is set by the String constructor or by setPlaceholder.
     */
    public boolean isPlaceholder;
    public boolean isSecure;
    public boolean isMuted;
    public boolean isBlocked;
    public boolean isPinned;
    public byte[] avatarData;
    public int sortOrder;
    public int flags;
    /**
     * Index handed to PresenceStatus.fromIndex by getPresenceText. Null means no presence is
     * known, and the presence text is then null.
     */
    public Integer presenceStatus;
    /**
     * Timestamp behind the last-seen text. setLastSeenStringValue fills it by parsing
     * lastSeenString and leaves it null when parsing fails.
     */
    public Long lastSeen;
    public Long createdTime;
    public long updatedAt;
    public int memberType;
    public int type;
    public String thumbnail;
    public int timeZone;
    /**
     * -1 marks a contact with no provider. Other values index ContactProvider.values() in
     * getSourceType, and any value outside that range, -1 included, maps to Native. Every
     * constructor except the copy one starts it at -1.
     */
    public int provider;
    public long memberId;
    public long standardId;
    /**
     * The no-arg, member and placeholder constructors default this to ValueType.Long.
     * setPhoneCodeType replaces it only with an in-range ordinal.
     */
    @androidx.annotation.NonNull
    public ValueType phoneCodeType;
    public int locationId;
    /**
     * Null when unknown. setPhoneType clears it before decoding, so an invalid ordinal leaves it
     * null.
     */
    @androidx.annotation.Nullable
    public MetadataType.PhoneType phoneType;
    @androidx.annotation.Nullable
    public List<ContactAddress> addresses;
    @androidx.annotation.Nullable
    public List<PhoneRecord> phones;
    @androidx.annotation.Nullable
    public List<ContactInternet> internetItems;
    @androidx.annotation.Nullable
    public List<MbnInfo> relations;
    /**
     * Source for getPhoneDetails, which keeps only the Phone entries. It may be null, and
     * getPhoneDetails then returns an empty list.
     */
    public ArrayList<ContactDetail> linkedItems;
    /**
     * Only the no-arg and MemberInfo constructors set this to an empty list. Elsewhere it is null
     * unless it is copied or set through setLabelList.
     */
    public ArrayList<String> labels;
    @androidx.annotation.Nullable
    public ContactNumber nameDetail;
    @androidx.annotation.Nullable
    public ContactNumber nameDetailAlt;
    @androidx.annotation.Nullable
    public Ringtone ringtone;
    @androidx.annotation.Nullable
    public Ringtone messageTone;
    @androidx.annotation.Nullable
    public ContactStatus contactStatus;
    /**
     * One character produced by sortKeyOf from the first name. It is the first name character
     * itself, '#' when the name starts with something else, or empty when the first name is null
     * or blank.
     */
    @androidx.annotation.NonNull
    public String sortKey;
    /**
     * The same rule applied to the last name. When that yields empty it falls back to sortKey, so
     * a contact whose only name is first name "Ann" gets "A" for both keys.
     */
    @androidx.annotation.NonNull
    public String sortKeyAlt;
    /**
     * Two-element range {start, end} of the last name inside displayName, with end exclusive, set
     * by computeNameHighlights. It is null when the last name is not found.
     */
    @androidx.annotation.Nullable
    public int[] nameHighlight;
    /**
     * The same range inside displayNameAlt, except that it is located by the first occurrence of
     * the last name rather than the last.
     */
    @androidx.annotation.Nullable
    public int[] altNameHighlight;
    /**
     * The raw text given to setCreatedTimeString. It is kept even when it fails to parse, in which
     * case createdTime is null.
     */
    public String createdTimeString;
    public String lastSeenString;

    /**
     * Copies every field except notes, ringtone and messageTone, which stay null in the copy.
     * Arrays are cloned and lists are rebuilt as new ArrayLists, so adding or removing items on
     * the copy leaves the source's lists unchanged; the list elements themselves are shared.
     * nameDetail and nameDetailAlt go through ContactNumber's own copy constructor. Sort keys and
     * highlights are copied, not recomputed, so they reflect the source's last computation rather
     * than its current names.
     */
    public Contact2(Contact2 other) {
        int[] copiedAltHighlight;
        this.updatedAt = other.updatedAt;
        this.memberId = other.memberId;
        this.standardId = other.standardId;
        this.createdTime = other.createdTime != null ? Long.valueOf(other.createdTime.longValue()) : null;
        this.createdTimeString = other.createdTimeString;
        this.globalId = other.globalId;
        this.displayName = other.displayName;
        this.displayNameAlt = other.displayNameAlt;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        this.middleName = other.middleName;
        this.company = other.company;
        this.title = other.title;
        this.email = other.email;
        this.phoneNumber = other.phoneNumber;
        this.mbnToCall = other.mbnToCall;
        this.locationId = other.locationId;
        this.timeZone = other.timeZone;
        this.presenceStatus = other.presenceStatus != null ? Integer.valueOf(other.presenceStatus.intValue()) : null;
        this.lastSeen = other.lastSeen != null ? Long.valueOf(other.lastSeen.longValue()) : null;
        this.lastSeenString = other.lastSeenString;
        this.statusMessage = other.statusMessage;
        this.memberType = other.memberType;
        this.provider = other.provider;
        this.contactStatus = other.contactStatus;
        this.type = other.type;
        this.avatarData = other.avatarData != null ? other.avatarData.clone() : null;
        this.thumbnail = other.thumbnail;
        this.isSpam = other.isSpam;
        this.isPlaceholder = other.isPlaceholder;
        this.isRemote = other.isRemote;
        this.isExternalStandard = other.isExternalStandard;
        this.addresses = other.addresses != null ? new ArrayList<ContactAddress>(other.addresses) : null;
        this.phones = other.phones != null ? new ArrayList<PhoneRecord>(other.phones) : null;
        this.internetItems = other.internetItems != null ? new ArrayList<ContactInternet>(other.internetItems) : null;
        this.relations = other.relations != null ? new ArrayList<MbnInfo>(other.relations) : null;
        this.nameDetail = other.nameDetail != null ? new ContactNumber(other.nameDetail) : null;
        this.nameDetailAlt = other.nameDetailAlt != null ? new ContactNumber(other.nameDetailAlt) : null;
        this.phoneType = other.phoneType;
        this.phoneCodeType = other.phoneCodeType;
        this.linkedItems = other.linkedItems != null ? new ArrayList<ContactDetail>(other.linkedItems) : null;
        this.isSecure = other.isSecure;
        this.isFavorite = other.isFavorite;
        this.isHidden = other.isHidden;
        this.isDeleted = other.isDeleted;
        this.sortOrder = other.sortOrder;
        this.flags = other.flags;
        this.isNew = other.isNew;
        this.labels = other.labels != null ? new ArrayList<String>(other.labels) : null;
        this.sortKey = other.sortKey;
        this.sortKeyAlt = other.sortKeyAlt;
        int[] copiedHighlight = other.nameHighlight;
        Contact2 contact2 = this;
        contact2.nameHighlight = copiedHighlight != null ? other.nameHighlight.clone() : null;
        copiedAltHighlight = other.altNameHighlight;
        contact2.altNameHighlight = copiedAltHighlight != null ? other.altNameHighlight.clone() : null;
        this.isPinned = other.isPinned;
        this.isMuted = other.isMuted;
        this.isBlocked = other.isBlocked;
        this.consent = other.consent;
    }

    /**
     * computeSortKeys runs first, while every name is still null. Both keys therefore start as
     * empty strings, which keeps their non-null contract. Factories that set names afterwards must
     * call computeSortKeys again to get real keys.
     */
    public Contact2() {
        this.computeSortKeys();
        this.labels = new ArrayList();
        this.isPinned = false;
        this.isMuted = false;
        this.isBlocked = false;
        this.provider = -1;
        this.phoneCodeType = ValueType.Long;
    }

    /**
     * Builds a remote contact from a member profile. When the profile is null, or both its first
     * and last names are null or empty, both display names become the literal "Empty Name".
     * Otherwise they come from ContactInfo.joinWords and joinWithOrder. Sort keys and highlights
     * are computed only after the names are set, because both read them.
     */
    public Contact2(MemberInfo memberInfo) {
        this.isRemote = true;
        if (memberInfo != null) {
            this.memberId = memberInfo.getMemberId();
            this.createdTime = memberInfo.getCreatedTime();
            this.firstName = memberInfo.getFirstName();
            this.lastName = memberInfo.getLastName();
            this.middleName = memberInfo.getMiddleName();
            this.company = memberInfo.getOrganizationName();
            this.title = memberInfo.getTitle();
            this.email = memberInfo.getEmail();
            this.phoneNumber = memberInfo.getPhoneNumber();
            this.locationId = memberInfo.getLocationId();
            this.timeZone = memberInfo.getTimeZone();
            this.addresses = memberInfo.getContactAddresses();
            this.phones = memberInfo.getContactPhones();
            this.internetItems = memberInfo.getContactInternets();
            this.relations = memberInfo.getMbns();
            this.thumbnail = memberInfo.getThumbnail();
            if (android.text.TextUtils.isEmpty((CharSequence)memberInfo.getFirstName()) && android.text.TextUtils.isEmpty((CharSequence)memberInfo.getLastName())) {
                this.displayName = "Empty Name";
                this.displayNameAlt = "Empty Name";
            } else {
                this.displayName = ContactInfo.joinWords(memberInfo.getFirstName(), memberInfo.getLastName());
                this.displayNameAlt = ContactInfo.joinWithOrder(memberInfo.getFirstName(), memberInfo.getLastName(), true);
            }
        } else {
            this.displayName = "Empty Name";
            this.displayNameAlt = "Empty Name";
        }
        this.provider = -1;
        this.labels = new ArrayList();
        this.computeSortKeys();
        this.computeNameHighlights();
        this.isPinned = false;
        this.isMuted = false;
        this.isBlocked = false;
        this.phoneCodeType = ValueType.Long;
    }

    /**
     * Follows the same flow as the MemberInfo constructor. It also takes presence, global id and
     * avatar bytes, sets middle name and company to empty strings, and leaves labels null.
     */
    public Contact2(MemberRecord memberRecord) {
        this.isRemote = true;
        if (memberRecord != null) {
            this.presenceStatus = memberRecord.getPresenceStatus();
            this.memberId = memberRecord.getMemberId();
            this.createdTime = memberRecord.getCreatedTime();
            this.globalId = memberRecord.getGlobalId();
            this.firstName = memberRecord.getFirstName();
            this.lastName = memberRecord.getLastName();
            this.middleName = "";
            this.company = "";
            this.title = memberRecord.getTitle();
            this.email = memberRecord.getEmail();
            this.phoneNumber = memberRecord.getPhoneNumber();
            this.locationId = memberRecord.getLocationId();
            this.timeZone = memberRecord.getTimeZone();
            this.addresses = memberRecord.getDetailTypes();
            this.phones = memberRecord.getPhoneRecords();
            this.internetItems = memberRecord.getAvailabilityList();
            this.relations = memberRecord.getMbnInfos();
            this.thumbnail = memberRecord.getThumbnail();
            this.avatarData = memberRecord.getAvatarData();
            if (android.text.TextUtils.isEmpty((CharSequence)memberRecord.getFirstName()) && android.text.TextUtils.isEmpty((CharSequence)memberRecord.getLastName())) {
                this.displayName = "Empty Name";
                this.displayNameAlt = "Empty Name";
            } else {
                this.displayName = ContactInfo.joinWords(memberRecord.getFirstName(), memberRecord.getLastName());
                this.displayNameAlt = ContactInfo.joinWithOrder(memberRecord.getFirstName(), memberRecord.getLastName(), true);
            }
        } else {
            this.displayName = "Empty Name";
            this.displayNameAlt = "Empty Name";
        }
        this.provider = -1;
        this.computeSortKeys();
        this.computeNameHighlights();
        this.isPinned = false;
        this.isMuted = false;
        this.isBlocked = false;
        this.phoneCodeType = ValueType.Long;
    }

    /**
     * Creates a placeholder whose identity in equals and hashCode is its display name. The sort
     * keys come out empty because the first and last names stay null, and no highlights are
     * computed.
     */
    public Contact2(String placeholderName) {
        this.isRemote = false;
        this.isPlaceholder = true;
        this.displayName = placeholderName;
        this.displayNameAlt = placeholderName;
        this.computeSortKeys();
        this.isPinned = false;
        this.isMuted = false;
        this.isBlocked = false;
        this.provider = -1;
        this.phoneCodeType = ValueType.Long;
    }

    /**
     * Reads a contacts table row. MEMBER_ID and TYPE are unboxed without a null check, so they
     * must be present and non-null or a NullPointerException is thrown. The other numeric columns
     * are checked first and keep their zero default when absent. When STANDARD_CONTACT_PROVIDER is
     * present, its value must also be non-null, because it is unboxed into the int field.
     */
    public Contact2(ContentValues values) {
        this.isRemote = false;
        this.memberId = values.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name()).longValue();
        if (values.getAsInteger(DatabaseTable.MemberContactColumns.MEMBER_TYPE.name()) != null) {
            this.memberType = values.getAsInteger(DatabaseTable.MemberContactColumns.MEMBER_TYPE.name()).intValue();
        }
        this.type = values.getAsInteger(DatabaseTable.MemberContactColumns.TYPE.name()).intValue();
        if (values.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name()) != null) {
            this.standardId = values.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name()).longValue();
        }
        this.createdTime = values.getAsLong(DatabaseTable.MemberContactColumns.CREATED_TIME.name());
        this.globalId = values.getAsString(DatabaseTable.MemberContactColumns.GLOBAL_ID.name());
        this.displayName = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
        this.displayNameAlt = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
        this.firstName = values.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name());
        this.lastName = values.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());
        this.middleName = values.getAsString(DatabaseTable.MemberContactColumns.MIDDLE_NAME.name());
        this.company = values.getAsString(DatabaseTable.MemberContactColumns.COMPANY.name());
        this.title = values.getAsString(DatabaseTable.MemberContactColumns.TITLE.name());
        this.email = values.getAsString(DatabaseTable.MemberContactColumns.EMAIL.name());
        this.phoneNumber = values.getAsString(DatabaseTable.MemberContactColumns.PHONE_NUMBER.name());
        this.mbnToCall = values.getAsString(DatabaseTable.MemberContactColumns.MBN_TO_CALL.name());
        if (values.getAsLong(DatabaseTable.MemberContactColumns.LOCATION_ID.name()) != null) {
            this.locationId = values.getAsInteger(DatabaseTable.MemberContactColumns.LOCATION_ID.name()).intValue();
        }
        if (values.getAsLong(DatabaseTable.MemberContactColumns.TIME_ZONE.name()) != null) {
            this.timeZone = values.getAsInteger(DatabaseTable.MemberContactColumns.TIME_ZONE.name()).intValue();
        }
        this.avatarData = values.getAsByteArray(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());
        this.thumbnail = values.getAsString(DatabaseTable.MemberContactColumns.THUMBNAIL.name());
        this.presenceStatus = values.getAsInteger(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name());
        this.lastSeen = values.getAsLong(DatabaseTable.MemberContactColumns.LAST_SEEN.name());
        this.statusMessage = values.getAsString(DatabaseTable.MemberContactColumns.STATUS_MESSAGE.name());
        this.isSecure = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_SECURE.name()));
        this.isHidden = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_HIDDEN.name()));
        this.isDeleted = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_DELETED.name()));
        this.isFavorite = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_FAVORITE.name()));
        this.isNew = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_NEW.name()));
        // setPhoneType decodes the stored ordinal and clears the field for a null or out-of-range
        // value.
        if (values.containsKey(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name())) {
            this.setPhoneType(values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name()));
        }
        // A missing column defaults the code type to Long. A present column goes through
        // setPhoneCodeType, which ignores null and out-of-range ordinals.
        if (values.containsKey(DatabaseTable.MemberContactColumns.STANDARD_PHONE_CODE_TYPE.name())) {
            this.setPhoneCodeType(values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_PHONE_CODE_TYPE.name()));
        } else {
            this.phoneCodeType = ValueType.Long;
        }
        // The assignment inside the condition records isExternalStandard only when the column
        // exists. When the flag is positive, the phone number and both display names are
        // overwritten from the external columns, with the same external name used for both the
        // primary and alternative forms. This runs before computeNameHighlights, so the highlights
        // use the overwritten names.
        if (values.containsKey(DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name()) && (this.isExternalStandard = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name())))) {
            this.setPhoneNumberValue(values.getAsString(DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_PHONE_NUMBER.name()));
            this.setDisplayName(values.getAsString(DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name()));
            this.setDisplayNameAlt(values.getAsString(DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name()));
        }
        // Each tone object is built from this same row only when its URI column is non-null. A
        // contact without a custom tone keeps null.
        if (values.getAsString(DatabaseTable.MemberContactColumns.RINGTONE_URI.name()) != null) {
            this.ringtone = new Ringtone(DatabaseTable.TABLE_CONTACTS, 1, values);
        }
        if (values.getAsString(DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name()) != null) {
            this.messageTone = new Ringtone(DatabaseTable.TABLE_CONTACTS, 2, values);
        }
        this.provider = -1;
        if (values.containsKey(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_PROVIDER.name())) {
            this.provider = values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_PROVIDER.name());
        }
        // A status column that is present but null leaves contactStatus null instead of calling
        // ContactStatus.fromCode.
        if (values.containsKey(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name())) {
            Integer stat = values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name());
            if (stat != null) {
                this.contactStatus = ContactStatus.fromCode(stat);
            }
        }
        // Keys and highlights are computed last, after every name field above has its final value.
        this.computeSortKeys();
        this.computeNameHighlights();
        this.isPinned = false;
        this.isMuted = false;
        this.isBlocked = false;
    }

    /**
     * Maps a presence index to display text. Available gives the online string, LastSeenAt gives
     * the formatted last-seen header, and any other resolved status gives its own label resource.
     * An index that fromIndex resolves to null gives null. LastSeenAt without a timestamp breaks
     * out of the switch and also returns null, so callers must handle null in that case too.
     */
    @androidx.annotation.Nullable
    public static String getStatusText(Context context, int status, @androidx.annotation.Nullable Long lastSeenAt) {
        PresenceStatus presenceStatus = PresenceStatus.fromIndex(status);
        if (presenceStatus != null) {
            switch (presenceStatus) {
                case Available: {
                    return context.getString(R.string.online);
                }
                case LastSeenAt: {
                    if (lastSeenAt != null) {
                        return context.getString(R.string.textLastSeenConversationHeader, TimeFormatter.formatLastSeen(context, lastSeenAt.longValue(), 1));
                    }
                    break;
                }
                default: {
                    return context.getString(presenceStatus.labelRes);
                }
            }
        }
        return null;
    }

    /**
     * Classifier that setAllItems uses to group Metadata by MetadataType.fromType of each item's
     * raw type.
     */
    public static MetadataType typeOf(Metadata metadata) {
        return MetadataType.fromType(metadata.getType());
    }

    /**
     * Lightweight reader for ids, type and display names. memberId, standardId and TYPE are
     * unboxed directly, so all three columns must be non-null. Here the TYPE column is stored into
     * memberType, not into type. Sort keys are not recomputed, so they stay the empty strings set
     * by the no-arg constructor.
     */
    public static Contact2 fromBasicValues(ContentValues values) {
        Contact2 contact = new Contact2();
        contact.memberId = values.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name());
        contact.standardId = values.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name());
        contact.memberType = values.getAsInteger(DatabaseTable.MemberContactColumns.TYPE.name()).intValue();
        contact.displayName = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
        contact.displayNameAlt = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
        contact.globalId = values.getAsString(DatabaseTable.MemberContactColumns.GLOBAL_ID.name());
        return contact;
    }

    /**
     * Reads names, contact details and presence from a row, then recomputes sort keys and
     * highlights now that the names are filled in. MEMBER_ID and TYPE must be non-null because
     * they are unboxed directly. STANDARD_ID and MEMBER_TYPE are optional and stay 0 when missing.
     */
    public static Contact2 fromValues(ContentValues values) {
        Contact2 contact = new Contact2();
        contact.memberId = values.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name());
        Long standarId = values.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name());
        if (standarId != null) {
            contact.standardId = standarId;
        }
        contact.firstName = values.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name());
        contact.lastName = values.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());
        contact.middleName = values.getAsString(DatabaseTable.MemberContactColumns.MIDDLE_NAME.name());
        contact.displayName = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
        contact.displayNameAlt = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
        contact.email = values.getAsString(DatabaseTable.MemberContactColumns.EMAIL.name());
        Integer memberType = values.getAsInteger(DatabaseTable.MemberContactColumns.MEMBER_TYPE.name());
        if (memberType != null) {
            contact.memberType = memberType.intValue();
        }
        contact.type = values.getAsInteger(DatabaseTable.MemberContactColumns.TYPE.name());
        contact.presenceStatus = values.getAsInteger(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name());
        contact.lastSeen = values.getAsLong(DatabaseTable.MemberContactColumns.LAST_SEEN.name());
        // setPhoneType is called only for a non-null value, so a missing column leaves phoneType
        // at its default of null.
        Integer phoneType = values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name());
        if (phoneType != null) {
            contact.setPhoneType(phoneType);
        }
        contact.isSecure = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_SECURE.name()));
        contact.isFavorite = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_FAVORITE.name()));
        contact.phoneNumber = values.getAsString(DatabaseTable.MemberContactColumns.PHONE_NUMBER.name());
        contact.computeSortKeys();
        contact.computeNameHighlights();
        contact.isPinned = false;
        contact.isMuted = false;
        contact.isBlocked = false;
        contact.provider = -1;
        return contact;
    }

    /**
     * Returns null when the row has no member id, so callers must handle null. Only the names and
     * the id are filled in. Sort keys stay empty because computeSortKeys is not run again after
     * the names are set.
     */
    @androidx.annotation.Nullable
    public static Contact2 fromMemberValues(ContentValues values) {
        Long memberId = values.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name());
        if (memberId != null) {
            Contact2 contact = new Contact2();
            contact.isPinned = false;
            contact.firstName = values.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name());
            contact.lastName = values.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());
            contact.displayName = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
            contact.displayNameAlt = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
            contact.memberId = memberId;
            return contact;
        }
        return null;
    }

    public byte[] getAvatarData() {
        return this.avatarData;
    }

    /**
     * True only for the -1 sentinel. A provider value outside ContactProvider's range still counts
     * as having a provider here, while getSourceType maps it to Native.
     */
    public boolean hasNoProvider() {
        return this.provider == -1;
    }

    /**
     * Converts an ordinal into a ValueType. A null, negative or too-large value is ignored and the
     * current value is kept; for example, -1 leaves phoneCodeType unchanged. setPhoneType, by
     * contrast, clears its field in that case.
     */
    public void setPhoneCodeType(@androidx.annotation.Nullable Integer type) {
        if (type != null && type.intValue() >= 0 && type.intValue() < ValueType.values().length) {
            this.phoneCodeType = ValueType.values()[type];
        }
    }

    public Bitmap getAvatarBitmap(int height, int width) {
        return ImageUtils.decodeSampledByteArray(this.avatarData, height, width);
    }

    public boolean isPinned() {
        return this.isPinned;
    }

    /**
     * Resetting to null first means a bad ordinal clears an earlier valid type. A valid ordinal n
     * sets the field to PhoneType.values()[n].
     */
    public void setPhoneType(@androidx.annotation.Nullable Integer phoneType) {
        this.phoneType = null;
        if (phoneType != null && phoneType.intValue() >= 0 && phoneType.intValue() < MetadataType.PhoneType.values().length) {
            this.phoneType = MetadataType.PhoneType.values()[phoneType];
        }
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public boolean isBlocked() {
        return this.isBlocked;
    }

    @androidx.annotation.Nullable
    public void setContactStatus(ContactStatus status) {
        this.contactStatus = status;
    }

    @androidx.annotation.Nullable
    public List<ContactInternet> getInternetItems() {
        return this.internetItems;
    }

    public void setAddresses(@androidx.annotation.Nullable List<ContactAddress> address) {
        this.addresses = address;
    }

    public void setStatusMessage(String message) {
        this.statusMessage = message;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setPlaceholder(boolean placeholder) {
        this.isPlaceholder = placeholder;
    }

    public void setPinned(boolean pinned) {
        this.isPinned = pinned;
    }

    @androidx.annotation.Nullable
    public String getLastName() {
        return this.lastName;
    }

    public void setSpam(boolean spam) {
        this.isSpam = spam;
    }

    public void setBlocked(boolean blocked) {
        this.isBlocked = blocked;
    }

    public Long getLastSeen() {
        return this.lastSeen;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns the text as last given to setLastSeenStringValue, even if it failed to parse.
     */
    public String getLastSeenString() {
        return this.lastSeenString;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a new list holding only the Phone-typed entries of linkedItems, in their original
     * order. The list is empty, never null, when linkedItems is null or has no phones. Changes to
     * the returned list do not touch linkedItems.
     */
    public ArrayList<ContactDetail> getPhoneDetails() {
        ArrayList<ContactDetail> phoneDetails = new ArrayList<ContactDetail>();
        ArrayList<ContactDetail> details = this.linkedItems;
        if (details != null) {
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ContactDetail detail = details.get(i);
                if (detail.getType().equals(ContactDetail.ContactType.Phone)) {
                    phoneDetails.add(detail);
                }
            }
        }
        return phoneDetails;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getLocationId() {
        return this.locationId;
    }

    /**
     * A null or empty string clears both the text and the parsed time. Otherwise the text is kept
     * and parsed with DatabaseUtils2.parseLegacyDate. On a ParseException the error is logged and
     * createdTime becomes null, while createdTimeString still holds the text that could not be
     * parsed.
     */
    public void setCreatedTimeString(String createdTime) {
        if (android.text.TextUtils.isEmpty((CharSequence)createdTime)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = createdTime;
            try {
                this.createdTime = DatabaseUtils2.parseLegacyDate(createdTime);
            }
            catch (ParseException e) {
                LogHelper.logErrorWithException("ContactsBean", null, "Error setCreatedTimeString", e);
                this.createdTime = null;
            }
        }
    }

    /**
     * Derives sortKey from the first name and sortKeyAlt from the last name. For first name "Ann"
     * and last name "Lee" this gives "A" and "L"; with a null last name, sortKeyAlt falls back to
     * "A". Both keys end up non-null because sortKeyOf never returns null. The method is final, so
     * subclasses cannot change what the constructors run.
     */
    public final void computeSortKeys() {
        this.sortKey = this.sortKeyOf(this.getFirstName());
        this.sortKeyAlt = this.sortKeyOf(this.getLastName());
        if (this.sortKeyAlt.isEmpty()) {
            this.sortKeyAlt = this.sortKey;
        }
    }

    @androidx.annotation.Nullable
    public List<MbnInfo> getRelations() {
        return this.relations;
    }

    public void setDeleted(boolean deleted) {
        this.isDeleted = deleted;
    }

    /**
     * Locates the last name inside both display names so it can be highlighted. With displayName
     * "Ann Lee" and lastName "Lee", lastIndexOf gives 4 and the range becomes {4, 7}. With
     * displayNameAlt "Lee Ann", indexOf gives 0 and the range becomes {0, 3}. A last name not
     * found in a display name sets that range to null. When the last name is empty or either
     * display name is null, nothing runs and both ranges keep their previous values.
     */
    public void computeNameHighlights() {
        if (!android.text.TextUtils.isEmpty((CharSequence)this.lastName) && this.displayName != null && this.displayNameAlt != null) {
            int startIdx = this.displayName.lastIndexOf(this.lastName);
            int endIdx = startIdx + this.lastName.length();
            if (startIdx >= 0 && endIdx <= this.displayName.length() && startIdx <= endIdx) {
                this.nameHighlight = new int[]{startIdx, endIdx};
            } else {
                this.nameHighlight = null;
            }
            startIdx = this.displayNameAlt.indexOf(this.lastName);
            endIdx = startIdx + this.lastName.length();
            if (startIdx >= 0 && endIdx <= this.displayNameAlt.length() && startIdx <= endIdx) {
                this.altNameHighlight = new int[]{startIdx, endIdx};
            } else {
                this.altNameHighlight = null;
            }
        }
    }

    /**
     * Substitutes an empty string for null, so the result is never null.
     */
    @androidx.annotation.NonNull
    public String getMbnToCall() {
        return this.mbnToCall != null ? this.mbnToCall : "";
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @androidx.annotation.NonNull
    public Pair<String, String> getPhoneNumberParts() {
        return PhoneNumberStringExtKt.splitExtension(this.phoneNumber);
    }

    public long getMemberId() {
        return this.memberId;
    }

    public void setDisplayNameAlt(String displayNameAlt) {
        this.displayNameAlt = displayNameAlt;
    }

    @androidx.annotation.Nullable
    public Ringtone getMessageTone() {
        return this.messageTone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Flattens phones, then internet items, then addresses into one list of Metadata wrappers, in
     * that order; relations are not included. Null lists are skipped, so a contact with none of
     * these lists yields an empty list. setAllItems does the reverse split.
     */
    @androidx.annotation.NonNull
    public List<Metadata> getAllItems() {
        ArrayList<Metadata> items = new ArrayList<Metadata>();
        if (this.phones != null) {
            items.addAll(this.phones.stream().map(phone -> new Metadata(phone)).collect(Collectors.toList()));
        }
        if (this.internetItems != null) {
            items.addAll(this.internetItems.stream().map(internet -> new Metadata(internet)).collect(Collectors.toList()));
        }
        if (this.addresses != null) {
            items.addAll(this.addresses.stream().map(address -> new Metadata(address)).collect(Collectors.toList()));
        }
        return items;
    }

    public void setExternalStandard(boolean externalStandard) {
        this.isExternalStandard = externalStandard;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    @androidx.annotation.Nullable
    public List<PhoneRecord> getPhones() {
        return this.phones;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public ArrayList<String> getLabels() {
        return this.labels;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public Integer getPresenceStatus() {
        return this.presenceStatus;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * A null presence yields null without calling getStatusText. Otherwise the index and lastSeen
     * go through getStatusText, which can itself return null.
     */
    @androidx.annotation.Nullable
    public String getPresenceText(Context context) {
        if (this.presenceStatus != null) {
            return getStatusText(context, this.presenceStatus, this.lastSeen);
        }
        return null;
    }

    public void setAvatarData(byte[] avatarData) {
        this.avatarData = avatarData;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @androidx.annotation.Nullable
    public ContactNumber getNameDetailAlt() {
        return this.nameDetailAlt;
    }

    public void setInternetItems(@androidx.annotation.Nullable List<ContactInternet> internetItems) {
        this.internetItems = internetItems;
    }

    @androidx.annotation.Nullable
    public ContactNumber getNameDetail() {
        return this.nameDetail;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @androidx.annotation.Nullable
    public Ringtone getRingtone() {
        return this.ringtone;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @androidx.annotation.Nullable
    public int[] getNameHighlight() {
        return this.nameHighlight;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Delegates to the copy constructor, so the same rules apply: the lists are new but their
     * elements are shared, and notes and the two tones are not carried over.
     */
    public Contact2 copy() {
        return new Contact2(this);
    }

    @androidx.annotation.Nullable
    public int[] getAltNameHighlight() {
        return this.altNameHighlight;
    }

    public void setLastSeen(Long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getStandardId() {
        return this.standardId;
    }

    /**
     * Mirrors setCreatedTimeString for the last-seen pair. Empty input clears both fields, and a
     * parse failure is logged, leaving lastSeen null while keeping the text.
     */
    public void setLastSeenStringValue(String lastSeenString) {
        if (android.text.TextUtils.isEmpty((CharSequence)lastSeenString)) {
            this.lastSeenString = null;
            this.lastSeen = null;
        } else {
            this.lastSeenString = lastSeenString;
            try {
                this.lastSeen = DatabaseUtils2.parseLegacyDate(lastSeenString);
            }
            catch (ParseException e) {
                LogHelper.logErrorWithException("ContactsBean", null, "Error setLastSeenString", e);
                this.lastSeen = null;
            }
        }
    }

    public int getProvider() {
        return this.provider;
    }

    public void setLinkedItems(ArrayList<ContactDetail> linkedItems) {
        this.linkedItems = linkedItems;
    }

    /**
     * Maps provider to a ContactProvider by ordinal. For the -1 sentinel or any value past the
     * last constant the result is Native, so this never returns null.
     */
    @androidx.annotation.NonNull
    public ContactProvider getSourceType() {
        return this.provider >= 0 && this.provider < ContactProvider.values().length ? ContactProvider.values()[this.provider] : ContactProvider.Native;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    /**
     * Unless both contacts are placeholders, equality rests on memberId, standardId and memberType
     * alone. Two placeholders are compared on displayName and displayNameAlt instead. The classes
     * must match exactly, so an instance of a subclass never equals a plain Contact2.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        Contact2 contact = (Contact2)o;
        if (!this.isPlaceholder || this.isPlaceholder != contact.isPlaceholder) {
            if (this.memberId != contact.memberId) {
                return false;
            }
            if (this.standardId != contact.standardId) {
                return false;
            }
            return this.memberType == contact.memberType;
        }
        if (this.displayName != null ? !this.displayName.equals(contact.displayName) : contact.displayName != null) {
            return false;
        }
        return this.displayNameAlt != null ? this.displayNameAlt.equals(contact.displayNameAlt) : contact.displayNameAlt == null;
    }

    /**
     * Trims the name, then returns its first character when isNameChar accepts it and '#'
     * otherwise. Null or blank input gives an empty string. For example, "  zoe" gives "z" (case
     * is kept), "42 Street" gives "#", "_x" gives "#" and "   " gives "".
     */
    public final String sortKeyOf(String name) {
        if (name == null) {
            return "";
        }
        if (!android.text.TextUtils.isEmpty((CharSequence)(name = name.trim()))) {
            char firstChar = name.charAt(0);
            return this.isNameChar(firstChar) ? String.valueOf(firstChar) : "#";
        }
        return "";
    }

    @androidx.annotation.NonNull
    public ValueType getPhoneCodeType() {
        return this.phoneCodeType;
    }

    public void setRelationsList(@androidx.annotation.Nullable List<MbnInfo> relations) {
        this.relations = relations;
    }

    @androidx.annotation.Nullable
    public List<ContactAddress> getAddresses() {
        return this.addresses;
    }

    @androidx.annotation.Nullable
    public MetadataType.PhoneType getPhoneType() {
        return this.phoneType;
    }

    public void setMbnToCall(String mbnToCall) {
        this.mbnToCall = mbnToCall;
    }

    @androidx.annotation.Nullable
    public ArrayList<ContactDetail> getLinkedItems() {
        return this.linkedItems;
    }

    @androidx.annotation.Nullable
    public ContactStatus getContactStatus() {
        return this.contactStatus;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * A placeholder hashes its two display names; any other contact hashes memberId, standardId
     * and memberType.
     */
    @Override
    public int hashCode() {
        if (this.isPlaceholder) {
            return Objects.hash(this.displayName, this.displayNameAlt);
        }
        return Objects.hash(this.memberId, this.standardId, this.memberType);
    }

    /**
     * Returns the first non-blank value among displayName, displayNameAlt, firstName and lastName,
     * in that order. It returns null when all four are null, empty or whitespace only.
     */
    @androidx.annotation.Nullable
    public String getBestDisplayName() {
        if (this.getDisplayName() != null && !this.getDisplayName().isBlank()) {
            return this.getDisplayName();
        }
        if (this.getDisplayNameAlt() != null && !this.getDisplayNameAlt().isBlank()) {
            return this.getDisplayNameAlt();
        }
        if (this.getFirstName() != null && !this.getFirstName().isBlank()) {
            return this.getFirstName();
        }
        if (this.getLastName() != null && !this.getLastName().isBlank()) {
            return this.getLastName();
        }
        return null;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * Tests a single character against the shared pattern, compiling the pattern on first use.
     */
    public final boolean isNameChar(char c) {
        if (nameCharPattern == null) {
            nameCharPattern = Pattern.compile(NAME_CHAR_REGEX);
        }
        return nameCharPattern.matcher(String.valueOf(c)).matches();
    }

    public void setMessageTone(@androidx.annotation.Nullable Ringtone messageTone) {
        this.messageTone = messageTone;
    }

    /**
     * Name used by the sortable-contact interface, taken from displayNameAlt with an empty string
     * in place of null.
     */
    @Override
    @androidx.annotation.NonNull
    public String getSortName() {
        return this.getDisplayNameAlt() == null ? "" : this.getDisplayNameAlt();
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    /**
     * Splits a mixed Metadata list by type and rebuilds the matching list field for Address, Phone
     * and Internet entries; other types are dropped. Only types present in the input are replaced.
     * For two phones and one address, phones and addresses become new lists of two and one items,
     * while internetItems keeps its old value. An empty input changes nothing, so this method
     * cannot clear the lists.
     */
    public void setAllItems(@androidx.annotation.NonNull List<Metadata> list) {
        if (!list.isEmpty()) {
            Map<MetadataType, List<Metadata>> items = list.stream().collect(Collectors.groupingBy(Contact2::typeOf));
            for (MetadataType metadataType : items.keySet()) {
                List<Metadata> itemList = items.get(metadataType);
                if (itemList == null) continue;
                switch (metadataType) {
                    case Address: {
                        this.addresses = itemList.stream().map(item -> new ContactAddress(item)).collect(Collectors.toList());
                        continue;
                    }
                    case Phone: {
                        this.phones = itemList.stream().map(item -> new PhoneRecord(item)).collect(Collectors.toList());
                        continue;
                    }
                    case Internet: {
                        this.internetItems = itemList.stream().map(item -> new ContactInternet(item)).collect(Collectors.toList());
                        continue;
                    }
                    default: {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Returns displayName, or an empty string for null, for the sortable-contact interface. The
     * one-character section key is read with getSortKey2 instead.
     */
    @Override
    @androidx.annotation.NonNull
    public String getSortKey() {
        return this.getDisplayName() == null ? "" : this.getDisplayName();
    }

    public String getTitle() {
        return this.title;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getCompany() {
        return this.company;
    }

    public int getMemberType() {
        return this.memberType;
    }

    public void setMuted(boolean muted) {
        this.isMuted = muted;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Passes flags to BaseDao.isPositive, the same helper the constructors use to read boolean
     * columns.
     */
    public boolean hasFlags() {
        return BaseDao.isPositive(this.flags);
    }

    public void setNew(boolean aNew) {
        this.isNew = aNew;
    }

    public Long getCreatedTime() {
        return this.createdTime;
    }

    public boolean isPlaceholderFlag() {
        return this.isPlaceholder;
    }

    /**
     * Returns the text as given to setCreatedTimeString, even when it failed to parse.
     */
    public String getCreatedTimeStringRaw() {
        return this.createdTimeString;
    }

    public boolean isSpamFlag() {
        return this.isSpam;
    }

    public void setRemote(boolean remote) {
        this.isRemote = remote;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public boolean isDeleted() {
        return this.isDeleted;
    }

    public void setPhones(@androidx.annotation.Nullable List<PhoneRecord> phones) {
        this.phones = phones;
    }

    public String getDisplayNameAlt() {
        return this.displayNameAlt;
    }

    public boolean isExternalStandard() {
        return this.isExternalStandard;
    }

    public void setPhoneNumberValue(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return this.email;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setLabelList(ArrayList<String> labels) {
        this.labels = labels;
    }

    /**
     * Returns the first raw character of displayName, neither trimmed nor case-folded, so " Ann"
     * gives a space. Returns an empty string when displayName is null or empty.
     */
    public String getDisplayInitial() {
        if (!android.text.TextUtils.isEmpty((CharSequence)this.getDisplayName())) {
            return String.valueOf(this.getDisplayName().charAt(0));
        }
        return "";
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    /**
     * Applies the same rule to displayNameAlt.
     */
    public String getAltInitial() {
        if (!android.text.TextUtils.isEmpty((CharSequence)this.getDisplayNameAlt())) {
            return String.valueOf(this.getDisplayNameAlt().charAt(0));
        }
        return "";
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    /**
     * Unlike setPresenceStatus, this accepts null, which clears presence and makes getPresenceText
     * return null.
     */
    public void setPresenceStatusValue(Integer presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    /**
     * Returns the one-character key from computeSortKeys, which is not the value getSortKey
     * returns.
     */
    public String getSortKey2() {
        return this.sortKey;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setNameDetailAlt(@androidx.annotation.Nullable ContactNumber nameDetailAlt) {
        this.nameDetailAlt = nameDetailAlt;
    }

    public String getSortKeyAlt() {
        return this.sortKeyAlt;
    }

    public boolean isMutedFlag() {
        return this.isMuted;
    }

    public void setNameDetail(@androidx.annotation.Nullable ContactNumber nameDetail) {
        this.nameDetail = nameDetail;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setRingtone(@androidx.annotation.Nullable Ringtone ringtone) {
        this.ringtone = ringtone;
    }

    /**
     * Returns the same field as getDisplayName.
     */
    public String getPrimaryName() {
        return this.displayName;
    }

    public boolean isRemote() {
        return this.isRemote;
    }

    public void setSecure(boolean secure) {
        this.isSecure = secure;
    }

    public String getGlobalId() {
        return this.globalId;
    }

    /**
     * Compares contacts field by field to detect changed content. Unless both are placeholders, it
     * checks times, location, presence, status, several flags, names, contact details, avatar
     * bytes by content, and the four detail lists with List.equals. memberId, standardId,
     * memberType, middleName, company, globalId, notes, and the hidden, deleted, muted and blocked
     * flags are not compared. Two placeholders are compared on display names only, exactly as in
     * equals.
     */
    public boolean isSameContact(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        Contact2 contact = (Contact2)o;
        if (!this.isPlaceholder || this.isPlaceholder != contact.isPlaceholder) {
            if (this.createdTime != null ? !this.createdTime.equals(contact.createdTime) : contact.createdTime != null) {
                return false;
            }
            if (this.locationId != contact.locationId) {
                return false;
            }
            if (this.lastSeen != null ? !this.lastSeen.equals(contact.lastSeen) : contact.lastSeen != null) {
                return false;
            }
            if (this.isSpam != contact.isSpam) {
                return false;
            }
            if (this.isPlaceholder != contact.isPlaceholder) {
                return false;
            }
            if (this.isRemote != contact.isRemote) {
                return false;
            }
            if (this.provider != contact.provider) {
                return false;
            }
            if (this.contactStatus != contact.contactStatus) {
                return false;
            }
            if (this.isSecure != contact.isSecure) {
                return false;
            }
            if (this.isFavorite != contact.isFavorite) {
                return false;
            }
            if (this.sortOrder != contact.sortOrder) {
                return false;
            }
            if (this.flags != contact.flags) {
                return false;
            }
            if (this.isPinned != contact.isPinned) {
                return false;
            }
            if (this.displayName != null ? !this.displayName.equals(contact.displayName) : contact.displayName != null) {
                return false;
            }
            if (this.displayNameAlt != null ? !this.displayNameAlt.equals(contact.displayNameAlt) : contact.displayNameAlt != null) {
                return false;
            }
            if (this.firstName != null ? !this.firstName.equals(contact.firstName) : contact.firstName != null) {
                return false;
            }
            if (this.lastName != null ? !this.lastName.equals(contact.lastName) : contact.lastName != null) {
                return false;
            }
            if (this.title != null ? !this.title.equals(contact.title) : contact.title != null) {
                return false;
            }
            if (this.email != null ? !this.email.equals(contact.email) : contact.email != null) {
                return false;
            }
            if (this.phoneNumber != null ? !this.phoneNumber.equals(contact.phoneNumber) : contact.phoneNumber != null) {
                return false;
            }
            if (this.presenceStatus != null ? !this.presenceStatus.equals(contact.presenceStatus) : contact.presenceStatus != null) {
                return false;
            }
            if (this.phoneType != null ? !this.phoneType.equals((Object)contact.phoneType) : contact.phoneType != null) {
                return false;
            }
            if (this.statusMessage != null ? !this.statusMessage.equals(contact.statusMessage) : contact.statusMessage != null) {
                return false;
            }
            // The -1 branches reduce to plain equality of type: a -1 on one side matches only a -1
            // on the other.
            if (this.type != -1 ? this.type != contact.type : contact.type != -1) {
                return false;
            }
            // Arrays.equals compares the avatar bytes element by element and treats two nulls as
            // equal.
            if (!Arrays.equals(this.avatarData, contact.avatarData)) {
                return false;
            }
            if (this.thumbnail != null ? !this.thumbnail.equals(contact.thumbnail) : contact.thumbnail != null) {
                return false;
            }
            if (this.addresses != null ? !this.addresses.equals(contact.addresses) : contact.addresses != null) {
                return false;
            }
            if (this.phones != null ? !this.phones.equals(contact.phones) : contact.phones != null) {
                return false;
            }
            if (this.internetItems != null ? !this.internetItems.equals(contact.internetItems) : contact.internetItems != null) {
                return false;
            }
            List<MbnInfo> list = this.relations;
            List<MbnInfo> list2 = contact.relations;
            return list != null ? list.equals(list2) : list2 == null;
        }
        if (this.displayName != null ? !this.displayName.equals(contact.displayName) : contact.displayName != null) {
            return false;
        }
        return this.displayNameAlt != null ? this.displayNameAlt.equals(contact.displayNameAlt) : contact.displayNameAlt == null;
    }

    public void setStandardId(long standardId) {
        this.standardId = standardId;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public boolean isSecure() {
        return this.isSecure;
    }

    public String getConsent() {
        return this.consent;
    }

    public void setConsent(String consent) {
        this.consent = consent;
    }

    /** The id a contact is addressed by: the member id of a secure contact, else the standard id. */
    public long getContactId() {
        return this.isSecure ? this.memberId : this.standardId;
    }

    /**
     * Pass -1 to mark no provider; hasNoProvider and getSourceType read it that way.
     */
    public void setProvider(int provider) {
        this.provider = provider;
    }
}
