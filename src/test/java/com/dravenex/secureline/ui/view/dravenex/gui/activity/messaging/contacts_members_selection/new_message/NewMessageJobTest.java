/*
 * Drives the new-message screen under Robolectric against a back office that each test starts and
 * stops. signIn registers bob and alice there and adds member 103 to alice's contacts. It then
 * logs alice into the app and waits until the app's contact store holds 102 and 103. Every test
 * opens the screen with openNewMessage, picks contacts with pick (which finds rows through row and
 * shows) and sends with typeAndSend. The first test then reads the server back as bob, and texts
 * flattens his message list for the polling check.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message;

import static com.dravenex.sl2_valritor.JobTests.waitForWhileClockRuns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import api.MessageItem;
import api.MessageListResponseHandler;
import app.build.PrefsStore;
import app.config2.ConfigKey;
import app.contacts5.ContactService2;
import app.conversation.Conversation2;
import app.conversation.Participant;
import app.conversation3.ConversationApi;
import app.data2.ConfigStore;
import app.data2.ContactDao;
import app.navigation.IntentFactory;
import app.request.AddContactsRequest;
import app.request.GetConversationDetailsRequest;
import app.request.GetUserDetailsRequest;
import app.request.ListMessagesRequest;
import app.server.ServerResponseHandler;
import backoffice.BackOffice;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import messaging2.MessageApiClient;
import ui.main.listeners.MainTaskOne;

/**
 * Alice opens the new-message screen (as the messages tab's button opens it), finds bob and carol by typing their
 * names, picks each from the list the screen shows, writes a text and sends it: the back office creates the
 * conversation of the three and holds the text, and the screen hands over to the conversation. With nobody picked,
 * Send asks for participants and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageJobTest {
    /**
     * Shared by signIn, the tests and stop: its baseUrl is the action of every request sent here.
     */
    private BackOffice office;
    /**
     * Kept for bob's member id and token, which the first test uses to read the conversation back
     * as bob.
     */
    private BackOffice.Member bob;
    private Application context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        JobTests.announceNetwork(context);
        app.data2.HistoryRepository.getInstance().updateAccess(context, true);
        office = BackOffice.start();
        bob = office.signIn("bob", "bob-pass");
        // Carol is one of alice's contacts (the back office's data holds only Bob).
        BackOffice.Member aliceOnServer = office.signIn("alice", "alice-pass");
        // Sent with alice's own server token and member id, so member 103 is her contact on the
        // server before the app's login fetches her data.
        AddContactsRequest addCarol = new AddContactsRequest().withMemberId(103L);
        addCarol.setAuthenticationToken(aliceOnServer.authToken);
        addCarol.setMemberId(aliceOnServer.memberId);
        addCarol.setAction(office.baseUrl);
        assertTrue(ContactService2.getInstance().addContacts(addCarol).success);
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        // The next line expects the stored value 101, the same number the first test later counts
        // as alice's participant id.
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        assertEquals(101L, PrefsStore.getSyncStateTime(context));
        // The wait after this call passes only once the app's contact store holds both 102 and
        // 103, the rows that pick later searches for.
        new MainTaskOne().run();
        waitForWhileClockRuns("bob and carol among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null
                && ContactDao.getInstance().getContactByMemberId(103) != null);
    }

    @After
    public void stop() {
        // signIn starts a new back office for every test, so each one is stopped here.
        office.stop();
    }

    private NewMessageActivity openNewMessage() throws InterruptedException {
        // The intent carries null where a text would go, so the screen opens with nothing
        // prefilled.
        NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class,
                IntentFactory.newNewMessageWithTextIntent(context, null)).setup().get();
        // typeAndSend looks up views inside the composer, so the screen is handed out only once
        // its conversation fragment exists.
        waitForWhileClockRuns("the composer", () -> screen.getConversationFragment() != null);
        return screen;
    }

    /** Types the name into the "to" field and taps the contact's row in the list the screen shows. */
    private static void pick(NewMessageActivity screen, String name) throws InterruptedException {
        // The wait at the end needs exactly one chip more than this count. Picking bob with no
        // chips waits for 1, and picking carol next waits for 2.
        int chips = screen.getViewBinding().participantsChipGroup.getChildCount();
        screen.getViewBinding().participantsInput.setText(name);
        RecyclerView list = screen.findViewById(R.id.contactsList);
        // row binds fresh holders on every poll, so this wait passes as soon as the adapter lists
        // the typed name.
        waitForWhileClockRuns(name + " on the list", () -> row(list, name) != null);
        // The tapped view belongs to a holder created and bound by row, not one laid out in the
        // list. The tap therefore reaches the listener the adapter sets while binding.
        row(list, name).performClick();
        waitForWhileClockRuns(name + " picked", () -> screen.getViewBinding().participantsChipGroup.getChildCount() == chips + 1);
    }

    private static View row(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null) return null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position needs no measure or layout pass. An
            // empty adapter skips the loop and returns null, so the wait in pick keeps polling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, name)) return holder.itemView;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the whole text, so "Bob" would not match a row showing "Bob
        // Baker".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Searches depth-first through the row's children and stops at the first TextView whose
        // text matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void typeAndSend(NewMessageActivity screen, String text) {
        // Looking the ids up inside the fragment container keeps the search to the composer's own
        // views.
        View composer = screen.findViewById(R.id.conversationFragmentContainer);
        ((EditText) composer.findViewById(R.id.messageFromUser)).setText(text);
        composer.findViewById(R.id.buttonSendMessage).performClick();
    }

    @Test
    public void aliceSendsANewMessageToBobAndCarol() throws Exception {
        NewMessageActivity screen = openNewMessage();
        pick(screen, "Bob Baker");
        pick(screen, "Carol Clark");

        typeAndSend(screen, "Stand-up moved to 10");
        // peek leaves the started intent in place, so the next line can still take it.
        waitForWhileClockRuns("the conversation to open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CTConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The default of -1 makes a missing extra fail the check that follows.
        long conversationId = chat.getLongExtra(CTConversationActivity.EXTRA_CONVERSATION_ID, -1);
        assertTrue(conversationId > 0);

        // Bob sees the conversation of the three, and the text in it.
        GetConversationDetailsRequest details = new GetConversationDetailsRequest(bob.memberId);
        details.setAuthenticationToken(bob.authToken);
        details.setAction(office.baseUrl);
        details.conversationId = conversationId;
        Conversation2 created = ConversationApi.getInstance().getConversationDetails(details);
        assertTrue(created.errorCode, created.success);
        List<Long> members = new ArrayList<>();
        for (Participant p : created.participants) members.add(p.recipientId);
        // containsAll ignores order and any extra participants; the message lists the ids that
        // were found.
        assertTrue(members.toString(), members.containsAll(List.of(101L, 102L, 103L)));
        ListMessagesRequest list = new ListMessagesRequest();
        list.setMemberId(bob.memberId);
        list.setAuthenticationToken(bob.authToken);
        list.setAction(office.baseUrl);
        list.setConversationId(conversationId);
        // Polls because the text may reach the back office only after the screen has already
        // handed over.
        waitForWhileClockRuns("the text at the back office", () -> texts(MessageApiClient.getInstance().listMessages(list)).contains("Stand-up moved to 10"));
    }

    private static List<String> texts(MessageListResponseHandler inbox) {
        List<String> texts = new ArrayList<>();
        // A failed answer or null messages gives an empty list, so the wait keeps polling instead
        // of throwing.
        if (inbox.success && inbox.messages != null) {
            // The messages come in groups, and every body from every group is collected, since the
            // check only asks whether the text is among them.
            for (List<MessageItem> group : inbox.messages.messageGroups.values()) {
                for (MessageItem item : group) texts.add(item.body);
            }
        }
        return texts;
    }

    @Test
    public void withDispatchMessagingNotAllowedTwoParticipantsGetNoDispatchOption() throws Exception {
        // The setting is stored for member 101 before the screen opens. With two contacts picked,
        // the dispatch container must then stay GONE.
        assertTrue(ConfigStore.getInstance().updateConfig(101L, List.of(Pair.create(ConfigKey.DispatchMessagingAllowed.name(), "false"))));
        NewMessageActivity screen = openNewMessage();
        pick(screen, "Bob Baker");
        pick(screen, "Carol Clark");
        assertEquals(View.GONE, screen.getViewBinding().dispatchContainer.getVisibility());
    }

    @Test
    public void sendWithNobodyPickedAsksForParticipants() throws Exception {
        NewMessageActivity screen = openNewMessage();
        typeAndSend(screen, "Anyone there?");
        // Waits for any toast to appear, and the next line checks that it is the request for
        // participants.
        waitForWhileClockRuns("the screen's request for participants", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.selectParticipantsToSendMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A null intent means the screen started no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
