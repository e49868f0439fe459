package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.client.StorageGateway;
import app.contacts8.ContactDao;
import app.conversation.delete.EventBroadcaster;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.di2.AppLifecycle;
import app.model4.MemberPresence;
import app.model4.PresenceResponse;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.phone.PlainCallFormsKt;
import app.presence.PresenceStatus;
import app.request.ChangePresenceStatusRequest;
import app.request.GetUserDetailsRequest;
import app.request.LogoutRequest;
import app.server.ServerApiClient;
import app.ui.binding.SetAccountScreenBinding;
import backoffice.BackOffice;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import presence.PresenceManager;

/**
 * The member's own status and account, from the screens the app opens: alice sets her presence on SetMyStatusScreen
 * (the screen schedules ChangePresenceStatus through the app's MemberService, the back-office stand-in takes it, the
 * app stores it on her account record and the screen shows it, also when opened again); bob's app, asking for her
 * presence as its contacts list does, gets the new status; SetAccountScreen shows her profile's email and number;
 * a change the back office refuses shows the app's error and keeps the old status.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStatusJobTest {
    private static final long ALICE = 101;
    private static final long BOB = 102;

    private final Application context = RuntimeEnvironment.getApplication();
    private BackOffice office;

    @Before
    public void start() throws Exception {
        // The device is online (the app checks the active network's internet capability before it schedules).
        JobTests.goOnline(context);
        office = BackOffice.start();
    }

    @After
    public void stop() {
        // The member signs out as the app does it, so the next test's app starts without a signed-in member.
        AppLifecycle.logout(context, null);
        ShadowLooper.idleMainLooper();
        office.stop();
    }

    /** Runs the main looper until done holds (the app's network work runs on its own executors). */
    private static void settle(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Signs in as the app does after its identity step; the app's login handlers store the member, register the
     * device and send its push token (the sign-in is over once the back office took the token).
     */
    private void signIn(String user, String password, long memberId) {
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = user;
        request.password = password;
        request.setAction(office.baseUrl);
        List<Object> tokenSent = new CopyOnWriteArrayList<>();
        UiEventHandler listener = (event, data) -> tokenSent.add(event);
        EventBus.getInstance().addListener("EVENT_UPDATE_TOKEN_SUCCESS", listener);
        StorageGateway.getInstance().login(context, request);
        settle("sign-in of " + user, () -> PrefsStore.getSyncStateTime(context) == memberId && !tokenSent.isEmpty());
        EventBus.getInstance().removeListenerFor("EVENT_UPDATE_TOKEN_SUCCESS", listener);
    }

    /** The presence stored on the contact row of member for owner, or null while there is no row. */
    private static Integer presenceOnContactRow(long member, long owner) {
        List<ContentValues> rows = ContactDao.getInstance().getContactByMemberId(member, owner);
        return rows == null || rows.isEmpty() ? null : rows.get(0).getAsInteger("PRESENCE_STATUS");
    }

    private SetMyStatusScreen openStatusScreen() {
        ActivityController<SetMyStatusScreen> controller =
                Robolectric.buildActivity(SetMyStatusScreen.class, IntentFactory.newMyStatusSettingsIntent(context)).setup();
        return controller.get();
    }

    @Test
    public void aliceSetsBusyAndTheScreenShowsItAlsoWhenOpenedAgain() {
        signIn("alice", "alice-pass", ALICE);
        SetMyStatusScreen screen = openStatusScreen();
        // Alice has set no status yet: the back office has her Offline, as her signed-in record says.
        assertEquals(View.GONE, screen.availableMessagesCheck.getVisibility());
        assertEquals(View.GONE, screen.busyMessagesCheck.getVisibility());
        assertEquals(context.getString(R.string.textOffline), screen.messagesStatusText.getText().toString());
        assertEquals(PresenceStatus.Offline.ordinal(), app.session.MemberFacade.getInstance().getPresenceStatus(ALICE));
        assertEquals("Alice Archer", app.session.MemberFacade.getInstance().getFirstName(ALICE) + " "
                + app.session.MemberFacade.getInstance().getLastName(ALICE));

        screen.busyMessagesLayout.performClick();
        assertEquals(View.VISIBLE, screen.changeStatusProgress.getVisibility());
        settle("the change to reach the screen", () -> !screen.changeInProgress);
        assertEquals(View.VISIBLE, screen.busyMessagesCheck.getVisibility());
        assertEquals(View.GONE, screen.availableMessagesCheck.getVisibility());
        assertEquals(View.GONE, screen.changeStatusProgress.getVisibility());
        assertEquals(context.getString(R.string.textBusy), screen.messagesStatusText.getText().toString());

        // Opened again, the screen reads the status the app stored on alice's account record.
        SetMyStatusScreen again = openStatusScreen();
        assertEquals(PresenceStatus.Busy, again.presenceStatus);
        assertEquals(View.VISIBLE, again.busyMessagesCheck.getVisibility());
        assertEquals(context.getString(R.string.textBusy), again.messagesStatusText.getText().toString());
    }

    @Test
    public void bobsAppSeesAlicesNewStatus() {
        // Bob's app: his contacts list (synced as the contacts screen does) holds alice, Offline.
        signIn("bob", "bob-pass", BOB);
        SyncManager.getInstance().syncContacts(BOB, null);
        settle("alice on bob's contact list", () -> presenceOnContactRow(ALICE, BOB) != null);
        assertEquals(Integer.valueOf(PresenceStatus.Offline.ordinal()), presenceOnContactRow(ALICE, BOB));

        // Alice, on her own device, goes Busy: the request her status screen sends, through the app's client.
        BackOffice.Member alice = office.signIn("alice", "alice-pass");
        ChangePresenceStatusRequest busy = new ChangePresenceStatusRequest(ALICE).withPresenceStatus(app.contact3.PresenceStatus.Busy);
        busy.setAuthenticationToken(alice.authToken);
        busy.setAction(office.baseUrl);
        assertTrue(app.profile.events.MemberService.getInstance().changePresenceStatus(busy).isSuccess());

        // Bob's contacts list asks for the presence of the members it shows (GetMembersPresenceStatus).
        List<PresenceResponse> received = new CopyOnWriteArrayList<>();
        UiEventHandler listener = (event, data) -> received.add((PresenceResponse) data);
        EventBroadcaster.getInstance().addListener("EVENT_MEMBER_PRESENCE_STATUS_RECEIVED", listener);
        PresenceManager.getInstance().requestPresence(PresenceManager.Source.CONTACTS_LIST, BOB, ALICE);
        settle("alice's presence for bob", () -> !received.isEmpty());
        EventBroadcaster.getInstance().removeListenerFor("EVENT_MEMBER_PRESENCE_STATUS_RECEIVED", listener);
        MemberPresence seen = received.get(0).getPresenceStatuses().get(0);
        assertEquals(ALICE, seen.getMemberId());
        assertEquals(PresenceStatus.Busy, seen.getStatus());
        assertEquals(Integer.valueOf(PresenceStatus.Busy.ordinal()), presenceOnContactRow(ALICE, BOB));
    }

    @Test
    public void accountScreenShowsAlicesEmailAndNumberFromHerProfile() {
        signIn("alice", "alice-pass", ALICE);
        // The app refreshes her profile (GetMyProfile) as its sync does; the handler stores it and tells the screens.
        List<Object> profiles = new CopyOnWriteArrayList<>();
        UiEventHandler listener = (event, data) -> profiles.add(data);
        EventBus.getInstance().addListener("EVENT_PROFILE_DETAILS_RECEIVED", listener);
        SyncManager.getInstance().sendProfileRequest(ALICE);
        settle("alice's profile", () -> !profiles.isEmpty());
        EventBus.getInstance().removeListenerFor("EVENT_PROFILE_DETAILS_RECEIVED", listener);

        SetAccountScreen screen = Robolectric.buildActivity(SetAccountScreen.class,
                IntentFactory.newAccountSettingsIntent(context)).setup().get();
        SetAccountScreenBinding views = SetAccountScreenBinding.bind(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        settle("the account screen's texts", () -> !views.emailSubText.getText().toString().isEmpty());
        assertEquals("alice@example.com", views.accountSubText.getText().toString());
        assertEquals("alice@example.com", views.emailSubText.getText().toString());
        assertEquals(PlainCallFormsKt.formatForDisplay("+15550100101"), views.registeredPhoneNumberSubText.getText().toString());
    }

    @Test
    public void aRefusedChangeShowsTheErrorAndKeepsTheOldStatus() {
        signIn("alice", "alice-pass", ALICE);
        SetMyStatusScreen screen = openStatusScreen();
        // Her session ends at the back office (as a sign-out elsewhere ends it): it refuses her token from now on.
        LogoutRequest logout = new LogoutRequest(ALICE);
        logout.setAuthenticationToken(PrefsStore.getInstallationId(context));
        logout.setAction(office.baseUrl);
        assertTrue(ServerApiClient.getInstance().logout(logout).isSuccess());

        screen.busyMessagesLayout.performClick();
        settle("the refusal to reach the screen", () -> !screen.changeInProgress);
        assertEquals(context.getString(R.string.changingPresenceStatusFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.changeStatusProgress.getVisibility());
        assertEquals(View.GONE, screen.busyMessagesCheck.getVisibility());
        assertEquals(context.getString(R.string.textOffline), screen.messagesStatusText.getText().toString());
        assertEquals(PresenceStatus.Offline, openStatusScreen().presenceStatus);
    }

    @Test
    public void theSettingsTabHeaderShowsAlicesName() {
        signIn("alice", "alice-pass", ALICE);
        // The app refreshes her profile (GetMyProfile) as its sync does; the handler stores it.
        List<Object> profiles = new CopyOnWriteArrayList<>();
        UiEventHandler listener = (event, data) -> profiles.add(data);
        EventBus.getInstance().addListener("EVENT_PROFILE_DETAILS_RECEIVED", listener);
        SyncManager.getInstance().sendProfileRequest(ALICE);
        settle("alice's profile", () -> !profiles.isEmpty());
        EventBus.getInstance().removeListenerFor("EVENT_PROFILE_DETAILS_RECEIVED", listener);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_MORE, 0)).setup().get();
        TextView name = main.findViewById(R.id.userProfileName);
        settle("the header's name", () -> name != null && name.getText().length() > 0);
        assertEquals("Alice Archer", name.getText().toString());
    }
}
