/*
 * Backs the scheduled-message details screen: it reads and edits the message held by a
 * MessageScheduler, checks the form, and publishes add or update requests. Calls come in two ways:
 * from the view through the DetailsPresenter methods, and from the event bus through onUiEvent.
 * start() subscribes to the bus and onDestroy() unsubscribes. Bus events are re-posted through the
 * repository to the @MainThread handlers. Nearly every method that touches the view first reads
 * the nullable view field and returns if it is null or detached. submit() picks one of three
 * paths, and an update is built by comparing the stored draft with the current message field by
 * field.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.details;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model2.TimeOfDay;
import app.model2.SimpleDate;

import app.conversation.delete.UiEventHandler;

import app.image.ListDifference;

import app.model3.Conversation;

import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import app.scheduled.ScheduledMessageRequest;
import app.scheduled.ScheduledMessageStatusRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import messages.AddScheduledMessageRequest;
import messages.UpdateScheduledMessage;

import na.ConversationType;

import xi.MessageScheduler;
import xi.PrimaryIdMapper;

/**
 * One instance is both the screen's presenter and a bus listener. It is registered under all five
 * event names, and onUiEvent sends each name to its own handler.
 */
public class CursorUtils implements DetailsContract.DetailsPresenter, UiEventHandler {

    /**
     * All screen state lives here: the current message, the stored draft, the chosen date and
     * time, and the event bus. The presenter keeps almost no state of its own.
     */
    public MessageScheduler repository;
    /**
     * Set to null by onDestroy. After that, every guarded method and every queued callback returns
     * before touching the UI.
     */
    @Nullable
    public DetailsContract.DetailsView view;
    /**
     * Filled by the first getRepeatCount call from repository.getMaxCharacters(). Nothing in this
     * class clears it, so later changes in the repository are not seen.
     */
    @Nullable
    public Integer cachedCount;

    public CursorUtils(DetailsContract.DetailsView view, @NonNull MessageScheduler scheduler) {
        this.view = view;
        this.repository = scheduler;
    }

    private void updateEventSubscription(boolean register) {
        // The same array is used to register and to unregister, so the two always cover the same
        // set. Each name must match a case in onUiEvent, or its events are received and then
        // ignored.
        final String[] events = {
                "EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS",
                "EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE",
                "EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS",
                "EVENT_ADD_SCHEDULED_MESSAGE_FAILURE",
                "EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV"
        };
        if (register) {
            repository.getBus().register(events, this);
        } else {
            repository.getBus().unregister(events, this);
        }
    }

    /**
     * Reached only through repository.postCallback from onUiEvent. If the payload carries an
     * update with recipients, the registered members among them go to updateRegisteredMembers.
     * setRecurringVisible(true) runs whenever the view is attached, whatever the payload was.
     */
    @MainThread
    public final void handleUpdateSuccess(@Nullable Object payload) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) {
            return;
        }
        if (payload instanceof ScheduledMessageStatusRequest) {
            ScheduledMessageStatusRequest request = (ScheduledMessageStatusRequest) payload;
            UpdateScheduledMessage updated = request.getStatus();
            if (updated != null) {
                List<ScheduledMessageRecipient> recipients = updated.getRecipients();
                if (recipients != null) {
                    updateRegisteredMembers(recipients);
                }
            }
        }
        v.setRecurringVisible(true);
    }

    @Override
    public void setRecurrence(@NonNull SimpleDate date) {
        // The date is stored before the view check, so the repository is updated even when the
        // screen is gone. The view then shows the date read back from the repository, not the
        // argument, and falls back to showEmpty when that value is null.
        repository.setDate(date);
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        SimpleDate current = repository.getDate();
        if (current != null) {
            v.showRecurrence(current);
        } else {
            v.showEmpty();
        }
    }

    /**
     * Picks the screen state after a load or after a processed message is refreshed. With no
     * stored draft, the keyboard is hidden and the screen finishes. A Processed message shows
     * success. Anything else shows new mode.
     */
    public final void refreshSendState() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        if (!repository.hasDraft()) {
            v.hideKeyboard();
            v.finishScreen();
            return;
        }

        if (ScheduledMessage.Status.Processed.equals(
                repository.getCurrentMessage().getStatusEnum())) {
            v.showSuccess();
        } else {
            v.showNewMode();
        }
    }

    @Override
    @NonNull
    public TimeOfDay getStartTime() {
        // Returns a time freshly made by the repository, never null. getEndTime instead returns
        // the stored time, which can be null.
        return repository.createTime();
    }

    /**
     * Shared by populateForm so that an absent date is shown exactly as setRecurrence and reset
     * show it.
     */
    public final void applyDate(DetailsContract.DetailsView v, @Nullable SimpleDate date) {
        if (date != null) {
            v.showRecurrence(date);
        } else {
            v.showEmpty();
        }
    }

    /**
     * An absent time falls back to clearRecipients, the same call that setStartTime and
     * showConfirmation make for a null time.
     */
    public final void applyTime(DetailsContract.DetailsView v, @Nullable TimeOfDay time) {
        if (time != null) {
            v.showStartTime(time);
        } else {
            v.clearRecipients();
        }
    }

    public final void addScheduledMessage() {
        // When the feature is off, the view only gets showContent and nothing is published.
        if (!repository.isFeatureEnabled()) {
            DetailsContract.DetailsView v = this.view;
            if (v != null && v.isAttached()) {
                v.showContent();
            }
            return;
        }
        // validateInput also marks every faulty field on the view, so a false result already
        // leaves the errors on screen.
        if (validateInput()) {
            AddScheduledMessageRequest request = buildDraft();
            // senderId takes repository.getBootTime(), the same value updateRegisteredMembers uses
            // to drop the sender's own member id.
            request.senderId = repository.getBootTime();
            repository.publishEvent(request);

            DetailsContract.DetailsView v = this.view;
            if (v != null && v.isAttached()) {
                // Inputs are cleared right after publishing, not on success. The outcome arrives
                // later as an EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS or
                // EVENT_ADD_SCHEDULED_MESSAGE_FAILURE bus event.
                v.clearInputs();
            }
        }
    }

    @Override
    @Nullable
    public TimeOfDay getEndTime() {
        return repository.getTime();
    }

    public final void updateScheduledMessage() {
        // Same feature gate as addScheduledMessage. When the feature is off, the view only gets
        // showContent.
        if (!repository.isFeatureEnabled()) {
            DetailsContract.DetailsView v = this.view;
            if (v != null && v.isAttached()) {
                v.showContent();
            }
            return;
        }
        if (validateInput()) {
            UpdateScheduledMessage request = new UpdateScheduledMessage();
            // Passing a request makes collectChanges fill it with the scalar fields and the
            // recipient and group differences against the stored draft. The message id is then
            // taken from that same draft.
            collectChanges(repository.getDraft(), request);
            request.messageId = repository.getDraft().getMessageId();
            request.senderId  = repository.getBootTime();
            repository.postEvent(request);

            DetailsContract.DetailsView v = this.view;
            if (v != null && v.isAttached()) {
                v.clearInputs();
            }
        }
    }

    /**
     * Fills every widget from the loaded message. Date and time come from the repository, not from
     * the message.
     */
    public final void populateForm(@NonNull ScheduledMessage message) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // These undo the true values that showDatePicker set before starting the load.
        v.setSaveEnabled(false);
        v.setProgressVisible(false);

        applyDate(v, repository.getDate());
        applyTime(v, repository.getTime());

        v.setSubmitEnabled(message.isUrgent());

        v.showRecipientName(message.getBody());
        // Recipient ids load through a callback, so the conversation list may appear after this
        // method has returned.
        repository.loadRecipientIds(this::showContacts);

        ScheduledMessage.MessageType type = message.getTypeEnum();
        if (type != null) {
            // OneToOne loads the recipient's name as the title through a callback. Group shows the
            // subject as subtitle and Dispatch shows it as dialog text, with null turned into "".
            // A message with no type gets showOptions instead.
            switch (type) {
                case OneToOne:
                    repository.loadRecipientName(this::showTitle);
                    break;
                case Group:
                    String subject = message.getSubject();
                    v.showSubtitle(subject != null ? subject : "");
                    break;
                case Dispatch:
                    String body = message.getSubject();
                    v.showDialogText(body != null ? body : "");
                    break;
            }
        } else {
            v.showOptions();
        }

        if (repository.hasDraft()) {
            v.showEditMode();
        } else {
            v.notifyDataChanged();
        }

        ScheduledMessage.Status status = message.getStatusEnum();
        // A null status is shown as None. Failed messages also get the delete action and a toast
        // with the failure reason. Otherwise hideRecipients runs.
        v.showRecipientPicker(status != null ? status : ScheduledMessage.Status.None);
        v.setDeleteVisible(message.isFailed());

        if (message.isFailed()) {
            v.showToast(message.getFailureReason());
        } else {
            v.hideRecipients();
        }

        // Processed messages end with showRetry, all others with showDatePickerDialog.
        if (status != null && status.equals(ScheduledMessage.Status.Processed)) {
            v.showRetry();
        } else {
            v.showDatePickerDialog();
        }
    }

    // Flags every missing or invalid field on the view; true only if all of them are valid.
    public final boolean validateInput() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return false;

        // These three calls run at the start of every check, before any field is tested.
        v.dismissDialog();
        v.showError();
        v.showLoading();

        ScheduledMessage message = repository.getCurrentMessage();
        SimpleDate startDate = repository.getDate();
        long startMillis = 0;
        boolean isValid = true;

        // Each failed test triggers its own view call but does not stop the checks, so several
        // errors can show at once. A missing date calls showOverlay, a missing time calls
        // hideLoading, and a missing date and time together also call showNoRecipients.
        if (startDate == null) {
            v.showOverlay();
            isValid = false;
        }

        TimeOfDay startTime = repository.getTime();
        if (startTime == null) {
            v.hideLoading();
            isValid = false;
        }

        if (startDate == null && startTime == null) {
            v.showNoRecipients();
        }

        if (startDate != null && startTime != null) {
            // Calendar.getInstance() starts from the present moment, and set() leaves the seconds
            // and milliseconds untouched. startMillis therefore carries the seconds of the moment
            // of checking. Calendar months are zero-based, so SimpleDate.month must be zero-based
            // for the right day to be built.
            Calendar start = Calendar.getInstance();
            start.set(startDate.year, startDate.month, startDate.day,
                    startTime.hour, startTime.minute);
            startMillis = start.getTimeInMillis();

            // A start equal to or earlier than repository.currentTime() is refused with the
            // discard dialog.
            if (startMillis <= repository.currentTime()) {
                v.showDiscardDialog();
                isValid = false;
            }
        }

        if (message.getBody() == null || message.getBody().isEmpty()) {
            v.showEmptyMessageError();
            isValid = false;
        }

        // The recipient tests are independent. When the message has a type, a recipient with any
        // positive member, standard contact or contact group id counts. A recipient with a
        // positive conversation id counts whatever the type.
        boolean hasDraft = false;
        if (repository.getCurrentMessage().getTypeEnum() != null) {
            for (ScheduledMessageRecipient recipient : repository.getCurrentMessage().getRecipients()) {
                if (recipient.getMemberId() > 0
                        || recipient.getStandardContactId() > 0
                        || recipient.getContactGroupId() > 0) {
                    hasDraft = true;
                    break;
                }
            }
        }

        boolean isSaved = false;
        for (ScheduledMessageRecipient recipient : repository.getCurrentMessage().getRecipients()) {
            if (recipient.getConversationId() > 0) {
                isSaved = true;
                break;
            }
        }

        // With no qualifying recipient, the method returns false at once, after the other errors
        // have already been shown.
        if (!hasDraft && !isSaved) {
            v.showNoConnection();
            return false;
        }

        return isValid;
    }

    @Override
    public void removeRecipient(long recipientId) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // The view highlights the id only when the repository reports that it removed something.
        if (repository.removeById(recipientId)) {
            v.highlightRecipient(recipientId);
        }
    }

    @Override
    public void saveDraft() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // Recipients are cleared in the repository first. The view then gets showOptions, the same
        // call populateForm makes for a message with no type.
        repository.clearRecipients();
        v.showOptions();
    }

    @Override
    public void setStartTime(@NonNull TimeOfDay time) {
        // Same order as setRecurrence: store first, then show the stored time, or clearRecipients
        // if it reads back null.
        repository.setTime(time);
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        TimeOfDay current = repository.getTime();
        if (current != null) {
            v.showStartTime(current);
        } else {
            v.clearRecipients();
        }
    }

    @Override
    public void showDatePicker() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // Save and progress are turned on for the wait. populateForm turns them off again when
        // onDraftLoaded receives a message.
        v.setSaveEnabled(true);
        v.setProgressVisible(true);
        repository.loadMessage(this::onDraftLoaded);
    }

    @Override
    public int getRepeatCount() {
        // Worked only on the first call. The Integer is unboxed on return, so the repository value
        // must not be null.
        if (cachedCount == null) {
            cachedCount = repository.getMaxCharacters();
        }
        return cachedCount;
    }

    @Override
    @NonNull
    public List<Long> getSelectedIds() {
        return repository.getDispatchIds();
    }

    @Override
    @Nullable
    public String getMessageText() {
        return repository.getBody();
    }

    @Override
    public void showTimePicker() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // Maps the message type to the number passed to showRepeatCount: Group gives 1, Dispatch
        // gives 0, and OneToOne or no type keeps 2.
        int conversationType = 2;
        ScheduledMessage.MessageType type = repository.getCurrentMessage().getTypeEnum();
        if (type != null) {
            switch (repository.getCurrentMessage().getTypeEnum()) {
                case Group:
                    conversationType = 1;
                    break;
                case Dispatch:
                    conversationType = 0;
                    break;
            }
        }
        v.showRepeatCount(conversationType);
    }

    @Override
    public void cancel() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // Passing a null request makes collectChanges only detect changes, never fill a request.
        // While editing, the baseline is the stored draft. Otherwise it is new
        // ScheduledMessage(15). Any difference shows the saving indicator; none calls
        // setRecurringVisible(false). collectChanges also runs applyScheduledTime, even here.
        if (repository.hasDraft()) {
            boolean saving = collectChanges(repository.getDraft(), null);
            if (saving) {
                v.showSavingIndicator();
            } else {
                v.setRecurringVisible(false);
            }
            return;
        }

        boolean saving = collectChanges(new ScheduledMessage(15), null);
        if (saving) {
            v.showSavingIndicator();
        } else {
            v.setRecurringVisible(false);
        }
    }

    @Override
    public void setMessageText(String text) {
        repository.setBody(text);
    }

    @Override
    @Nullable
    public SimpleDate getRepeatRule() {
        return repository.getDate();
    }

    @Override
    public void reset() {
        // The date is reset in the repository before the view check, then shown as in
        // setRecurrence.
        repository.resetDate();
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        SimpleDate current = repository.getDate();
        if (current != null) {
            v.showRecurrence(current);
        } else {
            v.showEmpty();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        repository.setMessageFlag(enabled);
    }

    @Override
    public void start() {
        // Must be paired with onDestroy. Otherwise the bus keeps a reference to this presenter and
        // its view.
        updateEventSubscription(true);
    }

    @Override
    public void submit() {
        // With a stored draft, a Processed message is reloaded through showProcessedMessage and
        // any other is updated. Without a draft, a new message is added.
        if (repository.hasDraft()) {
            boolean sent = ScheduledMessage.Status.Processed.equals(
                    repository.getCurrentMessage().getStatusEnum());
            if (sent) {
                showProcessedMessage();
            } else {
                updateScheduledMessage();
            }
        } else {
            addScheduledMessage();
        }
    }

    @MainThread
    public final void handleUpdateFailure(@Nullable Object payload) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) {
            return;
        }

        // The error text is shown only for a ScheduledMessageStatusRequest payload. refreshView
        // runs whenever the view is attached.
        if (payload instanceof ScheduledMessageStatusRequest) {
            ScheduledMessageStatusRequest request = (ScheduledMessageStatusRequest) payload;
            v.showMessage(request.getErrorMessage());
        }
        v.refreshView();
    }

    @Override
    public void showConfirmation() {
        // The time is reset before the view check, then shown or cleared like in setStartTime.
        repository.resetTime();
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        TimeOfDay time = repository.getTime();
        if (time != null) {
            v.showStartTime(time);
        } else {
            v.clearRecipients();
        }
    }

    public final void updateRegisteredMembers(@NonNull List<ScheduledMessageRecipient> recipients) {
        // Keeps only recipients whose participantType equals the RegisteredMember ordinal and
        // whose member id is positive and not the sender's own id, then maps them with
        // PrimaryIdMapper. Example: member 7, member 0, standard contact 9, and the sender's own
        // member id leave just member 7.
        final long selfId = repository.getBootTime();
        List<Long> members = (List<Long>) recipients.stream()
                .filter(r -> r.getParticipantType() == ScheduledMessageRecipient.RecipientType.RegisteredMember.ordinal())
                .filter(r -> r.getMemberId() > 0)
                .filter(r -> r.getMemberId() != selfId)
                .map(new PrimaryIdMapper(0))
                .collect(Collectors.toList());

        repository.sendInBackground(members);
    }

    // Returns whether the current message differs from the given one; fills the request if one is given.
    public final boolean collectChanges(@Nullable ScheduledMessage previous,
                                        @Nullable UpdateScheduledMessage request) {
        // applyScheduledTime runs before the null check, so it happens even when previous is null.
        // All three diffs always run, with no short-circuit, so a given request gets every section
        // filled even after an earlier part has already found a change.
        ScheduledMessage current = repository.getCurrentMessage();
        repository.applyScheduledTime();

        if (previous == null) {
            return false;
        }

        boolean changed = diffScalarFields(previous, current, request);
        if (diffRecipients(previous, current, request)) {
            changed = true;
        }
        if (diffGroups(previous, current, request)) {
            changed = true;
        }
        return changed;
    }

    public final boolean diffGroups(ScheduledMessage previous,
                                    ScheduledMessage current,
                                    @Nullable UpdateScheduledMessage request) {
        // additions and removals are ListDifference.complement and ListDifference.difference of
        // the previous and current group recipient ids. The method returns true if either list is
        // non-empty.
        ListDifference differenceUtils = new ListDifference<>(0);

        List<Long> additions = differenceUtils.complement(
                previous.getGroupRecipientIds(),
                current.getGroupRecipientIds());

        List<Long> removals = differenceUtils.difference(
                previous.getGroupRecipientIds(),
                current.getGroupRecipientIds());

        if (additions.isEmpty() && removals.isEmpty()) {
            return false;
        }

        // Only non-empty lists are written, so an empty side leaves that request field untouched.
        if (request != null) {
            if (!additions.isEmpty()) {
                request.setAddedConversationIds(additions);
            }
            if (!removals.isEmpty()) {
                request.setDeletedConversationIds(removals);
            }
        }
        return true;
    }

    public final boolean diffScalarFields(ScheduledMessage previous,
                                          ScheduledMessage current,
                                          @Nullable UpdateScheduledMessage request) {
        // Each current value is copied into the request whether it changed or not, so an update
        // carries the full set of scalar fields. Only the returned flag depends on the
        // comparisons.
        boolean changed = false;

        if (!Objects.equals(previous.getBody(), current.getBody())) {
            changed = true;
        }
        if (request != null) {
            request.setBody(current.getBody());
        }
        if (previous.isUrgent() != current.isUrgent()) {
            changed = true;
        }
        if (request != null) {
            request.setUrgent(current.isUrgent());
        }
        // Times are compared after repository.roundToMinute, so two times that round to the same
        // value count as unchanged. The request still gets the exact current time.
        if (repository.roundToMinute(previous.getScheduledTime())
                != repository.roundToMinute(current.getScheduledTime())) {
            changed = true;
        }
        if (request != null) {
            request.setScheduledTime(current.getScheduledTime());
        }
        if (previous.getType() != current.getType()) {
            changed = true;
        }
        if (request != null) {
            // A type of -1 is sent as null. The same mapping is used in buildDraft.
            request.setType(current.getType() == -1 ? null : current.getType());
        }

        String prevSubject = previous.getSubject();
        String currSubject = current.getSubject();
        // An empty subject is treated as null before comparing. Example: previous "" and current
        // null count as unchanged, while the request still gets the raw current subject.
        if (!Objects.equals(
                prevSubject != null && prevSubject.isEmpty() ? null : prevSubject,
                currSubject != null && currSubject.isEmpty() ? null : currSubject)) {
            changed = true;
        }
        if (request != null) {
            request.setSubject(current.getSubject());
        }

        return changed;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before dropping the view. Callbacks already queued through postCallback
        // still run, but they return early on the null view.
        updateEventSubscription(false);
        this.view = null;
    }

    @Override
    public void onUiEvent(String eventType, Object payload) {
        // Each known event is re-posted through repository.postCallback to its @MainThread
        // handler. Unknown names fall through and are ignored.
        switch (eventType) {
            case "EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS":
                repository.postCallback(this::handleAddSuccess, payload);
                break;
            case "EVENT_ADD_SCHEDULED_MESSAGE_FAILURE":
                repository.postCallback(this::handleAddFailure, payload);
                break;
            case "EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS":
                repository.postCallback(this::handleUpdateSuccess, payload);
                break;
            case "EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE":
                repository.postCallback(this::handleUpdateFailure, payload);
                break;
            case "EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV":
                repository.postCallback(this::handleContactSelected, payload);
                break;
        }
    }

    @MainThread
    public final void handleAddFailure(@Nullable Object payload) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // Mirrors handleUpdateFailure, but for add results, which arrive as
        // ScheduledMessageRequest payloads.
        if (payload instanceof ScheduledMessageRequest) {
            ScheduledMessageRequest request = (ScheduledMessageRequest) payload;
            v.showMessage(request.getErrorMessage());
        }
        v.refreshView();
    }

    public final boolean diffRecipients(@NonNull ScheduledMessage previous,
                                        @NonNull ScheduledMessage current,
                                        @Nullable UpdateScheduledMessage request) {
        ArrayList<ScheduledMessageRecipient> added = new ArrayList<>();
        ArrayList<Long> removed = new ArrayList<>();

        // All three types add to the same two lists in this order: standard contacts, registered
        // members, contact groups.
        diffRecipientType(previous, current,
                ScheduledMessageRecipient.RecipientType.StandardContact, added, removed);
        diffRecipientType(previous, current,
                ScheduledMessageRecipient.RecipientType.RegisteredMember, added, removed);
        diffRecipientType(previous, current,
                ScheduledMessageRecipient.RecipientType.ContactGroup, added, removed);

        if (added.isEmpty() && removed.isEmpty()) {
            return false;
        }

        // Unlike diffGroups, both lists are written to the request even when one of them is empty.
        if (request != null) {
            request.setRecipients(added);
            request.setDeletedRecipientIds(removed);
        }
        return true;
    }

    public final void diffRecipientType(@NonNull ScheduledMessage previous,
                                        @NonNull ScheduledMessage current,
                                        @NonNull ScheduledMessageRecipient.RecipientType type,
                                        @NonNull ArrayList<ScheduledMessageRecipient> added,
                                        @NonNull List<Long> removed) {
        ListDifference differenceUtils = new ListDifference<>(0);
        List<Long> previousIds = new ArrayList<>();
        List<Long> currentIds = new ArrayList<>();

        // The switch replaces the empty starting lists, so they are used only for a type outside
        // the three cases.
        switch (type) {
            case StandardContact:
                previousIds = previous.getStandardContactIds();
                currentIds = current.getStandardContactIds();
                break;
            case RegisteredMember:
                previousIds = previous.getRegisteredMemberIds();
                currentIds = current.getRegisteredMemberIds();
                break;
            case ContactGroup:
                previousIds = previous.getContactGroupIds();
                currentIds = current.getContactGroupIds();
                break;
        }

        List<Long> additions = differenceUtils.complement(previousIds, currentIds);
        List<Long> removals = differenceUtils.difference(previousIds, currentIds);

        // Each new recipient holds only its type ordinal and the one matching id.
        for (Long id : additions) {
            ScheduledMessageRecipient recipient = new ScheduledMessageRecipient();
            recipient.participantType = type.ordinal();
            switch (type) {
                case StandardContact:
                    recipient.setStandardContactId(id);
                    break;
                case RegisteredMember:
                    recipient.setMemberId(id);
                    break;
                case ContactGroup:
                    recipient.setContactGroupId(id);
                    break;
            }
            added.add(recipient);
        }

        // Removed ids are translated by previous.getRecipientIdsOfKind for this type before being
        // added to the shared list.
        List<Long> mappedRemovals = previous.getRecipientIdsOfKind(type, removals);
        removed.addAll(mappedRemovals);
    }

    public final void showProcessedMessage() {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // The form is rebuilt from the current message and the send state is refreshed.
        // showDatePickerDialog then runs last, whatever populateForm chose for the status.
        repository.clearSentMessage();
        populateForm(repository.getCurrentMessage());
        refreshSendState();
        v.showDatePickerDialog();
    }

    @MainThread
    public final void handleAddSuccess(@Nullable Object payload) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) {
            return;
        }

        // Mirrors handleUpdateSuccess, reading recipients from the added request inside the
        // payload instead.
        if (payload instanceof ScheduledMessageRequest) {
            ScheduledMessageRequest request = (ScheduledMessageRequest) payload;
            AddScheduledMessageRequest added = request.getScheduledMessage();
            if (added != null) {
                List<ScheduledMessageRecipient> recipients = added.getRecipients();
                if (recipients != null) {
                    updateRegisteredMembers(recipients);
                }
            }
        }
        v.setRecurringVisible(true);
    }

    @MainThread
    public final void handleContactSelected(@Nullable Object payload) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // Any payload that is not a selection result is ignored.
        if (!(payload instanceof NewConversationActivity.SelectionResult)) {
            return;
        }
        NewConversationActivity.SelectionResult result =
                (NewConversationActivity.SelectionResult) payload;
        boolean isOneToOne = result.type == ConversationType.OneToOne;
        // For a one-to-one selection, the first member id wins, stored with flag true. If there is
        // none, the first standard contact id is used, with flag false. If both lists are empty,
        // nothing is stored and no title is shown.
        if (isOneToOne) {
            if (!result.memberIds.isEmpty()) {
                repository.setRecipient(result.memberIds.get(0), true);
                showTitle(result.title);
            } else if (!result.standardContactIds.isEmpty()) {
                repository.setRecipient(result.standardContactIds.get(0), false);
                showTitle(result.title);
            }
        } else {
            String subject = result.subject != null ? result.subject : "";
            // Other types store all members and standard contacts, an empty group list, and a
            // subject that defaults to "".
            repository.setRecipients(
                    result.memberIds,
                    result.standardContactIds,
                    new ArrayList<>(),
                    subject,
                    result.type);

            ConversationType type = result.type;
            // Group and ConferenceGroup show the subject as subtitle and Dispatch shows it as
            // dialog text. Any other type is stored without a view update.
            if (type == ConversationType.Group || type == ConversationType.ConferenceGroup) {
                v.showSubtitle(subject);
            } else if (type == ConversationType.Dispatch) {
                v.showDialogText(subject);
            }
        }
    }

    public final void showContacts(@Nullable List<Conversation> conversations) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        // A null result is shown as an empty list, so the view never receives null.
        v.showConversations(conversations != null ? conversations : new ArrayList<>());
    }

    public final AddScheduledMessageRequest buildDraft() {
        // Applied before reading the message, so the request takes the freshly applied scheduled
        // time.
        repository.applyScheduledTime();
        ScheduledMessage message = repository.getCurrentMessage();

        AddScheduledMessageRequest request = new AddScheduledMessageRequest();
        request.body = message.getBody();
        request.urgent = message.isUrgent();
        request.setScheduledTime(message.getScheduledTime());
        request.type = message.getType() == -1 ? null : message.getType();
        request.subject = message.getSubject();

        ArrayList<ScheduledMessageRecipient> recipients = new ArrayList<>();
        ScheduledMessageRecipient recipient;

        // For a one-to-one message, only the first id is sent. Here a standard contact wins over a
        // member. If both lists are empty, request.recipients stays unset.
        if (ScheduledMessage.MessageType.OneToOne.equals(message.getTypeEnum())) {
            List<Long> individualIds = message.getStandardContactIds();
            List<Long> memberIds = message.getRegisteredMemberIds();

            if (!individualIds.isEmpty()) {
                recipient = new ScheduledMessageRecipient();
                recipient.participantType = ScheduledMessageRecipient.RecipientType.StandardContact.ordinal();
                recipient.setStandardContactId(individualIds.get(0));
                recipients.add(recipient);
                request.recipients = recipients;
            } else if (!memberIds.isEmpty()) {
                recipient = new ScheduledMessageRecipient();
                recipient.participantType = ScheduledMessageRecipient.RecipientType.RegisteredMember.ordinal();
                recipient.setMemberId(memberIds.get(0));
                recipients.add(recipient);
                request.recipients = recipients;
            }
        } else if (ScheduledMessage.MessageType.Group.equals(message.getTypeEnum())
                || ScheduledMessage.MessageType.Dispatch.equals(message.getTypeEnum())) {
            // Group and Dispatch send every id: members, then standard contacts, then contact
            // groups. Example: members 3 and 4 and contact 8 give three recipients in that order.
            // Any other type or no type leaves recipients unset.
            List<Long> memberIds = message.getRegisteredMemberIds();
            List<Long> individualIds = message.getStandardContactIds();
            List<Long> groupIds = message.getContactGroupIds();

            for (Long id : memberIds) {
                recipient = new ScheduledMessageRecipient();
                recipient.participantType = ScheduledMessageRecipient.RecipientType.RegisteredMember.ordinal();
                recipient.setMemberId(id);
                recipients.add(recipient);
            }
            for (Long id : individualIds) {
                recipient = new ScheduledMessageRecipient();
                recipient.participantType = ScheduledMessageRecipient.RecipientType.StandardContact.ordinal();
                recipient.setStandardContactId(id);
                recipients.add(recipient);
            }
            for (Long id : groupIds) {
                recipient = new ScheduledMessageRecipient();
                recipient.participantType = ScheduledMessageRecipient.RecipientType.ContactGroup.ordinal();
                recipient.setContactGroupId(id);
                recipients.add(recipient);
            }
            request.recipients = recipients;
        }

        List<Long> groupRecipientIds = message.getGroupRecipientIds();
        // Group recipient ids are sent only when there is at least one.
        if (groupRecipientIds.size() > 0) {
            request.groupRecipientIds = groupRecipientIds;
        }

        return request;
    }

    @Override
    @NonNull
    public List<Long> getRecipientIds() {
        // Serves the view's recipient id list from the repository's group ids.
        return repository.getGroupIds();
    }

    /**
     * Used as the callback for repository.loadRecipientName and directly by handleContactSelected.
     */
    public final void showTitle(@Nullable String title) {
        DetailsContract.DetailsView v = this.view;
        if (v == null || !v.isAttached()) return;

        v.showTitle(title);
    }

    public final boolean isEditing() {
        // True when a stored draft exists. This is the same test that sends submit toward an
        // update.
        return repository.hasDraft();
    }

    @Override
    @NonNull
    public SimpleDate getDefaultRepeatRule() {
        // Returns a date freshly made by the repository. getRepeatRule instead returns the stored
        // one, which can be null.
        return repository.createDate();
    }

    /**
     * Callback for loadMessage. A null message skips the form, but refreshSendState still runs,
     * and it finishes the screen when there is no draft.
     */
    public final void onDraftLoaded(ScheduledMessage msg) {
        if (msg != null) {
            populateForm(msg);
        }
        refreshSendState();
    }

}
