package app.messaging.template;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.messaging.DeleteMessagingTemplateRequest;
import app.notify.SyncResult;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import messaging.MessagingPayload;
import messaging.MessagingTemplate;
import messaging.MessagingTemplatesContent;

/**
 * Holds the template list and a loading flag. Every repository call carries lastUpdated, which is
 * zero until init() runs.
 */
@HiltViewModel
public class MessagingTemplateListViewModel extends ViewModel {

    // LiveData for template list and loading state
    @NonNull
    public final MutableLiveData<List<MessagingTemplate>> templates = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    @NonNull
    public final ConversationRecord repository; // Repository for data operations
    // Obtained from the repository in init() and passed along with every repository request
    public long lastUpdated;
    // Flag to track if the ViewModel is initialized
    public boolean initialized = false;

    // Constructor to inject the repository
    @Inject
    public MessagingTemplateListViewModel(@NonNull ConversationRecord repository) {
        this.repository = repository;
    }

    // Clears the loading flag and reloads the list after a successful refresh
    public final void dispatchTemplateResult(SyncResult result, MessagingTemplatesContent listResponse) {
        // Loading is cleared on every result, including failures, so refresh() is not blocked for
        // good after an error.
        loadingState.setValue(false);
        // Reloads only on success with data; otherwise the current list stays as it is.
        if (result == SyncResult.SUCCESS && listResponse != null && listResponse.isSuccess())
            reload();
    }

    // Reloads the list after a successful delete
    public final void dispatchListResult(SyncResult result,  MessagingPayload listResponse) {
        if (result == SyncResult.SUCCESS && listResponse != null && listResponse.isSuccess())
            reload();
    }

    // Delete a template by its ID and update the list
    public void loadTemplate(long templateId) {
        final DeleteMessagingTemplateRequest request = new DeleteMessagingTemplateRequest(lastUpdated);
        request.templateId = templateId;
        repository.deleteTemplate(request, this::dispatchListResult);
    }

    // Reload templates from the repository
    public void reload() {
        // Uses setValue, so the repository must invoke this callback on the main thread.
        repository.fetchTemplates(lastUpdated, null, templates::setValue);
    }

    // Getter for the LiveData containing templates
    public LiveData<List<MessagingTemplate>> getTemplates() {
        return this.templates;
    }

    // Getter for the LiveData indicating loading state
    public LiveData<Boolean> getLoadingState() {
        return this.loadingState;
    }

    // Requests a refresh of the templates, optionally showing the loading state
    public void fetchTemplates(boolean forceRefresh) {
        if (forceRefresh)
            this.loadingState.setValue(true);

        repository.refreshTemplates(lastUpdated, true, this::dispatchTemplateResult);
    }

    // Check if the ViewModel is currently loading data
    public boolean isLoading() {
        final Boolean isLoading = this.loadingState.getValue();
        // A null value, meaning the flag was never set, counts as not loading.
        return isLoading != null && isLoading;
    }

    // Initialize the ViewModel by reading the value from the repository and fetching templates once
    public void init() {
        // Re-read on every call, including calls after the first fetch.
        this.lastUpdated = repository.getCurrentTime();

        // Only the first init fetches, so a later init on the same ViewModel does not request
        // again.
        if (!initialized) {
            fetchTemplates(false);
        }
        initialized = true;
    }

    // Trigger a manual refresh of the templates
    public void refresh() {
        // Ignored while a forced refresh is in flight, which prevents duplicate requests.
        if (!isLoading()) {
            fetchTemplates(true);
        }
    }

    // Check if the ViewModel is initialized
    public boolean isInitialized() {
        return initialized;
    }
}
