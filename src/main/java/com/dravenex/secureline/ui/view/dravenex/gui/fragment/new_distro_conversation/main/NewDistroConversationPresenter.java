/*
 * Keeps a distro conversation draft in step with its view and decides when the draft can be
 * submitted. The draft holds standard contacts or a phone number, a group id and name, and a
 * subject. start registers for the contact-selected event on the bus obtained from the
 * ContactListAdapter; onDestroy unregisters and drops the view, so the two must be called as a
 * pair. Incoming bus events are posted on to onEventReceived, which turns a ContactSelectedEvent
 * into onContactSelected. Every draft change ends in updateSubmitState, which enables submission
 * only when a contact or phone number, a group and a non-empty subject are all present.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;

import app.image.StringUtils;

import app.conversation.delete.UiEventHandler;

import app.contacts9.ContactListAdapter;
import app.contacts9.ContactNameFunction;

import app.distro.DistroConversation;

import androidx.annotation.UiThread;

import java.util.List;
import java.util.stream.Collectors;

public class NewDistroConversationPresenter implements NewDistroConversationContract.Idle, UiEventHandler {

    @Nullable
    public NewDistroConversationContract.ConversationView view;
    /**
     * The draft passed in by the fragment from the activity; it is changed in place, never
     * replaced.
     */
    @NonNull
    public DistroConversation selection;
    /**
     * Used both to reach the event bus for registration and to post received events to
     * onEventReceived.
     */
    @NonNull
    public ContactListAdapter eventBus;

    public NewDistroConversationPresenter(@NonNull NewDistroConversationContract.ConversationView view,
                                          @NonNull ContactListAdapter eventBus,
                                          @NonNull DistroConversation draft) {
        this.view = view;
        this.selection = draft;
        this.eventBus = eventBus;
    }

    @Override
    public void start() {
        setEventListening(true);
    }

    @Override
    public void onDestroy() {
        setEventListening(false);
        this.view = null;
    }

    @Override
    public void onViewReady() {
        refreshViews();
    }

    private void setEventListening(boolean active) {
        // This event name must match the case handled in onUiEvent, and the same array is used to
        // unregister.
        String[] events = {"EVENT_STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV"};
        if (active) {
            eventBus.getEventBus().register(events, this);
        } else {
            eventBus.getEventBus().unregister(events, this);
        }
    }

    @Override
    public void onContactButtonClicked() {
        // Acts as a toggle. If a phone number or any standard contact is set, both are cleared and
        // the add state is shown; otherwise the picker opens. Either way, readiness is recomputed.
        if (selection.getStandardPhoneNumber() != null || !selection.getStandardContacts().isEmpty()) {
            selection.setStandardPhoneNumber(null);
            selection.getStandardContacts().clear();
            view.showAddContact();
        } else {
            view.openContactPicker();
        }
        updateSubmitState();
    }

    @Override
    public void onGroupButtonClicked() {
        // Keys the toggle on the group id alone and clears the name together with it.
        if (selection.getDistroGroupId() != null) {
            selection.setDistroGroupId(null);
            selection.setDistroGroupName(null);
            view.showAddGroup();
        } else {
            view.openGroupPicker();
        }
        updateSubmitState();
    }

    @Override
    public void onContactSelected(long contactId, @NonNull String contactName) {
        // Replaces any earlier contacts, so the picker leaves exactly one standard contact in the
        // list. The phone number is not cleared, but refreshViews and the readiness check both
        // give the contact list priority.
        selection.getStandardContacts().clear();
        selection.getStandardContacts().add(new DistroConversation.StandardContact(contactId, contactName));
        // The draft is updated even when the view is gone; a later onViewReady repaints from it.
        if (view != null && view.check()) {
            view.showContact(contactName);
            updateSubmitState();
        }
    }

    @UiThread
    public final void onEventReceived(@Nullable Object response) {
        // Events can arrive after the view was destroyed or detached, so both the reference and
        // check() are tested.
        if (view != null && view.check()) {
            if (response instanceof NewConversationActivity.ContactSelectedEvent) {
                NewConversationActivity.ContactSelectedEvent event = (NewConversationActivity.ContactSelectedEvent) response;
                onContactSelected(event.contactId, event.contactName);
            }
        }
    }

    @Override
    public void onUiEvent(String eventName, Object response) {
        switch (eventName) {
            case "EVENT_STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV":
                // Hands the response through eventBus.post to onEventReceived, which is marked
                // @UiThread, instead of handling it here.
                eventBus.post(this::onEventReceived, response);
                break;
        }
    }

    @Override
    public void onSubjectChanged(@NonNull String subject) {
        // Trimming stores "  Hi " as "Hi", and a subject of only spaces becomes empty, which keeps
        // submission disabled.
        subject = subject.trim();
        selection.setDistroConversationSubject(subject);
        updateSubjectCount();
        updateSubmitState();
    }

    public void updateSubmitState() {
        if (view == null || !view.check()) {
            return;
        }

        DistroConversation conversation = selection;
        // Example: standard contacts empty, phone number "", group id set and subject "Hi" gives
        // hasContact false, so submission stays disabled. An empty phone string does not count as
        // a contact.
        boolean isSubjectEmpty = conversation.getDistroConversationSubject().isEmpty();
        boolean hasContact =
                !conversation.getStandardContacts().isEmpty()
                        ||
                (conversation.getStandardPhoneNumber() != null && !conversation.getStandardPhoneNumber().isEmpty());
        boolean hasGroup = conversation.getDistroGroupId() != null;
        boolean enabled = hasContact && hasGroup && !isSubjectEmpty;
        view.setLoading(enabled);
    }

    public final void updateSubjectCount() {
        // Subject length limit is 64 characters
        view.showSubjectLength(selection.getDistroConversationSubject().length(), 64);
    }

    public final void refreshViews() {
        DistroConversation conversation = this.selection;
        NewDistroConversationContract.ConversationView view = this.view;
        if (view == null || !view.check()) {
            return;
        }

        view.showSubject(conversation.getDistroConversationSubject());
        updateSubjectCount();

        // A contact list takes priority over a phone number. Names are joined with commas and no
        // spaces, so contacts named A and B show as "A,B".
        if (!conversation.getStandardContacts().isEmpty()) {
            List<String> names = (List<String>) conversation
                    .getStandardContacts()
                    .stream()
                    .map(new ContactNameFunction(0))
                    .collect(Collectors.toList());
            view.showContact(TextUtils.join(",", names));
        } else if (conversation.getStandardPhoneNumber() != null) {
            view.showPhoneNumber(StringUtils.formatPhoneNumber(conversation.getStandardPhoneNumber()));
        } else {
          view.showAddContact();
        }

        if (conversation.getDistroGroupId() != null) {
            // A group id with no stored name shows an empty group name rather than the add state.
            String groupName = conversation.getDistroGroupName() != null ? conversation.getDistroGroupName() : "";
            view.showGroup(groupName);
        } else {
            view.showAddGroup();
        }

        // Recomputed last, so the next button matches the repainted draft.
        updateSubmitState();
    }

}
