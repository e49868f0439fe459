package repository;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.data2.ConversationService;
import app.model3.Conversation;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

/**
 * The existing conversations a scheduled message can go to: loads the member's conversations and
 * reads and writes the conversations the message is addressed to.
 */
public class ExistingConversationsRepository {

    /** Gets the loaded conversations on the main thread. */
    public interface LoadCallback {
        void onLoaded(List<Conversation> conversations);
    }

    private final ScheduledMessage message;

    public ExistingConversationsRepository(ScheduledMessage message) {
        this.message = message;
    }

    /** The ids of the conversations the message is addressed to, in recipient order. */
    public ArrayList<Long> getSelectedIds() {
        return new ArrayList<>(message.getGroupRecipientIds());
    }

    /** Addresses the message to these conversations instead of the ones it had. */
    public void saveSelectedIds(List<Long> conversationIds) {
        ArrayList<ScheduledMessageRecipient> recipients = new ArrayList<>();
        for (ScheduledMessageRecipient recipient : message.recipients) {
            if (recipient.conversationId <= 0) {
                recipients.add(recipient);
            }
        }
        for (Long conversationId : conversationIds) {
            ScheduledMessageRecipient recipient = new ScheduledMessageRecipient();
            recipient.setConversationId(conversationId);
            recipients.add(recipient);
        }
        message.setRecipients(recipients);
    }

    /**
     * Loads the member's conversations, newest first, keeping those whose subject contains the
     * term (any case); a null or empty term keeps them all.
     */
    public void loadConversations(String term, LoadCallback callback) {
        ThreadManager.getInstance().execute(() -> {
            long memberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
            List<Conversation> all = ConversationService.getInstance().getLastConversations(memberId, Integer.MAX_VALUE);
            List<Conversation> found = new ArrayList<>();
            String needle = term == null ? "" : term.toLowerCase(Locale.ROOT);
            for (Conversation conversation : all) {
                String subject = conversation.getSubject();
                if (needle.isEmpty() || (subject != null && subject.toLowerCase(Locale.ROOT).contains(needle))) {
                    found.add(conversation);
                }
            }
            ThreadManager.getInstance().postToMain(() -> callback.onLoaded(found));
        });
    }
}
