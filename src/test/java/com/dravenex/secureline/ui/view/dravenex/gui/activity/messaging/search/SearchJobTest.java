/*
 * Checks the search flow against a back office started per test. signIn has bob create a
 * one-to-one conversation with member 101 and send one message, then signs alice in through the
 * app's login handling and runs the contact and message syncs until both reach her local database.
 * The first test opens the search screen from the main screen and reads the result lists by
 * binding every adapter position. The second stays on the main screen and checks which toolbar
 * container is visible. stop shuts the back office down after each test.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search;

import static com.dravenex.sl2_valritor.JobTests.waitForWhileClockRuns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import api.MessageSendResponse;
import app.build.PrefsStore;
import app.conversation.Conversation;
import app.conversation3.ConversationApi;
import app.data2.ContactDao;
import app.data2.MessageRepository2;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.request.CreateConversationRequest;
import app.request.GetUserDetailsRequest;
import app.request.SendMessageRequest;
import app.server.ServerResponseHandler;
import app.ui.binding.SearchAggregatedBinding;
import backoffice.BackOffice;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.aggregated.SearchAggregatedFragment;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import messaging2.MessageApiClient;
import na.ConversationType;
import ui.main.listeners.MainTaskOne;

/**
 * Alice, signed in with bob among her contacts and his message in her conversations, opens the search screen from
 * the main screen's search button and types a word: the search screen's lists show the contact and the message
 * that match.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * Started fresh in signIn and stopped in stop; every request in the setup points its action at
     * this instance's baseUrl.
     */
    private BackOffice office;
    private Application context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        JobTests.announceNetwork(context);
        app.data2.HistoryRepository.getInstance().updateAccess(context, true);
        office = BackOffice.start();
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        // Bob writes to alice before she signs in.
        CreateConversationRequest create = new CreateConversationRequest().withType(ConversationType.OneToOne).withRegisteredMemberId(101L);
        // Each request needs bob's member id, token and the back office URL set before it is sent;
        // without them the call goes nowhere or is refused.
        create.setMemberId(bob.memberId);
        create.setAuthenticationToken(bob.authToken);
        create.setAction(office.baseUrl);
        Conversation created = ConversationApi.getInstance().createConversation(create);
        // errorCode is the assertion message, so a failed creation reports the back office's
        // reason; the conversationId is reused by the wait at the end of signIn.
        assertTrue(created.errorCode, created.success);
        SendMessageRequest send = new SendMessageRequest().withConversationId(created.conversationId)
                .withBody("Lunch at the harbour?").withTrackingId("bob-1");
        send.setMemberId(bob.memberId);
        send.setAuthenticationToken(bob.authToken);
        send.setAction(office.baseUrl);
        MessageSendResponse sent = MessageApiClient.getInstance().sendMessage(send);
        assertTrue(sent.errorCode, sent.success);

        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        // Alice signs in through the app's own login response handling, so her session is stored
        // as the app stores it.
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        // 101 is the id bob's conversation was created with, so the stored value must match it.
        assertEquals(101L, PrefsStore.getSyncStateTime(context));
        // The syncs the app runs after sign-in: her contacts, then her conversations and their messages.
        new MainTaskOne().run();
        SyncManager.getInstance().syncMessages(101L, false);
        // The wait ends only when contact 102 is stored and the first page (up to 20) of the
        // conversation's messages is non-empty; the tests rely on both being searchable locally.
        waitForWhileClockRuns("bob and his message in alice's database", () -> ContactDao.getInstance().getContactByMemberId(102) != null
                && !MessageRepository2.getInstance().listMessagesPagedByKey(created.conversationId, null, 20, false).isEmpty());
    }

    @After
    public void stop() {
        office.stop();
    }

    /** The texts the list's rows show. */
    private static List<String> rows(RecyclerView list) {
        // Binds a new view holder for each adapter position, so rows not laid out on screen are
        // still read; the texts follow adapter order.
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> out) {
        // Walks the row depth-first and skips empty texts; visibility is not checked, so hidden
        // text views still count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aliceSearchesFromTheMainScreenAndSeesTheMatches() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_MESSAGES, 0)).setup().get();
        // fabMenu is set after setup, so the click waits until it exists.
        waitForWhileClockRuns("the main screen", () -> main.fabMenu != null);
        main.fabMenu.views.searchButton.performClick();
        // The click only records the intent; the test builds SearchActivity from that same intent
        // so it receives the same extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        Fragment host = search.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The first child of the nav host is taken as the aggregated search fragment; any other
        // start destination makes this cast fail.
        SearchAggregatedFragment shown = (SearchAggregatedFragment) host.getChildFragmentManager().getFragments().get(0);
        SearchAggregatedBinding screen = SearchAggregatedBinding.bind(shown.requireView());

        screen.searchEditText.setText("harbour");
        // Results appear asynchronously after the text changes, so the test waits for the messages
        // section to show.
        waitForWhileClockRuns("the message among the results", () -> screen.messagesContainer.getVisibility() == View.VISIBLE);
        // rows is called twice: the first call builds the failure message, the second does the
        // check.
        assertTrue(rows(screen.messagesList).toString(), rows(screen.messagesList).contains("Lunch at the harbour?"));
        assertEquals(View.GONE, screen.emptyListPlaceholder.getVisibility());

        screen.searchEditText.setText("Baker");
        waitForWhileClockRuns("bob among the contacts found", () -> screen.contactsContainer.getVisibility() == View.VISIBLE);
        // "Baker" matches only bob, whose row shows the single text "Bob"; no message contains it,
        // so the messages section is hidden.
        assertEquals(List.of("Bob"), rows(screen.contactsList));
        assertEquals(View.GONE, screen.messagesContainer.getVisibility());
    }

    @Test
    public void aliceCancelsAnItemPickedFromHerOpenSearchAndTheSearchIsOpenAgain() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_GROUPS, 0)).setup().get();
        waitForWhileClockRuns("the main screen", () -> main.fabMenu != null);
        main.fabMenu.views.searchButton.performClick();
        assertEquals(View.VISIBLE, main.fabMenu.views.toolbarSearchContainer.getVisibility());
        // A null item still switches the toolbar to the edit-conversations container, which hides
        // the search container.
        main.onItemChanged(null);
        assertEquals(View.VISIBLE, main.fabMenu.views.toolbarEditConversationsContainer.getVisibility());
        // Back cancels the pick: the toolbar shows her search again.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, main.fabMenu.views.toolbarSearchContainer.getVisibility());
        assertEquals(View.GONE, main.fabMenu.views.toolbarEditConversationsContainer.getVisibility());
    }
}
