package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Network;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import api.PushTokenManager;
import app.audio.LinphoneManager;
import app.audio.NetworkQualityMonitor.NetworkQuality;
import app.bridge.CallEventHandler;
import app.bridge.EventBus;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.codec.CallSession;
import app.codec.SipAccount2;
import app.codec.VoiceCall;
import app.contact3.PhoneRecord;
import app.contacts.ui.DialpadFragment;
import app.conversation.Conversation;
import app.conversation.delete.GlobalEventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.CallsRepository;
import app.data2.ContactDao;
import app.database.DatabaseHelper;
import app.data2.PushTokenDao;
import app.data2.SecureDataStore;
import app.di2.AppLifecycle;
import app.model.MemberAccount;
import app.model3.CallLogEntry;
import app.model3.CallType;
import app.model3.PushTokenDetails;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.net.tls.NetworkMonitor;
import app.request.CreateConversationRequest;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import app.service.ConversationManager;
import app.session.MemberAccountDao;
import app.ui.fragment.RecentCallsFragment.CallsTab;
import app.ui.listeners.CallTransferDialog;
import app.util2.Pair2;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.secureline.executive.service.work.ClearingPeriodicWork;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.SecureLineFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;
import fragment.CallsFragment;
import na.ConversationType;

/**
 * A call as alice makes it from the calls tab, and its record. Alice signs in against the back-office stand-in; the
 * dial pad places the call, the app opens the call screen while it rings (number, Calling), the far end (the
 * linphone stand-in) answers (Standard) and alice ends it there; the voice server's end-of-call push goes through
 * the app's push listener into its call log, and the recent-calls screen (opened from the dial pad) lists it. An
 * incoming call nobody answers shows as missed. Her voice starts as on a device: her start screen (the main tabs)
 * starts the voice service, or the voice server's incoming-call push does; her account registers with the SIP
 * settings of her sign-in and a call to her rings. On the call screen, Transfer opens the transfer dialog, Add
 * participant's conference start is refused (no licence), and a conference call's avatar opens the conference's
 * profile. A call screen she comes back to after its call ended while it looked up the caller's organization or the
 * conference's name stays up. The dial pad's SIM-calling switch, with no SIM number bound, asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogJobTest {
    private static final long ALICE = 101L;
    /** Alice's SIP server, as the back office gives it with her account. */
    private static final String HOST = "127.0.0.1";
    /** Alice as the voice server names a party: SECURE--domain--organization--member--global id--name. */
    private static final String ALICE_PROFILE = "SECURE--1--10--101--member-alice--Alice(space)Archer";

    private Application context;
    private BackOffice office;
    private ServiceController<SecureSipService> serviceController;
    private SecureSipService service;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        Network network = JobTests.announceNetwork(context);
        // The app's network monitor lives as long as the process: an earlier test's may hold its callback on that
        // test's connectivity service, so the platform's news of the network is given to it here too.
        NetworkMonitor.getInstance().networkCallback.onAvailable(network);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);

        // The app's databases outlive Robolectric's per-test app (their holders are static): an earlier test's
        // members would still be there, so the app's own wipe (as at sign-out) gives a fresh install.
        if (DatabaseHelper.getInstance().isReady()) {
            DatabaseHelper.getInstance().clear();
        }
        // Her call history is kept apart (the history store); the app's wipe with history clears it too.
        app.data2.HistoryRepository.getInstance().updateAccess(context, true);
        office = BackOffice.start();
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = "alice";
        request.password = "alice-pass";
        request.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, request);
        settle();
        assertTrue(PrefsStore.isUserLoggedIn(context));
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
        PushTokenDao.INSTANCE.saveToken(new PushTokenDetails(7L, "push-token", true));
        PushTokenManager.INSTANCE.refreshState();
    }

    /**
     * Starts the voice service. The back office's alice is a voice member (type 1, SIP server, port and transport
     * come with her sign-in); without withVoice her SIP server is taken away first, as a messaging-only domain has.
     */
    private void startVoice(boolean withVoice) {
        if (!withVoice) {
            MemberAccount alice = null;
            for (MemberAccount m : MemberAccountDao.getInstance().getAllMembers()) {
                if (m.getMemberId() == ALICE) alice = m;
            }
            assertNotNull(alice);
            alice.setSipUrl("");
            MemberAccountDao.getInstance().updateMember(alice);
        }
        startVoice(new Intent(context, SecureSipService.class));
    }

    /** Starts the voice service for the intent the app started it with, as Android would. */
    private void startVoice(Intent intent) {
        serviceController = Robolectric.buildService(SecureSipService.class, intent).create().startCommand(0, 1);
        service = serviceController.get();
        settle();
    }

    @After
    public void stop() throws InterruptedException {
        ComponentRegistry.getInstance().getWorkQueue().shutdown();
        if (serviceController != null) serviceController.destroy();
        // The app's mark that it started voice lives in the process; the next test's app starts as a new one would.
        AppLifecycle.voiceStarted.set(false);
        office.stop();
        // The log database's manager lives in the process too, and Robolectric closes the database between tests: a
        // log write still under way then would leave the next test's sign-in the closed database. The main looper's due
        // work (which may log) runs first; the test then ends once no log write has held the database for half a second.
        shadowOf(Looper.getMainLooper()).idle();
        for (int quiet = 0, i = 0; quiet < 10; i++) {
            assertTrue("timed out waiting for the log writes to finish", i < 600);
            Thread.sleep(50);
            quiet = app.db.DatabaseManager.getInstance().openCount == 0 ? quiet + 1 : 0;
        }
    }

    /** Lets the engine (its iterate), the voice service's thread and the main thread run what is due. */
    private void settle() {
        for (int i = 0; i < 6; i++) {
            Core core = LinphoneManager.getCore();
            if (core != null) {
                core.iterate();
            }
            if (service != null) shadowOf(service.getExecutor().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits for work the app runs on its own worker threads (database reads and writes). */
    private void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The calls tab's dial pad, as the main screen shows it. */
    private DialpadFragment callsTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialpadFragment dialpad = new DialpadFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialpad).commitNow();
        settle();
        return dialpad;
    }

    private void dial(DialpadFragment dialpad, String number) {
        dialpad.binding.dialpadInputField.setText(number);
        dialpad.binding.callButton.performClick();
        settle();
    }

    /**
     * The voice server's end-of-call push, as the push service hands it to the app's push listener (call_end
     * for a call that was answered, call_missed for one that was not): module 19, the call's channel and its
     * two parties.
     */
    private void voiceServerPush(String state, String channelId, String callerProfile, String calleeProfile,
            int seconds) throws Exception {
        voiceServerPush(state, channelId, callerProfile, calleeProfile, seconds, "2026-12-15");
    }

    /** The same push for a call made on day (yyyy-mm-dd). */
    private void voiceServerPush(String state, String channelId, String callerProfile, String calleeProfile,
            int seconds, String day) throws Exception {
        JSONObject data = new JSONObject().put("ID", 7000 + seconds).put("DURATION", seconds)
                .put("CALL_START", day + "T01:00:00.000Z").put("CALL_END", day + "T01:00:0" + seconds + ".000Z")
                .put("CALLER_PROFILE", callerProfile).put("CALLEE_PROFILE", calleeProfile);
        Bundle push = new Bundle();
        push.putString("ActionModuleType", "19");
        push.putString("NotificationValue", "0");
        push.putString("MemberId", String.valueOf(ALICE));
        push.putString("call_state", state);
        push.putString("channel_id", channelId);
        push.putString("caller_id", channelId);
        push.putString("time_stamp", "2026-12-15T01:00:09.000Z");
        push.putString("data", data.toString());
        push.putString("google.message_id", "push-" + channelId);
        push.putString("google.priority", "high");
        Robolectric.buildService(SecureLineFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(push));
        settle();
    }

    /** The dial pad's recent-calls button opens the recent-calls screen. */
    private CTRecentCallActivity openRecentCalls(DialpadFragment dialpad) {
        dialpad.clickListener.resetLastClick(); // the tap comes after the click guard
        dialpad.binding.recentFrame.performClick();
        Intent opened = shadowOf(dialpad.requireActivity()).getNextStartedActivity();
        assertEquals(CTRecentCallActivity.class.getName(), opened.getComponent().getClassName());
        CTRecentCallActivity recent = Robolectric.buildActivity(CTRecentCallActivity.class, opened).setup().get();
        settle();
        return recent;
    }

    /** The page the recent-calls screen shows, as the screen itself finds it. */
    private CallsFragment page(CTRecentCallActivity recent, CallsTab tab) {
        assertEquals(tab.ordinal(), recent.callsViewPager.getCurrentItem());
        CallsFragment page = recent.getCurrentCallsFragment();
        assertNotNull(page);
        assertEquals(tab, page.tab);
        return page;
    }

    /** The page's entry for the call with this unique id (the voice server's channel id). */
    private CallLogEntry shown(CallsFragment page, String uniqueId) throws InterruptedException {
        // The page loads the call log on a worker thread.
        await(uniqueId + " listed on " + page.tab, () -> page.adapter.visibleCalls.stream()
                .anyMatch(entry -> uniqueId.equals(entry.getUniqueId())));
        for (CallLogEntry entry : page.adapter.visibleCalls) {
            if (uniqueId.equals(entry.getUniqueId())) return entry;
        }
        throw new AssertionError(uniqueId + " not listed on " + page.tab);
    }

    /** The rows the page's list shows: name (here the formatted number) and description. */
    private List<String> rows(CallsFragment page) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.callsList.getChildCount(); i++) {
            View row = page.callsList.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.callName)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.callDescription)).getText());
        }
        return rows;
    }

    @Test
    public void outgoingCallFromTheDialPadIsRecordedAndListed() throws Exception {
        startVoice(true);
        DialpadFragment dialpad = callsTab();
        dial(dialpad, "+15550001001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, VoiceCall.getCalls().size());
        CallSession call = (CallSession) VoiceCall.getCalls().get(0);
        Call engineCall = call.getCall();
        assertEquals("sip:15550001001@" + HOST, engineCall.getRemoteAddress().asStringUriOnly());
        assertEquals(Call.State.OutgoingRinging, engineCall.getState());

        // The app opened the call screen itself (CallEventHandler.onCallOutgoing) while the call rings: it shows the
        // call's number and state, then the state once the far end answers, and its End call ends the call.
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(CTOutgoingCallActivity.class.getName(), opened.getComponent().getClassName());
        CTOutgoingCallActivity screen = Robolectric.buildActivity(CTOutgoingCallActivity.class, opened).setup().get();
        assertEquals("+1 555-000-1001", screen.binding.userPhone.getText().toString());
        assertEquals(context.getString(R.string.calling), screen.binding.textCalling.getText().toString());

        engineCall.remoteAnswer();
        settle();
        assertTrue(call.isConnected());
        assertEquals(context.getString(R.string.standard), screen.binding.textCalling.getText().toString());
        screen.binding.buttonHangUp.performClick();
        settle();
        assertEquals(Call.State.Released, engineCall.getState());
        assertTrue(VoiceCall.getCalls().isEmpty());

        // The voice server reports the answered call; the app's push handler writes it to the call log.
        voiceServerPush("call_end", "chan-out-1", ALICE_PROFILE, "PSTN--15550001001", 5);
        CallsRepository.CallsListQuery query = new CallsRepository.CallsListQuery();
        query.currentMemberId = ALICE;
        CallLogEntry stored = null;
        for (CallLogEntry entry : CallsRepository.getInstance().getCallsByQuery(query)) {
            if ("chan-out-1".equals(entry.getUniqueId())) stored = entry;
        }
        assertNotNull(stored);
        assertEquals(CallType.OUTGOING_CALL, stored.getType());
        assertEquals(5000L, stored.getDuration());

        CTRecentCallActivity recent = openRecentCalls(dialpad);
        CallLogEntry listed = shown(page(recent, CallsTab.ALL), "chan-out-1");
        assertEquals("+15550001001", listed.getNumber());
        assertEquals(CallType.OUTGOING_CALL, listed.getType());
        assertTrue(rows(page(recent, CallsTab.ALL)).contains("+1 555-000-1001 | Outgoing call"));
    }

    @Test
    public void theDailyClearingRemovesOnlyCallsOlderThanNinetyDays() throws Exception {
        startVoice(true);
        // A call of 15 December is stored first, one of 1 September after it; the clearing of 16 December keeps 90 days.
        voiceServerPush("call_end", "chan-new", ALICE_PROFILE, "PSTN--15550001001", 5);
        voiceServerPush("call_end", "chan-old", ALICE_PROFILE, "PSTN--15550001002", 6, "2026-09-01");
        assertTrue(ClearingPeriodicWork.clearOldCalls(java.time.Instant.parse("2026-12-16T00:00:00Z").toEpochMilli()));
        CallsRepository.CallsListQuery query = new CallsRepository.CallsListQuery();
        query.currentMemberId = ALICE;
        List<String> kept = new ArrayList<>();
        for (CallLogEntry entry : CallsRepository.getInstance().getCallsByQuery(query)) kept.add(entry.getUniqueId());
        assertEquals(List.of("chan-new"), kept);
    }

    @Test
    public void incomingCallNobodyAnswersShowsAsMissed() throws Exception {
        startVoice(true);
        DialpadFragment dialpad = callsTab();
        List<String> screens = new ArrayList<>();
        UiEventHandler listener = (event, param) -> screens.add(event);
        GlobalEventBus.getInstance().addListener("EVENT_MISSED_CALLS_COUNT_UPDATED", listener);

        LinphoneManager.getCore().simulateIncomingCall("sip:15559876543@" + HOST, null);
        settle();
        CallSession call = (CallSession) VoiceCall.findByNumber("15559876543");
        assertNotNull(call);
        Call engineCall = call.getCall();
        assertEquals(Call.State.IncomingReceived, engineCall.getState());
        engineCall.remoteHangUp(); // the caller gives up while it rings
        settle();
        GlobalEventBus.getInstance().removeListener(listener);
        assertEquals(Call.State.Released, engineCall.getState());
        assertTrue(VoiceCall.getCalls().isEmpty());
        assertEquals(List.of("EVENT_MISSED_CALLS_COUNT_UPDATED"), screens);

        // The voice server reports it missed; the dial pad's recent-calls badge counts it.
        voiceServerPush("call_missed", "chan-in-1", "PSTN--15559876543", ALICE_PROFILE, 0);
        await("missed-calls badge", () -> "1".equals(dialpad.binding.recentBadgedView.badgeView.getText().toString()));
        assertEquals(View.VISIBLE, dialpad.binding.recentBadgedView.badgeView.getVisibility());
        assertEquals(1, CallsRepository.getInstance().getUnreadCountForDevice(ALICE));

        // With a missed call waiting, the recent-calls screen opens on its missed tab.
        CTRecentCallActivity recent = openRecentCalls(dialpad);
        await("missed tab", () -> recent.callsViewPager.getCurrentItem() == CallsTab.MISSED.ordinal());
        CallLogEntry listed = shown(page(recent, CallsTab.MISSED), "chan-in-1");
        assertEquals("+15559876543", listed.getNumber());
        assertEquals(CallType.MISSED_CALL, listed.getType());
        assertEquals(List.of("+1 555-987-6543 | Missed call"), rows(page(recent, CallsTab.MISSED)));
    }

    @Test
    public void aCallForAnAccountNotOnThisDeviceEndsCleanly() throws Exception {
        startVoice(true);
        // The call is for a global id none of her accounts has: the app keeps no record of it.
        Call engineCall = LinphoneManager.getCore().simulateIncomingCall("sip:15559876543@" + HOST, "sip:member-nobody@" + HOST);
        settle();
        assertNull(VoiceCall.findByNumber("15559876543"));
        engineCall.remoteHangUp(); // the caller gives up
        settle();
        assertEquals(Call.State.Released, engineCall.getState());
    }

    @Test
    public void theMainTabsStartVoiceAndAnIncomingCallRingsThere() throws Exception {
        // Her start screen starts the voice service (as Android starts it): her account, with the SIP server the
        // back office gave her, registers.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainTabIntent(context, 1, false)).setup();
        MainTabActivity main = tabs.get();
        startVoice(awaitVoiceServiceStart());
        await("her account registered", () -> SipAccount2.findByMemberId(ALICE).isActive());
        assertEquals(HOST, SipAccount2.findByMemberId(ALICE).serverHost);

        // A call comes in on her account: it rings, and the main tabs show the call banner.
        CallSession call = incomingCall("15557654321");
        assertEquals(Call.State.IncomingReceived, call.getCall().getState());
        await("the call banner", () -> main.binding.callInProgressBanner.getVisibility() == View.VISIBLE);
        call.getCall().remoteHangUp(); // the caller gives up
        settle();
        tabs.pause().stop().destroy();
    }

    @Test
    public void anIncomingCallPushStartsVoiceAndTheCallRings() throws Exception {
        // No screen is up and voice is not running: the voice server's push for a call to her starts it.
        Bundle push = new Bundle();
        push.putString("ActionModuleType", "19");
        push.putString("NotificationValue", "0");
        push.putString("MemberId", String.valueOf(ALICE));
        push.putString("call_state", "call_incoming");
        push.putString("channel_id", "chan-in-2");
        push.putString("caller_id", "15557654321");
        push.putString("time_stamp", "2026-12-15T01:00:00.000Z");
        push.putString("data", "{}");
        push.putString("google.message_id", "push-chan-in-2");
        push.putString("google.priority", "high");
        Robolectric.buildService(SecureLineFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(push));
        startVoice(awaitVoiceServiceStart());
        await("her account registered", () -> SipAccount2.findByMemberId(ALICE).isActive());

        // The call then reaches her registered account and rings.
        CallSession call = incomingCall("15557654321");
        assertEquals(Call.State.IncomingReceived, call.getCall().getState());
        call.getCall().remoteHangUp(); // the caller gives up
        settle();
    }

    @Test
    public void anIncomingCallFromAKnownMembersPhoneIsTheMembersCall() throws Exception {
        startVoice(true);
        // Bob, synced with alice's contacts and then removed from them (kept hidden), has a phone on his profile.
        SyncManager.getInstance().syncContacts(ALICE, null);
        await("bob among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null);
        ContactDao.getInstance().insertStandardContactPhoneNumber(new PhoneRecord(9001L, "", 102L, -1L, "+15550100102", 0));
        ContactDao.getInstance().setDeletedForMembers(new ArrayList<>(List.of(102L)), ALICE, true);
        ContactDao.getInstance().setContactsHidden(new ArrayList<>(List.of(102L)), ALICE, true);
        // He calls from that phone: the call is his.
        CallSession call = incomingCall("15550100102");
        assertEquals(102L, ((CallEventHandler.CallUserData) call.getUserData()).memberId);
        call.getCall().remoteHangUp(); // the caller gives up
        settle();
    }

    @Test
    public void theIncomingCallScreenBackAfterTheCallEndedDuringItsOrganizationLookupStaysUp() throws Exception {
        startVoice(true);
        // Alice is a member of a second organization, so the incoming-call screen looks up the caller's.
        MemberAccount second = MemberAccountDao.getInstance().getAllMembers().get(0);
        second.setMemberId(ALICE + 1000);
        assertTrue(SecureDataStore.getInstance().saveEntries(new ArrayList<>(List.of(second))));
        assertEquals(2, SecureDataStore.getInstance().loadEntries().size());
        CallSession call = incomingCall("15557654321");
        ActivityController<CTIncomingCallActivity> ringing = Robolectric.buildActivity(CTIncomingCallActivity.class,
                IntentFactory.newIncomingCallWithIdIntent(context, call.callId)).setup();
        settle();
        // The call's details are updated (the screen looks her organizations up again), the caller gives up while
        // the lookup runs, and she comes back to the screen (no call active now) before it answers.
        ringing.get().onCallUserDataUpdated(call.callId);
        call.getCall().remoteHangUp();
        LinphoneManager.getCore().iterate();
        assertNull(VoiceCall.findById(call.callId));
        ringing.pause().resume();
        assertNull(ringing.get().sipCall);
        Thread.sleep(500);
        settle();
        assertFalse(ringing.get().isFinishing());
    }

    @Test
    public void theConferenceCallScreenBackAfterTheCallEndedDuringItsNameLookupStaysUp() throws Exception {
        startVoice(true);
        DialpadFragment dialpad = callsTab();
        Conversation withBob = ConversationManager.getInstance().createConversationTask(
                new CreateConversationRequest(ALICE).withType(ConversationType.OneToOne).withRegisteredMemberId(102L));
        assertTrue(withBob.errorCode, withBob.success);
        dial(dialpad, "C" + withBob.conversationId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CallSession conference = (CallSession) VoiceCall.getCalls().get(0);
        conference.getCall().remoteAnswer();
        settle();
        ActivityController<CTOutgoingCallActivity> onCall = Robolectric.buildActivity(CTOutgoingCallActivity.class,
                shadowOf(context).getNextStartedActivity()).setup();
        settle();
        // The call's details are updated (the screen looks the conference's name up again), the far end hangs up
        // while the lookup runs, and she comes back to the screen (no call active now) before it answers.
        onCall.get().onCallUserDataUpdated(conference.callId);
        conference.getCall().remoteHangUp();
        LinphoneManager.getCore().iterate();
        assertNull(VoiceCall.findById(conference.callId));
        onCall.pause().resume();
        assertNull(onCall.get().sipCall);
        Thread.sleep(500);
        settle();
        assertFalse(onCall.get().isFinishing());
    }

    /** Waits for the app to start its voice service and gives the intent it started it with. */
    private Intent awaitVoiceServiceStart() throws InterruptedException {
        Intent[] voice = new Intent[1];
        await("the voice service started",
                () -> voice[0] != null || (voice[0] = startedService(SecureSipService.class)) != null);
        return voice[0];
    }

    /** A call to her from this number, as the SIP server delivers it: the app's record of it, ringing (state 2). */
    private CallSession incomingCall(String number) {
        LinphoneManager.getCore().simulateIncomingCall("sip:" + number + "@" + HOST, null);
        settle();
        CallSession call = (CallSession) VoiceCall.findByNumber(number);
        assertNotNull(call);
        assertEquals(2, call.state);
        return call;
    }

    /** The last service of this class the app started, or null. */
    private Intent startedService(Class<?> type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(context).getNextStartedService()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) found = i;
        }
        return found;
    }

    @Test
    public void callWithoutAVoiceAccountIsRefused() throws Exception {
        startVoice(false);
        DialpadFragment dialpad = callsTab();
        dial(dialpad, "+15550001001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the error is shown after 500 ms
        assertEquals(context.getString(R.string.accountInvalid), ShadowToast.getTextOfLatestToast());
        assertTrue(VoiceCall.getCalls().isEmpty());
        assertNull(shadowOf(context).getNextStartedActivity()); // no call screen
        assertEquals(0, CallsRepository.getInstance().getUnreadCountForDevice(ALICE));
    }

    @Test
    public void theCallScreensTransferAddParticipantAndConferenceControls() throws Exception {
        startVoice(true);
        DialpadFragment dialpad = callsTab();
        dial(dialpad, "+15550001001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Call engineCall = ((CallSession) VoiceCall.getCalls().get(0)).getCall();
        // The call screen the app opened while the call rings; the far end answers.
        CTOutgoingCallActivity screen = Robolectric.buildActivity(CTOutgoingCallActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        engineCall.remoteAnswer();
        settle();

        // The network quality the monitor reports shows on the call screen; a poor one with the bad-network popup.
        screen.onNetworkQualityChanged(NetworkQuality.PURE_1);
        assertEquals(View.VISIBLE, screen.binding.badNetworkPopup.getVisibility());
        screen.onNetworkQualityChanged(NetworkQuality.EXCELLENT);
        assertEquals(context.getString(R.string.qualityNetworkExcellent), screen.binding.textNetQuality.getText().toString());
        assertEquals(View.GONE, screen.binding.badNetworkPopup.getVisibility());

        // Transfer opens the transfer dialog for this call.
        screen.binding.buttonTransfer.getRoot().performClick();
        settle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(CallTransferDialog.TAG));
        // A blind transfer the server refuses is shown as an error and the dialog stays; one it completes, as done.
        int callId = VoiceCall.getCalls().get(0).callId;
        EventBus.post("EVENT_BLIND_TRANSFER_DTMF_VALIDATION_FAILED", this, callId);
        settle();
        assertEquals(context.getString(R.string.errorOccurredTryAgain), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(CallTransferDialog.TAG));
        // An attended transfer to bob (picked on the contacts screen) that the server refuses ends its progress.
        SyncManager.getInstance().syncContacts(ALICE, null);
        await("bob among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null);
        View sheet = screen.getSupportFragmentManager().findFragmentByTag(CallTransferDialog.TAG).requireView();
        sheet.findViewById(R.id.selectContactButton).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("NEW_CONVERSATION_RESULT_CONTACT_ID", 102L).putExtra("NEW_CONVERSATION_RESULT_SECURE", true));
        await("bob picked", () -> sheet.findViewById(R.id.jallaRixButton).isEnabled());
        sheet.findViewById(R.id.jallaRixButton).performClick();
        settle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.jallaRixProgressBar).getVisibility());
        EventBus.post("EVENT_ATTENDED_TRANSFER_DTMF_VALIDATION_FAILED", this, callId);
        settle();
        assertEquals(context.getString(R.string.errorTransferringCommandTimeout), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sheet.findViewById(R.id.jallaRixProgressBar).getVisibility());
        EventBus.post("EVENT_BLIND_TRANSFER_DTMF_VALIDATED_AND_FINALIZED", this, new Pair2<>(4, callId));
        settle();
        assertEquals(context.getString(R.string.callTransferSuccess), ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(CallTransferDialog.TAG));

        // Add participant starts a conference, which alice's licences (none, as the licence server answers) refuse.
        screen.binding.buttonAddParticipant.getRoot().performClick();
        await("the conference refusal", () -> context.getString(R.string.conferenceRestricted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, VoiceCall.getCalls().size());
        engineCall.remoteHangUp();
        settle();

        // A conference call (the C number of alice's conversation with bob, dialled on the pad): a tap on its avatar
        // opens the conference's profile.
        Conversation withBob = ConversationManager.getInstance().createConversationTask(
                new CreateConversationRequest(ALICE).withType(ConversationType.OneToOne).withRegisteredMemberId(102L));
        assertTrue(withBob.errorCode, withBob.success);
        dialpad.clickListener.resetLastClick(); // the tap comes after the click guard
        dial(dialpad, "C" + withBob.conversationId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CallSession conference = (CallSession) VoiceCall.getCalls().get(0);
        conference.getCall().remoteAnswer();
        settle();
        CTOutgoingCallActivity conferenceScreen = Robolectric.buildActivity(CTOutgoingCallActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        settle();
        // Mute on a conference call (a C number) while her phone line is idle mutes the microphone.
        conferenceScreen.binding.buttonMute.getRoot().performClick();
        settle();
        assertTrue(ComponentRegistry.getInstance().getWorkQueue().isPaused());
        conferenceScreen.userAvatar.performClick();
        Intent profile = shadowOf(conferenceScreen).getNextStartedActivity();
        assertEquals(ConferenceCallProfileActivity.class.getName(), profile.getComponent().getClassName());
        ConferenceCallProfileActivity shown = Robolectric.buildActivity(ConferenceCallProfileActivity.class, profile).setup().get();
        settle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), shown.isFinishing());
        conference.getCall().remoteHangUp();
        settle();
    }

    @Test
    public void theSimCallingSwitchWithNoSimNumberAsksToAddOne() throws Exception {
        startVoice(true);
        DialpadFragment dialpad = callsTab();
        await("the SIM-calling switch", () -> dialpad.binding.simCallingToggle.hasOnClickListeners());
        dialpad.binding.simCallingToggle.performClick();
        await("the snackbar", () -> dialpad.snackbar != null && dialpad.snackbar.isShown());
        await("the SIM-calling label", () -> "SIM calling\noff".equals(dialpad.binding.simCallingLabel.getText().toString()));
        assertTrue(texts(dialpad.requireActivity().getWindow().getDecorView()).contains(context.getString(R.string.addSimPhoneNumberToEnableSimCalling)));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
