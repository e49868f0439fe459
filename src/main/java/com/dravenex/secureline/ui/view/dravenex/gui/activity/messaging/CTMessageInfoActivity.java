/*
 * Shows one message together with its per-recipient delivery details. onMAMCreate builds a
 * recipient list and a one-message list, and loads the message by the id in the intent, marking it
 * read. Only if that load succeeds does it register for bus events and request details. A details
 * response makes the activity fetch the message again asynchronously; onMessageLoaded then fills
 * the recipients, the moderation warning, the first failure reason and the dispatch status. Swipe,
 * the sync button and delivered/opened/list-refresh events all call loadMessageDetails. The
 * isLoading flag blocks overlapping requests, and setRefreshing(false) clears it. Broadcast
 * messages never request details and only show a banner.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravenex.secureline.ui.view.dravenex.component.PlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.adapter.ContactTileAdapter;
import app.adapter.MessagesListAdapter;
import app.bitmap.MediaFileRef;
import app.build.PrefsStore;
import app.conversation.ConversationChannel;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.contacts.NameFormat;
import app.data2.MessageRepository2;
import app.log.LogHelper;
import app.model2.Conversation;
import app.navigation.IntentFactory;
import app.request.GetMessageDetailsRequest;
import app.service.MessageTaskService;
import app.ui.binding.ActivityMessageInfoBinding;

import api.AttachedFile;
import api.MessageRecipient;
import api.MessageRecipientsResponseHandler;

import dialogs.ClickTarget;

import androidx.annotation.RequiresApi;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CTMessageInfoActivity extends BaseActivity implements UiEventHandler, ContactTileAdapter.ContactTapListener {

    public static final String TAG11 = "CTMessageInfoActivity";

    /**
     * Intent extra keys read by loadMessageFromIntent.
     */
    public static final String MESSAGE_ID_EXTRA = "message_id_extra";
    public static final String GROUP_CONVERSATION_EXTRA = "group_conversation_extra";
    public static final String CONVERSATION_SECURE_EXTRA = "CONVERSATION_SECURE_EXTRA";
    public static final String CONVERSATION_BROADCAST_EXTRA = "CONVERSATION_BROADCAST_EXTRA";
    public static final String CONVERSATION_CHANNEL_EXTRA = "CONVERSATION_CHANNEL_EXTRA";

    public ContactTileAdapter memberListAdapter;
    public MessagesListAdapter messageAdapter;

    public ActivityMessageInfoBinding binding;

    public NameFormat sessionManager;

    /**
     * Set true only after a details request is accepted and cleared by setRefreshing(false); while
     * set, loads that are not from cache are dropped.
     */
    public boolean isLoading = false;
    public boolean isSecureConversation;
    public boolean isGroupConversation;
    public boolean isBroadcast = false;
    /**
     * Holds the default until loadMessageFromIntent replaces it with fromCode; a missing extra
     * passes -1.
     */
    public @NonNull ConversationChannel channel = ConversationChannel.defaultChannel();

    /**
     * The displayed message. It is replaced by each onMessageLoaded call, and it is non-null
     * whenever the bus handlers run, because listeners are registered only after it loads.
     */
    public Conversation message;

    /**
     * Uses one array for both adding and removing, so the two stay paired. onMAMDestroy calls this
     * with false even when onMAMCreate returned before registering.
     */
    private void setEventListenersRegistered(boolean register) {
        String[] events = {
                "EVENT_MESSAGE_DETAILS_RECEIVED",
                "EVENT_MESSAGE_DETAILS_RECEIVED_FAILURE",
                "EVENT_MESSAGE_DELIVERED",
                "EVENT_MESSAGE_OPENED",
                "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER"
        };

        if (register) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    /**
     * True only for a non-null, non-blank failure reason; onMessageLoaded uses it to pick the
     * first failing recipient.
     */
    public static boolean hasNonBlankText(MessageRecipient recipient) {
        return recipient.getFailureReason() != null && !recipient.getFailureReason().isBlank();
    }

    /**
     * The adapter also receives the PrefsStore value and this activity as its tap listener, which
     * leads to onAvatarClicked.
     */
    private void setupMemberList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.participantsList.setLayoutManager(manager);
        memberListAdapter = new ContactTileAdapter(this, this, PrefsStore.getSyncStateTime(this));
        binding.participantsList.setAdapter(memberListAdapter);
        binding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setupListeners() {
        binding.closeButton.setOnClickListener(this::onBackClicked);
        binding.syncButton.setOnClickListener(this::onRetryClicked);
        binding.swipeToRefresh.setOnRefreshListener(this::refreshMessage);
    }

    /**
     * Expects the sync button's drawable to be Animatable. Turning on starts the icon; turning off
     * stops the icon and the swipe indicator and clears isLoading. The bar used by the first load
     * is hidden in both cases.
     */
    public void setRefreshing(boolean refreshing) {
        var synIcon = (Animatable) binding.syncButton.getDrawable();

        if (refreshing) {
            synIcon.start();
        } else if (synIcon.isRunning()) {
            synIcon.stop();
        }

        if (!refreshing) {
            if (binding.swipeToRefresh.isRefreshing()) {
                binding.swipeToRefresh.setRefreshing(false);
            }
        }

        binding.progressLoadingRecipientsStatuses.setVisibility(View.GONE);
        if (!refreshing) {
            isLoading = false;
        }
    }

    public final void showProgress() {
        binding.progressLoadingRecipientsStatuses.setVisibility(View.VISIBLE);
    }

    /**
     * Blocked takes precedence over flagged; a message that is neither hides the warning.
     */
    public final void showMessageStatus(@NonNull Conversation message) {
        if (message.isBlocked()) {
            binding.messageModerationWarningIcon.setImageResource(R.drawable.ic_baseline_block_24);
            binding.messageModerationWarningText.setText(R.string.messageBlockedDescription);
            setWarningVisible(true);
        } else if (message.isFlagged()) {
            binding.messageModerationWarningIcon.setImageResource(R.drawable.flag_48px);
            binding.messageModerationWarningText.setText(R.string.messageFlaggedDescription);
            setWarningVisible(true);
        } else {
            setWarningVisible(false);
        }
    }

    /**
     * Requires a message id of 0 or more; the default -1 means the extra is absent. On failure it
     * logs and returns false, and onMAMCreate stops with empty views. The conversation flags are
     * read only after the message is found.
     */
    public final boolean loadMessageFromIntent() {
        var intent = getIntent();

        if (intent.getLongExtra(MESSAGE_ID_EXTRA, -1) >= 0) {
            message = MessageRepository2.getInstance().getAndMarkRead(intent.getLongExtra(MESSAGE_ID_EXTRA, 0));

            if (message == null) {
                LogHelper.logErrorWithException(TAG11, null,"Message not found in local DB", new NullPointerException("Message not found in local DB"));
                return false;
            }
        } else {
            LogHelper.logErrorWithException(TAG11, null, "Message ID is not put in extras", new NullPointerException("Message ID is not put in extras"));
            return false;
        }

        isGroupConversation = intent.getBooleanExtra(GROUP_CONVERSATION_EXTRA, false);
        isSecureConversation = intent.getBooleanExtra(CONVERSATION_SECURE_EXTRA, false);
        isBroadcast = intent.getBooleanExtra(CONVERSATION_BROADCAST_EXTRA, false);
        channel = ConversationChannel.fromCode(intent.getIntExtra(CONVERSATION_CHANNEL_EXTRA, -1));

        return true;
    }

    /**
     * Configures the adapter before adding the single message, so it renders with the right
     * channel, secure mode and sender-name setting.
     */
    public final void bindMessageToAdapter() {
        messageAdapter.setSettings(channel);
        messageAdapter.setSecureMode(isSecureConversation);
        messageAdapter.setConversationId(message.getConversationId());
        messageAdapter.setShowSenderName(isGroupConversation);
        ArrayList<Conversation> messages = new ArrayList<>();
        messages.add(message);
        messageAdapter.prependMessages(messages);
        binding.targetMessageContainer.smoothScrollToPosition(messageAdapter.getItemCount());
    }

    @Override
    public void onUiEvent(String event, Object data) {
        switch (event) {
            case "EVENT_MESSAGE_OPENED":
            case "EVENT_MESSAGE_DELIVERED":
                runOnMainThreadWith(this::onMessageUpdated, data);
                break;
            case "EVENT_MESSAGE_DETAILS_RECEIVED":
                runOnMainThreadWith(this::onMessageDetailsReceived, data);
                break;
            case "EVENT_MESSAGE_DETAILS_RECEIVED_FAILURE":
                runOnMainThreadWith(this::onMessageDetailsFailed, data);
                break;
            case "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER":
                runOnMainThreadWith(this::onMemberListRefreshed, data);
                break;
            default:
                break;
        }
    }

    /**
     * stackFromEnd keeps the single message at the bottom of the view. Every action callback is a
     * no-op except onUnreadScroll, which ignores negative positions. Read tracking is switched
     * back off in onMAMDestroy.
     */
    public final void setupMessageList() {
        var manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setStackFromEnd(true);
        binding.targetMessageContainer.setLayoutManager(manager);
        messageAdapter = new MessagesListAdapter(this, new MessagesListAdapter.MessageActionListener() {
            @Override
            public void onAttachmentAction(AttachedFile attachment, ClickTarget.SourceType target) {}
            @Override
            public void onAvatarLongClick(@NonNull Conversation message) {}
            @Override
            public void onImageClick(@NonNull Conversation message, @NonNull View anchorView) {}
            @Override
            public void onMessageLongPress(Conversation message) {}
            @Override
            public void onOpenLink(String url, String hint) {}
            @Override
            public void onScrollTop() {}
            @Override
            public void onDownloadAttachment(Conversation message) {}
            @Override
            public void onPlayVideo(Conversation message) {}
            @Override
            public void onPlayAudio(PlayAudioWidget widget, AttachedFile message) {}
            @Override
            public void onAudioPlayPause(PlayAudioWidget widget, AttachedFile message) {}
            @Override
            public void onContactAction(long memberId, boolean isSecure) {}
            @Override
            @RequiresApi(29)
            public void onRequestAction(MediaFileRef image, String actionType) {}
            @Override
            public void onSeekAudio(AttachedFile audio, int pos) {}
            @Override
            public void onUnreadScroll(int scrollToPos) {
                if (scrollToPos >= 0) {
                    binding.targetMessageContainer.smoothScrollToPosition(scrollToPos);
                }
            }
        });
        binding.targetMessageContainer.setAdapter(messageAdapter);
        messageAdapter.setTrackReadStatus(true);
    }

    @Override
    public void onAvatarClicked(long memberId, boolean isSecure) {
        Intent profileIntent = IntentFactory.newProfileIntent(this, PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()), memberId, isSecure);
        startActivity(profileIntent);
    }

    /**
     * Compares message ids with equals; a null id on the other message never matches.
     */
    public final boolean isSameMessage(Conversation otherMessage) {
        return otherMessage.getMessageId() != null && otherMessage.getMessageId().equals(message.getMessageId());
    }

    /**
     * Skips the update when finishing or when the re-fetched message is null. The warning appears
     * only for outgoing, non-failed messages. For flagged or blocked messages no failure reason is
     * shown. For example, with recipients A (reason null) and B ("Timeout", not dispatched),
     * "Timeout" and the isDispatchedNo text are shown; with no failing recipient, both views are
     * hidden.
     */
    public final void onMessageLoaded(List<MessageRecipient> items, Conversation loadedMessage) {
        if (isFinishing()) {
            return;
        }
        if (loadedMessage == null) {
            return;
        }

        memberListAdapter.onItemsReplaced(items);

        if (loadedMessage.isOutgoing() && !loadedMessage.isFailed()) {
            showMessageStatus(loadedMessage);
        } else {
            setWarningVisible(false);
        }

        MessageRecipient subjectItem;

        if (loadedMessage.isFlagged() || loadedMessage.isBlocked()) {
            subjectItem = null;
        } else {
            subjectItem = items.stream().filter(CTMessageInfoActivity::hasNonBlankText).findFirst().orElse(null);
        }

        showSubject(subjectItem != null ? subjectItem.getFailureReason() : null);
        // A null Boolean hides the dispatch status instead of showing yes or no.
        showDispatchStatus(subjectItem != null ? subjectItem.isDispatched() : null);

        this.message = loadedMessage;

        // The reloaded copy is inserted into the adapter and the field is updated, so later
        // reloads use its ids.
        messageAdapter.insertMessage(loadedMessage);
        binding.targetMessageContainer.smoothScrollToPosition(messageAdapter.getItemCount());
    }

    /**
     * With no message, the swipe indicator is stopped here, because no request would stop it
     * later.
     */
    public final void refreshMessage() {
        if (message == null) {
            binding.swipeToRefresh.setRefreshing(false);
            return;
        }
        loadMessageDetails(message.getMessageId(), message.getConversationId(), false);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        setContentView((binding = ActivityMessageInfoBinding.inflate(getLayoutInflater(), null, false)).getRoot());
        applyEdgeToEdgeTo(binding.participantsList, false);

        sessionManager = NameFormat.getInstance(this);

        if (!isNightMode()) {
            applyBackgroundTo(PrefsStore.getSyncStateTime(this), binding.messageContainerBackground);
        }

        setupListeners();
        setupMemberList();
        setupMessageList();

        if (!loadMessageFromIntent()) {
            return;
        }

        bindMessageToAdapter();
        setEventListenersRegistered(true);
        loadMessageDetails(message.getMessageId(), message.getConversationId(), true);
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        if (messageAdapter != null) {
            messageAdapter.setTrackReadStatus(false);
        }

        setEventListenersRegistered(false);
    }

    @MainThread
    public final void onMessageUpdated(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }

        if (data instanceof ArrayList && ((ArrayList<?>) data).stream().anyMatch((item) -> isSameMessage((Conversation) item))) {
            loadMessageDetails(message.getMessageId(), message.getConversationId(), false);
            return;
        }
    }

    @MainThread
    public final void onMessageDetailsReceived(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }

        setRefreshing(false);

        if (data instanceof MessageRecipientsResponseHandler) {
            List<MessageRecipient> recipients = ((MessageRecipientsResponseHandler) data).getRecipients();
            MessageRepository2.getInstance().fetchUnreadAsync(message.getMessageId(), messageItem -> onMessageLoaded(recipients, messageItem));

            return;
        }
    }

    @MainThread
    public final void onMessageDetailsFailed(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }

        setRefreshing(false);

        if (data instanceof MessageRecipientsResponseHandler) {
            ToastUtils.show(((MessageRecipientsResponseHandler) data).getErrorMessage(), 0, true);
            return;
        }
    }

    @MainThread
    public final void onMemberListRefreshed(@Nullable Object data) {
        if (isFinishing()) {
            return;
        }

        if (data instanceof ArrayList && ((ArrayList<?>) data).contains(message.getMessageId())) {
            loadMessageDetails(message.getMessageId(), message.getConversationId(), false);
        }
    }

    /**
     * Does nothing until a message has loaded.
     */
    public final void onRetryClicked(View view) {
        if (message == null) {
            return;
        }
        loadMessageDetails(message.getMessageId(), message.getConversationId(), false);
    }

    /**
     * The isLoading guard applies only when fromCache is false, so a swipe during a pending load
     * returns at once. Broadcasts show the banner and send nothing. The cache load shows the
     * progress bar, while other loads animate the sync icon. If checkConnectionResult rejects the
     * request, setRefreshing(false) stops the indicators; otherwise isLoading stays set until a
     * response arrives.
     */
    public final void loadMessageDetails(long messageId, long conversationId, boolean fromCache) {
        if (fromCache == false && isLoading) {
            return;
        }

        if (isBroadcast) {
            setSecureBannerVisible(true);

            return;
        }

        if (fromCache) {
            showProgress();
        } else {
            setRefreshing(true);
        }

        GetMessageDetailsRequest request = new GetMessageDetailsRequest();
        request.conversationId = conversationId;
        request.messageId = messageId;
        request.memberId = PrefsStore.getSyncStateTime(this);

        if (checkConnectionResult(MessageTaskService.getInstance().getMessageDetailsAsync(request))) {
            isLoading = true;
        } else {
            setRefreshing(false);
        }
    }

    /**
     * A null value, meaning no failing recipient, hides the status line.
     */
    public final void showDispatchStatus(@Nullable Boolean isDispatched) {
        if (isDispatched != null) {
            binding.isDispatchedStatus.setVisibility(View.VISIBLE);
            binding.isDispatchedStatus.setText(isDispatched ? R.string.isDispatchedYes : R.string.isDispatchedNo);
        } else {
            binding.isDispatchedStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shown by loadMessageDetails for broadcasts, where no details are requested.
     */
    public final void setSecureBannerVisible(boolean visible) {
        binding.messageBroadcastWarning.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setWarningVisible(boolean visible) {
        binding.messageModerationWarning.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A blank reason is treated like null, and the failure banner is hidden.
     */
    public final void showSubject(@Nullable String failureReason) {
        if (failureReason != null && !failureReason.isBlank()) {
            binding.failedWarning.setVisibility(View.VISIBLE);
            binding.failedWarningText.setText(failureReason);
        } else {
            binding.failedWarning.setVisibility(View.GONE);
        }
    }

}
