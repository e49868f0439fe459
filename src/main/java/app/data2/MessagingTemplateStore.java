package app.data2;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.async.ThreadManager;

import messaging.ApprovalStatus;
import messaging.MessagingTemplate;

/**
 * The messaging templates kept on the device, as MessagingTemplate objects, over the template
 * table of the secure database (app.contacts8.MessagingTemplateStore).
 */
public class MessagingTemplateStore {
    private static volatile MessagingTemplateStore instance;

    public static MessagingTemplateStore getInstance() {
        if (instance == null) {
            synchronized (MessagingTemplateStore.class) {
                if (instance == null) {
                    instance = new MessagingTemplateStore();
                }
            }
        }
        return instance;
    }

    private app.contacts8.MessagingTemplateStore table() {
        return app.contacts8.MessagingTemplateStore.getInstance();
    }

    /**
     * Stores the templates: deleted ones are removed, others inserted or updated.
     */
    public boolean saveTemplates(@NonNull List<MessagingTemplate> templates) {
        return table().addOrUpdateOrRemoveAll(templates);
    }

    public boolean deleteTemplate(long memberId, long templateId) {
        return table().deleteMessagingTemplate(memberId, templateId);
    }

    /**
     * The stored template, or null when there is none.
     */
    @Nullable
    public MessagingTemplate findTemplate(long memberId, long templateId) {
        ContentValues row = table().getMessagingTemplate(memberId, templateId);
        return row != null ? new MessagingTemplate(row) : null;
    }

    /**
     * The member's stored templates with the given approval statuses, or all when null.
     */
    @NonNull
    public List<MessagingTemplate> getTemplates(long memberId, @Nullable List<ApprovalStatus> statuses) {
        List<MessagingTemplate> templates = new ArrayList<>();
        List<ContentValues> rows = table().getMessagingTemplates(memberId, statuses);
        if (rows != null) {
            for (ContentValues row : rows) {
                templates.add(new MessagingTemplate(row));
            }
        }
        return templates;
    }

    /**
     * getTemplates on a worker thread; the templates go to callback on the main thread.
     */
    public void fetchTemplates(long memberId, @Nullable List<ApprovalStatus> statuses,
                               @NonNull Consumer<List<MessagingTemplate>> callback) {
        ThreadManager.getInstance().execute(() -> {
            List<MessagingTemplate> templates = getTemplates(memberId, statuses);
            ThreadManager.getInstance().postToMain(() -> callback.accept(templates));
        });
    }
}
