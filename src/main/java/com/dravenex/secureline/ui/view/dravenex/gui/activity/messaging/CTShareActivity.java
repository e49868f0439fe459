/*
 * Lets the user pick a conversation to receive shared content, carried as a ShareParcel in the
 * launching intent. On create it reads the intent extras. If a direct-share conversation id is
 * present, it sends at once and opens that conversation. Otherwise it loads the user's
 * conversations into a ConversationAdapter after a short delay. Tapping a conversation runs
 * eligibility checks and then shows a confirmation dialog; its result comes back through a
 * fragment result listener carrying the conversation id in a bundle. Sending each share item first
 * inserts a local message and then queues a file upload or text send, with the new message id as
 * the tracking id. The floating action buttons instead start a new conversation of a chosen type
 * with the same parcel.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.ConversationAdapter;
import app.async.ThreadManager;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.callrecord.DocumentCache;
import app.conversation2.ConversationSettingsCache;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import na.ConversationStatus;
import na.ConversationType;
import app.files.SendFilesParam;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.ChatItemType;
import app.model3.Conversation;
import app.model3.Message2;
import app.navigation.IntentFactory;
import app.request.SendMessageRequest;
import app.service.FileService;
import app.service.MessageTaskService;
import app.theme.ThemeUtils;
import dialogs.CancelShareDialog;
import dialogs.WarningDialogFragment22;
import kotlin.Unit;
import app.phone.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen that acts as the adapter's listener, the cancel-share listener and the click listener for
 * the search buttons. The fabOpen and searchMode flags decide what the back handler does first.
 */
public class CTShareActivity extends BaseActivity
        implements
        ConversationAdapter.ConversationListener,
        CancelShareDialog.ShareCancelListener,
        View.OnClickListener {

    /**
     * Used as the category of the debug log written when the user confirms a share.
     */
    public final String logTag = "CTShareActivity";

    /**
     * These three keys are read by readIntentExtras.
     */
    public static final String SHARE_PARCEL_EXTRA = "SHARE_PARCEL_EXTRA";
    public static final String IS_NEW_CONVERSATION_EXTRA = "IS_NEW_CONVERSATION_EXTRA";
    public static final String DIRECT_SHARE_CONVERSATION_ID = "DIRECT_SHARE_CONVERSATION_ID";

    public View rootContainer;
    public FloatingActionButton fab;
    public ExtendedFloatingActionButton fabDispatch;
    public ExtendedFloatingActionButton fabBroadcast;
    public ExtendedFloatingActionButton fabOneToOne;
    public ExtendedFloatingActionButton fabGroup;
    public RecyclerView conversationList;
    public ConversationAdapter conversationAdapter;
    public View progressBar;
    public View shareHeader;
    public View searchHeader;
    public View searchButton;
    public SecureEditText searchEditText;
    public View closeSearchButton;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the per-user distribution setting; the fab menu shows and hides the broadcast
     * sub-button only when it is true.
     */
    public boolean hasFeatureFlag;

    /**
     * Used as the sender participant id of inserted messages, for loading the conversation list
     * and for the has-left check.
     */
    public long currentUserId;
    public CTShareDialogActivity.ShareParcel shareParcel;
    public boolean fabOpen;
    public boolean searchMode;
    public boolean isNewConversation;
    /**
     * Holds -1 when no direct-share target was passed, which makes onMAMCreate build the picker
     * list.
     */
    public long directShareConversationId;

    /**
     * Forwards every edit of the search field to filterConversations, including the clear done by
     * setSearchMode.
     */
    public final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            updateSearchText(String.valueOf(s));
        }
    };

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Retrieves the logged in user ID.
        currentUserId = PrefsStore.getSyncStateTime(this);

        // Reads the intent extras.
        readIntentExtras(getIntent());

        // Inflates the view and binds it.
        setContentView(R.layout.activity_share);
        bindViews();
        setClickListeners();
        // Runs after setClickListeners, so the fab's click listener becomes toggleFab instead of
        // this activity; onClick therefore never sees the fab.
        setupFabListeners();

        // Applies window insets if privacy screen is enabled.
        if (FeatureFlags.privacyScreenEnabled) {
            ViewUtils.applyWindowInsets(rootContainer, false, false, false, true, true);
        }

        // Must run before modifySearchUI, because setFabOpen reads hasFeatureFlag to decide
        // whether the broadcast button is shown.
        initDistributionFlag();

        // Opens the fab menu at start only for a new-conversation share, and begins outside search
        // mode.
        modifySearchUI();

        // NavigationBar
        setNavigationBarColorRes(ThemeUtils.resolveAttrColor(
                this,
                R.attr.sendMessageAreaBackground,
                getColor(R.color.mainGrayColor)));
        // Direct share skips the list, refresh, confirmation listener and back handler;
        // shareToConversation finishes the activity after sending.
        if (directShareConversationId != -1L) {
            shareToConversation(directShareConversationId);
            return;
        }

        // Setups the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        conversationList.setLayoutManager(linearLayoutManager);
        conversationAdapter = new ConversationAdapter(this, this, currentUserId);
        conversationList.setAdapter(conversationAdapter);
        Drawable divider = getDrawable(R.drawable.horizontal_divider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(divider);
        conversationList.addItemDecoration(dividerItemDecoration);
        // The list is filled through showLoadedConversations, which also hides the progress bar
        // shown here.
        loadConversationsDelayed();
        setupRefresh();
        // Registered with this activity as lifecycle owner, so dialog results arrive while the
        // activity is active.
        registerConfirmationListener();
        bindShareDescription();

        // Back.
        ViewUtils.registerBackHandler(
                this,
                true,
                this::handleBackPress);
    }

    /**
     * The main fab starts hidden; when it is shown, its tap toggles the sub-button menu.
     */
    private void setupFabListeners() {
        if (fab != null) {
            fab.setVisibility(View.GONE);
            fab.setImageResource(R.drawable.edit_square_48px);
            fab.setOnClickListener(this::toggleFab);
            fabOneToOne.setOnClickListener(this::onOneToOneClick);
            fabGroup.setOnClickListener(this::onGroupClick);
            fabDispatch.setOnClickListener(this::onDispatchClick);
            fabBroadcast.setOnClickListener(this::onBroadcastClick);
        }
    }

    /**
     * Each sub-button handler passes the same share parcel to a new-conversation screen and
     * finishes, so back does not return here.
     */
    public final void onOneToOneClick(View view) {
        Intent intent = IntentFactory.newConversationFromShareIntent(this, ConversationType.OneToOne, shareParcel);
        startActivity(intent);
        finish();
    }

    public final void onGroupClick(View view) {
        Intent intent = IntentFactory.newConversationFromShareIntent(this, ConversationType.Group, shareParcel);
        startActivity(intent);
        finish();
    }

    public final void onDispatchClick(View view) {
        Intent intent = IntentFactory.newConversationFromShareIntent(this, ConversationType.Dispatch, shareParcel);
        startActivity(intent);
        finish();
    }

    /**
     * Broadcast uses a distribution-share intent rather than a conversation type.
     */
    public final void onBroadcastClick(View view) {
        Intent intent = IntentFactory.newDistroShareIntent(this, shareParcel);
        startActivity(intent);
        finish();
    }

    private void readIntentExtras(Intent intent) {
        shareParcel = (CTShareDialogActivity.ShareParcel) intent.getSerializableExtra(SHARE_PARCEL_EXTRA);
        isNewConversation = intent.getBooleanExtra(IS_NEW_CONVERSATION_EXTRA, false);
        // The default of -1 matches the no-direct-share check in onMAMCreate.
        directShareConversationId = intent.getLongExtra(DIRECT_SHARE_CONVERSATION_ID, -1);
    }

    /**
     * Stores the state before animating, so toggleFab and handleBackPress read the new value.
     */
    public final void setFabOpen(boolean isOpen) {
        fabOpen = isOpen;
        if (!fabOpen) {
            hideFabMenu();
        } else {
            showFabMenu();
        }
    }

    /**
     * Hides the sub-buttons, plays the from-top animation and restores the edit icon; the
     * broadcast button is touched only when the distribution flag is set.
     */
    private void hideFabMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fab_from_top_anim);
        fabOneToOne.setVisibility(View.GONE);
        fabGroup.setVisibility(View.GONE);
        fabDispatch.setVisibility(View.GONE);
        if (hasFeatureFlag) {
            fabBroadcast.setVisibility(View.GONE);
        }
        fabOneToOne.startAnimation(animation);
        fabGroup.startAnimation(animation);
        fabDispatch.startAnimation(animation);
        if (hasFeatureFlag) {
            fabBroadcast.startAnimation(animation);
        }
        fab.setImageResource(R.drawable.edit_square_48px);
    }

    /**
     * Mirror of hideFabMenu: shows the sub-buttons with the from-bottom animation and switches the
     * main icon to a close icon.
     */
    private void showFabMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fab_from_bottom_anim);
        fabOneToOne.setVisibility(View.VISIBLE);
        fabGroup.setVisibility(View.VISIBLE);
        fabDispatch.setVisibility(View.VISIBLE);
        if (hasFeatureFlag) {
            fabBroadcast.setVisibility(View.VISIBLE);
        }
        fabOneToOne.startAnimation(animation);
        fabGroup.startAnimation(animation);
        fabDispatch.startAnimation(animation);
        if (hasFeatureFlag) {
            fabBroadcast.startAnimation(animation);
        }
        fab.setImageResource(R.drawable.ic_baseline_close_24);
    }

    public final void toggleFab(View view) {
        setFabOpen(!fabOpen);
    }
    
    /**
     * A confirmed result reads the nested result bundle for CONV_ID. For example,
     * buildConvBundle(42) yields 42, which is shared. A missing or non-positive id shows an error
     * toast and keeps the screen open. A declined dialog finishes the activity.
     */
    private void registerConfirmationListener() {
        getSupportFragmentManager().setFragmentResultListener(
                "SHARE_MESSAGE_CONFIRMATION_REQUEST_KEY",
                this,
                (requestKey, bundle) -> {
                    if (!requestKey.equals("SHARE_MESSAGE_CONFIRMATION_REQUEST_KEY")) {
                        return;
                    }

                    boolean isConfirmed = WarningDialogFragment22.Companion.getDialogResult(bundle);
                    if (isConfirmed) {
                        Bundle dialogBundle = WarningDialogFragment22.Companion.getDialogResultBundle(bundle);
                        Long convId = getConvIdFromBundle(dialogBundle);
                        if (convId != null && convId > 0) {
                            LogHelper.debugCategorized(logTag, null,
                                    "User confirmed sharing message with conv ID=" + convId);
                            shareToConversation(convId);
                        } else {
                            Toast.makeText(this,
                                    getString(R.string.errorOccurredTryAgain),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        finish();
                    }
                });
    }

    private void initDistributionFlag() {
        hasFeatureFlag = ConversationSettingsCache.getInstance().isMbnDistributionEnabled(currentUserId);
    }

    private void modifySearchUI() {
        setFabOpen(isNewConversation);
        setSearchMode(false);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.mainBlueColor);
        refreshLayout.setOnRefreshListener(this::refreshConversations);
    }

    /**
     * Clears the text first, which fires the watcher with an empty string and resets the filter.
     * The headers swap with INVISIBLE, so both keep their layout space. Entering the mode focuses
     * the field and shows the keyboard; leaving hides it and moves focus to the close button.
     */
    public final void setSearchMode(boolean mode) {
        searchEditText.setText("");
        searchMode = mode;
        shareHeader.setVisibility(mode ? View.INVISIBLE : View.VISIBLE);
        searchHeader.setVisibility(searchMode ? View.VISIBLE : View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode) {
            searchEditText.requestFocus();
            imm.showSoftInput(searchEditText, 0);
        } else {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            closeSearchButton.requestFocus();
        }
    }

    /**
     * Swipe-to-refresh path: results go to showConversations, which replaces the items and stops
     * the refresh indicator.
     */
    public final void refreshConversations() {
        ConversationService.getInstance().getMembersAsync(currentUserId, this::showConversations);
    }

    public final void loadConversationsDelayed() {
        progressBar.setVisibility(View.VISIBLE);
        // Posts to the main thread after 250 ms, so the list request starts after the screen has
        // been set up.
        ThreadManager.getInstance().postToMainDelayed(this::loadConversations, 250L);
    }

    public final void loadConversations() {
        ConversationService.getInstance().getMembersAsync(currentUserId, this::showLoadedConversations);
    }

    /**
     * Ignores results that arrive while finishing or that are null; otherwise it replaces the
     * adapter items.
     */
    public final void showConversations(ArrayList<Conversation> conversations) {
        if (isFinishing() || conversations == null) {
            return;
        }
        if (conversationAdapter != null && conversationList != null) {
            conversationAdapter.setItems(conversations);
            refreshLayout.setRefreshing(false);
        }
    }

    private void updateSearchText(String text) {
        filterConversations(text);
    }

    /**
     * Passes the query to the adapter and scrolls to the top, so the first match is visible.
     */
    public final void filterConversations(String text) {
        if (conversationAdapter != null && conversationList != null) {
            conversationAdapter.onAccessibilityAnnounce(this, text);
            conversationList.scrollToPosition(0);
        }
    }

    /**
     * Initial-load path: adds the items to the adapter rather than replacing them, then hides the
     * progress bar.
     */
    public final void showLoadedConversations(ArrayList<Conversation> conversations) {
        if (isFinishing() || conversations == null) {
            return;
        }
        if (conversationAdapter != null && conversationList != null) {
            conversationAdapter.onItemsAdded(conversations);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the fab menu first, then leaves search mode, and only then shows the share
     * selection dialog. It returns Unit because the back-handler callback expects a Kotlin
     * function.
     */
    private Unit handleBackPress() {
        if (fabOpen) {
            setFabOpen(false);
        } else if (searchMode) {
            setSearchMode(false);
        }
        else {
            CTShareDialogActivity.showSelectionDialog(this);
        }
        return Unit.INSTANCE;
    }

    private void bindViews() {
        rootContainer = findViewById(R.id.rootContainer);
        fab = findViewById(R.id.fab);
        // fabSub1 to fabSub4 map to one-to-one, group, dispatch and broadcast in that order.
        fabOneToOne = findViewById(R.id.fabSub1);
        fabGroup = findViewById(R.id.fabSub2);
        fabDispatch = findViewById(R.id.fabSub3);
        fabBroadcast = findViewById(R.id.fabSub4);
        conversationList = findViewById(R.id.conversationsList);
        progressBar = findViewById(R.id.initializeProgressBar);
        shareHeader = findViewById(R.id.shareHeader);
        searchHeader = findViewById(R.id.searchHeader);
        searchButton = findViewById(R.id.searchButton);
        searchEditText = findViewById(R.id.searchEditText);
        closeSearchButton = findViewById(R.id.closeSearchButton);
        refreshLayout = findViewById(R.id.swipeToRefreshConversations);
    }

    private void setClickListeners() {
        fab.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        closeSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(searchTextWatcher);
    }
    /**
     * Passes false so the share button in the description container stays hidden on this screen.
     */
    public final void bindShareDescription() {
        bindDescriptionView(
                this,
                findViewById(R.id.shareDescriptionContainer),
                shareParcel,
                false);
    }

    @Override
    public void onMAMDestroy() {
        // Removes the watcher before teardown, so later text changes do not reach the filter.
        searchEditText.removeTextChangedListener(searchTextWatcher);
        super.onMAMDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchButton) {
            setSearchMode(true);
        } else if (id == R.id.closeSearchButton) {
            setSearchMode(false);
        }
    }

    @Override
    public void onAvatarClick(Conversation conversation) {
        onConversationClick(conversation);
    }

    /**
     * The checks run in order and the first match wins; for example, a deleted and also closed
     * conversation shows only the removed toast. The confirmation dialog appears only when no
     * check matches.
     */
    @Override
    public void onConversationClick(Conversation conversation) {
        if (conversation.isDeleted()) {
            Toast.makeText(this, getString(R.string.conversationRemoved), Toast.LENGTH_LONG).show();
        } else if (conversation.getStatus() == ConversationStatus.Closed.ordinal()) {
            Toast.makeText(this, getString(R.string.conversationClosedByOwner), Toast.LENGTH_LONG).show();
        } else if (conversation.getType() == ConversationType.Dispatch.ordinal() && conversation.isBroadcasting()) {
            Toast.makeText(this, getString(R.string.youCantSendMessagesToBroadcast), Toast.LENGTH_LONG).show();
        } else if (ConversationService.getInstance().hasLeftConversation(conversation.getConversationId(), currentUserId)) {
            Toast.makeText(this, getString(R.string.youLeftConversation), Toast.LENGTH_LONG).show();
        } else {
            showConfirmation(conversation.getConversationId());
        }
    }

    @Override
    public void onConversationLongClick(Conversation conversation) {
        // No action needed
    }

    @Override
    public void onSelectionChanged(boolean isSelectionMode) {
        // No action needed
    }

    @Override
    public void onDataRefreshed() {
        // No action needed
    }

    @Override
    public void onListStateChanged(int state, @NonNull ConversationAdapter.FilterMode filterMode, @Nullable String filterValue) {
        // No action needed
    }

    @Override
    public void onDiffApplied() {
        // No action needed
    }

    @Override
    public void onDismissed() {
        // No action needed
    }

    /**
     * The request key must equal the one in registerConfirmationListener, and the bundle carries
     * the conversation id through the dialog and back to that listener.
     */
    public final void showConfirmation(long conversationId) {
        WarningDialogFragment22.DialogParameters dialogParameters = new WarningDialogFragment22.DialogParameters(
                getString(R.string.messageWillBeSharedWithSelectedConversationWarning),
                R.string.send,
                null,
                R.string.cancel,
                "SHARE_MESSAGE_CONFIRMATION_REQUEST_KEY"
        );
        Bundle dialogBundle = buildConvBundle(conversationId);
        WarningDialogFragment22 dialog = WarningDialogFragment22.Companion.newInstance(
                dialogParameters,
                dialogBundle
        );
        UiHelper.showDialog(this, WarningDialogFragment22.TAG, dialog);
    }

    @NonNull
    public final Bundle buildConvBundle(long conversationId) {
        Bundle bundle = new Bundle();
        bundle.putLong("CONV_ID", conversationId);

        return bundle;
    }

    @Nullable
    public final Long getConvIdFromBundle(@Nullable Bundle bundle) {
        if (bundle != null && bundle.containsKey("CONV_ID")) {
            return bundle.getLong("CONV_ID");
        }
        return null;
    }

    /**
     * Sends every item before opening the conversation; openConversation then finishes this
     * activity.
     */
    public final void shareToConversation(long conversationId) {
        sendAllShareItems(shareParcel, this, conversationId, currentUserId);
        openConversation(conversationId);
    }

    @Override
    public void onShareCancelConfirmed() {
        finish();
    }

    public final void openConversation(long conversationId) {
        Intent conversationIntent = IntentFactory.newFullConversationIntent(this, conversationId, true, false, 0);
        startActivity(conversationIntent);
        finish();
    }

    /**
     * Sends every item even after one returns true, OR-ing the results. For example, items
     * returning false, true and false give true.
     */
    public static boolean sendAllShareItems(
            CTShareDialogActivity.ShareParcel shareParcel,
            BaseActivity context,
            long conversationId,
            long currentUserId) {
        boolean hasConnectionError = false;
        for (CTShareDialogActivity.ShareItem shareItem : shareParcel.getItems()) {
            hasConnectionError |= sendShareItem(
                    shareItem,
                    context,
                    conversationId,
                    currentUserId);
        }

        return hasConnectionError;
    }

    /**
     * A missing file shows a toast and returns false before anything is inserted. Otherwise a
     * local message is inserted first; an id of -1 stops with false. Then a file upload or text
     * send is queued, carrying that id.
     */
    public static boolean sendShareItem(
            CTShareDialogActivity.ShareItem shareItem,
            BaseActivity context,
            long conversationId,
            long currentUserId) {
        File sendFile = null;
        long messageId;
        if (shareItem.file) {
            sendFile = shareItem.getFile();
            if (sendFile == null || !sendFile.exists()) {
                Toast.makeText(
                        context,
                        R.string.fileLoadingError,
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            messageId = sendFileMessage(
                    sendFile,
                    ChatItemType.FILE,
                    conversationId,
                    currentUserId);
        } else {
            messageId = sendTextMessage(
                    shareItem.getDisplayContent(),
                    ChatItemType.IP,
                    conversationId,
                    currentUserId);
        }

        if (messageId == -1)
            return false;

        // sendFile is non-null whenever shareItem.file is true at this point; the upload sends one
        // entry with the item's protected flag.
        if (shareItem.file && sendFile != null) {
            ArrayList<SendFilesParam.FileEntry> shareFiles = new ArrayList<>();
            shareFiles.add(new SendFilesParam.FileEntry(sendFile, shareItem.isProtected, false));
            SendFilesParam param = new SendFilesParam(currentUserId);
            param.fileEntries = shareFiles;
            param.urgent = false;
            param.conversationId = conversationId;
            // Carries the local message id as text, for example 57 becomes "57"; the text path
            // below does the same.
            param.trackingId = String.valueOf(messageId);
            param.sentTime = System.currentTimeMillis();

            return handleConnectionResult(context, FileService
                    .getInstance()
                    .queueSendFiles(param, null));
        }

        SendMessageRequest sendMessageRequest = new SendMessageRequest(currentUserId);
        sendMessageRequest.conversationId = conversationId;
        sendMessageRequest.urgent = false;
        sendMessageRequest.trackingId = String.valueOf(messageId);
        // The request body is the same display content that sendTextMessage stored in the local
        // message.
        sendMessageRequest.body = shareItem.getDisplayContent();
        sendMessageRequest.sendTime = System.currentTimeMillis();

        return handleConnectionResult(context, MessageTaskService
                .getInstance()
                .sendMessage(sendMessageRequest));
    }

    /**
     * Builds a non-urgent local message whose body is a resource string with the file name, or
     * empty when no app context exists, then returns the repository's insert result; callers treat
     * -1 as failure.
     */
    public static long sendFileMessage(
            File file,
            ChatItemType type,
            long conversationId,
            long currentUserId) {
        Context ctx = CTAppExtension.getAppContext();
        String body = ctx != null ? ctx.getString(R.string.conversationFileWasSent, file.getName()) : "";
        Message2 message = new Message2();
        message.conversationId = conversationId;
        message.type = type.ordinal();
        message.body = body;
        message.setUrgent(false);
        message.senderParticipantId = currentUserId;

        // The thumb hash is set only for FILE messages and only when computeHash returns non-null.
        if (ChatItemType.FILE.equals(type)) {
            String hash = DocumentCache.getInstance().computeHash(file);
            if (hash != null) {
                message.tempImageThumb = hash;
            }
        }

        return MessageRepository2
                .getInstance()
                .insertMessage(message);
    }

    /**
     * Same as sendFileMessage but with the given text as the body and no hash.
     */
    public static long sendTextMessage(
            String messageText,
            ChatItemType type,
            long conversationId,
            long currentUserId) {
        Message2 message = new Message2();
        message.conversationId = conversationId;
        message.type = type.ordinal();
        message.body = messageText;
        message.setUrgent(false);
        message.senderParticipantId = currentUserId;

        return MessageRepository2
                .getInstance()
                .insertMessage(message);
    }

    /**
     * Shows the parcel's own description in the container, and shows or hides its share button
     * according to enableReplacement.
     */
    public final void bindDescriptionView(
            Activity activity,
            View container,
            CTShareDialogActivity.ShareParcel shareParcel,
            boolean enableReplacement) {
        SecureTextView descriptionTextView = container.findViewById(R.id.textDescriptionShare);
        descriptionTextView.setText(shareParcel.describe(activity));
        container.findViewById(R.id.buttonShare).setVisibility(enableReplacement ? View.VISIBLE : View.GONE);
    }
}
