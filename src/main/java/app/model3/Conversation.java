/*
 * Holds one conversation row together with its joined contact, last-message, attachment and owner
 * data. It is built from a database ContentValues map, copied from another Conversation, or
 * created empty with defaults. The ContentValues constructor reads conversation, member-contact,
 * message, file and owner columns by their schema names, some under a prefix, and turns stored
 * integers into booleans, enums and ordinals. Identity is the pair id and conversationId in equals
 * and hashCode, while hasSameState and isSameContentAs compare content fields one by one. The
 * conversation type is kept both as a raw integer and as a cached enum, and setType keeps the two
 * in step.
 */
package app.model3;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import na.ConversationType;
import app.contacts8.BaseDao;
import app.conversation.ConversationChannel;
import app.db.schema.DatabaseTable;
import app.image.MimeTypes;
import app.participant.Participant;

public class Conversation implements Serializable {

    // Could be null, Enums preferable to use
    // OneToOne or Group
    public Integer type;
    /**
     * Filled from the member-contact display name column; usernameAlternative below comes from the
     * alternative display name column.
     */
    public String username;
    public String usernameAlternative;

    /**
     * Null when the row carries no presence value; both comparison methods treat null as equal
     * only to null.
     */
    @Nullable
    public Integer presenceStatus;

    /**
     * Boxed so that a row without the column leaves the id null instead of zero.
     */
    public Long standardContactId;
    public Long memberId;
    public Long currentMemberId;
    /**
     * Avatar bytes from the member-contact row; setImg and the copy constructor store the
     * reference, so a copy shares the same array.
     */
    public byte[] img;

    public String lastMessage;
    /**
     * Decoded from a stored ChatItemType ordinal, so reordering that enum changes how saved rows
     * are read.
     */
    public ChatItemType lastMessageType;
    /**
     * Holds the raw attachment content type and its readable description from MimeTypes; the
     * description is looked up only when the raw type is present.
     */
    public String attachmentMimeType, attachmentMimeTypeParsed;
    public Long lastMessageTime;
    public Long lastUpdateTime, creationTime;
    /**
     * taggedToRemove is forced false when loading from the database and changes only through
     * setTaggedToRemove or the copy constructor.
     */
    public boolean urgent, taggedToRemove;
    /**
     * Boxed, but isGroupOnSmsChannel unboxes it, so a null value throws there.
     */
    public Boolean isSecure;
    public int unreadMessagesCount;
    /**
     * Boxed count, compared null-safely in hasSameState.
     */
    public Integer recipientsCount;

    /**
     * id and conversationId together form the identity used by equals and hashCode; linkedGroupId
     * starts at the no-group sentinel in the empty and database constructors.
     */
    public long id, conversationId, linkedGroupId;
    public String subject;
    public boolean deleted; // this serves also as 'isDeleted'
    public boolean hasDraft;
    public Long deletedTime;
    public boolean notificationsEnabled;
    /**
     * Holds a member id when ownerSecure is true and a standard contact id otherwise; isOwnedBy
     * relies on this split.
     */
    public Long ownerId;
    public boolean ownerSecure;
    /**
     * Unboxed from the row, so the database constructor needs a non-null STATUS value; both
     * comparison methods check it.
     */
    public int status;
    /**
     * The empty constructor seeds ConversationChannel.defaultChannel(), so a fresh object starts
     * with a channel.
     */
    @NonNull
    public ConversationChannel channel;
    public boolean broadcasting;
    /**
     * Null when the stored phone type is absent or is not a valid PhoneType ordinal; see
     * setStandardPhoneType.
     */
    @Nullable
    public MetadataType.PhoneType standardPhoneType;
    /**
     * Derived lazily from type by getConversationType. Writing the public type field directly
     * leaves it stale until setType clears it.
     */
    @Nullable
    public ConversationType conversationTypeCache;

    /**
     * Compares only presence status, status, first name and last name, each null-safe, and returns
     * false for a null argument. hasSameState uses it for one-to-one conversations in place of the
     * subject check.
     */
    public boolean isSameContentAs(Conversation o) {
        if (o == null) return false;

        if (presenceStatus != null ? !presenceStatus.equals(o.presenceStatus) : o.presenceStatus != null)
            return false;
        if (status != o.status) return false;
        if (firstName != null ? !firstName.equals(o.firstName) : o.firstName != null) return false;
        return lastName != null ? lastName.equals(o.lastName) : o.lastName == null;
    }

    /**
     * Starts from the empty constructor's defaults and then overwrites them from the map. The id,
     * conversation id, unread count and status are unboxed into primitives, so the map must hold
     * non-null values for them or a NullPointerException is thrown.
     */
    public Conversation(ContentValues values) {
        this();
        firstName = values.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name());
        lastName = values.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());

        id = values.getAsLong(DatabaseTable.ConversationColumns._id.name());
        memberId = values.getAsLong(DatabaseTable.ConversationColumns.MEMBER_ID.name());
        standardContactId = values.getAsLong(DatabaseTable.ConversationColumns.STANDARD_CONTACT_ID.name());
        currentMemberId = values.getAsLong(DatabaseTable.ConversationColumns.CURRENT_MEMBER_ID.name());
        creationTime = values.getAsLong(DatabaseTable.ConversationColumns.CREATE_TIME.name());
        lastUpdateTime = values.getAsLong(DatabaseTable.ConversationColumns.LAST_UPDATE.name());
        conversationId = values.getAsLong(DatabaseTable.ConversationColumns.CONVERSATION_ID.name());
        type = values.getAsInteger(DatabaseTable.ConversationColumns.TYPE.name());

        subject = values.getAsString(DatabaseTable.ConversationColumns.SUBJECT.name());
        unreadMessagesCount = values.getAsInteger(DatabaseTable.ConversationColumns.UNREAD_MSGS.name());
        recipientsCount = values.getAsInteger(DatabaseTable.ConversationColumns.RECIPIENTS_COUNT.name());
        // A provisional value from the member-contact secure flag; the conversation secure flag
        // read further down replaces it.
        isSecure = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_SECURE.name()));

        // The message type is stored as an enum ordinal under a key prefixed with 'message'. A
        // missing value leaves lastMessageType null, and an ordinal outside ChatItemType's range
        // throws ArrayIndexOutOfBoundsException.
        final Integer messageTypeOrdinal = values.getAsInteger("message" + DatabaseTable.MessageColumns.TYPE.name());
        if (messageTypeOrdinal != null) {
            lastMessageType = ChatItemType.values()[messageTypeOrdinal];
        }
        lastMessage = values.getAsString(DatabaseTable.MessageColumns.BODY.name());

        // The content type is read under a 'file' prefix; when it is absent, both attachment
        // fields stay null and no description lookup is made.
        if ((attachmentMimeType = values.getAsString("file" + DatabaseTable.FileColumns.CONTENT_TYPE.name())) != null)  {
            attachmentMimeTypeParsed = MimeTypes.getDescription(CTAppExtension.getAppContext(), attachmentMimeType);
        }

        username = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
        // The phone type is set only when the column is present, so rows without it keep the null
        // default; the setter range-checks any value that is present.
        if (values.containsKey(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name())) {
            setStandardPhoneType(values.getAsInteger(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name()));
        }
        usernameAlternative = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
        presenceStatus = values.getAsInteger(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name());
        img = values.getAsByteArray(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());

        // Read under the same 'message' prefix as the message type, so it is null when no message
        // columns are present.
        lastMessageTime = values.getAsLong("message" + DatabaseTable.MessageColumns.CREATED_TIME.name());

        urgent = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.IS_URGENT.name()));
        taggedToRemove = false;

        deleted = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.IS_DELETED.name()));
        // Overwrites the member-contact value assigned above, so the object keeps the conversation
        // table's secure flag.
        isSecure = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.IS_SECURE.name()));

        hasDraft = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.HAS_DRAFT.name()));
        deletedTime = values.getAsLong(DatabaseTable.ConversationColumns.DELETED_TIME.name());
        notificationsEnabled = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.IS_NOTIFICATION_ENABLED.name()));
        status = values.getAsInteger(DatabaseTable.ConversationColumns.STATUS.name());

        // ownerId is reset first, so a row without owner columns ends with no owner. When the
        // owner participant type is present, it picks the id column: a type equal to the Secure
        // ordinal sets ownerSecure true and reads the owner member id, while any other type reads
        // the owner standard contact id. A null type clears ownerSecure and leaves ownerId null.
        ownerId = null;
        if (values.containsKey("owner" + DatabaseTable.ConversationParticipantColumns.TYPE.name())) {
            Integer type = values.getAsInteger("owner" + DatabaseTable.ConversationParticipantColumns.TYPE.name());
            if ((type) != null) {
                ownerSecure = type == Participant.ParticipantType.Secure.ordinal();
                if (ownerSecure) ownerId = values.getAsLong("owner" + DatabaseTable.ConversationParticipantColumns.MEMBER_ID.name());
                else ownerId = values.getAsLong("owner" + DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name());
            } else {
                ownerSecure = false;
            }
        }

        // When the linked group column is missing, the no-group sentinel is kept, so isLinked
        // returns false.
        if (values.containsKey(DatabaseTable.ConversationColumns.LINKED_GROUP_ID.name())) {
            linkedGroupId = values.getAsLong(DatabaseTable.ConversationColumns.LINKED_GROUP_ID.name());
        } else {
            linkedGroupId = GROUP_LINK_ID_NULL;
        }

        this.broadcasting = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ConversationColumns.IS_BROADCAST.name()));
        // Converts the stored integer through ConversationChannel.fromValue, the same path
        // setChannelFromInt uses.
        this.channel = ConversationChannel.fromValue(values.getAsInteger(DatabaseTable.ConversationColumns.CHANNEL.name()));
    }

    /** Marks a conversation that is not linked to a group **/
    private static final long GROUP_LINK_ID_NULL = -1;

    /**
     * Copies field by field without calling the empty constructor, so channel and linkedGroupId
     * come straight from the source. The avatar array is shared by reference, and
     * conversationTypeCache is not copied, so the copy rebuilds it from type on its first
     * getConversationType call.
     */
    public Conversation(Conversation c) {
        this.prefixName = c.prefixName;
        this.firstName = c.firstName;
        this.lastName = c.lastName;
        this.suffixName = c.suffixName;
        this.nicname = c.nicname;
        this.username = c.username;
        this.usernameAlternative = c.usernameAlternative;
        this.presenceStatus = c.presenceStatus;
        this.standardPhoneType = c.standardPhoneType;
        this.creationTime = c.creationTime;
        this.lastUpdateTime = c.lastUpdateTime;
        this.memberId = c.memberId;
        this.standardContactId = c.standardContactId;
        this.currentMemberId = c.currentMemberId;
        this.img = c.img;
        this.lastMessage = c.lastMessage;
        this.lastMessageType = c.lastMessageType;
        this.attachmentMimeType = c.attachmentMimeType;
        this.attachmentMimeTypeParsed = c.attachmentMimeTypeParsed;
        this.lastMessageTime = c.lastMessageTime;
        this.urgent = c.urgent;
        this.unreadMessagesCount = c.unreadMessagesCount;
        this.id = c.id;
        this.conversationId = c.conversationId;
        this.type = c.type;
        this.recipientsCount = c.recipientsCount;
        this.subject = c.subject;
        this.isSecure = c.isSecure;
        this.deleted = c.deleted;
        this.hasDraft = c.hasDraft;
        this.deletedTime = c.deletedTime;
        this.notificationsEnabled = c.notificationsEnabled;
        this.linkedGroupId = c.linkedGroupId;
        this.ownerId = c.ownerId;
        this.ownerSecure = c.ownerSecure;
        this.taggedToRemove = c.taggedToRemove;
        this.status = c.status;
        this.channel = c.channel;
        this.broadcasting = c.broadcasting;
    }

    public String prefixName, firstName, lastName, suffixName, nicname;

    public String getSuffixName() {
        return suffixName;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }

    /**
     * Unboxes the nullable type field, so it throws NullPointerException when no type was set.
     */
    public int getType() {
        return type;
    }

    public void setTaggedToRemove(boolean taggedToRemove) {
        this.taggedToRemove = taggedToRemove;
    }

    public Conversation() {
        channel = ConversationChannel.defaultChannel();
        linkedGroupId = GROUP_LINK_ID_NULL;
    }

    /**
     * Converts type once and keeps the result; later calls return the cached enum until setType
     * clears it.
     */
    @Nullable
    public ConversationType getConversationType() {
        if (conversationTypeCache == null) {
            conversationTypeCache = ConversationType.fromValue(type);
        }
        return conversationTypeCache;
    }

    /**
     * Clears the cache before recomputing, so the cached enum matches the new integer.
     */
    public void setType(int type) {
        this.type = type;
        conversationTypeCache = null;
        getConversationType();
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public String getUsernameAlternative() {
        return usernameAlternative;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernameAlternative(String usernameAlternative) {
        this.usernameAlternative = usernameAlternative;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    /**
     * True only for an owner marked secure whose stored id equals the given member id. An owner
     * held as a standard contact id never matches, even when the number is equal.
     */
    public boolean isOwnedBy(long secureMemberId) {
        Long owner = ownerId;
        return owner != null && ownerSecure && owner.equals(secureMemberId);
    }

    public boolean isAllowedFor(long currentMemberId) {
        return true; // every member is currently allowed
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isLinked() {
        return getLinkedGroupId() != GROUP_LINK_ID_NULL;/**A linked group Id of -1 means no group exists, else it just exists**/
    }

    /**
     * True for a group that is not secure and whose channel is SMS or SL2. Both type and isSecure
     * are unboxed here, so a null in either throws NullPointerException.
     */
    public boolean isGroupOnSmsChannel() {
        return this.type == ConversationType.Group.ordinal() && !isSecure && (channel == ConversationChannel.SMS || channel == ConversationChannel.SL2);
    }

    public boolean hasDraft() {
        return hasDraft;
    }

    /**
     * Requires a strictly later last-message time. If either time is null the result is false, so
     * two conversations without messages are never newer than each other.
     */
    public boolean isNewerThan(Conversation o) {
        return getLastMessageTime() != null && o.getLastMessageTime() != null && getLastMessageTime() > o.getLastMessageTime();
    }

    public boolean isOwnerSecure() {
        return ownerSecure;
    }

    /**
     * Checks content field by field, separately from equals, which looks only at ids. The argument
     * and this object's type must be non-null, since type is compared with equals. For
     * conversations other than one-to-one, subjects count only when both are non-empty: '' against
     * 'Team' passes, while 'Team' against 'Ops' fails. One-to-one conversations go through
     * isSameContentAs for names, presence and status instead.
     */
    public boolean hasSameState(Conversation o) {
        if (lastMessageTime != null ? !lastMessageTime.equals(o.lastMessageTime) : o.lastMessageTime != null)
            return false;
        if (lastMessage != null ? !lastMessage.equals(o.lastMessage) : o.lastMessage != null)
            return false;
        if (unreadMessagesCount != o.unreadMessagesCount) return false;
        if (!type.equals(o.type)) return false;
        if (type != ConversationType.OneToOne.ordinal() && !TextUtils.isEmpty(subject) && !TextUtils.isEmpty(o.subject) && !subject.equals(o.subject))
            return false;
        if (type == ConversationType.OneToOne.ordinal() && !isSameContentAs(o)) return false;
        if (recipientsCount != null ? !recipientsCount.equals(o.recipientsCount) : o.recipientsCount != null)
            return false;
        if (lastMessageType != null ? !lastMessageType.equals(o.lastMessageType) : o.lastMessageType != null)
            return false;
        if (urgent != o.urgent) return false;
        if (hasDraft != o.hasDraft) return false;
        if (notificationsEnabled != o.notificationsEnabled) return false;
        if (status != o.status) return false;
        if (broadcasting != o.broadcasting) return false;
        if (!Objects.equals(isSecure, o.isSecure)) return false;
        if (!Objects.equals(presenceStatus, o.presenceStatus)) return false;
        if (!Objects.equals(channel, o.channel)) return false;

        return deleted == o.deleted;
    }

    public Boolean getIsSecure() {
        return isSecure;
    }

    public boolean isTaggedToRemove() {
        return taggedToRemove;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setBroadcasting(boolean broadcasting) {
        this.broadcasting = broadcasting;
    }

    /**
     * Uses ConversationChannel.fromValue, the same conversion the database constructor applies to
     * the CHANNEL column.
     */
    public void setChannelFromInt(int i) {
        this.channel = ConversationChannel.fromValue(i);
    }

    public void setChannel(@NonNull ConversationChannel channel) {
        this.channel = channel;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public String getAttachmentMimeTypeParsed() {
        return attachmentMimeTypeParsed;
    }

    public void setCurrentMemberId(Long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    @NonNull
    public ConversationChannel getChannel() {
        return channel;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setDeletedTime(Long deletedTime) {
        this.deletedTime = deletedTime;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Long getCurrentMemberId() {
        return currentMemberId;
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }

    public Long getDeletedTime() {
        return deletedTime;
    }

    /**
     * Identity is only the pair id and conversationId, matching hashCode; two objects with
     * different content but the same pair are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation bean = (Conversation) o;
        return id == bean.id &&
                conversationId == bean.conversationId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }

    public long getId() {
        return id;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, conversationId);
    }

    public byte[] getImg() {
        return img;
    }

    public void setLastMessageTime(Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessageType(ChatItemType lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public ChatItemType getLastMessageType() {
        return lastMessageType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLinkedGroupId(long linkedGroupId) {
        this.linkedGroupId = linkedGroupId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public long getLinkedGroupId() {
        return linkedGroupId;
    }

    public void setNicname(String nicname) {
        this.nicname = nicname;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerSecure(boolean ownerSecure) {
        this.ownerSecure = ownerSecure;
    }

    public String getNicname() {
        return nicname;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    @Nullable
    public Long getOwnerId() {
        return ownerId;
    }

    public void setPrefixName(String prefixName) {
        this.prefixName = prefixName;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public String getPrefixName() {
        return prefixName;
    }

    @Nullable
    public Integer getPresenceStatus() {
        return presenceStatus;
    }

    public void setRecipientsCount(Integer recipientsCount) {
        this.recipientsCount = recipientsCount;
    }

    public Integer getRecipientsCount() {
        return recipientsCount;
    }

    public void setSecure(Boolean secure) {
        isSecure = secure;
    }

    public Long getStandardContactId() {
        return standardContactId;
    }

    public void setStandardContactId(Long standardContactId) {
        this.standardContactId = standardContactId;
    }

    @Nullable
    public MetadataType.PhoneType getStandardPhoneType() {
        return standardPhoneType;
    }

    /**
     * Clears the phone type first, then sets it only for a non-null value that is a valid
     * PhoneType ordinal. With three phone types, for example, 2 maps to the third constant, while
     * 3 or -1 leave the field null.
     */
    public void setStandardPhoneType(@Nullable Integer standardPhoneType) {
        this.standardPhoneType = null;

        if (standardPhoneType != null)
            if (standardPhoneType >= 0 && standardPhoneType < MetadataType.PhoneType.values().length)
                this.standardPhoneType = MetadataType.PhoneType.values()[standardPhoneType];
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Prints the full avatar through Arrays.toString, so the string grows with the image size.
     */
    @Override
    public String toString() {
        return "ConversationBean{" +
                "prefix_name='" + prefixName + '\'' +
                ", first_name='" + firstName + '\'' +
                ", last_name='" + lastName + '\'' +
                ", suffix_name='" + suffixName + '\'' +
                ", nicname='" + nicname + '\'' +
                ", username='" + username + '\'' +
                ", usernameAlternative='" + usernameAlternative + '\'' +
                ", presenceStatus=" + presenceStatus +
                ", standardPhoneType=" + standardPhoneType +
                ", creationTime=" + creationTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", memberId=" + memberId +
                ", standardContactId=" + standardContactId +
                ", currentMemberId=" + currentMemberId +
                ", img=" + Arrays.toString(img) +
                ", lastMsg='" + lastMessage + '\'' +
                ", lastMsgType=" + lastMessageType +
                ", attachmentMimeType='" + attachmentMimeType + '\'' +
                ", attachmentMimeTypeParsed='" + attachmentMimeTypeParsed + '\'' +
                ", lastMsgTime=" + lastMessageTime +
                ", urgent=" + urgent +
                ", unreadMessagesCount=" + unreadMessagesCount +
                ", id=" + id +
                ", conversationId=" + conversationId +
                ", type=" + type +
                ", recipientsCount=" + recipientsCount +
                ", subject='" + subject + '\'' +
                ", isSecure=" + isSecure +
                ", isDeleted=" + deleted +
                ", notificationsEnabled=" + notificationsEnabled +
                ", hasDraft=" + hasDraft +
                ", deletedTime=" + deletedTime +
                ", ownerId=" + ownerId +
                ", isOwnerSecure=" + ownerSecure +
                ", isTaggedToRemove=" + taggedToRemove +
                ", status=" + status +
                ", linkedGroupId=" + linkedGroupId +
                ", broadcasting=" + broadcasting +
                '}';
    }

}
