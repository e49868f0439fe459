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
import app.log.LogHelper;
import app.model3.Conversation;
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

    /** The member's stored row of the conversation; null when it has none. */
    @Nullable
    public Conversation getMemberRecord(long conversationId, long currentMemberId) {
        ContentValues row = queryFirst("SELECT * FROM " + CONVERSATIONS + " WHERE " + BY_CONVERSATION_AND_MEMBER,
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
    public List<Long> getAllConversationIds() {
        List<Long> ids = new ArrayList<>();
        for (ContentValues row : query("SELECT DISTINCT " + ConversationColumns.CONVERSATION_ID.name() + " FROM "
                + CONVERSATIONS + " WHERE " + ConversationColumns.IS_DELETED.name() + "=0", null)) {
            ids.add(row.getAsLong(ConversationColumns.CONVERSATION_ID.name()));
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

    /** The member's undeleted conversations with the newest message first, at most limit of them. */
    @NonNull
    public ArrayList<Conversation> getLastConversations(long currentMemberId, int limit) {
        ArrayList<Conversation> conversations = new ArrayList<>();
        for (ContentValues row : query("SELECT * FROM " + CONVERSATIONS + " WHERE "
                + ConversationColumns.CURRENT_MEMBER_ID.name() + "=? AND " + ConversationColumns.IS_DELETED.name()
                + "=0 ORDER BY " + ConversationColumns.LAST_MSG_TIME.name() + " DESC LIMIT ?",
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
}
