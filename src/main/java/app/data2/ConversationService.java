package app.data2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.List;

import app.build.PrefsStore;
import app.contacts8.BaseDao;
import app.contacts8.DatabaseHolder;
import app.db.schema.DatabaseTable;
import app.db.schema.DatabaseTable.ConversationColumns;
import app.db.schema.DatabaseTable.ConversationParticipantColumns;
import app.image.BadgeCounter;
import app.image.IdStateTracker;
import app.log.LogHelper;
import app.conversation.ConversationChannel;
import app.conversation.ConversationItem;
import app.conversation.ConversationSession;
import app.conversation.PagedResult;
import app.model3.Contact2;
import app.model3.Conversation;
import app.notification2.ConversationNotifier;
import app.presence.PresenceStatus;
import avatar.AvatarLoader2;
import na.ConversationStatus;
import search.SearchConversationMessageBean;
import na.ConversationType;
import na.MemberType;

/**
 * The stored conversations (one row per conversation and member of this device) and their
 * participants. Like the other repositories it answers nothing (null, empty, false) while no one
 * is logged in. Values are passed to SQLite as parameters.
 */
public class ConversationService {
    public static final String TAG = ConversationService.class.getSimpleName();

    public static ConversationService instance;

    public static ConversationService getInstance() {
        if (instance == null) {
            instance = new ConversationService();
        }
        return instance;
    }

    /** The subject of a conversation row. */
    @Nullable
    public static String subjectOf(ContentValues row) {
        return row.getAsString(ConversationColumns.SUBJECT.name());
    }

    private static final String CONVERSATIONS = DatabaseTable.TABLE_CONVERSATION.name();
    private static final String PARTICIPANTS = DatabaseTable.TABLE_PARTICIPANT.name();
    private static final String BY_CONVERSATION = ConversationColumns.CONVERSATION_ID.name() + "=?";
    private static final String BY_CONVERSATION_AND_MEMBER = BY_CONVERSATION + " AND "
            + ConversationColumns.CURRENT_MEMBER_ID.name() + "=?";

    private static boolean loggedIn() {
        return PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext());
    }

    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /** The rows of a query; empty when logged out or on failure. */
    @NonNull
    private List<ContentValues> query(String sql, String[] args) {
        if (!loggedIn()) {
            return new ArrayList<>();
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        try {
            Cursor cursor = db.rawQuery(sql, args);
            return BaseDao.cursorToContentValuesList(cursor);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "query", e);
            return new ArrayList<>();
        } finally {
            holder.release();
        }
    }

    @Nullable
    private ContentValues queryFirst(String sql, String[] args) {
        List<ContentValues> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Updates the rows matching where; true when at least one changed. */
    private boolean update(String table, ContentValues values, String where, String[] args) {
        if (!loggedIn()) {
            return false;
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        try {
            return db.update(table, values, where, args) > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "update", e);
            return false;
        } finally {
            holder.release();
        }
    }

    private boolean updateConversation(long conversationId, ConversationColumns column, Object value) {
        ContentValues values = new ContentValues();
        if (value instanceof Boolean) {
            values.put(column.name(), (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(column.name(), ((Number) value).longValue());
        } else {
            values.put(column.name(), (String) value);
        }
        return update(CONVERSATIONS, values, BY_CONVERSATION, args(conversationId));
    }

    @Nullable
    private Long readConversationLong(long conversationId, ConversationColumns column) {
        ContentValues row = queryFirst("SELECT " + column.name() + " FROM " + CONVERSATIONS + " WHERE "
                + BY_CONVERSATION + " LIMIT 1", args(conversationId));
        return row == null ? null : row.getAsLong(column.name());
    }

    /** The member's stored row of the conversation, with its one-to-one peer's name; null when it has none. */
    @Nullable
    public Conversation getMemberRecord(long conversationId, long currentMemberId) {
        ContentValues row = queryFirst("SELECT conv.*, c." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " FROM " + CONVERSATIONS
                + " conv" + PEER_JOIN + " WHERE conv." + BY_CONVERSATION + " AND conv." + ConversationColumns.CURRENT_MEMBER_ID.name() + "=?",
                args(conversationId, currentMemberId));
        return row == null ? null : new Conversation(row);
    }

    /** Stores a new conversation row; true when it was written. */
    public boolean insertConversation(@NonNull ContentValues values) {
        if (!loggedIn()) {
            return false;
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        try {
            return db.insert(CONVERSATIONS, null, values) != -1;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "insertConversation", e);
            return false;
        } finally {
            holder.release();
        }
    }

    public boolean updateSubject(long conversationId, @Nullable String subject) {
        return updateConversation(conversationId, ConversationColumns.SUBJECT, subject);
    }

    /** Stores the status (a ConversationStatus ordinal). */
    public boolean updateConversationStatus(long conversationId, int status) {
        return updateConversation(conversationId, ConversationColumns.STATUS, status);
    }

    /** Stores whether the member's conversation is secure (it has no standard contacts). */
    public boolean setMemberFlag(long currentMemberId, long conversationId, boolean secure) {
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.IS_SECURE.name(), secure ? 1 : 0);
        return update(CONVERSATIONS, values, BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
    }

    /** The conversation's type for the member; null when it is not stored. */
    @Nullable
    public ConversationType getChannelInfo(long currentMemberId, long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.TYPE.name() + " FROM " + CONVERSATIONS
                + " WHERE " + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
        return row == null ? null : ConversationType.fromValue(row.getAsInteger(ConversationColumns.TYPE.name()));
    }

    /** Time of the newest message synced for the conversation; null when none was. */
    @Nullable
    public Long getLastSyncTime(long conversationId) {
        return readConversationLong(conversationId, ConversationColumns.LAST_MESSAGES_SYNC_TIME);
    }

    /** Records the time of the newest message synced for the conversation. */
    public boolean hasConversationLink(long conversationId, long time) {
        return updateConversation(conversationId, ConversationColumns.LAST_MESSAGES_SYNC_TIME, time);
    }

    /** Time of the oldest message synced while loading the conversation's history; null when none was. */
    @Nullable
    public Long getSyncHistoryTime(long conversationId) {
        return readConversationLong(conversationId, ConversationColumns.SYNC_HISTORY_TIME);
    }

    /** Records the time of the oldest message synced while loading the history. */
    public boolean markConversationRead(long conversationId, long time) {
        return updateConversation(conversationId, ConversationColumns.SYNC_HISTORY_TIME, time);
    }

    /** Records the page of the history loaded last. */
    public boolean setStatus(long conversationId, int pageIndex) {
        return updateConversation(conversationId, ConversationColumns.SYNC_HISTORY_INDEX, pageIndex);
    }

    /** Records that the whole history of the conversation is loaded. */
    public boolean isGroupFlagged(long conversationId) {
        return updateConversation(conversationId, ConversationColumns.SYNC_HISTORY_COMPLETE, true);
    }

    /**
     * Stores a message (CONVERSATION_ID, CREATED_TIME, BODY of values) as the conversation's last
     * one, unless a newer one is stored already.
     */
    public boolean updateLastMessageValues(@NonNull ContentValues values) {
        Long conversationId = values.getAsLong(DatabaseTable.MessageColumns.CONVERSATION_ID.name());
        Long time = values.getAsLong(DatabaseTable.MessageColumns.CREATED_TIME.name());
        if (conversationId == null || time == null) {
            return false;
        }
        ContentValues update = new ContentValues();
        update.put(ConversationColumns.LAST_MSG.name(), values.getAsString(DatabaseTable.MessageColumns.BODY.name()));
        update.put(ConversationColumns.LAST_MSG_TIME.name(), time);
        return update(CONVERSATIONS, update, BY_CONVERSATION + " AND (" + ConversationColumns.LAST_MSG_TIME.name()
                + " IS NULL OR " + ConversationColumns.LAST_MSG_TIME.name() + "<=?)", args(conversationId, time));
    }

    public boolean setUnreadMsgs(long conversationId, int count) {
        return updateConversation(conversationId, ConversationColumns.UNREAD_MSGS, count);
    }

    /** Stores whether the conversation's notifications are off. */
    public boolean setMuted(long conversationId, boolean muted) {
        return updateConversation(conversationId, ConversationColumns.IS_NOTIFICATION_ENABLED, muted ? 0 : 1);
    }

    /** Whether the conversation's notifications are off; false when it is not stored. */
    public boolean isMuted(long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.IS_NOTIFICATION_ENABLED.name() + " FROM "
                + CONVERSATIONS + " WHERE " + BY_CONVERSATION + " LIMIT 1", args(conversationId));
        if (row == null) {
            return false;
        }
        Integer enabled = row.getAsInteger(ConversationColumns.IS_NOTIFICATION_ENABLED.name());
        return enabled != null && enabled == 0;
    }

    /** Whether the member's conversation has its notifications off; null when it is not stored. */
    @Nullable
    public Boolean getMuteFlag(long currentMemberId, long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.IS_NOTIFICATION_ENABLED.name() + " FROM "
                + CONVERSATIONS + " WHERE " + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
        if (row == null) {
            return null;
        }
        Integer enabled = row.getAsInteger(ConversationColumns.IS_NOTIFICATION_ENABLED.name());
        return enabled != null && enabled == 0;
    }

    /** The member's undeleted one-to-one conversation with another member; null when there is none. */
    @Nullable
    public Long getConvIdByMember(long currentMemberId, long memberId) {
        return findOneToOne(currentMemberId, ConversationColumns.MEMBER_ID, memberId);
    }

    /** The member's undeleted one-to-one conversation with a standard contact; null when there is none. */
    @Nullable
    public Long getLastUpdateOf(long currentMemberId, long standardContactId) {
        return findOneToOne(currentMemberId, ConversationColumns.STANDARD_CONTACT_ID, standardContactId);
    }

    @Nullable
    public Long findMemberConversationId(long currentMemberId, long memberId) {
        return getConvIdByMember(currentMemberId, memberId);
    }

    @Nullable
    public Long findStandardContactConversationId(long currentMemberId, long standardContactId) {
        return getLastUpdateOf(currentMemberId, standardContactId);
    }

    @Nullable
    private Long findOneToOne(long currentMemberId, ConversationColumns peerColumn, long peerId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.CONVERSATION_ID.name() + " FROM " + CONVERSATIONS
                + " WHERE " + ConversationColumns.CURRENT_MEMBER_ID.name() + "=? AND " + peerColumn.name() + "=? AND "
                + ConversationColumns.TYPE.name() + "=? AND " + ConversationColumns.IS_DELETED.name() + "=0 ORDER BY "
                + ConversationColumns.LAST_UPDATE.name() + " DESC LIMIT 1",
                args(currentMemberId, peerId, ConversationType.OneToOne.ordinal()));
        return row == null ? null : row.getAsLong(ConversationColumns.CONVERSATION_ID.name());
    }

    /** The ids of all stored, undeleted conversations. */
    @NonNull
    public List<Long> getStoredConversationIds() {
        List<Long> ids = new ArrayList<>();
        for (ContentValues row : query("SELECT DISTINCT " + ConversationColumns.CONVERSATION_ID.name() + " FROM "
                + CONVERSATIONS + " WHERE " + ConversationColumns.IS_DELETED.name() + "=0", null)) {
            ids.add(row.getAsLong(ConversationColumns.CONVERSATION_ID.name()));
        }
        return ids;
    }

    /**
     * The members with unread urgent messages (the pager reminder's members): each member once,
     * from the undeleted conversations marked urgent that hold unread messages.
     */
    @NonNull
    public List<Long> getAllConversationIds() {
        List<Long> ids = new ArrayList<>();
        for (ContentValues row : query("SELECT DISTINCT " + ConversationColumns.CURRENT_MEMBER_ID.name() + " FROM "
                + CONVERSATIONS + " WHERE " + ConversationColumns.IS_DELETED.name() + "=0 AND "
                + ConversationColumns.IS_URGENT.name() + "=1 AND " + ConversationColumns.UNREAD_MSGS.name() + ">0", null)) {
            ids.add(getMembersWithUnreadUrgentMsgs(row));
        }
        return ids;
    }

    /** The stored participants of the conversation. */
    @NonNull
    public ArrayList<app.model3.Participant> getParticipants(long conversationId) {
        ArrayList<app.model3.Participant> participants = new ArrayList<>();
        for (ContentValues row : query("SELECT * FROM " + PARTICIPANTS + " WHERE "
                + ConversationParticipantColumns.CONVERSATION_ID.name() + "=?", args(conversationId))) {
            participants.add(new app.model3.Participant(row));
        }
        return participants;
    }

    @Nullable
    private ContentValues findParticipant(long conversationId, long memberId) {
        return queryFirst("SELECT * FROM " + PARTICIPANTS + " WHERE "
                + ConversationParticipantColumns.CONVERSATION_ID.name() + "=? AND "
                + ConversationParticipantColumns.MEMBER_ID.name() + "=?", args(conversationId, memberId));
    }

    /** Whether the member takes part in the conversation. */
    public boolean hasMember(long conversationId, long memberId) {
        return findParticipant(conversationId, memberId) != null;
    }

    /** Whether the member is an admin of the conversation; null when not a participant. */
    @Nullable
    public Boolean isAdminFlag(long conversationId, long memberId) {
        ContentValues row = findParticipant(conversationId, memberId);
        if (row == null) {
            return null;
        }
        return BaseDao.isPositive(row.getAsInteger(ConversationParticipantColumns.IS_ADMIN.name()));
    }

    /** Replaces the stored participants of the conversation by the given ones; true when written. */
    public boolean updateMembers(long conversationId, @Nullable List<app.conversation.Participant> participants) {
        return writeMembers(conversationId, participants, true);
    }

    /** Adds the given participants to the stored ones; true when written. */
    public boolean addMembers(long conversationId, @Nullable List<app.conversation.Participant> participants) {
        return writeMembers(conversationId, participants, false);
    }

    private boolean writeMembers(long conversationId, @Nullable List<app.conversation.Participant> participants,
            boolean replace) {
        if (!loggedIn() || participants == null) {
            return false;
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        db.beginTransaction();
        try {
            if (replace) {
                db.delete(PARTICIPANTS, ConversationParticipantColumns.CONVERSATION_ID.name() + "=?", args(conversationId));
            }
            for (app.conversation.Participant participant : participants) {
                if (participant.removed) {
                    continue;
                }
                db.insert(PARTICIPANTS, null, toRow(conversationId, participant));
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "writeMembers", e);
            return false;
        } finally {
            db.endTransaction();
            holder.release();
        }
    }

    /**
     * A participant's row: its recipient is a member or a standard contact by its type; a standard
     * participant known only by number is external.
     */
    private static ContentValues toRow(long conversationId, app.conversation.Participant participant) {
        ContentValues row = new ContentValues();
        boolean standard = participant.type == MemberType.StandardContact.ordinal();
        row.put(ConversationParticipantColumns.CONVERSATION_ID.name(), conversationId);
        row.put(ConversationParticipantColumns.TYPE.name(), participant.type);
        row.put(ConversationParticipantColumns.MEMBER_ID.name(), standard ? DatabaseTable.NO_VALUE : participant.recipientId);
        row.put(ConversationParticipantColumns.STANDARD_CONTACT_ID.name(), standard ? participant.recipientId : DatabaseTable.NO_VALUE);
        row.put(ConversationParticipantColumns.IS_INITIATOR.name(), participant.initiator ? 1 : 0);
        row.put(ConversationParticipantColumns.IS_ADMIN.name(), participant.admin ? 1 : 0);
        row.put(ConversationParticipantColumns.PARTICIPANT_ID.name(), participant.participantId);
        boolean external = standard && participant.recipientId <= 0 && participant.phoneNumber != null;
        row.put(ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name(), external ? 1 : 0);
        row.put(ConversationParticipantColumns.EXTERNAL_STANDARD_PHONE_NUMBER.name(), participant.phoneNumber);
        row.put(ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name(), participant.displayName);
        return row;
    }

    /** Whether the member's conversation is secure; false when it is not stored. */
    public boolean isSecure(long currentMemberId, long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.IS_SECURE.name() + " FROM " + CONVERSATIONS
                + " WHERE " + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
        return row != null && BaseDao.isPositive(row.getAsInteger(ConversationColumns.IS_SECURE.name()));
    }

    /** The member's count of unread messages in the conversation; 0 when it is not stored. */
    public int getUnreadCountFor(long currentMemberId, long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.UNREAD_MSGS.name() + " FROM " + CONVERSATIONS
                + " WHERE " + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
        Integer count = row == null ? null : row.getAsInteger(ConversationColumns.UNREAD_MSGS.name());
        return count == null ? 0 : count;
    }

    /** The title of a conference's conversation (its subject); null when it is not stored. */
    @Nullable
    public String getDisplayName(@Nullable Long conversationId) {
        if (conversationId == null) {
            return null;
        }
        ContentValues row = queryFirst("SELECT " + ConversationColumns.SUBJECT.name() + " FROM " + CONVERSATIONS
                + " WHERE " + BY_CONVERSATION + " LIMIT 1", args(conversationId));
        return row == null ? null : subjectOf(row);
    }

    @Nullable
    public String getContact(@Nullable Long conversationId) {
        return getDisplayName(conversationId);
    }

    /** getDisplayName on the repository executor; the callback runs on the main thread. */
    public void getDisplayNameAsync(@Nullable Long conversationId, @NonNull ResultCallback<String> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            String name = getDisplayName(conversationId);
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(name));
        });
    }

    /**
     * The member's undeleted conversations with the newest message first, at most limit of them,
     * each with its one-to-one peer's name and its last stored message.
     */
    @NonNull
    public ArrayList<Conversation> getLastConversations(long currentMemberId, int limit) {
        ArrayList<Conversation> conversations = new ArrayList<>();
        for (ContentValues row : query(NOTIFICATION_SELECT + " WHERE conv."
                + ConversationColumns.CURRENT_MEMBER_ID.name() + "=? AND conv." + ConversationColumns.IS_DELETED.name()
                + "=0 ORDER BY conv." + ConversationColumns.LAST_MSG_TIME.name() + " DESC LIMIT ?",
                args(currentMemberId, limit))) {
            conversations.add(new Conversation(row));
        }
        return conversations;
    }

    /** Whether the member takes part in the conversation. */
    public boolean isSecureParticipant(long memberId, long conversationId) {
        return hasMember(conversationId, memberId);
    }

    /** Whether the standard contact takes part in the conversation. */
    public boolean isStandardParticipant(long standardContactId, long conversationId) {
        return queryFirst("SELECT * FROM " + PARTICIPANTS + " WHERE "
                + ConversationParticipantColumns.CONVERSATION_ID.name() + "=? AND "
                + ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + "=?",
                args(conversationId, standardContactId)) != null;
    }

    /** Removes the conversation and its participants from this device; true when a row was removed. */
    public boolean removeConversationLocally(long conversationId) {
        if (!loggedIn()) {
            return false;
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        db.beginTransaction();
        try {
            db.delete(PARTICIPANTS, ConversationParticipantColumns.CONVERSATION_ID.name() + "=?", args(conversationId));
            int removed = db.delete(CONVERSATIONS, BY_CONVERSATION, args(conversationId));
            db.setTransactionSuccessful();
            return removed > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "removeConversationLocally", e);
            return false;
        } finally {
            db.endTransaction();
            holder.release();
        }
    }

    // ---- conversation rows ----

    private static final String MESSAGES = DatabaseTable.TABLE_MSG.name();
    private static final String CONTACTS = DatabaseTable.TABLE_CONTACTS.name();

    /** Runs a write on the database; false when logged out or on failure. */
    private boolean write(String name, java.util.function.Predicate<SQLiteDatabase> work) {
        if (!loggedIn()) {
            return false;
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        db.beginTransaction();
        try {
            boolean result = work.test(db);
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, name, e);
            return false;
        } finally {
            db.endTransaction();
            holder.release();
        }
    }

    /** The member's stored row of the conversation; null when it has none. */
    @Nullable
    public Conversation getConversation(long conversationId, long currentMemberId) {
        return getMemberRecord(conversationId, currentMemberId);
    }

    /** The stored status of the conversation; null when it is not stored. */
    @Nullable
    public ConversationStatus getStatus(long conversationId) {
        Long status = readConversationLong(conversationId, ConversationColumns.STATUS);
        return status == null ? null : ConversationStatus.fromValue(status.intValue());
    }

    /** Whether the conversation is stored. */
    public boolean exists(long conversationId) {
        return readConversationLong(conversationId, ConversationColumns.CONVERSATION_ID) != null;
    }

    @Nullable
    public Boolean isSecureConversation(long currentMemberId, long conversationId) {
        return isLinked(currentMemberId, conversationId);
    }

    public boolean isLeft(long currentMemberId, long conversationId) {
        return hasLeftConversation(conversationId, currentMemberId);
    }

    /** Whether the member's row of the conversation is marked deleted. */
    public boolean isDeleted(long conversationId, long currentMemberId) {
        Conversation conversation = getMemberRecord(conversationId, currentMemberId);
        return conversation != null && conversation.deleted;
    }

    /** Whether the member's conversation is secure; null when it is not stored. */
    @Nullable
    public Boolean isLinked(long currentMemberId, long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.IS_SECURE.name() + " FROM " + CONVERSATIONS
                + " WHERE " + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
        return row == null ? null : BaseDao.isPositive(row.getAsInteger(ConversationColumns.IS_SECURE.name()));
    }

    /** The member's conversation channel; null when it is not stored. */
    @Nullable
    public ConversationChannel findChannelInfo(long currentMemberId, long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationColumns.CHANNEL.name() + " FROM " + CONVERSATIONS
                + " WHERE " + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
        return row == null ? null : ConversationChannel.fromValue(row.getAsInteger(ConversationColumns.CHANNEL.name()));
    }

    public boolean updateChannel(long currentMemberId, long conversationId, @Nullable ConversationChannel channel) {
        if (channel == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.CHANNEL.name(), channel.ordinal());
        return update(CONVERSATIONS, values, BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
    }

    /**
     * Takes the channel of a member's incoming message as the conversation's channel, unless a newer
     * message is stored; true when the stored channel changed.
     */
    public boolean updateChannelForMember(long conversationId, long currentMemberId, long messageTime,
            @Nullable ConversationChannel channel) {
        if (channel == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.CHANNEL.name(), channel.ordinal());
        return update(CONVERSATIONS, values, BY_CONVERSATION_AND_MEMBER + " AND " + ConversationColumns.CHANNEL.name()
                + "<>? AND (" + ConversationColumns.LAST_MSG_TIME.name() + " IS NULL OR "
                + ConversationColumns.LAST_MSG_TIME.name() + "<=?)",
                args(conversationId, currentMemberId, channel.ordinal(), messageTime));
    }

    /** Stores the times of the member's conversation session (e.g. a WhatsApp session). */
    public boolean updateMemberProperty(long currentMemberId, long conversationId, @Nullable ConversationSession session) {
        ContentValues values = new ContentValues();
        Long start = session == null ? null : session.getInitiatedTimeMillis();
        Long end = session == null ? null : session.getExpirationTimeMillis();
        values.put(ConversationColumns.WHATSAPP_SESSION_START_TIME.name(), start == null ? DatabaseTable.NO_VALUE : start);
        values.put(ConversationColumns.WHATSAPP_SESSION_END_TIME.name(), end == null ? DatabaseTable.NO_VALUE : end);
        return update(CONVERSATIONS, values, BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
    }

    /** Stores the conversation's counters and last message as the server reports them. */
    public boolean updateConversationSummary(long conversationId, int unreadCount, @Nullable String lastMessage,
            @Nullable Long lastMessageTime, @Nullable Long lastUpdate) {
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.UNREAD_MSGS.name(), unreadCount);
        values.put(ConversationColumns.LAST_MSG.name(), lastMessage);
        if (lastMessageTime != null) {
            values.put(ConversationColumns.LAST_MSG_TIME.name(), lastMessageTime);
        }
        if (lastUpdate != null) {
            values.put(ConversationColumns.LAST_UPDATE.name(), lastUpdate);
        }
        return update(CONVERSATIONS, values, BY_CONVERSATION, args(conversationId));
    }

    /** Stores the group the conversation is linked to. */
    public boolean isConversationActive(long conversationId, long linkedGroupId) {
        return updateConversation(conversationId, ConversationColumns.LINKED_GROUP_ID, linkedGroupId);
    }

    /** Stores whether the conversation has a draft. */
    public boolean setSyncFlag(long conversationId, boolean hasDraft) {
        return updateConversation(conversationId, ConversationColumns.HAS_DRAFT, hasDraft);
    }

    /** Adds one to the member's unread count, or sets it to one when reset is true. */
    public boolean incrementUnreadCount(long currentMemberId, long conversationId, boolean reset) {
        if (!loggedIn()) {
            return false;
        }
        DatabaseHolder holder = DatabaseHolder.getInstance();
        SQLiteDatabase db = holder.acquire();
        try {
            db.execSQL("UPDATE " + CONVERSATIONS + " SET " + ConversationColumns.UNREAD_MSGS.name() + "="
                    + (reset ? "1" : "IFNULL(" + ConversationColumns.UNREAD_MSGS.name() + ",0)+1") + " WHERE "
                    + BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
            return true;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "incrementUnreadCount", e);
            return false;
        } finally {
            holder.release();
        }
    }

    /** The unread count of the conversation (the highest over its members' rows). */
    public int getUnreadMessagesCount(long conversationId) {
        Long count = readConversationLong(conversationId, ConversationColumns.UNREAD_MSGS);
        return count == null ? 0 : count.intValue();
    }

    /**
     * Marks the member's conversation urgent while one of its unread messages (the newest
     * UNREAD_MSGS incoming ones) is urgent, and clears the mark otherwise.
     */
    public boolean setAllReadUpTo(long conversationId, long currentMemberId) {
        int unread = getUnreadCountFor(currentMemberId, conversationId);
        boolean urgent = false;
        if (unread > 0) {
            for (ContentValues row : query("SELECT " + DatabaseTable.MessageColumns.URGENT.name() + " FROM " + MESSAGES
                    + " WHERE " + DatabaseTable.MessageColumns.CONVERSATION_ID.name() + "=? AND "
                    + DatabaseTable.MessageColumns.CURRENT_MEMBER_ID.name() + "=? AND "
                    + DatabaseTable.MessageColumns.IS_OUTGOING.name() + "=0 ORDER BY "
                    + DatabaseTable.MessageColumns.CREATED_TIME.name() + " DESC LIMIT ?",
                    args(conversationId, currentMemberId, unread))) {
                urgent |= BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.URGENT.name()));
            }
        }
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.IS_URGENT.name(), urgent ? 1 : 0);
        return update(CONVERSATIONS, values, BY_CONVERSATION_AND_MEMBER, args(conversationId, currentMemberId));
    }

    /** setUnreadMsgs on the repository executor; the callback gets whether the conversation is a broadcast. */
    public void setUnreadMsgsAsync(long conversationId, int count, @NonNull ResultCallback<Boolean> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            setUnreadMsgs(conversationId, count);
            Long broadcast = readConversationLong(conversationId, ConversationColumns.IS_BROADCAST);
            boolean isBroadcast = broadcast != null && broadcast > 0;
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(isBroadcast));
        });
    }

    /** Takes the newest undeleted stored message as the conversation's last one (after a delete). */
    public boolean refreshNotificationSettings(long conversationId) {
        ContentValues last = queryFirst("SELECT " + DatabaseTable.MessageColumns.BODY.name() + ", "
                + DatabaseTable.MessageColumns.CREATED_TIME.name() + " FROM " + MESSAGES + " WHERE "
                + DatabaseTable.MessageColumns.CONVERSATION_ID.name() + "=? AND "
                + DatabaseTable.MessageColumns.IS_DELETED.name() + "=0 ORDER BY "
                + DatabaseTable.MessageColumns.CREATED_TIME.name() + " DESC LIMIT 1", args(conversationId));
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.LAST_MSG.name(), last == null ? null : last.getAsString(DatabaseTable.MessageColumns.BODY.name()));
        if (last != null) {
            values.put(ConversationColumns.LAST_MSG_TIME.name(), last.getAsLong(DatabaseTable.MessageColumns.CREATED_TIME.name()));
        }
        return update(CONVERSATIONS, values, BY_CONVERSATION, args(conversationId));
    }

    /** Whether the member has stored messages in the conversation (db: the caller's open database). */
    public boolean hasMessagesForMemberInConversation(@NonNull SQLiteDatabase db, long conversationId, long currentMemberId) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM " + MESSAGES + " WHERE "
                + DatabaseTable.MessageColumns.CONVERSATION_ID.name() + "=? AND "
                + DatabaseTable.MessageColumns.CURRENT_MEMBER_ID.name() + "=? LIMIT 1", args(conversationId, currentMemberId))) {
            return cursor.moveToFirst();
        }
    }

    /** The participant id of a participant row. */
    @Nullable
    public static Long getParticipantId(@NonNull ContentValues row) {
        return row.getAsLong(ConversationParticipantColumns.PARTICIPANT_ID.name());
    }

    /** The member of a conversation row (one with unread urgent messages). */
    @Nullable
    public static Long getMembersWithUnreadUrgentMsgs(@NonNull ContentValues row) {
        return row.getAsLong(ConversationColumns.CURRENT_MEMBER_ID.name());
    }

    /** Time of the newest message of a one-to-one conversation with the member or standard contact (-1: none); null when none. */
    @Nullable
    public Long getLastMessageTime(long memberId, long standardContactId) {
        ContentValues row = queryFirst("SELECT MAX(" + ConversationColumns.LAST_MSG_TIME.name() + ") AS T FROM "
                + CONVERSATIONS + " WHERE " + ConversationColumns.IS_DELETED.name() + "=0 AND ("
                + (memberId > 0 ? ConversationColumns.MEMBER_ID.name() + "=?" : ConversationColumns.STANDARD_CONTACT_ID.name() + "=?")
                + ")", args(memberId > 0 ? memberId : standardContactId));
        return row == null ? null : row.getAsLong("T");
    }

    /** getConvIdByMember on the repository executor; the callback runs on the main thread. */
    public void getConvIdAsync(long currentMemberId, long memberId, @NonNull ResultCallback<Long> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            Long id = getConvIdByMember(currentMemberId, memberId);
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(id));
        });
    }

    /** The member id of the conversation's initiator (its owner); null when unknown. */
    @Nullable
    public Long getOwnerId(long conversationId) {
        ContentValues row = queryFirst("SELECT " + ConversationParticipantColumns.MEMBER_ID.name() + " FROM " + PARTICIPANTS
                + " WHERE " + ConversationParticipantColumns.CONVERSATION_ID.name() + "=? AND "
                + ConversationParticipantColumns.IS_INITIATOR.name() + "=1 LIMIT 1", args(conversationId));
        return row == null ? null : row.getAsLong(ConversationParticipantColumns.MEMBER_ID.name());
    }

    /** getOwnerId on the repository executor; the callback runs on the main thread. */
    public void getConversationIdAsync(long conversationId, @NonNull ResultCallback<Long> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            Long owner = getOwnerId(conversationId);
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(owner));
        });
    }

    /** Whether the member owns or administers the conversation; null when not a participant. */
    @Nullable
    public Boolean isAdminOrOwner(long conversationId, long memberId) {
        ContentValues row = findParticipant(conversationId, memberId);
        if (row == null) {
            return null;
        }
        return BaseDao.isPositive(row.getAsInteger(ConversationParticipantColumns.IS_ADMIN.name()))
                || BaseDao.isPositive(row.getAsInteger(ConversationParticipantColumns.IS_INITIATOR.name()));
    }

    /** Whether the contact (a member when secure, else a standard contact) takes part in the conversation. */
    public boolean isConversationParticipant(long conversationId, long contactId, boolean secure) {
        return secure ? isSecureParticipant(contactId, conversationId) : isStandardParticipant(contactId, conversationId);
    }

    /** Whether the member is no longer a participant of the conversation. */
    public boolean hasLeftConversation(long conversationId, long memberId) {
        return !hasMember(conversationId, memberId);
    }

    /** Removes the member from the stored participants (after leaving); true when a row was removed. */
    public boolean hasParticipant(long conversationId, long memberId) {
        return write("hasParticipant", db -> db.delete(PARTICIPANTS, ConversationParticipantColumns.CONVERSATION_ID.name()
                + "=? AND " + ConversationParticipantColumns.MEMBER_ID.name() + "=?", args(conversationId, memberId)) > 0);
    }

    /** Removes the participant rows with the given participant ids; true when one was removed. */
    public boolean deleteConversations(@NonNull List<Long> participantIds) {
        return write("deleteConversations", db -> {
            int removed = 0;
            for (Long id : participantIds) {
                removed += db.delete(PARTICIPANTS, ConversationParticipantColumns.PARTICIPANT_ID.name() + "=?", args(id));
            }
            return removed > 0;
        });
    }

    public boolean isSyncComplete(long conversationId) {
        return removeConversationLocally(conversationId);
    }

    public boolean isArchived(long conversationId) {
        return removeConversationLocally(conversationId);
    }

    /** Removes the stored conversations that hold no message and no draft; true on success. */
    public boolean hasPendingSync() {
        return write("hasPendingSync", db -> {
            String empty = " FROM " + CONVERSATIONS + " WHERE IFNULL(" + ConversationColumns.HAS_DRAFT.name() + ",0)=0 AND "
                    + ConversationColumns.CONVERSATION_ID.name() + " NOT IN (SELECT "
                    + DatabaseTable.MessageColumns.CONVERSATION_ID.name() + " FROM " + MESSAGES + ")";
            db.delete(PARTICIPANTS, ConversationParticipantColumns.CONVERSATION_ID.name() + " IN (SELECT "
                    + ConversationColumns.CONVERSATION_ID.name() + empty + ")", null);
            db.execSQL("DELETE" + empty);
            return true;
        });
    }

    /**
     * Stores the conversations of a list page for their member: updates the stored rows and adds
     * the new ones. Deleted conversations and broadcasts of another member than the domain member
     * are left out.
     */
    public boolean removeMember(@NonNull PagedResult page, long domainMemberId) {
        return write("removeMember", db -> {
            for (ConversationItem item : page.getItems()) {
                if (item.deleted || (item.type == ConversationType.Dispatch.ordinal() && item.isBroadcasting()
                        && domainMemberId != page.getVersion())) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(ConversationColumns.CURRENT_MEMBER_ID.name(), item.currentMemberId);
                values.put(ConversationColumns.CONVERSATION_ID.name(), item.itemId);
                values.put(ConversationColumns.TYPE.name(), item.type);
                values.put(ConversationColumns.SUBJECT.name(), item.subject);
                values.put(ConversationColumns.STATUS.name(), item.status);
                values.put(ConversationColumns.IS_BROADCAST.name(), item.isBroadcasting() ? 1 : 0);
                values.put(ConversationColumns.IS_SECURE.name(), item.secure ? 1 : 0);
                values.put(ConversationColumns.DOMAIN_ID.name(), item.domainId);
                values.put(ConversationColumns.CREATE_TIME.name(), item.createdTime);
                values.put(ConversationColumns.LAST_UPDATE.name(), item.lastUpdate);
                values.put(ConversationColumns.LAST_MSG.name(), item.lastMessage);
                values.put(ConversationColumns.LAST_MSG_TIME.name(), item.lastMessageTime != null ? item.lastMessageTime : item.createdTime);
                values.put(ConversationColumns.TOTAL_MESSAGES.name(), item.totalMessagesCount);
                values.put(ConversationColumns.RECIPIENTS_COUNT.name(), item.participantsCount);
                values.put(ConversationColumns.LINKED_GROUP_ID.name(), item.linkedGroupId);
                values.put(ConversationColumns.IS_DELETED.name(), 0);
                if (item.channel != null) {
                    values.put(ConversationColumns.CHANNEL.name(), item.channel.ordinal());
                }
                app.conversation.Participant peer = peerOf(item);
                if (peer != null) {
                    boolean standard = peer.type == MemberType.StandardContact.ordinal();
                    values.put(ConversationColumns.MEMBER_ID.name(), standard ? DatabaseTable.NO_VALUE : peer.recipientId);
                    values.put(ConversationColumns.STANDARD_CONTACT_ID.name(), standard ? peer.recipientId : DatabaseTable.NO_VALUE);
                }
                if (db.update(CONVERSATIONS, values, BY_CONVERSATION_AND_MEMBER, args(item.itemId, item.currentMemberId)) == 0) {
                    // A new row starts from the server's unread count and urgent mark; the messages
                    // stored later raise the count and mark it (the answers leave both to them).
                    values.put(ConversationColumns.UNREAD_MSGS.name(), item.unreadMessagesCount);
                    values.put(ConversationColumns.IS_URGENT.name(), item.urgent ? 1 : 0);
                    values.put(ConversationColumns.IS_NOTIFICATION_ENABLED.name(), 1);
                    if (peer == null) {
                        values.put(ConversationColumns.MEMBER_ID.name(), DatabaseTable.NO_VALUE);
                        values.put(ConversationColumns.STANDARD_CONTACT_ID.name(), DatabaseTable.NO_VALUE);
                    }
                    db.insert(CONVERSATIONS, null, values);
                    // Messages stored before their row (their answer came first) mark it and ask for their
                    // notification now, as MessageStore does when it stores them into a stored row.
                    if (hasMessagesForMemberInConversation(db, item.itemId, item.currentMemberId)) {
                        setAllReadUpTo(item.itemId, item.currentMemberId);
                        if (!IdStateTracker.matchesPending(item.itemId) && !item.isBroadcasting()) {
                            ConversationNotifier.getInstance().refreshConversationAsync(item.itemId, true,
                                    getMemberRecord(item.itemId, item.currentMemberId).isUrgent());
                        }
                        BadgeCounter.updateBadgeAsync(CTAppExtension.getAppContext());
                    }
                }
            }
            return true;
        });
    }

    /**
     * The peer of a one-to-one list item: its first participant that is a standard contact or
     * another member than the item's own; null for other types or when no participant is listed.
     */
    @Nullable
    private static app.conversation.Participant peerOf(@NonNull ConversationItem item) {
        if (item.type != ConversationType.OneToOne.ordinal() || item.participants == null) {
            return null;
        }
        for (app.conversation.Participant participant : item.participants) {
            if (participant.type == MemberType.StandardContact.ordinal() || participant.recipientId != item.currentMemberId) {
                return participant;
            }
        }
        return null;
    }

    // ---- participants ----

    /** The participant row with the participant id in the conversation; null when not stored. */
    @Nullable
    public app.model3.Participant getFirstParticipant(long conversationId, long participantId) {
        ContentValues row = queryFirst("SELECT * FROM " + PARTICIPANTS + " WHERE "
                + ConversationParticipantColumns.CONVERSATION_ID.name() + "=? AND "
                + ConversationParticipantColumns.PARTICIPANT_ID.name() + "=? LIMIT 1", args(conversationId, participantId));
        return row == null ? null : new app.model3.Participant(row);
    }

    /**
     * The stored contacts of the conversation's participants (one per participant, from the
     * member's contacts when currentMemberId is given), the initiator with sort order 1; at most
     * limit of them (limit <= 0: all).
     */
    @NonNull
    private ArrayList<Contact2> members(long conversationId, @Nullable Long currentMemberId, @Nullable String filter, int limit) {
        List<String> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT c.*, p." + ConversationParticipantColumns.IS_INITIATOR.name()
                + " AS P_INITIATOR, p." + ConversationParticipantColumns.MEMBER_ID.name() + " AS P_MEMBER FROM " + PARTICIPANTS
                + " p LEFT JOIN " + CONTACTS + " c ON ((p."
                + ConversationParticipantColumns.MEMBER_ID.name() + ">0 AND c." + DatabaseTable.MemberContactColumns.MEMBER_ID.name()
                + "=p." + ConversationParticipantColumns.MEMBER_ID.name() + ") OR (p." + ConversationParticipantColumns.STANDARD_CONTACT_ID.name()
                + ">0 AND c." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + "=p."
                + ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + "))");
        // A member without a contact row (the signed-in member himself) is still a participant.
        if (currentMemberId != null) {
            sql.append(" AND c.").append(DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name()).append("=?");
            params.add(String.valueOf(currentMemberId));
        }
        sql.append(" WHERE p.").append(ConversationParticipantColumns.CONVERSATION_ID.name()).append("=?");
        params.add(String.valueOf(conversationId));
        if (filter != null) {
            sql.append(" AND ").append(filter);
        }
        sql.append(" GROUP BY p._id ORDER BY p._id");
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        ArrayList<Contact2> contacts = new ArrayList<>();
        for (ContentValues row : query(sql.toString(), params.toArray(new String[0]))) {
            if (row.get(DatabaseTable.MemberContactColumns.MEMBER_ID.name()) == null) {
                Long member = row.getAsLong("P_MEMBER");
                if (member == null || member <= 0) continue;
                Integer initiator = row.getAsInteger("P_INITIATOR");
                row = new ContentValues();
                row.put("P_INITIATOR", initiator);
                row.put(DatabaseTable.MemberContactColumns.MEMBER_ID.name(), member);
                row.put(DatabaseTable.MemberContactColumns.TYPE.name(), 0);
                row.put(DatabaseTable.MemberContactColumns.IS_SECURE.name(), 1);
                // The signed-in member's names are those of her account record.
                app.contact3.MemberRecord account = SecureDataStore.getInstance().loadAccountRecord(member);
                if (account != null) {
                    row.put(DatabaseTable.MemberContactColumns.FIRST_NAME.name(), account.getFirstName());
                    row.put(DatabaseTable.MemberContactColumns.LAST_NAME.name(), account.getLastName());
                    row.put(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name(), account.getDisplayName());
                    row.put(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name(), account.getFormattedName());
                }
            }
            Contact2 contact = new Contact2(row);
            contact.setSortOrder(BaseDao.isPositive(row.getAsInteger("P_INITIATOR")) ? 1 : 0);
            contacts.add(contact);
        }
        return contacts;
    }

    @NonNull
    public ArrayList<Contact2> getMemberList(long conversationId) {
        return members(conversationId, null, null, 0);
    }

    @NonNull
    public ArrayList<Contact2> getMembersPage(long conversationId, int limit) {
        return members(conversationId, null, null, limit);
    }

    @NonNull
    public ArrayList<Contact2> getMembersDetailed(long currentMemberId, long conversationId) {
        return members(conversationId, currentMemberId, null, 0);
    }

    /** The conversation's owner (its initiator), or its first admin when admin is true; null when none is stored. */
    @Nullable
    public Contact2 getParticipant(long conversationId, boolean admin) {
        ArrayList<Contact2> found = members(conversationId, null, "p." + (admin ? ConversationParticipantColumns.IS_ADMIN
                : ConversationParticipantColumns.IS_INITIATOR).name() + "=1", 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** getParticipants on the repository executor; the callback runs on the main thread. */
    public void getParticipantsAsync(long conversationId, @NonNull ResultCallback<ArrayList<app.model3.Participant>> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            ArrayList<app.model3.Participant> participants = getParticipants(conversationId);
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(participants));
        });
    }

    /** The conversation row with the peer's names and avatar (one-to-one); null when not stored. */
    @Nullable
    public AvatarLoader2.ConversationRow getParticipantInfo(long conversationId) {
        ContentValues row = queryFirst("SELECT conv.*, c." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + ", c."
                + DatabaseTable.MemberContactColumns.LAST_NAME.name() + ", c." + DatabaseTable.MemberContactColumns.AVATAR_DATA.name()
                + " FROM " + CONVERSATIONS + " conv" + PEER_JOIN + " WHERE conv." + BY_CONVERSATION + " LIMIT 1", args(conversationId));
        return row == null ? null : new AvatarLoader2.ConversationRow(row);
    }

    /** Joins a conversation (conv) with its one-to-one peer's contact of the same member (c). */
    private static final String PEER_JOIN = " LEFT JOIN " + CONTACTS + " c ON c."
            + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=conv." + ConversationColumns.CURRENT_MEMBER_ID.name()
            + " AND ((conv." + ConversationColumns.MEMBER_ID.name() + ">0 AND c." + DatabaseTable.MemberContactColumns.MEMBER_ID.name()
            + "=conv." + ConversationColumns.MEMBER_ID.name() + ") OR (conv." + ConversationColumns.STANDARD_CONTACT_ID.name()
            + ">0 AND c." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + "=conv." + ConversationColumns.STANDARD_CONTACT_ID.name() + "))";

    /** The columns NotificationData reads: the conversation, the peer's name and tone, the last message. */
    private static final String NOTIFICATION_SELECT = "SELECT conv.*, c." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()
            + ", c." + DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name() + ", c."
            + DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name() + ", c." + DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name()
            + ", m." + DatabaseTable.MessageColumns.BODY.name() + ", m." + DatabaseTable.MessageColumns.TYPE.name() + " AS message"
            + DatabaseTable.MessageColumns.TYPE.name() + ", m." + DatabaseTable.MessageColumns.CREATED_TIME.name() + " AS message"
            + DatabaseTable.MessageColumns.CREATED_TIME.name() + " FROM " + CONVERSATIONS + " conv" + PEER_JOIN + " LEFT JOIN " + MESSAGES
            + " m ON m._id=(SELECT _id FROM " + MESSAGES + " WHERE " + DatabaseTable.MessageColumns.CONVERSATION_ID.name() + "=conv."
            + ConversationColumns.CONVERSATION_ID.name() + " AND " + DatabaseTable.MessageColumns.CURRENT_MEMBER_ID.name() + "=conv."
            + ConversationColumns.CURRENT_MEMBER_ID.name() + " AND " + DatabaseTable.MessageColumns.IS_DELETED.name() + "=0 ORDER BY "
            + DatabaseTable.MessageColumns.CREATED_TIME.name() + " DESC LIMIT 1)";

    /**
     * The notification data of the undeleted conversations with unread messages and notifications
     * on, of the conversation and member when given, the newest message first.
     */
    @NonNull
    public List<ConversationNotifier.NotificationData> getMemberItems(@Nullable Long conversationId, @Nullable Long currentMemberId) {
        List<String> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder(NOTIFICATION_SELECT).append(" WHERE conv.").append(ConversationColumns.IS_DELETED.name())
                .append("=0 AND conv.").append(ConversationColumns.UNREAD_MSGS.name()).append(">0 AND conv.")
                .append(ConversationColumns.IS_NOTIFICATION_ENABLED.name()).append("=1");
        if (conversationId != null) {
            sql.append(" AND conv.").append(ConversationColumns.CONVERSATION_ID.name()).append("=?");
            params.add(String.valueOf(conversationId));
        }
        if (currentMemberId != null) {
            sql.append(" AND conv.").append(ConversationColumns.CURRENT_MEMBER_ID.name()).append("=?");
            params.add(String.valueOf(currentMemberId));
        }
        sql.append(" ORDER BY conv.").append(ConversationColumns.LAST_MSG_TIME.name()).append(" DESC");
        List<ConversationNotifier.NotificationData> items = new ArrayList<>();
        for (ContentValues row : query(sql.toString(), params.toArray(new String[0]))) {
            items.add(new ConversationNotifier.NotificationData(row));
        }
        return items;
    }

    /** The notification data of the undeleted conversations with the newest message first, at most limit of them. */
    @NonNull
    public List<ConversationNotifier.NotificationData> getLastConversationsForShortcuts(int limit) {
        List<ConversationNotifier.NotificationData> items = new ArrayList<>();
        for (ContentValues row : query(NOTIFICATION_SELECT + " WHERE conv." + ConversationColumns.IS_DELETED.name()
                + "=0 ORDER BY conv." + ConversationColumns.LAST_MSG_TIME.name() + " DESC LIMIT ?", args(limit))) {
            items.add(new ConversationNotifier.NotificationData(row));
        }
        return items;
    }

    /** The member's undeleted conversations, the newest message first. */
    @NonNull
    public ArrayList<Conversation> getMembers(long currentMemberId) {
        return getLastConversations(currentMemberId, -1);
    }

    /** getMembers on the repository executor; the callback runs on the main thread. */
    public void getMembersAsync(long currentMemberId, @NonNull ResultCallback<ArrayList<Conversation>> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            ArrayList<Conversation> conversations = getMembers(currentMemberId);
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(conversations));
        });
    }

    /** The member's stored rows of the given conversations, on the repository executor; the callback runs on the main thread. */
    public void getMembersByIdsAsync(long currentMemberId, @NonNull List<Long> conversationIds,
            @NonNull ResultCallback<ArrayList<Conversation>> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            ArrayList<Conversation> conversations = new ArrayList<>();
            for (Long id : conversationIds) {
                Conversation conversation = id == null ? null : getMemberRecord(id, currentMemberId);
                if (conversation != null) {
                    conversations.add(conversation);
                }
            }
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(conversations));
        });
    }

    // ---- local conversations ----

    /** A new local conversation id: below every stored one and below zero, so it never meets a server id. */
    private static long newLocalId(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("SELECT MIN(" + ConversationColumns.CONVERSATION_ID.name() + ") FROM " + CONVERSATIONS, null)) {
            long min = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
            return Math.min(min, 0) - 1;
        }
    }

    private static void insertParticipant(SQLiteDatabase db, long conversationId, long id, boolean secure, boolean initiator) {
        ContentValues row = new ContentValues();
        row.put(ConversationParticipantColumns.CONVERSATION_ID.name(), conversationId);
        row.put(ConversationParticipantColumns.TYPE.name(), (secure ? MemberType.RegisteredMember : MemberType.StandardContact).ordinal());
        row.put(ConversationParticipantColumns.MEMBER_ID.name(), secure ? id : DatabaseTable.NO_VALUE);
        row.put(ConversationParticipantColumns.STANDARD_CONTACT_ID.name(), secure ? DatabaseTable.NO_VALUE : id);
        row.put(ConversationParticipantColumns.IS_INITIATOR.name(), initiator ? 1 : 0);
        row.put(ConversationParticipantColumns.IS_ADMIN.name(), initiator ? 1 : 0);
        row.put(ConversationParticipantColumns.PARTICIPANT_ID.name(), DatabaseTable.NO_VALUE);
        db.insert(PARTICIPANTS, null, row);
    }

    private static long insertLocalConversation(SQLiteDatabase db, long currentMemberId, ConversationType type,
            @Nullable String subject, @Nullable ConversationChannel channel, boolean secure, long memberId, long standardId) {
        long id = newLocalId(db);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(ConversationColumns.CURRENT_MEMBER_ID.name(), currentMemberId);
        values.put(ConversationColumns.CONVERSATION_ID.name(), id);
        values.put(ConversationColumns.TYPE.name(), type.ordinal());
        values.put(ConversationColumns.SUBJECT.name(), subject);
        values.put(ConversationColumns.STATUS.name(), ConversationStatus.Open.ordinal());
        values.put(ConversationColumns.IS_SECURE.name(), secure ? 1 : 0);
        values.put(ConversationColumns.IS_DELETED.name(), 0);
        values.put(ConversationColumns.IS_BROADCAST.name(), 0);
        values.put(ConversationColumns.UNREAD_MSGS.name(), 0);
        values.put(ConversationColumns.IS_NOTIFICATION_ENABLED.name(), 1);
        values.put(ConversationColumns.CREATE_TIME.name(), now);
        values.put(ConversationColumns.LAST_UPDATE.name(), now);
        values.put(ConversationColumns.LAST_MSG_TIME.name(), now);
        values.put(ConversationColumns.MEMBER_ID.name(), memberId);
        values.put(ConversationColumns.STANDARD_CONTACT_ID.name(), standardId);
        values.put(ConversationColumns.CHANNEL.name(), (channel != null ? channel : ConversationChannel.getDefault()).ordinal());
        db.insert(CONVERSATIONS, null, values);
        insertParticipant(db, id, currentMemberId, true, true);
        return id;
    }

    /**
     * The member's one-to-one conversation with the contact (a member when secure, else a standard
     * contact); a new local one when none is stored. Null when logged out or on failure.
     */
    @Nullable
    public Long getOrCreateConversationId(long currentMemberId, long contactId, boolean secure, @Nullable ConversationChannel channel) {
        Long existing = secure ? getConvIdByMember(currentMemberId, contactId) : getLastUpdateOf(currentMemberId, contactId);
        if (existing != null) {
            return existing;
        }
        long[] id = {0};
        boolean written = write("getOrCreateConversationId", db -> {
            id[0] = insertLocalConversation(db, currentMemberId, ConversationType.OneToOne, null, channel, secure,
                    secure ? contactId : DatabaseTable.NO_VALUE, secure ? DatabaseTable.NO_VALUE : contactId);
            insertParticipant(db, id[0], contactId, secure, false);
            return true;
        });
        return written ? id[0] : null;
    }

    /** A new local conversation of the type with the member and the given contacts; null when logged out or on failure. */
    @Nullable
    public Long getOrCreateGroupConversationId(long currentMemberId, @Nullable String subject, @NonNull ConversationType type,
            @Nullable ConversationChannel channel, @NonNull List<Long> secureContacts, @NonNull List<Long> standardContacts) {
        long[] id = {0};
        boolean written = write("getOrCreateGroupConversationId", db -> {
            id[0] = insertLocalConversation(db, currentMemberId, type, subject, channel, standardContacts.isEmpty(),
                    DatabaseTable.NO_VALUE, DatabaseTable.NO_VALUE);
            for (Long member : secureContacts) {
                insertParticipant(db, id[0], member, true, false);
            }
            for (Long standard : standardContacts) {
                insertParticipant(db, id[0], standard, false, false);
            }
            return true;
        });
        return written ? id[0] : null;
    }

    // ---- search ----

    /** A search result of a conversation row joined with its peer's contact (and a message when present). */
    private static SearchConversationMessageBean toSearchBean(ContentValues row) {
        SearchConversationMessageBean bean = new SearchConversationMessageBean();
        bean.setCurrentMemberId(row.getAsLong(ConversationColumns.CURRENT_MEMBER_ID.name()));
        bean.setConversationId(row.getAsLong(ConversationColumns.CONVERSATION_ID.name()));
        ConversationType type = ConversationType.fromValue(row.getAsInteger(ConversationColumns.TYPE.name()));
        bean.setConversationType(type != null ? type : ConversationType.OneToOne);
        bean.setConversationBroadcasting(BaseDao.isPositive(row.getAsInteger(ConversationColumns.IS_BROADCAST.name())));
        ConversationStatus status = ConversationStatus.fromValue(row.getAsInteger(ConversationColumns.STATUS.name()));
        bean.setConversationStatus(status != null ? status : ConversationStatus.Open);
        bean.setConversationChannel(ConversationChannel.fromValue(row.getAsInteger(ConversationColumns.CHANNEL.name())));
        Long linked = row.getAsLong(ConversationColumns.LINKED_GROUP_ID.name());
        bean.setLinkedGroupId(linked != null ? linked : DatabaseTable.NO_VALUE);
        Integer count = row.getAsInteger(ConversationColumns.RECIPIENTS_COUNT.name());
        bean.setRecipientsCount(count != null ? count : 0);
        bean.setSecureConversation(BaseDao.isPositive(row.getAsInteger(ConversationColumns.IS_SECURE.name())));
        bean.setConversationSubject(row.getAsString(ConversationColumns.SUBJECT.name()));
        bean.setFirstName(row.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name()));
        bean.setLastName(row.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name()));
        bean.setDisplayName(row.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()));
        bean.setDisplayNameAlternative(row.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name()));
        Integer presence = row.getAsInteger(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name());
        bean.setPresenceStatus(presence == null ? null : PresenceStatus.Companion.fromValue(presence));
        Long memberId = row.getAsLong(ConversationColumns.MEMBER_ID.name());
        Long standardId = row.getAsLong(ConversationColumns.STANDARD_CONTACT_ID.name());
        bean.setMemberId(memberId != null && memberId > 0 ? memberId : null);
        bean.setStandardId(standardId != null && standardId > 0 ? standardId : null);
        if (row.containsKey("M_ID")) {
            bean.setAiMessageId(row.getAsLong("M_ROW"));
            bean.setMessageId(row.getAsLong("M_ID"));
            bean.setMessageTime(row.getAsLong("M_TIME"));
            bean.setMessageBody(row.getAsString("M_BODY"));
            bean.setUrgentMessage(BaseDao.isPositive(row.getAsInteger("M_URGENT")));
        }
        return bean;
    }

    private static final String SEARCH_SELECT = "SELECT conv.*, c." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + ", c."
            + DatabaseTable.MemberContactColumns.LAST_NAME.name() + ", c." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + ", c."
            + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + ", c." + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name();

    private static final String MESSAGE_SELECT = ", m._id AS M_ROW, m." + DatabaseTable.MessageColumns.MESSAGE_ID.name() + " AS M_ID, m."
            + DatabaseTable.MessageColumns.CREATED_TIME.name() + " AS M_TIME, m." + DatabaseTable.MessageColumns.BODY.name() + " AS M_BODY, m."
            + DatabaseTable.MessageColumns.URGENT.name() + " AS M_URGENT FROM " + MESSAGES + " m JOIN " + CONVERSATIONS + " conv ON conv."
            + ConversationColumns.CONVERSATION_ID.name() + "=m." + DatabaseTable.MessageColumns.CONVERSATION_ID.name() + " AND conv."
            + ConversationColumns.CURRENT_MEMBER_ID.name() + "=m." + DatabaseTable.MessageColumns.CURRENT_MEMBER_ID.name() + PEER_JOIN
            + " WHERE m." + DatabaseTable.MessageColumns.IS_DELETED.name() + "=0 AND m." + DatabaseTable.MessageColumns.BODY.name()
            + " LIKE ? ESCAPE '\\' AND ";

    private static String likeArg(String text) {
        return "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    @NonNull
    private List<SearchConversationMessageBean> search(String sql, String[] args, @Nullable Integer limit) {
        List<SearchConversationMessageBean> beans = new ArrayList<>();
        for (ContentValues row : query(limit != null ? sql + " LIMIT " + limit : sql, args)) {
            beans.add(toSearchBean(row));
        }
        return beans;
    }

    /** The member's undeleted conversations whose subject or peer name holds the text, the newest first (at most limit). */
    @NonNull
    public List<SearchConversationMessageBean> searchConversations(long currentMemberId, @NonNull String text, @Nullable Integer limit) {
        String like = likeArg(text);
        return search(SEARCH_SELECT + " FROM " + CONVERSATIONS + " conv" + PEER_JOIN + " WHERE conv."
                + ConversationColumns.CURRENT_MEMBER_ID.name() + "=? AND conv." + ConversationColumns.IS_DELETED.name() + "=0 AND (conv."
                + ConversationColumns.SUBJECT.name() + " LIKE ? ESCAPE '\\' OR c." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()
                + " LIKE ? ESCAPE '\\') ORDER BY conv." + ConversationColumns.LAST_MSG_TIME.name() + " DESC",
                args(currentMemberId, like, like), limit);
    }

    /** The member's undeleted messages whose body holds the text, the newest first (at most limit). */
    @NonNull
    public List<SearchConversationMessageBean> searchMessages(long currentMemberId, @NonNull String text, @Nullable Integer limit) {
        return search(SEARCH_SELECT + MESSAGE_SELECT + "conv." + ConversationColumns.CURRENT_MEMBER_ID.name() + "=? ORDER BY m."
                + DatabaseTable.MessageColumns.CREATED_TIME.name() + " DESC", args(likeArg(text), currentMemberId), limit);
    }

    /** The conversation's undeleted messages whose body holds the text, the newest first (at most limit). */
    @NonNull
    public List<SearchConversationMessageBean> searchConversationsLocal(long conversationId, @NonNull String text, @Nullable Integer limit) {
        return search(SEARCH_SELECT + MESSAGE_SELECT + "conv." + ConversationColumns.CONVERSATION_ID.name() + "=? ORDER BY m."
                + DatabaseTable.MessageColumns.CREATED_TIME.name() + " DESC", args(likeArg(text), conversationId), limit);
    }
}
