/*
 * Sets up the chat header and hides the activity's own list and composer views, then places a
 * ConversationFragment in the container, reusing the one the fragment manager kept under
 * FRAGMENT_TAG. The Conversation record is read on a ThreadManager thread to fill the header
 * (name, group button, call button) and to clear the pending mark in IdStateTracker. On the first
 * onMAMResume the fragment is told which conversation to open. Between resume and pause the
 * activity listens on the EventBus for new or sent messages and has the fragment reload the
 * conversation.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.component.HideOnScrollListener;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.conversation.ConversationChannel;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.ConversationService;
import app.di.ConversationFragment;
import app.di.MessageActions;
import app.image.CallHelper;
import app.image.IdStateTracker;
import app.image.UiHelper;
import app.messaging.ui.BaseConversationActivity;
import app.model3.Conversation;
import app.navigation.IntentFactory;
import app.notification2.ConversationNotifier;
import app.ui.binding.ActivityChatBinding;
import na.ConversationType;

/**
 * The chat screen of one conversation: its top bar (name, call, info) over the ConversationFragment
 * that lists and sends the messages. The intent names the conversation (see
 * IntentFactory.newFullConversationIntent) and may carry a text to share into it.
 */
public class CTConversationActivity extends BaseConversationActivity implements MessageActions, UiEventHandler {
    public static final String EXTRA_CONVERSATION_ID = "conversation_id_extra";
    public static final String EXTRA_OPEN_FROM_MESSAGES_LIST = "open_from_messages_list_extra";
    public static final String EXTRA_MEMBER_ID = "MEMBER_ID_TO_SWITCH";
    public static final String EXTRA_OPEN_FROM_NOTIFICATIONS = "OPEN_FROM_NOTIFICATIONS";
    public static final String EXTRA_TEXT_TO_SHARE = "TEXT_TO_SHARE_EXTRA";
    private static final String FRAGMENT_TAG = "ConversationFragment";

    public ActivityChatBinding binding;
    /**
     * Holds -1 when the intent has no id; loading, opening, the info button and isSending all need
     * a value above zero.
     */
    public long conversationId;
    public long memberId;
    public boolean openFromMessagesList;
    public boolean openFromNotifications;
    @Nullable
    public Conversation conversation;
    @Nullable
    public ConversationChannel channel;
    public HideOnScrollListener scrollListener;
    private ConversationFragment conversationFragment;
    /**
     * Set once the fragment has been given the conversation. It blocks a second openConversation
     * on later resumes and keeps onUiEvent from reloading before that.
     */
    private boolean conversationOpened;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        conversationId = getIntent().getLongExtra(EXTRA_CONVERSATION_ID, -1L);
        openFromMessagesList = getIntent().getBooleanExtra(EXTRA_OPEN_FROM_MESSAGES_LIST, false);
        openFromNotifications = getIntent().getBooleanExtra(EXTRA_OPEN_FROM_NOTIFICATIONS, false);
        long memberToSwitch = getIntent().getLongExtra(EXTRA_MEMBER_ID, 0L);
        // An explicit member in the intent wins: an extra that is 0 or absent falls back to the
        // PrefsStore value, while an extra of 5 uses 5.
        memberId = memberToSwitch > 0 ? memberToSwitch : PrefsStore.getSyncStateTime(this);

        bindViews();
        bindClickListeners();
        initScrollListener();
        binding.messagesList.addOnScrollListener(scrollListener);
        showHeader();

        // After a recreation the fragment manager has already restored the fragment under this
        // tag, so reusing it avoids stacking a second one.
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (conversationFragment == null) {
            conversationFragment = ConversationFragment.Companion.newInstance();
            // commitNow adds the fragment synchronously, so it is in place before this method goes
            // on.
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.container.getId(), conversationFragment, FRAGMENT_TAG)
                    .commitNow();
        }
        // Runs after the fragment is attached; the header data arrives later on the UI thread.
        loadConversation();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The fragment's view model exists once its view is created, so the conversation is handed
        // over here rather than in onMAMCreate.
        if (!conversationOpened && conversationId > 0) {
            // The flag is set first, so this block runs once per activity instance even though
            // resume repeats.
            conversationOpened = true;
            conversationFragment.openConversation(conversationId);
            // The shared text, if any, goes to the fragment only together with the first open, so
            // later resumes do not offer it again.
            String text = getIntent().getStringExtra(EXTRA_TEXT_TO_SHARE);
            if (text != null) {
                conversationFragment.canSend(text);
            }
        }
        // Registered on each resume and removed in onMAMPause, so only a chat in the foreground
        // reacts to these events.
        EventBus.getInstance().addListener("EVENT_NEW_MESSAGE_ARRIVED", this);
        EventBus.getInstance().addListener("EVENT_MESSAGE_SENT", this);
    }

    @Override
    public void onMAMPause() {
        EventBus.getInstance().removeListenerFor("EVENT_NEW_MESSAGE_ARRIVED", this);
        EventBus.getInstance().removeListenerFor("EVENT_MESSAGE_SENT", this);
        super.onMAMPause();
    }

    /** A sync stored new messages, or the back office answered a sent one (took or refused it): the open chat reads its conversation again and shows them. */
    @Override
    public void onUiEvent(String event, Object param) {
        // The event name and param are not looked at, because both events lead to the same reload.
        // The reload runs on the UI thread and is skipped while finishing or before the first
        // open.
        runOnUiThread(() -> {
            if (!isFinishing() && conversationOpened) {
                conversationFragment.setConversation(conversationId);
            }
        });
    }

    @Override
    public void onMAMDestroy() {
        // Clears the pending mark only if it belongs to this conversation, before the base class
        // tears down.
        onStateCleared();
        super.onMAMDestroy();
    }

    private void loadConversation() {
        // Without a valid id nothing is read: the header stays blank and the call button stays
        // unclickable.
        if (conversationId <= 0) {
            onHeaderCleared();
            return;
        }
        onLoadingChanged(true);
        // The id is captured before the background task starts.
        final long id = conversationId;
        ThreadManager.getInstance().execute(() -> {
            // Read off the UI thread for this id and member; the result is applied back on the UI
            // thread.
            Conversation loaded = ConversationService.getInstance().getMemberRecord(id, memberId);
            runOnUiThread(() -> {
                // A finishing screen ignores the result and leaves the loading indicator as it
                // was.
                if (isFinishing()) return;
                onLoadingChanged(false);
                conversation = loaded;
                // With no record the header is cleared as for a missing id, and the pending mark
                // is kept.
                if (loaded == null) {
                    onHeaderCleared();
                    return;
                }
                // Named as the conversation list names it: a one-to-one by its peer, any other by its subject.
                setChatName(loaded.getType() == ConversationType.OneToOne.ordinal() ? loaded.getUsername() : loaded.subject);
                // The group profile button shows only for a conversation linked to a group, that
                // is, with linkedGroupId above zero.
                setGroupProfileVisibility(loaded.linkedGroupId > 0 ? View.VISIBLE : View.GONE);
                // Restores the clickability that onHeaderCleared may have taken away.
                onCallButtonClickable(true);
                // Clears the pending mark now that the conversation has loaded.
                onConversationLoaded();
            });
        });
    }

    /** The fragment holds the message list and the composer; the activity's own ones stay hidden. */
    public void bindViews() {
        binding.messagesList.setVisibility(View.GONE);
        binding.swipeToRefreshMessages.setVisibility(View.GONE);
        binding.bottomFunctionalityContainer.setVisibility(View.GONE);
        binding.sendMessageBlockedLayout.setVisibility(View.GONE);
        binding.sessionExpiredContainer.setVisibility(View.GONE);
        binding.bubbleMessagesListHeader.getRoot().setVisibility(View.GONE);
        binding.container.setVisibility(View.VISIBLE);
    }

    public void bindClickListeners() {
        binding.messagesListHeader.backToChatButton.setOnClickListener(v -> finish());
        binding.messagesListHeader.chatInfoButton.setOnClickListener(v -> openConversationInfo());
        // Opens newLorriDexIntent for the current conversationId, whatever its value.
        binding.messagesListHeader.groupLorriDexButton.setOnClickListener(v -> startActivity(IntentFactory.newLorriDexIntent(this, conversationId)));
        // The header button always asks for a voice call (video false).
        binding.messagesListHeader.callButton.setOnClickListener(v -> startCall(false));
    }

    /** The top bar hides while the list scrolls down and comes back when it scrolls up. */
    public void initScrollListener() {
        scrollListener = new HideOnScrollListener() {
            @Override
            public void onHide() {
                binding.headerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                binding.headerContainer.setVisibility(View.VISIBLE);
            }
        };
    }

    public void setChatName(@Nullable String name) {
        binding.messagesListHeader.chatName.setText(name);
    }

    public void setChatNameColor(int color) {
        binding.messagesListHeader.chatName.setTextColor(color);
    }

    public void setGroupProfileVisibility(int visibility) {
        binding.messagesListHeader.groupLorriDexButton.setVisibility(visibility);
    }

    public void setGroupProfileIcon(@Nullable Drawable icon) {
        binding.messagesListHeader.groupLorriDexButton.setImageDrawable(icon);
    }

    public void setChatInfoVisibility(int visibility) {
        binding.messagesListHeader.chatInfoButton.setVisibility(visibility);
    }

    public void setCallVisibility(int visibility) {
        binding.messagesListHeader.callButton.setVisibility(visibility);
    }

    public void setCallEnabled(boolean enable) {
        binding.messagesListHeader.callButton.setEnabled(enable);
    }

    public void setCallIcon(int resourceId) {
        binding.messagesListHeader.callButton.setImageResource(resourceId);
    }

    /**
     * Only clickability changes here; setCallEnabled controls the enabled state separately, and
     * resetCallState restores both.
     */
    public void onCallButtonClickable(boolean clickable) {
        binding.messagesListHeader.callButton.setClickable(clickable);
    }

    public void resetCallState() {
        setCallEnabled(true);
        onCallButtonClickable(true);
    }

    public void showHeader() {
        binding.headerContainer.setVisibility(View.VISIBLE);
        binding.messagesListHeader.getRoot().setVisibility(View.VISIBLE);
    }

    public void onLoadingChanged(boolean isLoading) {
        // The header's chatMsgData view serves as the loading indicator.
        binding.messagesListHeader.chatMsgData.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public void onHeaderCleared() {
        setChatName(null);
        setGroupProfileVisibility(View.GONE);
        // The button stays enabled but ignores taps until a conversation has loaded.
        onCallButtonClickable(false);
    }

    public void onConversationLoaded() {
        clearPendingState();
    }

    public void onStateCleared() {
        // Long.equals returns false for a null pending id, so when nothing is pending nothing is
        // cleared. With pending 12, conversation 12 clears the mark and conversation 15 keeps it.
        if (Long.valueOf(conversationId).equals(getPendingId())) {
            clearPendingState();
        }
    }

    /** Marks this conversation as waiting to be opened (read back by getPendingId). */
    public void setPendingState() {
        IdStateTracker.setPendingA(conversationId);
    }

    public void clearPendingState() {
        // Clears the mark whichever conversation set it; onStateCleared checks ownership first,
        // but onConversationLoaded does not.
        IdStateTracker.clearPendingA();
    }

    @Nullable
    public Long getPendingId() {
        return IdStateTracker.getPendingValueA();
    }

    /** A conversation linked to a group opens the group's profile; any other the conversation's profile. */
    public void openConversationInfo() {
        Conversation current = conversation;
        // Uses the loaded record. Before it arrives, or when there is no linked group, a valid
        // conversationId falls back to its LorriDex profile; with neither, nothing opens.
        if (current != null && current.linkedGroupId > 0) {
            startActivity(IntentFactory.newGroupProfileIntent(this, current.linkedGroupId));
        } else if (conversationId > 0) {
            startActivity(IntentFactory.newLorriDexIntent(this, conversationId));
        }
    }

    /** Calls the peer of a one-to-one conversation; for any other, opens the call screen to pick whom to call. */
    public void startCall(boolean video) {
        Conversation current = conversation;
        // Before the record has loaded the type is unknown, so a press opens the new call screen.
        // Neither branch uses the video flag.
        if (current != null && current.getType() == ConversationType.OneToOne.ordinal()) {
            // The result of callConversation is handed to displayVoiceCallError for display.
            CallHelper.displayVoiceCallError(this, CallHelper.callConversation(this, current));
        } else {
            startActivity(IntentFactory.newNewCallIntent(this));
        }
    }

    @Override
    public void markConversationRead(long id) {
        // The notification is cancelled, and the unread count is set to 0 on a ThreadManager
        // thread. The id used is the argument, not necessarily conversationId.
        ConversationNotifier.getInstance().cancelNotificationAsync(id);
        ThreadManager.getInstance().execute(() -> ConversationService.getInstance().setUnreadMsgs(id, 0));
    }

    @Override
    public boolean isSending() {
        // True only while the screen has a valid conversation and is not finishing.
        return conversationId > 0 && !isFinishing();
    }

    @Override
    public void sendMessage(@Nullable String messageText, @Nullable Long id, boolean urgent) {
        // Null or whitespace-only text is dropped; id and urgent do not affect what the fragment
        // sends.
        if (messageText != null && !messageText.trim().isEmpty()) {
            conversationFragment.sendText(messageText);
        }
    }

    @Override
    public void onCancel() {
        UiHelper.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    public void attachChannel(ConversationChannel conversationChannel) {
        channel = conversationChannel;
    }
}
