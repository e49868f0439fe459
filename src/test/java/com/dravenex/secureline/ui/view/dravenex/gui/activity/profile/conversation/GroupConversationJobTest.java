package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation;

import static com.dravenex.sl2_valritor.JobTests.waitForWhileClockRuns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.build.PrefsStore;
import app.contacts8.GroupDao;
import app.conversation.delete.EventBus;
import app.group.data.GroupMembership;
import app.model3.ContactNumber;
import app.model3.MetadataType;
import app.notify.SyncManager;
import app.request.AddGroupRequest;
import app.request.StandardContactsRequest;
import app.service.GroupManager;
import app.contacts5.ContactService2;
import app.request.AddContactsRequest;
import app.contact.shared.ContactsMainActionsSharedViewModel;
import app.conversation.Conversation2;
import app.conversation.Participant;
import app.conversation3.ConversationApi;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.navigation.IntentFactory;
import app.request.GetConversationDetailsRequest;
import app.request.GetUserDetailsRequest;
import app.request.SendMessageRequest;
import app.server.ServerResponseHandler;
import backoffice.BackOffice;
import messaging2.MessageApiClient;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation.NewDistroConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group.GroupProfileActivity;
import com.dravenex.sl2_valritor.R;
import ui.main.listeners.MainTaskOne;

/**
 * Alice starts a group conversation with Bob and Carol on the new conversation screen; the back office
 * creates it and it is listed. On its profile screen, opened from the chat screen's info button, she changes the
 * subject in the subject dialog, makes Bob an admin on the admins screen, adds Dave in the participants picker, removes
 * Carol, switches its notifications off and on, and leaves the conversation; offline, the new group screen says so and
 * creates nothing. The profile lists her by name, with no stale state, and reads secure, as a one-to-one's does. A
 * contacts group with the number she gives it starts a distribution conversation from the groups list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupConversationJobTest {
    private BackOffice office;
    private BackOffice.Member bob;
    private Application context;
    private long alice;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        setOnline(true);
        // Alice has answered the app's permission requests (the login screen's for calls, the main tabs' for
        // Bluetooth as their voice start asks): the main tabs, which start her voice, ask for none.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        app.data2.HistoryRepository.getInstance().updateAccess(context, true);
        office = BackOffice.start();
        bob = office.signIn("bob", "bob-pass");
        // Carol is one of alice's contacts (the back office's data holds only Bob).
        BackOffice.Member aliceOnServer = office.signIn("alice", "alice-pass");
        AddContactsRequest addCarol = new AddContactsRequest().withMemberId(103L);
        addCarol.setAuthenticationToken(aliceOnServer.authToken);
        addCarol.setMemberId(aliceOnServer.memberId);
        addCarol.setAction(office.baseUrl);
        assertTrue(ContactService2.getInstance().addContacts(addCarol).success);
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        alice = PrefsStore.getSyncStateTime(context);
        assertEquals(101L, alice);
        // The full sync the dashboard runs after sign-in stores alice's contacts, Bob and Carol among them.
        new MainTaskOne().run();
        waitForWhileClockRuns("bob and carol among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null
                && ContactDao.getInstance().getContactByMemberId(103) != null);
    }

    @After
    public void stop() {
        office.stop();
    }

    private void setOnline(boolean online) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (online) callback.onAvailable(connectivity.getActiveNetwork());
            else callback.onLost(connectivity.getActiveNetwork());
        }
    }

    /** The new group screen, as the app's IntentFactory opens it with Bob and Carol picked and the subject given. */
    private NewConversationActivity openNewGroup(String subject) throws InterruptedException {
        NewConversationActivity screen = Robolectric.buildActivity(NewConversationActivity.class,
                IntentFactory.createNewConversationIntent(context, NewConversationActivity.Mode.GROUP, subject,
                        List.of(102L, 103L), new ArrayList<>())).setup().get();
        ContactsMainActionsSharedViewModel model = new ViewModelProvider(screen).get(ContactsMainActionsSharedViewModel.class);
        // Bob, Carol and the list's footer.
        waitForWhileClockRuns("the picked participants", () -> model.getParticipants().getValue() != null && model.getParticipants().getValue().size() == 3);
        return screen;
    }

    /** Alice confirms on the new group screen; returns the id of the conversation the screen opens. */
    private long createGroup(String subject) throws InterruptedException {
        NewConversationActivity screen = openNewGroup(subject);
        screen.findViewById(R.id.doneButton).performClick();
        waitForWhileClockRuns("the chat screen to open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CTConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return chat.getLongExtra("conversation_id_extra", -1);
    }

    private Conversation2 onServerAsBob(long conversationId) {
        GetConversationDetailsRequest request = new GetConversationDetailsRequest(bob.memberId);
        request.setAuthenticationToken(bob.authToken);
        request.setAction(office.baseUrl);
        request.conversationId = conversationId;
        Conversation2 details = ConversationApi.getInstance().getConversationDetails(request);
        assertTrue(details.errorCode, details.success);
        return details;
    }

    private static Participant participant(Conversation2 conversation, long memberId) {
        for (Participant p : conversation.participants) if (p.recipientId == memberId) return p;
        return null;
    }

    /** Taps the row of the list that shows the name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tapRow(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (((TextView) row.itemView.findViewById(R.id.name)).getText().toString().startsWith(name)) {
                row.itemView.performClick();
                return;
            }
        }
        fail(name + " not on the list");
    }

    private app.model3.Conversation listed(long conversationId) {
        for (app.model3.Conversation c : ConversationService.getInstance().getMembers(alice)) {
            if (c.getConversationId() == conversationId) return c;
        }
        return null;
    }

    /** The chat screen of the conversation, as the messages list opens it; its top bar's info button (shown) opens the conversation's profile. */
    private LorriDexActivity openProfile(long conversationId) throws InterruptedException {
        org.robolectric.android.controller.ActivityController<CTConversationActivity> opened = Robolectric.buildActivity(CTConversationActivity.class,
                IntentFactory.newConversationIntent(context, conversationId, true, alice)).setup();
        CTConversationActivity chat = opened.get();
        waitForWhileClockRuns("the chat screen's conversation", () -> chat.conversation != null);
        // The chat shows no expired session.
        assertFalse(shown(chat.getWindow().getDecorView()).contains("Session expired"));
        assertTrue(chat.findViewById(R.id.chatInfoButton).isShown());
        chat.findViewById(R.id.chatInfoButton).performClick();
        Intent profileIntent = shadowOf(chat).getNextStartedActivity();
        // The profile covers the chat, which is paused and stopped (it no longer reads the messages that come in).
        opened.pause().stop();
        assertEquals(LorriDexActivity.class.getName(), profileIntent.getComponent().getClassName());
        return Robolectric.buildActivity(LorriDexActivity.class, profileIntent).setup().get();
    }

    @Test
    public void theProfileOfASecureOneToOneReadsSecure() throws Exception {
        // Bob starts a one-to-one with alice at the back office and says hi; alice's app syncs it.
        app.request.CreateConversationRequest start = new app.request.CreateConversationRequest()
                .withType(na.ConversationType.OneToOne).withRegisteredMemberId(alice);
        app.request.SendMessageRequest hi = new app.request.SendMessageRequest().withBody("Hi Alice").withTrackingId("bob-8");
        for (app.request.BaseRequest asBob : List.of(start, hi)) {
            asBob.setMemberId(bob.memberId);
            asBob.setAuthenticationToken(bob.authToken);
            asBob.setAction(office.baseUrl);
        }
        long oneToOne = ConversationApi.getInstance().createConversation(start).conversationId;
        assertTrue(messaging2.MessageApiClient.getInstance().sendMessage(hi.withConversationId(oneToOne)).success);
        SyncManager.getInstance().syncMessages(alice, false);
        waitForWhileClockRuns("the one-to-one in alice's list", () -> listed(oneToOne) != null);
        LorriDexActivity profile = openProfile(oneToOne);
        waitForWhileClockRuns("bob on the profile", () -> shown(profile.getWindow().getDecorView()).contains("Bob Baker"));
        List<String> texts = shown(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Secure", "Secure one-to-one conversation")));
        // None of a standard one-to-one's rows: its channel, its number, blocking it.
        assertTrue(texts.toString(), java.util.Collections.disjoint(texts, List.of("Conversation channel", "Messaging MBN not assigned", "Block number")));
    }

    @Test
    public void aliceStartsAGroupWithBobAndCarolOnTheNewConversationScreen() throws Exception {
        long conversationId = createGroup("Launch plans");
        assertTrue(conversationId > 0);

        Conversation2 created = onServerAsBob(conversationId);
        assertEquals("Launch plans", created.subject);
        assertNotNull(participant(created, 101));
        assertNotNull(participant(created, 102));
        assertNotNull(participant(created, 103));
        assertTrue(participant(created, 101).admin);

        waitForWhileClockRuns("the group in alice's list", () -> listed(conversationId) != null);
        assertEquals("Launch plans", listed(conversationId).getSubject());
    }

    @Test
    public void onTheGroupsProfileAliceRenamesItMakesBobAdminAndLeaves() throws Exception {
        long conversationId = createGroup("Launch plans");
        // The members shown, the profile knows alice is one of them, which editing the subject needs.
        LorriDexActivity profile = openGroupProfile(conversationId);
        waitForWhileClockRuns("the profile's subject", () -> "Launch plans".equals(profile.binding.header.name.getText().toString()));

        // A new subject: the options menu's "edit subject" opens the subject dialog, where she types it.
        profile.binding.header.optionsButton.performClick();
        profile.popupMenu.getContentView().findViewById(R.id.edit_chat_subject).performClick();
        waitForWhileClockRuns("the subject dialog", () -> profile.getSupportFragmentManager().findFragmentByTag(dialogs.SubjectEditDialog.TAG) != null
                && profile.getSupportFragmentManager().findFragmentByTag(dialogs.SubjectEditDialog.TAG).getView() != null);
        android.view.View subjectDialog = profile.getSupportFragmentManager().findFragmentByTag(dialogs.SubjectEditDialog.TAG).getView();
        ((TextView) subjectDialog.findViewById(R.id.subjectEditText)).setText("Launch day");
        subjectDialog.findViewById(R.id.okBtn).performClick();
        waitForWhileClockRuns("the new subject on the server", () -> "Launch day".equals(onServerAsBob(conversationId).subject));
        waitForWhileClockRuns("the new subject in alice's list", () -> "Launch day".equals(listed(conversationId).getSubject()));
        waitForWhileClockRuns("the new subject on the profile", () -> "Launch day".equals(profile.binding.header.name.getText().toString()));

        // Bob made an admin on the admins screen the profile opens.
        profile.findViewById(R.id.addAdminsContainer).performClick();
        Intent adminsIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditConversationAdminsActivity.class.getName(), adminsIntent.getComponent().getClassName());
        EditConversationAdminsActivity admins = Robolectric.buildActivity(EditConversationAdminsActivity.class, adminsIntent).setup().get();
        RecyclerView participants = admins.findViewById(R.id.participantsList);
        waitForWhileClockRuns("the admins screen's participants", () -> participants.getAdapter().getItemCount() == 2);
        tapRow(participants, "Bob");
        admins.findViewById(R.id.doneButton).performClick();
        waitForWhileClockRuns("bob an admin on the server", () -> participant(onServerAsBob(conversationId), 102).admin);
        waitForWhileClockRuns("the admins screen to close", admins::isFinishing);
        assertFalse(participant(onServerAsBob(conversationId), 103).admin);

        // Alice leaves: the leave button asks to confirm, and the confirmation's answer reaches the server.
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.leaveConvBtn).getVisibility());
        profile.findViewById(R.id.leaveConvBtn).performClick();
        waitForWhileClockRuns("the leave confirmation", () -> profile.getSupportFragmentManager().findFragmentByTag(dialogs.ActionDialog.TAG) != null
                && profile.getSupportFragmentManager().findFragmentByTag(dialogs.ActionDialog.TAG).getView() != null);
        profile.getSupportFragmentManager().findFragmentByTag(dialogs.ActionDialog.TAG).getView().findViewById(R.id.buttonFirst).performClick();
        waitForWhileClockRuns("alice removed on the server", () -> participant(onServerAsBob(conversationId), 101).removed);
        assertFalse(participant(onServerAsBob(conversationId), 102).removed);
        // No failure shown (a refused leave shows a server error on the profile).
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMembersNewRoleLeavesHisPresenceShown() throws Exception {
        app.model3.Contact2 member = new app.model3.Contact2();
        member.setMemberId(102);
        member.setDisplayName("Bob");
        member.setPresenceStatus(app.contact3.PresenceStatus.Available.ordinal());
        app.adapter.GroupMemberAdapter2 members = new app.adapter.GroupMemberAdapter2(context, new ArrayList<>(List.of(member)),
                true, true, new app.adapter.GroupMemberAdapter2.GroupMemberListener() {
                    public void onMemberClick(app.model3.Contact2 contact) { }
                    public void onMemberLongClick(app.model3.Contact2 contact, boolean selectable, boolean editable, int allCount) { }
                }, app.adapter.GroupMemberAdapter2.MODE_DEFAULT);
        members.updateMemberRole(102, 1);
        // The role's flags make his row's admin label show; his online icon keeps his presence.
        assertTrue(member.hasFlags());
        assertEquals(Integer.valueOf(app.contact3.PresenceStatus.Available.ordinal()), member.getPresenceStatus());
    }

    @Test
    public void onTheGroupsProfileAliceAddsDave() throws Exception {
        // Dave is one of alice's contacts too (added as signIn adds Carol); the app's contacts sync stores him.
        AddContactsRequest addDave = new AddContactsRequest().withMemberId(104L);
        addDave.setAuthenticationToken(PrefsStore.getInstallationId(context));
        addDave.setMemberId(alice);
        addDave.setAction(office.baseUrl);
        assertTrue(ContactService2.getInstance().addContacts(addDave).success);
        SyncManager.getInstance().syncContacts(alice, null);
        waitForWhileClockRuns("dave among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(104) != null);
        long conversationId = createGroup("Launch plans");
        LorriDexActivity profile = openGroupProfile(conversationId);

        // "Change participants" opens the picker with Bob and Carol picked; she adds Dave from her Sl2 contacts.
        profile.findViewById(R.id.updateParticipantsContainer).performClick();
        Intent pickerIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(NewConversationActivity.class.getName(), pickerIntent.getComponent().getClassName());
        NewConversationActivity picker = Robolectric.buildActivity(NewConversationActivity.class, pickerIntent).setup().get();
        waitForWhileClockRuns("the Sl2 contacts tab", () -> click(picker.getWindow().getDecorView(), "Sl2 contacts"));
        waitForWhileClockRuns("Dave on the picker", () -> shown(picker.getWindow().getDecorView()).contains("Dave Dunn"));
        assertTrue(click(picker.getWindow().getDecorView(), "Dave Dunn"));
        waitForWhileClockRuns("done on", () -> picker.findViewById(R.id.doneButton).isEnabled());
        picker.findViewById(R.id.doneButton).performClick();
        waitForWhileClockRuns("dave added on the server", () -> participant(onServerAsBob(conversationId), 104) != null);
        waitForWhileClockRuns("the picker to close", picker::isFinishing);
        assertNotNull(participant(onServerAsBob(conversationId), 102));
        waitForWhileClockRuns("dave on the profile", () -> shown(profile.getWindow().getDecorView()).contains("Dave Dunn"));
    }

    /** Taps the view that shows this text (or its nearest clickable parent), as a user would. */
    private static boolean click(android.view.View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void onTheGroupsProfileAliceRemovesCarol() throws Exception {
        long conversationId = createGroup("Launch plans");
        LorriDexActivity profile = openGroupProfile(conversationId);

        // A long-press on Carol's row offers Message and Delete.
        RecyclerView participants = profile.binding.participantsList;
        for (int i = 0; i < participants.getChildCount(); i++) {
            android.view.View row = participants.getChildAt(i);
            if ("Carol Clark".contentEquals(((TextView) row.findViewById(R.id.userName)).getText())) row.findViewById(R.id.contactContainer).performLongClick();
        }
        waitForWhileClockRuns("the row's actions", () -> profile.getSupportFragmentManager().findFragmentByTag(dialogs.PickItemDialog.TAG) != null
                && profile.getSupportFragmentManager().findFragmentByTag(dialogs.PickItemDialog.TAG).getView() != null);
        android.view.ViewGroup actions = profile.getSupportFragmentManager().findFragmentByTag(dialogs.PickItemDialog.TAG).getView().findViewById(R.id.itemsContainer);
        assertEquals(List.of("Message", "Delete"), shown(actions));
        actions.getChildAt(1).performClick();

        // Delete asks to confirm; confirmed, Carol is removed at the back office and her row leaves the profile.
        waitForWhileClockRuns("the delete confirmation", () -> profile.getSupportFragmentManager().findFragmentByTag(dialogs.ActionDialog.TAG) != null
                && profile.getSupportFragmentManager().findFragmentByTag(dialogs.ActionDialog.TAG).getView() != null);
        android.view.View confirm = profile.getSupportFragmentManager().findFragmentByTag(dialogs.ActionDialog.TAG).getView();
        assertTrue(shown(confirm).contains("Remove this contact from the conversation?"));
        confirm.findViewById(R.id.buttonFirst).performClick();
        waitForWhileClockRuns("carol removed on the server", () -> participant(onServerAsBob(conversationId), 103).removed);
        assertFalse(participant(onServerAsBob(conversationId), 102).removed);
        waitForWhileClockRuns("carol's row gone from the profile", () -> !shown(profile.getWindow().getDecorView()).contains("Carol Clark"));
        assertTrue(shown(profile.getWindow().getDecorView()).contains("Bob Baker"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineTheNewGroupScreenSaysSoAndCreatesNothing() throws Exception {
        NewConversationActivity screen = openNewGroup("Launch plans");
        setOnline(false);
        screen.findViewById(R.id.doneButton).performClick();
        waitForWhileClockRuns("the screen's message", () -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.noNetworkConnection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(ConversationService.getInstance().getMembers(alice).isEmpty());
    }

    /** The texts the screen shows. */
    private static List<String> shown(android.view.View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(shown(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Bob sends the text into the conversation at the back office; the app's message sync stores it. */
    /** The group's profile, once the group is listed, opened from its chat, showing its members. */
    private LorriDexActivity openGroupProfile(long conversationId) throws InterruptedException {
        waitForWhileClockRuns("the group in alice's list", () -> listed(conversationId) != null);
        LorriDexActivity profile = openProfile(conversationId);
        waitForWhileClockRuns("the members on the profile", () -> shown(profile.getWindow().getDecorView()).contains("Carol Clark"));
        return profile;
    }

    private void bobSends(long conversationId, String text) throws InterruptedException {
        SendMessageRequest send = new SendMessageRequest().withConversationId(conversationId).withBody(text).withTrackingId("bob-" + text.length());
        send.setMemberId(bob.memberId);
        send.setAuthenticationToken(bob.authToken);
        send.setAction(office.baseUrl);
        assertTrue(MessageApiClient.getInstance().sendMessage(send).success);
        SyncManager.getInstance().syncMessageList(alice, false, false);
        waitForWhileClockRuns("bob's message stored", () -> text.equals(listed(conversationId).getLastMessage()));
    }

    @Test
    public void theProfilesNotificationsSwitchMutesAndUnmutes() throws Exception {
        long conversationId = createGroup("Launch plans");
        waitForWhileClockRuns("the group in alice's list", () -> listed(conversationId) != null);
        // Bob has written into the group before (the first message stored into a conversation posts no notification anyway).
        bobSends(conversationId, "Hi all");
        LorriDexActivity profile = openProfile(conversationId);
        waitForWhileClockRuns("the profile's subject", () -> "Launch plans".equals(profile.binding.header.name.getText().toString()));
        assertTrue(profile.binding.notificationToggle.isChecked());

        // Switched off, the group is muted: Bob's next message posts no notification (the notifications are
        // posted in turn, so once a task submitted after the message is stored has run, its notification is done).
        profile.binding.notificationToggle.performClick();
        assertTrue(ConversationService.getInstance().isMuted(conversationId));
        bobSends(conversationId, "Launch moved");
        java.util.concurrent.CountDownLatch passed = new java.util.concurrent.CountDownLatch(1);
        app.notification2.NotificationHelper.getInstance().submitTask(passed::countDown);
        waitForWhileClockRuns("the message's notification", () -> passed.getCount() == 0);
        assertFalse(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> "Launch plans".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));

        // Switched on again, it is not.
        profile.binding.notificationToggle.performClick();
        assertFalse(ConversationService.getInstance().isMuted(conversationId));
    }

    @Test
    public void theGroupsProfileListsAliceByNameAndNoStaleStates() throws Exception {
        long conversationId = createGroup("Launch plans");
        LorriDexActivity profile = openGroupProfile(conversationId);
        List<String> texts = shown(profile.getWindow().getDecorView());
        // Alice herself is listed by her name, as the owner; nobody shows as removed, and no update is running.
        assertTrue(texts.toString(), texts.containsAll(List.of("Alice Archer", "Bob Baker", "Carol Clark")));
        // The group is secure (its stored row and the back office say so).
        assertTrue(texts.toString(), texts.containsAll(List.of("Secure", "Secure group conversation")));
        assertFalse(texts.contains(context.getString(R.string.memberIsRemovedFromDomain)));
        assertFalse(texts.contains("Updating participants list"));
    }

    /** The row of the groups tab's list that shows the group. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.view.View groupRow(app.contacts.ui.GroupListFragment groups, String name) {
        RecyclerView list = groups.binding.groupsListRecyclerView;
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (name.contentEquals(((TextView) row.itemView.findViewById(R.id.groupName)).getText())) return row.itemView;
        }
        return null;
    }

    private static app.contacts.ui.GroupListFragment groupsTab(Context context) throws InterruptedException {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_GROUPS, 0)).setup().get();
        waitForWhileClockRuns("the groups tab", () -> find(main.getSupportFragmentManager()) != null);
        return find(main.getSupportFragmentManager());
    }

    private static app.contacts.ui.GroupListFragment find(androidx.fragment.app.FragmentManager fragments) {
        for (androidx.fragment.app.Fragment f : fragments.getFragments()) {
            if (f instanceof app.contacts.ui.GroupListFragment) return (app.contacts.ui.GroupListFragment) f;
            app.contacts.ui.GroupListFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The app's groups sync (as the groups tab's refresh runs it), until its list has been stored. */
    private void syncGroups() throws InterruptedException {
        List<Object> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        app.conversation.delete.UiEventHandler listener = (event, data) -> received.add(event);
        EventBus.getInstance().addListener("EVENT_GROUP_LIST_RECEIVED", listener);
        SyncManager.getInstance().syncGroups(alice);
        waitForWhileClockRuns("the groups sync", () -> !received.isEmpty());
        EventBus.getInstance().removeListenerFor("EVENT_GROUP_LIST_RECEIVED", listener);
    }

    @Test
    public void aDistributionConversationStartsFromTheGroupsListOnceTheGroupHasANumber() throws Exception {
        // Alice's contacts group "Team", made as the new-group screen makes it, and stored by the app's groups sync.
        AddGroupRequest addGroup = new AddGroupRequest(alice);
        addGroup.title = "Team";
        addGroup.description = "";
        GroupMembership created = GroupManager.getInstance().addGroupTask(addGroup);
        assertTrue(created.errorCode, created.success);
        long groupId = created.groupInfo.getId();
        syncGroups();
        // The back office gives the group no number: none is stored, and its row offers no distribution.
        assertEquals(-1L, GroupDao.getInstance().getAssignedMbnId2(groupId));
        app.contacts.ui.GroupListFragment groups = groupsTab(context);
        waitForWhileClockRuns("Team on the groups tab", () -> groupRow(groups, "Team") != null);
        assertEquals(android.view.View.GONE, groupRow(groups, "Team").findViewById(R.id.sharedGroupIcon).getVisibility());

        // On the group's profile she gives it her number (as the number picker reports it); the sync brings it back.
        ContactNumber number = ContactDao.getInstance().getContactNumbers(alice).get(0);
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                IntentFactory.newGroupProfileIntent(context, groupId)).setup().get();
        waitForWhileClockRuns("the profile", () -> profile.presenter != null);
        profile.onMbnSelected(number);
        waitForWhileClockRuns("the number stored for the group", () -> GroupDao.getInstance().getAssignedMbnId2(groupId) == number.getMbnId());
        syncGroups();
        assertEquals(number.getMbnId(), GroupDao.getInstance().getAssignedMbnId2(groupId));

        // The groups list's distribution button opens the distribution screen; she picks a standard contact and
        // starts: the chat of the new conversation opens.
        StandardContactsRequest dora = new StandardContactsRequest();
        dora.setMemberId(alice);
        dora.setAuthenticationToken(PrefsStore.getInstallationId(context));
        dora.setAction(office.baseUrl);
        dora.addStandardContact("Dora", null, null, null, null, null, "+15550107777", MetadataType.PhoneType.Phone.ordinal(), null, true);
        long doraId = ContactService2.getInstance().addStandardContact(dora).getStandardContacts().get(0).rowId;
        app.contacts.ui.GroupListFragment again = groupsTab(context);
        waitForWhileClockRuns("the distribution button", () -> groupRow(again, "Team") != null
                && groupRow(again, "Team").findViewById(R.id.sharedGroupIcon).getVisibility() == android.view.View.VISIBLE);
        groupRow(again, "Team").findViewById(R.id.sharedGroupIcon).performClick();
        Intent opened = shadowOf(again.requireActivity()).getNextStartedActivity();
        assertEquals(NewDistroConversationActivity.class.getName(), opened.getComponent().getClassName());
        NewDistroConversationActivity distro = Robolectric.buildActivity(NewDistroConversationActivity.class, opened).setup().get();
        EventBus.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV",
                new NewConversationActivity.ContactSelectedEvent(doraId, "Dora"));
        waitForWhileClockRuns("Dora on the screen", () -> shown(distro.getWindow().getDecorView()).contains("Contacts: Dora"));
        distro.findViewById(R.id.startBtn).performClick();
        waitForWhileClockRuns("the chat to open", () -> shadowOf(distro).peekNextStartedActivity() != null);
        Intent chat = shadowOf(distro).getNextStartedActivity();
        assertEquals(CTConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getLongExtra("conversation_id_extra", -1) > 0);
        // Her number offers only SMS, so no channel picker shows and the conversation is an SMS one.
        assertEquals(app.conversation.ConversationChannel.SMS,
                ConversationService.getInstance().getConversation(chat.getLongExtra("conversation_id_extra", -1), alice).getChannel());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
