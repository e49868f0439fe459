/*
 * Drives creation of a distro conversation from a draft: validation, a participant-limit check on
 * the shared group, resolving the standard contact, picking a channel and finally a group request
 * through ShareController. Results come back as callbacks passed to ShareController calls and as
 * bus events, which onUiEvent reposts to @UiThread handlers. Each result handler reads the
 * nullable view and returns if it is gone or its check fails, so results after onDestroy do
 * nothing. The draft is the shared state, and channel and template choices made in the pickers
 * re-enter createConversation.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation;

import app.conversation.ConversationChannel;
import app.conversation.delete.UiEventHandler;
import app.contact3.ContactInfo;
import app.distro.DistroConversation;
import app.log.DefaultLogger;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.Group2;
import app.notify.SyncResult;
import app.paging.PartnerRecord;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.share.PositionUpdater;
import app.share.ShareController;
import messaging.MessagingTemplateSelectable;
import app.phone.StringExtKt;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class NewDistroConversationPresenter implements NewDistroConversationContract.ConversationPresenter, UiEventHandler {

  /**
   * Set to null in onDestroy; handlers copy it to a local before they check it.
   */
  @Nullable
  public NewDistroConversationContract.ConversationView view;
  @NonNull
  public DistroConversation groupDraft;
  @NonNull
  public ShareController service;
  /**
   * Starts as service.getLimit() and is replaced through setMaxParticipants or
   * applyMaxParticipants.
   */
  public int maxParticipants;

  @NonNull
  public final DefaultLogger logger;

  public NewDistroConversationPresenter(@NonNull NewDistroConversationContract.ConversationView view,
                                        @NonNull ShareController service, @NonNull DistroConversation groupDraft,
                                        @Nullable CTShareDialogActivity.ShareParcel shareParcel,
                                        @Nullable Long groupId,
                                        @Nullable String groupName) {
    this.view = view;
    this.service = service;
    this.logger = service.getEmptyState();
    this.groupDraft = groupDraft;
    // A missing group name leaves the subject empty, so validation reports an empty subject rather
    // than working on null.
    this.getGroupDraft().setShareParcel(shareParcel);
    this.getGroupDraft().setDistroGroupId(groupId);
    this.getGroupDraft().setDistroGroupName(groupName);
    this.getGroupDraft().setDistroConversationSubject(groupName == null ? "" : groupName);

    this.setMaxParticipants(this.service.getLimit());
    this.service.postMadeCallback(new PositionUpdater(this));
  }

  public static void applyMaxParticipants(NewDistroConversationPresenter self,
                                          int maxParticipants) {
    self.setMaxParticipants(maxParticipants);
  }

  public final void setMaxParticipants(int count) {
    this.maxParticipants = count;
  }

  @Override
  public void start() {
    // Subscribes to the five event keys, and onDestroy removes the same set.
    registerEvents(true);
  }

  @Override
  public void onDestroy() {
    registerEvents(false);
    view = null;
  }

  @Override
  @NonNull
  public DistroConversation getGroupDraft() {
    return groupDraft;
  }

  @Override
  public void selectChannel(@NonNull ConversationChannel conversationChannel) {
    // For Whatsapp when service.isAvailable() is false, a template is picked first. The template
    // dialog opens, and selectWhatsappTemplate re-enters creation with both channel and template
    // set. Every other case stores the channel and reruns createConversation.
    if (conversationChannel == ConversationChannel.Whatsapp &&
        !this.service.isAvailable()) {
      NewDistroConversationContract.ConversationView currentView = view;
      if (currentView == null) return;
      currentView.openTemplateSelector(service.getBootTime());
      return;
    }
    getGroupDraft().setConversationChannel(conversationChannel);
    createConversation();
  }

  @Override
  public void selectWhatsappTemplate(@NonNull MessagingTemplateSelectable templatesSelectable) {
    getGroupDraft().setConversationChannel(ConversationChannel.Whatsapp);
    getGroupDraft().setMessagingTemplate(templatesSelectable);
    createConversation();
  }

  @Override
  public void onUiEvent(String eventName, Object eventData) {
    // Each handler is posted through service.postCallback with the event payload rather than run
    // here, and unknown names are ignored. The add-contact and already-exists events share
    // onContactAdded.
    switch (eventName) {
      case "EVENT_ADD_STANDARD_CONTACT":
      case "EVENT_STANDARD_CONTACT_ALREADY_EXIST":
        this.service.postCallback(this::onContactAdded, eventData);
        break;
      case "EVENT_ADD_STANDARD_CONTACT_FAILURE":
        this.service.postCallback(this::onAddContactFailed, eventData);
        break;
      case "EVENT_CONVERSATION_CREATED":
        this.service.postCallback(this::onConversationIdReceived, eventData);
        break;
      case "EVENT_CONVERSATION_CREATED_FAILURE":
        this.service.postCallback(this::onConversationCreateFailed, eventData);
        break;
    }
  }

  private void registerEvents(boolean flag) {
    // Subscribe and unsubscribe use this same list, so any key added here also needs a case in
    // onUiEvent.
    String[] keys = {
        "EVENT_ADD_STANDARD_CONTACT",
        "EVENT_STANDARD_CONTACT_ALREADY_EXIST",
        "EVENT_ADD_STANDARD_CONTACT_FAILURE",
        "EVENT_CONVERSATION_CREATED",
        "EVENT_CONVERSATION_CREATED_FAILURE"
    };
    if (flag) {
      this.service.getBus().subscribe(keys, this);
    } else {
      this.service.getBus().unsubscribe(keys, this);
    }
  }

  @Override
  public void createConversation() {
    NewDistroConversationContract.ConversationView currentView = this.view;
    if (currentView == null || !currentView.check()) return;

    DistroConversation groupDraft = getGroupDraft();
    if (!validateDraft(groupDraft)) return;

    Long distroGroupId = getGroupDraft().getDistroGroupId();
    if (distroGroupId == null) return;

    currentView.showProgressDialog();

    Group2 group = this.service.findItem(distroGroupId);
    if (group == null) {
      currentView.dismissProgressDialog();
      currentView.showSharedGroupNotFoundError();
      return;
    }

    int participantsCount = group.getParticipantsCount();
    // Adds 1 to the group's participant count, or 2 when isCreatedByMe(). For example, 5
    // participants in a group created by me gives 7, which fails a limit of 6. The same group
    // created by someone else gives 6 and passes.
    int selfCount = group.isCreatedByMe() ? participantsCount + 2 : participantsCount + 1;
    if (selfCount > maxParticipants) {
      currentView.dismissProgressDialog();
      currentView.showParticipantsLimitError(maxParticipants);
      return;
    }

    // With no chosen standard contact, the phone number is looked up remotely first. Otherwise the
    // first contact in the list is used and any others are ignored.
    if (groupDraft.getStandardContacts().isEmpty()) {
      service.fetchRemote(groupDraft.getStandardPhoneNumber(), contact -> handleContactLoaded(groupDraft, contact));
    } else {
      long standardId = groupDraft.getStandardContacts().get(0).getContactId();
      proceedWithConversation(standardId);
    }
  }

  @UiThread
  private void onContactAdded(@Nullable Object object) {
    NewDistroConversationContract.ConversationView currentView = view;
    if (currentView == null) return;
    if (!currentView.check()) return;
    if (!(object instanceof ContactInfo)) return;
    ContactInfo contactInfo = (ContactInfo) object;
    // Only a sync state of 1 continues; any other value returns without further action.
    if (contactInfo.getSyncState() == 1) {
      proceedWithConversation(contactInfo.getRowId());
    }
  }

  public final void proceedWithConversation(long standardId) {
    // A channel already set in the draft by a picker goes straight to the group request. Without
    // one, the group's detail decides: if found, its getMbn() value is used to load channels;
    // otherwise a new conversation is created from the group's item flag.
    ConversationChannel channel = getGroupDraft().getConversationChannel();
    if (channel != null) {
      String conversationSubject = getGroupDraft().getDistroConversationSubject();
      String validName = StringExtKt.toValidNameOrNull(conversationSubject);
      if (validName != null) {
        Long groupId = getGroupDraft().getDistroGroupId();
        service.createGroupRequest(validName, standardId, groupId, channel);
      } else {
        NewDistroConversationContract.ConversationView currentView = this.view;
        currentView.dismissProgressDialog();
        currentView.showInvalidSubjectAlert();
      }
    } else {
      Long distroId = getGroupDraft().getDistroGroupId();
      ContactNumber visual = service.findItemDetail(distroId);
      if (visual != null) {
        loadConversation(visual.getMbn(), standardId);
      } else {
        long flag = service.getItemFlag(distroId);
        createNewConversation(flag, distroId, standardId);
      }
    }
  }

  public final void createNewConversation(long selfId, long groupId, long standardId) {
    service.loadRange(selfId, groupId, (error, partner) -> {
      handleConversationCreateResult(standardId, error, partner);
    });
  }

  private void handleConversationCreateResult(long standardId, SyncResult error, @Nullable PartnerRecord partner) {
    NewDistroConversationContract.ConversationView currentView = this.view;
    if (currentView == null || !currentView.check()) return;

    // Checked in order: no connection, missing response, success, then server message. Only
    // success keeps the progress dialog open, because loading continues in loadConversation.
    if (SyncResult.NO_INTERNET_CONNECTION.equals(error)) {
      currentView.showNoNetworkError();
    } else if (partner == null) {
      currentView.showUnknownServerError();
    } else if (partner.isSuccessful()) {
      String messageGroupId = partner.getSession().getSessionId();
      loadConversation(messageGroupId, standardId);
      return;
    } else {
      currentView.showErrorMessage(partner.getMessage());
    }
    currentView.dismissProgressDialog();
  }

  public final void loadConversation(@NonNull String messageGroupId, long standardId) {
    this.service.sendRequest(messageGroupId, (error, list) -> {
      handleConversationsLoaded(standardId, error, list);
    });
  }

  private void handleConversationsLoaded(long standardId, SyncResult error,
                                         @Nullable ProvisionedChannelPhoneNumbersResponse list) {
    NewDistroConversationContract.ConversationView currentView = this.view;
    if (currentView == null || !currentView.check()) return;

    boolean isSuccess;
    ArrayList<ConversationChannel> channels = new ArrayList<>();
    if (SyncResult.NO_INTERNET_CONNECTION.equals(error)) {
      currentView.showNoNetworkError();
      isSuccess = false;
    } else if (list == null) {
      currentView.showUnknownServerError();
      isSuccess = false;
    } else if (list.isSuccessful()) {
      // Provisioned channels are mapped, unknown kinds are dropped and duplicates removed, keeping
      // first-seen order. For example, Whatsapp, SMS, Whatsapp becomes Whatsapp, SMS.
      channels = list
          .getChannelPage()
          .getItems()
          .stream()
          .map(channel -> toChannelType(channel))
          .filter(channel -> channel != null)
          .distinct()
          .collect(Collectors
              .toCollection(ArrayList::new));
      isSuccess = true;
    } else {
      currentView.showErrorMessage(list.getMessage());
      isSuccess = false;
    }

    if (!isSuccess) {
      currentView.dismissProgressDialog();
      return;
    }
    // SMS is always offered and is put first when missing. For example, an empty list becomes just
    // SMS and skips the picker, while Whatsapp alone becomes SMS, Whatsapp and opens it.
    if (!channels.contains(ConversationChannel.SMS)) {
      channels.add(0, ConversationChannel.SMS);
    }
    if (channels.size() > 1) {
      currentView.dismissProgressDialog();
      currentView.showChannelSelector(channels);
      return;
    }

    // With only SMS available, no picker is shown and the request uses SMS.
    String conversationSubject = getGroupDraft().getDistroConversationSubject();
    String validName = StringExtKt.toValidNameOrNull(conversationSubject);
    if (validName != null) {
      Long groupId = getGroupDraft().getDistroGroupId();

      service.createGroupRequest(validName, standardId, groupId, ConversationChannel.SMS);
    } else {
      currentView.dismissProgressDialog();
      currentView.showInvalidSubjectAlert();
    }
  }

  public static ConversationChannel toChannelType(PhoneNumberProvisionedChannel provisionedChannel) {
    // Channel kinds other than SMS and Whatsapp map to null and are filtered out by
    // handleConversationsLoaded.
    switch (provisionedChannel.getChannel()) {
      case SMS:
        return ConversationChannel.SMS;
      case Whatsapp:
        return ConversationChannel.Whatsapp;
    }

    return null;
  }

  @UiThread
  private void onConversationIdReceived(@Nullable Object object) {
    NewDistroConversationContract.ConversationView currentView = view;
    if (currentView == null) return;
    if (!currentView.check()) return;
    // The dialog is dismissed before the type check, so a payload that is not a Long closes it and
    // nothing else happens.
    currentView.dismissProgressDialog();
    if (object instanceof Long) {
      long conversationId = (long) object;
      MessagingTemplateSelectable template = this.getGroupDraft().getMessagingTemplate();
      if (template != null) {
        // The template share is logged only for conversations started with a template.
        service.logShareAt(template, conversationId);
      }
      currentView.openConversation(conversationId);

      CTShareDialogActivity.ShareParcel shareParcel = getGroupDraft().getShareParcel();
      if (shareParcel != null) {
        // The shared items are sent after openConversation, using the activity from getActivity()
        // and the new conversation id.
        service.shareItems(shareParcel, currentView.getActivity(), conversationId);
      }
    }
  }

  @UiThread
  private void onAddContactFailed(@Nullable Object object) {
    NewDistroConversationContract.ConversationView currentView = this.view;
    if (currentView == null || !currentView.check()) return;
    currentView.dismissProgressDialog();
    logger.logDebug(NewDistroConversationPresenter.class.getSimpleName(),
        "Conversation add contact failed: " + object);
    // A String payload is shown as it is; anything else, including null, gets the generic server
    // error.
    if (object instanceof String) {
      currentView.showErrorMessage((String) object);
    } else {
      currentView.showUnknownServerError();
    }
  }

  @UiThread
  private void onConversationCreateFailed(@Nullable Object object) {
    NewDistroConversationContract.ConversationView currentView = this.view;
    if (currentView == null || !currentView.check()) return;
    currentView.dismissProgressDialog();
    logger.logDebug(NewDistroConversationPresenter.class.getSimpleName(),
        "Conversation creation failed: " + object);

    if (object instanceof String) {
      currentView.showErrorMessage((String) object);
    } else {
      currentView.showUnknownServerError();
    }
  }

  private void handleContactLoaded(DistroConversation groupDraft, Contact2 contact) {
    NewDistroConversationContract.ConversationView currentView = this.view;
    if ((currentView == null) || !currentView.check()) return;

    // When no contact is found, the draft's phone number goes to createTextRequest through
    // reportError, and the flow does not continue.
    if (contact == null) {
      reportError(groupDraft.getStandardPhoneNumber());
    } else {
      // The loaded contact's standard id is used for the rest of the flow.
      long originUserId = contact.getStandardId();
      proceedWithConversation(originUserId);
    }
  }

  private void reportError(@NonNull String msg) {
    service.createTextRequest(msg);
  }

  /// Returns true if validation is success
  public final boolean validateDraft(@NonNull DistroConversation draft) {
    // The checks run in this order, and only the first failure shows its message. For example, an
    // empty subject with no contact reports only the empty subject. Either a contact in the list
    // or a non-null phone number satisfies the contact rule.
    if (draft.getDistroConversationSubject().isEmpty()) {
      view.showSubjectEmptyError();
      return false;
    } else if (StringExtKt.toValidNameOrNull(draft.getDistroConversationSubject()) == null) {
      view.showInvalidSubjectAlert();
      return false;
    } else if (draft.getStandardContacts().isEmpty() && draft.getStandardPhoneNumber() == null) {
      view.showContactNotSelectedError();
      return false;
    } else if (draft.getDistroGroupId() == null) {
      view.showSharedGroupNotSelectedError();
      return false;
    } else {
      return true;
    }
  }
}
