package app.messaging.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.function.Consumer;

import app.async.ThreadManager;
import app.data2.MessagingTemplateStore;
import app.messaging.DeleteMessagingTemplateRequest;
import app.notify.ResultCallback;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.service.MessagingTemplateManager;
import app.session.UserDataCache;
import messaging.ApprovalStatus;
import messaging.MessagingPayload;
import messaging.MessagingTemplate;
import messaging.MessagingTemplatesContent;

/**
 * The messaging templates of the signed-in member for the template list: read from the local
 * store, refreshed from the server through the sync manager, deleted through the template
 * manager.
 */
public class ConversationRecord {
    private final MessagingTemplateStore store;
    private final SyncManager syncManager;
    private final MessagingTemplateManager templateManager;

    public ConversationRecord(@NonNull MessagingTemplateStore store, @NonNull SyncManager syncManager,
                              @NonNull MessagingTemplateManager templateManager) {
        this.store = store;
        this.syncManager = syncManager;
        this.templateManager = templateManager;
    }

    /**
     * The id of the signed-in member whose templates are shown.
     */
    public long getCurrentTime() {
        return UserDataCache.getInstance().getMemberId();
    }

    /**
     * Deletes a template on the server; the result comes to callback, at once when the request
     * cannot be sent.
     */
    public void deleteTemplate(@NonNull DeleteMessagingTemplateRequest request,
                               @NonNull ResultCallback<MessagingPayload> callback) {
        SyncResult result = templateManager.deleteMessagingTemplateAsync(request, callback);
        if (result != SyncResult.SUCCESS) {
            callback.onResult(result, null);
        }
    }

    /**
     * Reads the member's stored templates, with the given approval statuses or all when null, on a
     * worker thread and hands them to callback on the main thread.
     */
    public void fetchTemplates(long memberId, @Nullable List<ApprovalStatus> statuses,
                               @NonNull Consumer<List<MessagingTemplate>> callback) {
        ThreadManager.getInstance().execute(() -> {
            List<MessagingTemplate> templates = store.getTemplates(memberId, statuses);
            ThreadManager.getInstance().postToMain(() -> callback.accept(templates));
        });
    }

    /**
     * Asks the server for the member's templates changed since the last sync.
     */
    public void refreshTemplates(long memberId, boolean isSyncing,
                                 @Nullable ResultCallback<MessagingTemplatesContent> callback) {
        syncManager.syncMessagingTemplates(memberId, isSyncing, callback);
    }
}
