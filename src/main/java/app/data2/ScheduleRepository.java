/*
 * Scheduled-message access layer: each operation first checks that the user is logged in, then
 * calls the ScheduledMessageStore singleton, and returns false or null when logged out. Reads come
 * back as per-recipient rows that toMessageList folds into ScheduledMessage objects with recipient
 * lists. The Async variants run the blocking call on HistoryRepository's executor and pass the
 * result to the callback through its handler.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.scheduled.ScheduledMessageStatusRequest;

import app.db.schema.DatabaseTable;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;
import app.contacts8.ScheduledMessageStore;

public class ScheduleRepository {
    public static ScheduleRepository instance;

    /**
     * Lazily creates one shared instance on the first call; later calls return it.
     */
    public static ScheduleRepository getInstance(){
        if (instance == null)
            instance = new ScheduleRepository();
        return instance;
    }

    /**
     * Returns false without touching the store when nobody is logged in; otherwise returns the
     * store's own success flag.
     */
    public boolean updateMessage(final ScheduledMessage msg, boolean isCreate){
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)){
            return ScheduledMessageStore.getInstance().addOrUpdateScheduledMessage(msg, isCreate);
        }
        return false;
    }

    // Rows come one per recipient; consecutive rows with the same message id form one message.
    public final List<ScheduledMessage> toMessageList(List<ContentValues> values){
        if (values != null) {
            List<ScheduledMessage> messages = new ArrayList<>();
            // -1 means no message is open yet, so the first row normally starts a new message.
            long tempMessage = -1;
            ScheduledMessage currentMessage = null;
            for (ContentValues value : values) {
                // Every row must carry this column; a missing value makes the unboxing to long
                // throw.
                long messageId = value.getAsLong(DatabaseTable.ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name());
                // A new id starts a new message: ids 5, 5, 7 give two messages, the first with two
                // recipient rows. Only adjacent rows merge, so 5, 7, 5 gives three.
                if (tempMessage != messageId) {
                    currentMessage = new ScheduledMessage(value);
                    currentMessage.recipients = new ArrayList<ScheduledMessageRecipient>();
                    messages.add(currentMessage);
                    // Tracks the id as ScheduledMessage read it, which the next row is compared
                    // against.
                    tempMessage = currentMessage.messageId;
                }
                // Rows with no recipient id add no recipient, so a message can come back with an
                // empty list. The null check on currentMessage covers a first row whose id equals
                // -1, where no message was started.
                Long recipientId = value.getAsLong("RECIPIENT_SM_ID");
                if (recipientId != null && currentMessage != null) {
                    currentMessage.getRecipients().add(new ScheduledMessageRecipient(value));
                }
            }
            return messages;
        }
        // Null input gives null, while an empty list gives an empty list.
        return null;
    }

    /**
     * Deletes the message matching both ids and returns the store's result; false when logged out.
     */
    public boolean isSomething(long messageId, long senderId){
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)){
            return ScheduledMessageStore.getInstance().deleteScheduledMessageById(messageId, senderId);
        }
        return false;
    }

    public @Nullable
    ScheduledMessage findMessage(long messageId, long senderId){
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)){
            // Filters by sender and message id with no status; only the first grouped message is
            // returned, or null if none.
            List<ContentValues> contentValues = ScheduledMessageStore.getInstance().getScheduledMessages(senderId, messageId, null);
            List<ScheduledMessage> messages = toMessageList(contentValues);
            if (messages != null && !messages.isEmpty()) {
                return messages.get(0);
            }
        }
        return null;
    }

    public void findMessageAsync(final long messageId, final long senderId, @androidx.annotation.NonNull final ResultCallback<ScheduledMessage> callback) {
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)) {
            final ScheduleRepository scheduleRepository = this;
            // The lookup runs on HistoryRepository's executor and the result is handed back
            // through its handler, so the caller is not blocked.
            HistoryRepository.getInstance().runOnExecutor(new Runnable() {
                public void run() {
                    final ScheduledMessage result = scheduleRepository.findMessage(messageId, senderId);
                    HistoryRepository.getInstance().runOnHandler(new Runnable() {
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            });
        } else {
            // Logged out: the callback runs at once on the calling thread with null.
            callback.onResult(null);
        }
    }

    public @Nullable
    List<ScheduledMessage> listMessages(long senderId, @Nullable ScheduledMessage.Status status){
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)){
            // A null status is passed to the store as is; results are grouped per message in row
            // order.
            List<ContentValues> contentValues = ScheduledMessageStore.getInstance().getScheduledMessages(senderId, null, status);
            return toMessageList(contentValues);
        }
        return null;
    }

    public void listMessagesAsync(final long senderId, @Nullable final ScheduledMessage.Status status, @androidx.annotation.NonNull final ResultCallback<List<ScheduledMessage>> callback) {
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)) {
            final ScheduleRepository scheduleRepository = this;
            HistoryRepository.getInstance().runOnExecutor(new Runnable() {
                public void run() {
                    final List<ScheduledMessage> result = scheduleRepository.listMessages(senderId, status);
                    HistoryRepository.getInstance().runOnHandler(new Runnable() {
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            });
        } else {
            callback.onResult(null);
        }
    }

    public boolean isStored(ScheduledMessageStatusRequest statusRequest){
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)){
            // Applies the whole status request through the store; false when logged out.
            return ScheduledMessageStore.getInstance().updateScheduledMessage(statusRequest);
        }
        return false;
    }

    public boolean checkBoolean(long messageId, long senderId, ScheduledMessage.Status status){
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)){
            // The status is stored by its ordinal, so reordering ScheduledMessage.Status constants
            // changes what saved values mean; a null status throws here.
            return ScheduledMessageStore.getInstance().updateScheduledMessageStatus(messageId, senderId, status.ordinal());
        }
        return false;
    }

    public void checkBooleanAsync(final long messageId, final long senderId, final ScheduledMessage.Status status, @androidx.annotation.NonNull final ResultCallback<Boolean> callback) {
        Context appContext = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(appContext)) {
            final ScheduleRepository scheduleRepository = this;
            HistoryRepository.getInstance().runOnExecutor(new Runnable() {
                public void run() {
                    final Boolean result = scheduleRepository.checkBoolean(messageId, senderId, status);
                    HistoryRepository.getInstance().runOnHandler(new Runnable() {
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            });
        } else {
            // Logged out yields a null Boolean rather than false, so callbacks must handle null
            // before unboxing.
            callback.onResult(null);
        }
    }
}
