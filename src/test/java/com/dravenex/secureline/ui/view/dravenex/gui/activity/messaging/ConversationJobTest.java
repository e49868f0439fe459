package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import static com.dravenex.sl2_valritor.JobTests.waitForWhileClockRuns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import api.MessageItem;
import api.MessageListResponseHandler;
import api.MessageSendResponse;
import app.adapter.MessagesListAdapter;
import app.attachment.ui.MessageComposerFragment;
import app.build.PrefsStore;
import app.codec.CallSession;
import app.codec.VoiceCall;
import app.contacts8.MessagingTemplateStore;
import app.messaging.AddMessagingTemplateRequest;
import app.messaging.DeleteMessagingTemplateRequest;
import app.conversation.Conversation;
import app.conversation3.ConversationApi;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.image.TimeFormatter;
import app.model.MemberAccount;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.pager.PagerReminder;
import app.request.BaseRequest;
import app.request.CreateConversationRequest;
import app.request.GetUserDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListMessagesRequest;
import app.request.SendMessageRequest;
import app.server.ServerResponseHandler;
import app.service.ConversationManager;
import app.template.MessagingTemplateApi;
import app.template.TemplateSelectorDialog;
import app.session.MemberAccountDao;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.secureline.executive.service.UrgentPagerReminderService;
import com.dravenex.secureline.executive.service.work.SyncMessagesAndConversationsWork;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import messaging2.MessageApiClient;
import org.linphone.core.Call;
import na.ConversationType;

/**
 * Alice signs in as the app does, opens her conversation with Bob on the chat screen and sends a text through
 * the screen's view model and the message queue to the back office; the app's sync (its periodic work) brings
 * Bob's messages in, once each: the messages tab lists the conversation under Bob's name with his last message,
 * its time and the unread count, a notification titled with his name tells of them, and the list and the open
 * chat follow each sync; opening the chat reads them (the count clears, the back office hears of it); a quick
 * reply from the notification is sent; an urgent message starts the pager reminder until it is read; a send
 * into a conversation Bob left is refused and the row marked failed. The chat's top bar names Bob as the list
 * does, the chat shows as secure, and its call button calls Bob.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobTest {
    private BackOffice office;
    /** The screens a test opened: closed after it, so none of them hears the next test's events. */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackOffice.Member bob;
    private Application context;
    private long alice;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        JobTests.announceNetwork(context);
        // The app's database outlives a test (its store is a process-wide singleton): start from the app's own wipe.
        app.data2.HistoryRepository.getInstance().updateAccess(context, true);
        office = BackOffice.start();
        bob = office.signIn("bob", "bob-pass");
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        alice = PrefsStore.getSyncStateTime(context);
        assertTrue(PrefsStore.isUserLoggedIn(context));
        assertEquals(101L, alice);
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        office.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
    }

    private <T extends BaseRequest> T asBob(T request) {
        request.setMemberId(bob.memberId);
        request.setAuthenticationToken(bob.authToken);
        request.setAction(office.baseUrl);
        return request;
    }

    /** Alice starts a one-to-one conversation with Bob through the app's conversation manager. */
    private long startConversationWithBob() {
        Conversation created = ConversationManager.getInstance().createConversationTask(
                new CreateConversationRequest(alice).withType(ConversationType.OneToOne).withRegisteredMemberId(bob.memberId));
        assertNotNull(created);
        assertTrue(created.errorCode, created.success);
        return created.conversationId;
    }

    private CTConversationActivity openChat(long conversationId) throws InterruptedException {
        CTConversationActivity screen = open(CTConversationActivity.class,
                IntentFactory.newConversationIntent(context, conversationId, true, alice));
        waitForWhileClockRuns("the chat screen's conversation", () -> screen.conversation != null);
        // The chat has shown what it loaded once its list tells accessibility whether it holds messages.
        waitForWhileClockRuns("the chat screen's messages", () -> chat(screen).findViewById(R.id.messagesList).getImportantForAccessibility()
                != View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        return screen;
    }

    private static View chat(CTConversationActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("ConversationFragment").getView();
    }

    /** The message bubbles the chat screen's list holds (day dividers left out). */
    private static List<String> shownTexts(CTConversationActivity screen) {
        RecyclerView list = chat(screen).findViewById(R.id.messagesList);
        List<String> texts = new ArrayList<>();
        for (app.model2.Conversation item : ((MessagesListAdapter) list.getAdapter()).getMessages()) {
            if (item.getBody() != null) texts.add(item.getBody());
        }
        return texts;
    }

    private static void typeAndSend(CTConversationActivity screen, String text) {
        EditText input = chat(screen).findViewById(R.id.messageFromUser);
        input.setText(text);
        chat(screen).findViewById(R.id.buttonSendMessage).performClick();
    }

    /** The app's database rows of the conversation's messages, oldest first. */
    private static List<app.model2.Conversation> rows(long conversationId) {
        return MessageRepository2.getInstance().listMessagesPagedByKey(conversationId, null, 20, false);
    }

    private static app.model3.Conversation listed(long memberId, long conversationId) {
        for (app.model3.Conversation c : ConversationService.getInstance().getMembers(memberId)) {
            if (c.getConversationId() == conversationId) return c;
        }
        return null;
    }

    @Test
    public void aliceSendsTextFromTheChatScreenAndTheRowMovesToSent() throws Exception {
        long conversationId = startConversationWithBob();
        CTConversationActivity screen = openChat(conversationId);

        typeAndSend(screen, "Hello Bob");
        waitForWhileClockRuns("the row to be sent", () -> rows(conversationId).size() == 1 && rows(conversationId).get(0).getMessageId() != null);

        // The answer makes the chat read its rows again (the list is empty while it reads): wait for it to list them.
        waitForWhileClockRuns("the chat to list it", () -> shownTexts(screen).equals(List.of("Hello Bob")));
        assertEquals("", ((EditText) chat(screen).findViewById(R.id.messageFromUser)).getText().toString());
        app.model2.Conversation row = rows(conversationId).get(0);
        assertEquals("Hello Bob", row.getBody());
        assertTrue(row.isOutgoing());
        assertFalse(row.isFailed());
        assertNotNull(listed(alice, conversationId));

        // Taken by the back office, it shows as sent, with its time, under its day's divider (no later sync).
        String sent = context.getString(R.string.deliveryStatusSent);
        waitForWhileClockRuns("the chat to show it sent", () -> JobTests.visibleTexts(chat(screen)).contains(sent));
        List<String> shown = new ArrayList<>(JobTests.visibleTexts(chat(screen)));
        Collections.sort(shown);
        List<String> expected = new ArrayList<>(List.of(context.getString(R.string.chatSecureType),
                TimeFormatter.formatTimestamp(context, row.getCreatedTime(), TimeFormatter.STYLE_DATE), sent, "Hello Bob",
                TimeFormatter.formatTimestamp(context, row.getCreatedTime(), TimeFormatter.STYLE_TIME)));
        Collections.sort(expected);
        assertEquals(expected, shown);

        // The back office holds it, under the id the row now carries, as a message to Bob.
        List<MessageItem> items = bobsInbox(conversationId);
        assertEquals(1, items.size());
        assertEquals("Hello Bob", items.get(0).body);
        assertEquals(row.getMessageId().longValue(), items.get(0).id);
        assertFalse(items.get(0).fromMe);
    }

    @Test
    public void bobsMessagesComeInThroughTheAppsSyncAndAliceReadsThem() throws Exception {
        long conversationId = bobStartsConversation();
        MessageSendResponse first = bobSends(conversationId, "Hi Alice", false);
        firstSync(conversationId);
        assertEquals(first.messageId, rows(conversationId).get(0).getMessageId().longValue());

        // Alice's messages tab lists the conversation under Bob's name, with his message, its time and one unread.
        MainTabActivity main = open(MainTabActivity.class, IntentFactory.newMainIntent(context, MainTabActivity.TAB_MESSAGES, 0));
        waitForWhileClockRuns("the conversation's row", () -> "Hi Alice".equals(listRow(main, R.id.lastMessageText)));
        assertEquals("Bob Baker", listRow(main, R.id.conversationName));
        assertFalse(listRow(main, R.id.recentMessageDate).isEmpty());
        assertEquals("1", listRow(main, R.id.unreadMessagesCount));

        // The periodic work brings Bob's next message in while the list is showing (the tabs' first sync, behind its
        // progress dialog, is over): the row follows, once per message, and a notification titled with Bob's name tells of it.
        waitForWhileClockRuns("the main tabs' first sync", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        MessageSendResponse second = bobSends(conversationId, "Are you free tonight?", false);
        periodicSync();
        waitForWhileClockRuns("the row to show Bob's new message", () -> "Are you free tonight?".equals(listRow(main, R.id.lastMessageText)));
        assertEquals("2", listRow(main, R.id.unreadMessagesCount));
        assertEquals(List.of(first.messageId, second.messageId), messageIds(conversationId));
        Notification shown = waitForNotification("Bob Baker");
        assertEquals("Are you free tonight?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Alice opens the chat: it shows both, the count is cleared and the read reaches the back office.
        CTConversationActivity screen = openChat(conversationId);
        waitForWhileClockRuns("the chat screen's messages", () -> shownTexts(screen).equals(List.of("Hi Alice", "Are you free tonight?")));
        // Its top bar names Bob as the list does; it is a secure chat, as the back office holds it.
        assertEquals("Bob Baker", screen.binding.messagesListHeader.chatName.getText().toString());
        assertTrue(listed(alice, conversationId).getIsSecure());
        assertTrue(JobTests.visibleTexts(chat(screen)).contains(context.getString(R.string.chatSecureType)));
        waitForWhileClockRuns("Bob's messages read at the back office", () -> readByAlice(conversationId, second.messageId));
        assertEquals(0, ConversationService.getInstance().getUnreadCountFor(alice, conversationId));
        waitForWhileClockRuns("the notification to go", () -> notificationTitled("Bob Baker") == null);

        // While the chat is showing, the next sync brings Bob's third message into it.
        MessageSendResponse third = bobSends(conversationId, "See you at eight", false);
        periodicSync();
        waitForWhileClockRuns("the chat to show Bob's third message", () -> shownTexts(screen).contains("See you at eight"));
        assertEquals(List.of("Hi Alice", "Are you free tonight?", "See you at eight"), shownTexts(screen));
        assertEquals(List.of(first.messageId, second.messageId, third.messageId), messageIds(conversationId));

        // With her voice running, the top bar's call button calls Bob (not the new-call picker).
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        ServiceController<SecureSipService> voice = Robolectric.buildService(SecureSipService.class).create().startCommand(0, 1);
        screen.binding.messagesListHeader.callButton.performClick();
        waitForWhileClockRuns("the call to Bob", () -> { shadowOf(voice.get().getExecutor().getLooper()).idle();
            return !VoiceCall.getCalls().isEmpty() && ((CallSession) VoiceCall.getCalls().get(0)).getCall() != null; });
        Call call = ((CallSession) VoiceCall.getCalls().get(0)).getCall();
        assertEquals("sip:member-bob@127.0.0.1", call.getRemoteAddress().asStringUriOnly());
        call.remoteHangUp();
        waitForWhileClockRuns("the call's end", () -> { shadowOf(voice.get().getExecutor().getLooper()).idle(); return VoiceCall.getCalls().isEmpty(); });
        voice.destroy();
    }

    @Test
    public void aQuickReplyFromTheNotificationIsSentAndReadsTheConversation() throws Exception {
        long conversationId = bobStartsConversation();
        bobSends(conversationId, "Hi Alice", false);
        firstSync(conversationId);
        MessageSendResponse question = bobSends(conversationId, "Lunch at noon?", false);
        periodicSync();

        // Alice answers in the notification's reply field.
        Notification shown = waitForNotification("Bob Baker");
        Notification.Action reply = shown.actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Yes, see you there");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(context, 0, typed);

        waitForWhileClockRuns("the reply to be sent", () -> last(rows(conversationId)).getMessageId() != null
                && "Yes, see you there".equals(last(rows(conversationId)).getBody()));
        assertTrue(last(rows(conversationId)).isOutgoing());
        List<MessageItem> bobs = bobsInbox(conversationId);
        assertEquals("Yes, see you there", last(bobs).body);
        assertEquals(last(rows(conversationId)).getMessageId().longValue(), last(bobs).id);
        // A sent reply reads the conversation, at the back office too.
        waitForWhileClockRuns("Bob's question read at the back office", () -> readByAlice(conversationId, question.messageId));
        assertEquals(0, ConversationService.getInstance().getUnreadCountFor(alice, conversationId));
    }

    @Test
    public void markingAMutedConversationReadFromItsNotificationReadsItAtTheBackOffice() throws Exception {
        long conversationId = bobStartsConversation();
        bobSends(conversationId, "Hi Alice", false);
        firstSync(conversationId);
        MessageSendResponse question = bobSends(conversationId, "Lunch at noon?", false);
        periodicSync();

        // Alice mutes the conversation, then taps the shown notification's "Mark as read".
        Notification shown = waitForNotification("Bob Baker");
        ConversationService.getInstance().setMuted(conversationId, true);
        shown.actions[1].actionIntent.send();

        waitForWhileClockRuns("Bob's question read at the back office", () -> readByAlice(conversationId, question.messageId));
    }

    @Test
    public void anUrgentMessageStartsThePagerReminderUntilItIsRead() throws Exception {
        long conversationId = bobStartsConversation();
        bobSends(conversationId, "Hi Alice", false);
        firstSync(conversationId);
        assertFalse(PagerReminder.getInstance().hasActivePagers());
        shadowOf(context).clearStartedServices();

        MessageSendResponse urgent = bobSends(conversationId, "Call me now", true);
        periodicSync();
        waitForWhileClockRuns("the reminder to start", () -> startedService(UrgentPagerReminderService.class));
        assertTrue(PagerReminder.getInstance().hasActivePagers());
        // The reminder's members: the main screen switches to the first of them.
        assertEquals(List.of(alice), PagerReminder.getInstance().getPagerIds());

        // Reading the conversation stops it.
        openChat(conversationId);
        waitForWhileClockRuns("the urgent message read at the back office", () -> readByAlice(conversationId, urgent.messageId));
        assertFalse(PagerReminder.getInstance().hasActivePagers());
        periodicSync();
        Intent stopped = shadowOf(context).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(UrgentPagerReminderService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void anUrgentMessageInAGroupAliceHasNotSeenMarksItWhenItsMessagesComeFirst() throws Exception {
        Conversation ops = ConversationApi.getInstance().createConversation(asBob(new CreateConversationRequest()
                .withType(ConversationType.Group).withSubject("Ops").withRegisteredMemberIds(new ArrayList<>(List.of(alice)))));
        assertTrue(ops.errorCode, ops.success);
        MessageSendResponse alarm = bobSends(ops.conversationId, "URGENT: server room alarm", true);
        shadowOf(context).clearStartedServices();

        // The app's message sync stores the message first, then asks for the group it doesn't know (its details).
        SyncManager.getInstance().syncMessageList(alice, false, false);
        waitForWhileClockRuns("the group's row", () -> listed(alice, ops.conversationId) != null);
        assertTrue(listed(alice, ops.conversationId).isUrgent());
        assertEquals(1, ConversationService.getInstance().getUnreadCountFor(alice, ops.conversationId));
        assertEquals("URGENT: server room alarm", waitForNotification("Ops").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        waitForWhileClockRuns("the reminder to start", () -> startedService(UrgentPagerReminderService.class));

        // The reminder keeps going until the group's urgent message is read.
        PagerReminder.getInstance().refresh();
        assertEquals(List.of(alice), PagerReminder.getInstance().getPagerIds());
        openChat(ops.conversationId);
        waitForWhileClockRuns("the urgent message read at the back office", () -> readByAlice(ops.conversationId, alarm.messageId));
        assertFalse(PagerReminder.getInstance().hasActivePagers());
    }

    /** Bob starts a one-to-one conversation with Alice at the back office. */
    private long bobStartsConversation() {
        Conversation created = ConversationApi.getInstance().createConversation(asBob(
                new CreateConversationRequest().withType(ConversationType.OneToOne).withRegisteredMemberId(alice)));
        assertTrue(created.errorCode, created.success);
        return created.conversationId;
    }

    /**
     * The member sync the app runs after sign-in brings the conversation Bob started, with his message, into
     * Alice's list and database, and stamps both lists as synced; its follow-up requests (the conversation's
     * details and contacts) finish before the next sync starts.
     */
    private void firstSync(long conversationId) throws InterruptedException {
        SyncManager.getInstance().syncMessages(alice, false);
        MemberAccount member = MemberAccountDao.getInstance().getAllMembers().iterator().next();
        waitForWhileClockRuns("the first sync", () -> listed(alice, conversationId) != null && rows(conversationId).size() == 1
                && SyncManager.hasCachedLists(member));
        idle(2000);
    }

    /** The periodic work syncs the members synced before. */
    private void periodicSync() {
        ListenableWorker.Result result = new SyncMessagesAndConversationsWork(context, new WorkerParameters(UUID.randomUUID())).doWork();
        assertTrue(result instanceof ListenableWorker.Result.Success);
    }

    private static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }

    private static List<Long> messageIds(long conversationId) {
        List<Long> ids = new ArrayList<>();
        for (app.model2.Conversation row : rows(conversationId)) ids.add(row.getMessageId());
        return ids;
    }

    private MessageSendResponse bobSends(long conversationId, String text, boolean urgent) {
        MessageSendResponse sent = MessageApiClient.getInstance().sendMessage(asBob(new SendMessageRequest())
                .withConversationId(conversationId).withBody(text).withUrgent(urgent).withTrackingId("bob-" + text.length()));
        assertTrue(sent.errorCode, sent.success);
        return sent;
    }

    /** The conversation's messages as the back office lists them to Bob. */
    private List<MessageItem> bobsInbox(long conversationId) {
        ListMessagesRequest list = asBob(new ListMessagesRequest());
        list.setConversationId(conversationId);
        MessageListResponseHandler inbox = MessageApiClient.getInstance().listMessages(list);
        assertTrue(inbox.errorCode, inbox.success);
        List<MessageItem> items = new ArrayList<>();
        for (List<MessageItem> group : inbox.messages.messageGroups.values()) items.addAll(group);
        return items;
    }

    /** Whether the back office tells Bob that his message was read. */
    private boolean readByAlice(long conversationId, long messageId) {
        return bobsInbox(conversationId).stream().anyMatch(m -> m.id == messageId && m.isRecipientsRead());
    }

    /** The text of a view of the messages tab's first row; empty while the list has none. */
    private static String listRow(MainTabActivity main, int viewId) {
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView).getView();
        if (list.getChildCount() == 0) return "";
        View view = list.getChildAt(0).findViewById(viewId);
        return view.getVisibility() == View.VISIBLE ? String.valueOf(((TextView) view).getText()) : "";
    }

    private Notification notificationTitled(String title) {
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            CharSequence shownTitle = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (shownTitle != null && title.equals(shownTitle.toString())) return n;
        }
        return null;
    }

    private Notification waitForNotification(String title) throws InterruptedException {
        waitForWhileClockRuns("a notification titled " + title, () -> notificationTitled(title) != null);
        return notificationTitled(title);
    }

    private boolean startedService(Class<?> service) {
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && service.getName().equals(started.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void sendIntoAConversationBobLeftIsMarkedFailed() throws Exception {
        long conversationId = startConversationWithBob();
        CTConversationActivity screen = openChat(conversationId);
        assertNotNull(listed(alice, conversationId));
        assertTrue(ConversationApi.getInstance().leaveConversation(asBob(
                new LeaveConversationRequest().withConversationId(conversationId))).success);

        typeAndSend(screen, "Are you there?");
        waitForWhileClockRuns("the row to be marked failed", () -> rows(conversationId).size() == 1 && rows(conversationId).get(0).isFailed());

        app.model2.Conversation row = rows(conversationId).get(0);
        assertEquals("Are you there?", row.getBody());
        assertNull(row.getMessageId());
        // The open chat reads what the app stored again and no longer shows it "Sending" (the refusal also removes the
        // conversation row, which the chat reads first, so the chat ends empty rather than showing "Failed").
        String sending = context.getString(R.string.deliveryStatusSending);
        waitForWhileClockRuns("the chat to drop \"Sending\"", () -> !JobTests.visibleTexts(chat(screen)).contains(sending));
        // The refusal (SYS_1212, the conversation is over) also takes the conversation off Alice's list.
        waitForWhileClockRuns("the conversation to leave Alice's list", () -> listed(alice, conversationId) == null);
    }

    /** A documents app as the system's picker reaches it: the picked file's name and size. */
    public static class PickedDocuments extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The chat's attachments menu, opened with the button beside the input. */
    private static MessageComposerFragment openMenu(CTConversationActivity screen) throws InterruptedException {
        chat(screen).findViewById(R.id.buttonOpenMenu).performClick();
        androidx.fragment.app.Fragment chatFragment = screen.getSupportFragmentManager().findFragmentByTag("ConversationFragment");
        waitForWhileClockRuns("the attachments menu", () -> chatFragment.getChildFragmentManager().findFragmentByTag(MessageComposerFragment.TAG) != null);
        return (MessageComposerFragment) chatFragment.getChildFragmentManager().findFragmentByTag(MessageComposerFragment.TAG);
    }

    /** The texts and file names of the conversation's messages as Bob lists them at the back office. */
    private List<String> bobsInboxTexts(long conversationId) {
        List<String> seen = new ArrayList<>();
        for (MessageItem item : bobsInbox(conversationId)) {
            if (item.body != null && !item.body.isEmpty()) seen.add(item.body);
            if (item.attachedFiles != null) item.attachedFiles.forEach(f -> seen.add(f.fileName));
        }
        return seen;
    }

    /** Alice's organization gets a template with this body at the back office; its id. */
    private long addTemplate(String body) {
        AddMessagingTemplateRequest template = new AddMessagingTemplateRequest().withBody(body).withUrgent(false);
        template.setMemberId(alice);
        template.setAuthenticationToken(PrefsStore.getInstallationId(context));
        template.setAction(office.baseUrl);
        return MessagingTemplateApi.addMessagingTemplate(template).templateId;
    }

    /** Taps the templates list's row that shows this body. */
    private static void tapTemplate(TemplateSelectorDialog templates, String body) {
        RecyclerView list = templates.binding.messagingTemplatesList;
        for (int i = 0; i < templates.adapter.getItemCount(); i++) {
            if (!body.equals(templates.adapter.items.get(i).getBody())) continue;
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            row.itemView.performClick();
            return;
        }
        throw new AssertionError("no template row " + body);
    }

    @Test
    public void aliceRefreshesTheTemplatesListOfTheAttachmentsMenu() throws Exception {
        long conversationId = startConversationWithBob();
        CTConversationActivity screen = openChat(conversationId);
        MessageComposerFragment menu = openMenu(screen);
        menu.binding.buttonMessagingTemplate.root.performClick();
        waitForWhileClockRuns("the empty templates list", () -> menu.getChildFragmentManager().findFragmentByTag(TemplateSelectorDialog.TAG) != null
                && ((TemplateSelectorDialog) menu.getChildFragmentManager().findFragmentByTag(TemplateSelectorDialog.TAG)).binding
                        .noMessagingTemplatesContainer.getVisibility() == View.VISIBLE);
        TemplateSelectorDialog templates = (TemplateSelectorDialog) menu.getChildFragmentManager().findFragmentByTag(TemplateSelectorDialog.TAG);

        // Two templates arrive with a pull to refresh: the list shows them, the "no templates" panel goes.
        long first = addTemplate("Running late");
        addTemplate("Call me back");
        templates.requestRefresh();
        waitForWhileClockRuns("the two templates", () -> templates.adapter.getItemCount() == 2);
        assertEquals(View.GONE, templates.binding.noMessagingTemplatesContainer.getVisibility());

        // Alice picks the second; the first is deleted and a refresh leaves one: she picks that one and sends it.
        tapTemplate(templates, "Call me back");
        DeleteMessagingTemplateRequest delete = new DeleteMessagingTemplateRequest(alice).withTemplateId(first);
        delete.setAuthenticationToken(PrefsStore.getInstallationId(context));
        delete.setAction(office.baseUrl);
        assertTrue(MessagingTemplateApi.deleteMessagingTemplate(delete).success);
        templates.requestRefresh();
        waitForWhileClockRuns("the one template left", () -> templates.adapter.getItemCount() == 1);
        tapTemplate(templates, "Call me back");
        assertNotNull("the template left is picked", templates.adapter.getSelectedItem());
        templates.binding.okButton.performClick();
        waitForWhileClockRuns("the template at the back office", () -> bobsInboxTexts(conversationId).contains("Call me back"));
    }

    @Test
    public void aliceSendsATemplateAQuickResponseAndADocumentFromTheAttachmentsMenu() throws Exception {
        // An approved template of alice's organization, fetched by the app's template sync; the quick responses the
        // app's member sync stores.
        AddMessagingTemplateRequest template = new AddMessagingTemplateRequest().withBody("Meeting moved to 3 pm").withUrgent(false);
        template.setMemberId(alice);
        template.setAuthenticationToken(PrefsStore.getInstallationId(context));
        template.setAction(office.baseUrl);
        assertTrue(MessagingTemplateApi.addMessagingTemplate(template).success);
        SyncManager.getInstance().syncMessagingTemplates(alice, false, null);
        SyncManager.getInstance().loadQuickMessages(alice);
        waitForWhileClockRuns("the template in the app", () -> !MessagingTemplateStore.getInstance().getMessagingTemplates(alice, null).isEmpty());
        long conversationId = startConversationWithBob();
        CTConversationActivity screen = openChat(conversationId);

        // Templates: the list opens, alice picks the template and sends it.
        MessageComposerFragment menu = openMenu(screen);
        menu.binding.buttonMessagingTemplate.root.performClick();
        waitForWhileClockRuns("the templates list", () -> menu.getChildFragmentManager().findFragmentByTag(TemplateSelectorDialog.TAG) != null
                && ((TemplateSelectorDialog) menu.getChildFragmentManager().findFragmentByTag(TemplateSelectorDialog.TAG)).adapter.getItemCount() == 1);
        TemplateSelectorDialog templates = (TemplateSelectorDialog) menu.getChildFragmentManager().findFragmentByTag(TemplateSelectorDialog.TAG);
        RecyclerView templateList = templates.binding.messagingTemplatesList;
        RecyclerView.ViewHolder row = templateList.getAdapter().createViewHolder(templateList, 0);
        templateList.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        templates.binding.okButton.performClick();
        waitForWhileClockRuns("the template at the back office", () -> bobsInboxTexts(conversationId).contains("Meeting moved to 3 pm"));

        // Quick responses: the list opens and alice taps one.
        menu.binding.quickResponseButton.root.performClick();
        waitForWhileClockRuns("the quick responses", () -> menu.getChildFragmentManager().findFragmentByTag("QuickResponseDialog") != null
                && ((RecyclerView) menu.getChildFragmentManager().findFragmentByTag("QuickResponseDialog").requireView()
                        .findViewById(R.id.quickResponseList)).getAdapter().getItemCount() == 4);
        RecyclerView responses = menu.getChildFragmentManager().findFragmentByTag("QuickResponseDialog").requireView().findViewById(R.id.quickResponseList);
        RecyclerView.ViewHolder response = responses.getAdapter().createViewHolder(responses, 0);
        responses.getAdapter().bindViewHolder(response, 3);
        response.itemView.performClick();
        waitForWhileClockRuns("the quick response at the back office", () -> bobsInboxTexts(conversationId).contains("On my way."));

        // A document: the system's picker opens for any type; the one alice picks is uploaded and sent.
        PickedDocuments.file = new File(context.getCacheDir(), "agenda.txt");
        Files.write(PickedDocuments.file.toPath(), "1. Budget\n2. Hiring\n".getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
        Uri picked = Uri.parse("content://picked.documents/agenda.txt");
        shadowOf(context.getContentResolver()).registerInputStream(picked, new FileInputStream(PickedDocuments.file));
        menu.binding.sendFileButton.root.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(picked));
        waitForWhileClockRuns("the document at the back office", () -> bobsInboxTexts(conversationId).contains("agenda.txt"));
        assertTrue(shownTexts(screen).containsAll(List.of("Meeting moved to 3 pm", "On my way.")));
    }
}
