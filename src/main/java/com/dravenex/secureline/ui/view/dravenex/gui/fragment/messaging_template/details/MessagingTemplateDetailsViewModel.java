/*
 * Holds the state of the template details screen and sends add, update and delete requests through
 * the injected ShimMessagingBridge. setTemplate stores the template being edited (null for a new
 * one) and records lastRequestTime, which each later request carries, so it should run first.
 * saveTemplate chooses between createTemplate and updateTemplate. Each request path turns the
 * loading state on, sends the request with a callback that turns it off, and passes the outcome to
 * handleResult. The fragment learns the results through LiveData: the template, a ViewState, and
 * one-shot events for messages, resource messages and closing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.image.ConsumableEvent;
import app.messaging.AddMessagingTemplateRequest;
import app.messaging.DeleteMessagingTemplateRequest;
import app.messaging.UpdateMessagingTemplateRequest;
import app.model4.ContactResult;
import app.notify.SyncResult;

import com.dravenex.sl2_valritor.R;

import hilt.generated.ShimMessagingBridge;

import javax.inject.Inject;

import messaging.MessagingTemplate;

import dagger.hilt.android.lifecycle.HiltViewModel;

@HiltViewModel
public class MessagingTemplateDetailsViewModel extends ViewModel {

    @NonNull
    public final ShimMessagingBridge repository;
    @NonNull
    public final MutableLiveData<MessagingTemplate> templateLiveData = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<ViewState> stateLiveData = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<ConsumableEvent<String>> messageLiveData = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<ConsumableEvent<Integer>> messageResLiveData = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<ConsumableEvent<Boolean>> closeLiveData = new MutableLiveData<>();

    /**
     * Taken from the repository in setTemplate and passed into every request; it stays 0 if
     * setTemplate never ran.
     */
    public long lastRequestTime;
    @Nullable
    public MessagingTemplate template;

    @Inject
    public MessagingTemplateDetailsViewModel(@NonNull ShimMessagingBridge repository) {
        this.repository = repository;
    }

    public void setTemplate(@Nullable MessagingTemplate template) {
        this.template = template;
        this.lastRequestTime = repository.getLastRequestTime();
        if (template != null) {
            // The observed value is a new MessagingTemplate built from the argument, a separate
            // object from the stored field.
            templateLiveData.r(new MessagingTemplate(template));
        } else {
            templateLiveData.r(null);
        }
        // Sets the non-loading state so the controls match the template's ownership from the
        // start.
        updateUiState(false);
    }

    public void saveTemplate(@NonNull MessagingTemplate template) {
        MessagingTemplate oldTemplate = this.template;
        if (oldTemplate == null) {
            createTemplate(template);
            return;
        }
        updateTemplate(oldTemplate, template);
    }

    public final void createTemplate(@NonNull MessagingTemplate template) {
        // A body that is empty or only whitespace is rejected with a message, and nothing is sent.
        if (!isBodyValid(template)) {
            emitErrorResource(R.string.messageTemplateBodyIsMandatory);
            return;
        }
        // While loading, save is hidden, progress is shown and the inputs are disabled until the
        // callback turns loading off.
        updateUiState(true);
        AddMessagingTemplateRequest request = new AddMessagingTemplateRequest(template, lastRequestTime);
        repository.sendMessage(request, (syncResult, contactResult) -> {
            updateUiState(false);
            handleResult(syncResult, contactResult);
        });
    }

    public final void updateTemplate(@NonNull MessagingTemplate oldTemplate, @NonNull MessagingTemplate newTemplate) {
        if (!isBodyValid(newTemplate)) {
            emitErrorResource(R.string.messageTemplateBodyIsMandatory);
            return;
        }
        // Only the new body is trimmed before the comparison; for example, old "Hi" and new "Hi  "
        // count as unchanged, and with the same urgent flag the screen closes without sending a
        // request.
        boolean messageBodyChanged = !newTemplate.getBody().trim().equals(oldTemplate.getBody());
        if (!messageBodyChanged && newTemplate.isUrgent() == oldTemplate.isUrgent()) {
            emitClose();
            return;
        }
        updateUiState(true);
        // The update carries only the id, the urgent flag and the trimmed body, with the id taken
        // from the stored template.
        UpdateMessagingTemplateRequest request = new UpdateMessagingTemplateRequest(this.lastRequestTime);
        request.templateId = oldTemplate.getTemplateId();
        request.urgent = newTemplate.isUrgent();
        request.body = newTemplate.getBody().trim();
        repository.sendTemplateMessage(request, (syncResult, contactResult) -> {
            updateUiState(false);
            handleResult(syncResult, contactResult);
        });
    }

    public void deleteTemplate() {
        // Takes the id from the observed template rather than the field; with no template there is
        // nothing to delete, so no request is sent.
        MessagingTemplate template = this.templateLiveData.getValue();
        if (template == null) {
            return;
        }
        updateUiState(true);
        DeleteMessagingTemplateRequest request = new DeleteMessagingTemplateRequest(this.lastRequestTime);
        request.templateId = template.getTemplateId();
        repository.sendBatchMessage(request, (syncResult, contactResult) -> {
            updateUiState(false);
            handleResult(syncResult, contactResult);
        });
    }

    public final void updateUiState(boolean loading) {
        MessagingTemplate template = templateLiveData.getValue();
        // The existing ViewState object is reused and its fields are overwritten; a new one is
        // built only the first time.
        ViewState state = stateLiveData.getValue();
        if (state == null) {
            state = new ViewState();
        }
        // Saving, editing and deleting are allowed only when not loading and either there is no
        // template or the current member created it. Delete visibility ignores loading but needs
        // an existing template owned by the current member. For example, member 9 viewing a
        // template created by member 7 gets no save button, no delete button and disabled inputs.
        state.saveVisible = !loading && (template == null || (template.getCurrentMemberId() == template.getCreatedByMemberId()));
        state.progressVisible = loading;
        state.bodyEnabled = !loading && (template == null || (template.getCurrentMemberId() == template.getCreatedByMemberId()));
        state.checkboxEnabled = !loading && (template == null || (template.getCurrentMemberId() == template.getCreatedByMemberId()));
        state.deleteVisible = (template != null && (template.getCurrentMemberId() == template.getCreatedByMemberId()));
        state.deleteEnabled = !loading && (template == null || (template.getCurrentMemberId() == template.getCreatedByMemberId()));
        stateLiveData.r(state);
    }

    public final boolean isBodyValid(@NonNull MessagingTemplate template) {
        return !template.getBody().trim().isEmpty();
    }

    public final void handleResult(@NonNull SyncResult syncResult, @Nullable ContactResult contactResult) {
        // A successful sync closes the screen only if the ContactResult also succeeded. A failed
        // ContactResult shows the server's error text, and a missing one shows a generic server
        // error. With no connection, a network message is shown.
        if (syncResult == SyncResult.SUCCESS) {
            if (contactResult != null) {
                if (contactResult.isSuccessful()) {
                    emitClose();
                } else {
                    emitErrorMessage(contactResult.getErrorMessage());
                }
            } else {
                emitErrorResource(R.string.unknownServerErrorErrMsg);
            }
        } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
            emitErrorResource(R.string.noNetworkConnection);
        }
    }

    public final void emitClose() {
        // Each signal is wrapped in a new ConsumableEvent so the fragment reads it through
        // consume() instead of reading a plain value.
        closeLiveData.r(new ConsumableEvent<>(true));
    }

    public final void emitErrorMessage(@NonNull String message) {
        messageLiveData.r(new ConsumableEvent<>(message));
    }

    public final void emitErrorResource(@StringRes int resource) {
        messageResLiveData.r(new ConsumableEvent<>(resource));
    }

    @NonNull
    public LiveData<ConsumableEvent<Boolean>> getCloseLiveData() {
        return closeLiveData;
    }

    @NonNull
    public LiveData<ConsumableEvent<String>> getMessageLiveData() {
        return messageLiveData;
    }

    @NonNull
    public LiveData<ConsumableEvent<Integer>> getMessageResLiveData() {
        return messageResLiveData;
    }

    @NonNull
    public LiveData<MessagingTemplate> getTemplateLiveData() {
        return templateLiveData;
    }

    @NonNull
    public LiveData<ViewState> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Flags for the fragment's controls, all recomputed together by updateUiState.
     */
    public static class ViewState {
        public boolean bodyEnabled;
        public boolean saveVisible;
        public boolean progressVisible;
        public boolean deleteVisible;
        public boolean checkboxEnabled;
        public boolean deleteEnabled;
    }
}
