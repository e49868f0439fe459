/*
 * Applies messaging-template API results to MessagingTemplateStore and announces each through
 * EventBus. Delete, add, update and details responses change the store only on success, but their
 * event fires with the raw response either way. Listing is paged: each successful page is saved,
 * and on the last page the server time is recorded and the list event fires. On other pages the
 * same request meta is resent with the next page index. A failed list response fires no event and
 * stops paging.
 */
package app.bridge;

import java.util.Arrays;

import messaging.MessagingPayload;
import messaging.MessagingTemplate;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import messaging.MessagingTemplatesContent;

import app.conversation.delete.EventBus;
import app.data2.LastUpdateTimeStore;
import app.data2.MessagingTemplateStore;
import app.events.MessagingTemplateListener;
import app.messaging.ListMessagingTemplatesRequest;
import app.service.MessagingTemplateManager;

@SuppressWarnings({"rawtypes"})
public class MessagingTemplateHandler implements MessagingTemplateListener {
    public MessagingTemplateHandler() {}

    @Override
    public void onTemplateDeleted(@androidx.annotation.NonNull MessagingPayload r) {
        if (r.isSuccess()) MessagingTemplateStore.getInstance().deleteTemplate(r.getPayload().getMemberId(), r.getPayload().getTemplateId());
        EventBus.getInstance().notifyListeners("EVENT_DELETE_MESSAGING_TEMPLATE", r);
    }

    @Override
    public void onTemplatesListed(@androidx.annotation.NonNull MessagingTemplatesContent r) {
        if (r.isSuccess()) {
            MessagingTemplateStore.getInstance().saveTemplates(r.getTemplates().getItems());
            if (r.getTemplates().isLastPage()) {
                LastUpdateTimeStore.getInstance().setLastUpdateTime(r.getMeta().getMemberId(), LastUpdateTimeStore.ModuleName.ListMessagingTemplates, r.getServerTime());
                EventBus.getInstance().notifyListeners("EVENT_LIST_MESSAGING_TEMPLATES", r);
            } else {
                // Request the next page of templates
                ListMessagingTemplatesRequest newData = r.getMeta();
                // The response's own meta request is mutated and resent, so its page index grows
                // by one per page until isLastPage is true.
                newData.setPageIndex(newData.getPageIndex() + 1);
                MessagingTemplateManager.getInstance().listMessagingTemplatesNow(newData);
            }
        }
    }

    @Override
    public void onTemplateAdded(@androidx.annotation.NonNull MessagingTemplateIdEntry r) {
        if (r.isSuccess()) {
            Long time = r.getServerTime();
            // Without a server time the device clock is used, and the same value becomes both
            // created and last-update time.
            if (time == null) time = System.currentTimeMillis();
            MessagingTemplate temp = new MessagingTemplate();
            temp.templateId = r.getTemplateId();
            temp.body = r.getMeta().getBody();
            temp.urgent = r.getMeta().isUrgent();
            temp.currentMemberId = r.getMeta().getMemberId();
            // The requesting member is recorded as both creator and current member.
            temp.createdByMemberId = r.getMeta().getMemberId();
            temp.createdTime = time;
            temp.lastUpdate = time;
            MessagingTemplateStore.getInstance().saveTemplates(Arrays.asList(temp));
        }
        EventBus.getInstance().notifyListeners("EVENT_ADD_MESSAGING_TEMPLATE", r);
    }

    @Override
    public void onTemplateUpdated(@androidx.annotation.NonNull MessagingTemplateIdRecord r) {
        if (r.isSuccess()) {
            // A stored template is passed to the MessagingTemplate constructor so that only body
            // and urgent change. A missing one is rebuilt from the response with fresh times,
            // using the device clock when the server sent none.
            MessagingTemplate temp = MessagingTemplateStore.getInstance().findTemplate(r.getMeta().getMemberId(), r.getTemplateId());
            MessagingTemplate copy;
            if (temp != null) {
                copy = new MessagingTemplate(temp);
            } else {
                Long time = r.getServerTime();
                if (time == null) time = System.currentTimeMillis();
                copy = new MessagingTemplate();
                copy.templateId = r.getTemplateId();
                copy.currentMemberId = r.getMeta().getMemberId();
                copy.createdByMemberId = r.getMeta().getMemberId();
                copy.createdTime = time;
                copy.lastUpdate = time;
            }
            copy.setBody(r.getMeta().getBody());
            copy.setUrgent(r.getMeta().isUrgent());
            MessagingTemplateStore.getInstance().saveTemplates(Arrays.asList(copy));
        }
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_MESSAGING_TEMPLATE", r);
    }

    @Override
    public void onTemplateDetails(@androidx.annotation.NonNull MessagingTemplateContent r) {
        if (r.isSuccess()) {
            // The single template is saved through the same list API as paged results.
            MessagingTemplateStore.getInstance().saveTemplates(Arrays.asList(r.getTemplate()));
        }
        EventBus.getInstance().notifyListeners("EVENT_GET_MESSAGING_TEMPLATE_DETAILS", r);
    }

    public MessagingTemplateHandler(int i) {}
}
