/*
 * Drives the app's voice stack in Robolectric, starting each test from a signed-in member whose
 * SIP account the voice service registers during setup. Tests then place or receive calls and act
 * on them, either through the call screens' buttons or through the far end's moves on the engine.
 * Two synchronized lists collect the event names the app broadcasts, one fed by the bridge
 * EventBus and one by GlobalEventBus, and assertions check their contents or exact order. Every
 * action must be followed by settle(), because work passes between the engine's iterate, the
 * service's executor looper and the main looper before anything is recorded. Teardown shuts the
 * work queue and destroys the service.
 */
package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.RegistrationState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import api.PushTokenManager;
import app.audio.LinphoneManager;
import app.bridge.CallEventHandler;
import app.bridge.EventListener;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.client.VoiceManager.ConfigResult;
import app.client.VoiceManager.RegistrationState2;
import app.client.VoiceManager.VoiceResult;
import app.codec.CallSession;
import app.codec.Codec;
import app.codec.SipAccount;
import app.codec.SipAccount2;
import app.codec.VoiceCall;
import app.codecconfig.CodecController;
import app.contacts.AudioRoute;
import app.conversation.delete.GlobalEventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.PushTokenDao;
import app.image.CallHelper;
import app.model.MemberAccount;
import app.model3.PushTokenDetails;
import app.session.MemberAccountDao;
import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTIncomingCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTOutgoingCallActivity;
import com.dravenex.sl2_valritor.JobTests;

/**
 * The app's calling code over the linphone stand-in: the voice service starts the engine and registers the
 * signed-in member's SIP account; calls go out through CallHelper and the call screen, come in to the incoming
 * screen; the far end's moves are the stand-in's. What is checked is what the app records and posts.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The same id is used for the stored member, the SIP account lookup and every placed call,
     * which ties the three together.
     */
    private static final long MEMBER_ID = 42L;
    private static final String HOST = "sip.example.test";
    /**
     * Only these names are subscribed on GlobalEventBus, one at a time, so a screen event outside
     * this list never reaches screens.
     */
    private static final String[] GLOBAL_EVENTS = {"EVENT_OUTGOING_CALL_INITIATED", "EVENT_INCOMING_CALL_INITIATED",
            "EVENT_CALL_DISCONNECTED", "EVENT_MISSED_CALLS_COUNT_UPDATED"};

    /** Events the app's voice handlers post on its event bus (registration, call updates, disconnects). */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    /** Events the app's call handler sends to the screens. */
    private final List<String> screens = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only the event name is kept, and data and origin are dropped, so assertions compare names
     * and their order.
     */
    private final EventListener postedListener = (event, data, origin) -> posted.add(event);
    private final UiEventHandler screenListener = (event, param) -> screens.add(event);
    private Application context;
    /**
     * Kept so that teardown can destroy the same service that setup started.
     */
    private ServiceController<SecureSipService> serviceController;
    private SecureSipService service;

    @Before
    public void startVoiceService() {
        context = RuntimeEnvironment.getApplication();
        // The network is brought up before the service starts, because the first test expects
        // registration to be complete by the end of setup.
        JobTests.goOnline(context);
        JobTests.announceNetwork(context);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);

        // Signed in, push registered, and the member's SIP settings stored, as sign-in leaves them.
        PrefsStore.setUserLoggedIn(context, true);
        // A push token is saved and then refreshState is called, so the push manager picks it up
        // before the voice service is created.
        PushTokenDao.INSTANCE.saveToken(new PushTokenDetails(7L, "push-token", true));
        PushTokenManager.INSTANCE.refreshState();
        MemberAccount member = new MemberAccount();
        member.setMemberId(MEMBER_ID);
        member.setGlobalId("member-alice");
        member.setFirstName("Alice");
        member.setLastName("Able");
        member.setMemberType(1);
        member.setSipUrl(HOST);
        member.setSipPort(5061);
        member.setSipProtocol("TLS");
        // The member is inserted only when hasMember reports it absent, so running setup again
        // never adds a second row for member 42.
        if (!MemberAccountDao.getInstance().hasMember(member)) {
            MemberAccountDao.getInstance().insertMember(member);
        }

        // Subscribes with a null first argument; teardown passes the same null and listener pair
        // to unsubscribe.
        app.bridge.EventBus.getInstance().subscribe(null, postedListener);
        for (String event : GLOBAL_EVENTS) {
            GlobalEventBus.getInstance().addListener(event, screenListener);
        }
        // create() followed by startCommand(0, 1) delivers flags 0 and start id 1, as a first
        // start would.
        serviceController = Robolectric.buildService(SecureSipService.class).create().startCommand(0, 1);
        service = serviceController.get();
        // Runs the startup work, so the registration events are already in posted when each test
        // body begins.
        settle();
    }

    @After
    public void stopVoiceService() {
        // Both buses are singletons reached through getInstance. Removing the two listeners
        // therefore stops this test instance's lists from being fed by later tests.
        ComponentRegistry.getInstance().getWorkQueue().shutdown();
        serviceController.destroy();
        app.bridge.EventBus.getInstance().unsubscribe(null, postedListener);
        GlobalEventBus.getInstance().removeListener(screenListener);
    }

    /** Lets the engine (its iterate), the voice service's thread and the main thread run what is due. */
    private void settle() {
        // Each of the six rounds pumps the engine, then the executor looper, then 50 ms of
        // main-looper time. This lets work that passes between them reach its end; a chain needing
        // more hand-offs than this would leave assertions reading stale state.
        for (int i = 0; i < 6; i++) {
            Core core = LinphoneManager.getCore();
            // iterate is skipped while LinphoneManager has no core.
            if (core != null) {
                core.iterate();
            }
            shadowOf(service.getExecutor().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private SipAccount account() {
        // The record is looked up by member id and cast to the app's SipAccount type; the assert
        // fails the test here instead of letting a null reach later calls.
        SipAccount account = (SipAccount) SipAccount2.findByMemberId(MEMBER_ID);
        assertNotNull(account);
        return account;
    }

    /** Places a call the way the dial pad does, and returns the app's record of it. */
    private CallSession placeCall(String number) {
        // CallUserData is an inner class, so a CallEventHandler instance is created only to serve
        // as its outer object.
        CallEventHandler.CallUserData userData = new CallEventHandler().new CallUserData();
        // Only VOICE_SUCCESS lets the helper go on. The settle call lets the engine create the
        // call before the app's record is looked up by the dialled number.
        assertEquals(VoiceResult.VOICE_SUCCESS, CallHelper.placeCall(MEMBER_ID, number, null, userData));
        settle();
        CallSession call = (CallSession) VoiceCall.findByNumber(number);
        assertNotNull(call);
        return call;
    }

    private CallSession incomingCall(String callerNumber) {
        LinphoneManager.getCore().simulateIncomingCall("sip:" + callerNumber + "@" + HOST, null);
        settle();
        CallSession call = (CallSession) VoiceCall.findByNumber(callerNumber);
        assertNotNull(call);
        return call;
    }

    private CTIncomingCallActivity incomingScreen(VoiceCall call) {
        // The incoming screen takes the call id under ANSWER_CALL_ID, while callScreen below
        // passes it under CALL_ID.
        Intent intent = new Intent(context, CTIncomingCallActivity.class).putExtra("ANSWER_CALL_ID", call.callId);
        return Robolectric.buildActivity(CTIncomingCallActivity.class, intent).setup().get();
    }

    private CTOutgoingCallActivity callScreen(VoiceCall call) {
        Intent intent = new Intent(context, CTOutgoingCallActivity.class).putExtra("CALL_ID", call.callId);
        return Robolectric.buildActivity(CTOutgoingCallActivity.class, intent).setup().get();
    }

    @Test
    public void serviceStartRegistersTheAccountAndAirplaneModeUnregistersIt() {
        // Setup alone must have produced exactly these two events, in this order.
        assertEquals(List.of("EVENT_ACCOUNT_INPROGRESS", "EVENT_ACCOUNT_REGISTERED"), posted);
        SipAccount account = account();
        assertTrue(account.isActive());
        assertEquals(RegistrationState.Ok, account.account.getState());
        assertTrue(ComponentRegistry.getInstance().getWorkQueue().isEngineStarted());

        posted.clear();
        // Only the first option is set and the other two are null; the test treats this as turning
        // airplane mode on, after which the account is expected to unregister and the engine state
        // to read Cleared.
        ComponentRegistry.getInstance().getWorkQueue().setAudioOptions(true, null, null);
        settle();
        assertEquals(List.of("EVENT_ACCOUNT_UNREGISTERED"), posted);
        assertFalse(account.isActive());
        assertEquals(RegistrationState.Cleared, account.account.getState());
    }

    @Test
    public void wifiOnlyWithoutWifiFailsRegistrationAndRefusesCalls() {
        posted.clear();
        // Only the second option is set, which the test treats as wifi-only on a network without
        // wifi.
        ComponentRegistry.getInstance().getWorkQueue().setAudioOptions(null, true, null);
        settle();
        // The state is read between two settle calls: after the first it is still STARTED, and the
        // failure and unregister events only arrive after the second.
        assertEquals(RegistrationState2.VOICE_ACCOUNT_REGISTRATION_STARTED,
                ComponentRegistry.getInstance().getWorkQueue().getRegistrationState(MEMBER_ID));
        settle();
        assertEquals(List.of("EVENT_ACCOUNT_INPROGRESS", "EVENT_ACCOUNT_FAILURE", "EVENT_ACCOUNT_UNREGISTERED"), posted);
        assertFalse(account().isActive());
        assertEquals(RegistrationState.Failed, account().account.getState());

        CallEventHandler.CallUserData userData = new CallEventHandler().new CallUserData();
        // The call is refused up front with VOICE_WIFI_ONLY_ENABLED, and no call record is left
        // behind.
        assertEquals(VoiceResult.VOICE_WIFI_ONLY_ENABLED, CallHelper.placeCall(MEMBER_ID, "1001", null, userData));
        assertTrue(VoiceCall.getCalls().isEmpty());
    }

    @Test
    public void outgoingCallOnTheChosenCodecIsAnsweredHeldResumedAndHungUp() {
        // PCMA alone is saved and applied while no call exists. The same applyConfig returns
        // CONFIG_FAILURE_CALL_IN_PROGRESS below, once a call is ringing.
        CodecController codecs = new CodecController(0);
        codecs.setContext(context);
        codecs.saveSelection(new ArrayList<>(List.of(Codec.PCMA)));
        assertEquals(ConfigResult.CONFIG_SUCCESS, ComponentRegistry.getInstance().getWorkQueue().applyConfig(codecs));

        posted.clear();
        CallSession call = placeCall("1001");
        Call engineCall = call.getCall();
        assertNotNull(engineCall);
        assertEquals(Call.State.OutgoingRinging, engineCall.getState());
        assertEquals("sip:1001@" + HOST, engineCall.getRemoteAddress().asStringUriOnly());
        // The app's raw state number while ringing, compared as it is; after hang-up the same
        // field is checked for 6.
        assertEquals(4, call.state);
        assertEquals(ConfigResult.CONFIG_FAILURE_CALL_IN_PROGRESS,
                ComponentRegistry.getInstance().getWorkQueue().applyConfig(codecs));

        engineCall.remoteAnswer();
        settle();
        assertTrue(call.isConnected());
        assertEquals("PCMA", call.dtmfBuffer);
        assertEquals(Call.State.StreamsRunning, engineCall.getState());
        assertTrue(posted.contains("EVENT_CALL_UPDATED"));

        // The app opened the call screen itself when the call went out.
        Intent opened = shadowOf(context).getNextStartedActivity();
        // The app started this activity itself, so its intent is taken from the application's
        // shadow rather than from an activity's.
        assertEquals(CTOutgoingCallActivity.class.getName(), opened.getComponent().getClassName());
        CTOutgoingCallActivity screen = Robolectric.buildActivity(CTOutgoingCallActivity.class, opened).setup().get();
        // The first tap on hold pauses the engine call, and the second tap, after the guard reset,
        // resumes it.
        screen.binding.buttonHold.getRoot().performClick();
        settle();
        assertTrue(call.isOnHold());
        assertEquals(Call.State.Paused, engineCall.getState());

        screen.holdClickListener.resetLastClick(); // the next tap comes after the 2 s guard
        screen.binding.buttonHold.getRoot().performClick();
        settle();
        assertFalse(call.isOnHold());
        assertEquals(Call.State.StreamsRunning, engineCall.getState());

        screen.binding.buttonHangUp.performClick();
        settle();
        assertEquals(Call.State.Released, engineCall.getState());
        assertEquals(6, call.state);
        assertTrue(call.destroyed);
        assertTrue(posted.contains("EVENT_CALL_DISCONNECTED"));
        assertTrue(screens.contains("EVENT_CALL_DISCONNECTED"));
        assertTrue(VoiceCall.getCalls().isEmpty());
    }

    @Test
    public void outgoingCallDeclinedByTheFarEndEnds() {
        CallSession call = placeCall("1002");
        Call engineCall = call.getCall();
        // The list is cleared after placing the call, so it holds only what the decline caused:
        // exactly one disconnect.
        posted.clear();
        engineCall.remoteDecline();
        settle();
        assertEquals(Call.State.Released, engineCall.getState());
        assertEquals(6, call.state);
        assertTrue(call.destroyed);
        assertEquals(List.of("EVENT_CALL_DISCONNECTED"), posted);
        assertTrue(VoiceCall.getCalls().isEmpty());
    }

    @Test
    public void incomingCallIsAnsweredOnTheIncomingScreenUntilTheFarEndHangsUp() {
        CallSession call = incomingCall("15551234");
        // The record's state reads 2 while the engine reports IncomingReceived and no screen has
        // acted yet.
        assertEquals(2, call.state);
        assertTrue(screens.contains("EVENT_INCOMING_CALL_INITIATED"));
        Call engineCall = call.getCall();
        assertEquals(Call.State.IncomingReceived, engineCall.getState());

        CTIncomingCallActivity screen = incomingScreen(call);
        screen.binding.buttonAnswer.performClick();
        settle();
        assertEquals(Call.State.StreamsRunning, engineCall.getState());
        assertTrue(call.isConnected());
        // Answering starts the call screen from the incoming activity with the same call id under
        // CALL_ID; -1 is only the default used when the extra is missing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CTOutgoingCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(call.callId, next.getIntExtra("CALL_ID", -1));

        posted.clear();
        engineCall.remoteHangUp();
        settle();
        assertEquals(6, call.state);
        assertEquals(List.of("EVENT_CALL_DISCONNECTED"), posted);
        assertTrue(VoiceCall.getCalls().isEmpty());
    }

    @Test
    public void incomingCallIsDeclinedOnTheIncomingScreen() {
        CallSession call = incomingCall("15559876");
        Call engineCall = call.getCall();

        incomingScreen(call).binding.buttonDecline.performClick();
        settle();
        assertEquals(Call.State.Released, engineCall.getState());
        // Declining leaves the engine's call log status at Declined, and the screens receive a
        // missed-calls count update.
        assertEquals(Call.Status.Declined, engineCall.getCallLog().getStatus());
        assertEquals(6, call.state);
        assertTrue(posted.contains("EVENT_CALL_DISCONNECTED"));
        assertTrue(screens.contains("EVENT_MISSED_CALLS_COUNT_UPDATED"));
        assertTrue(VoiceCall.getCalls().isEmpty());
    }

    @Test
    public void audioButtonSwitchesTheCallBetweenEarpieceAndSpeaker() {
        CallSession call = placeCall("1003");
        Call engineCall = call.getCall();
        engineCall.remoteAnswer();
        settle();
        // Once answered, audio comes out of the earpiece, which the work queue's record reports as
        // HANDSET.
        assertEquals(AudioDevice.Type.Earpiece, engineCall.getOutputAudioDevice().getType());
        assertEquals(AudioRoute.HANDSET, ComponentRegistry.getInstance().getWorkQueue().findCall(call).getAudioRoute());

        CTOutgoingCallActivity screen = callScreen(call);
        // Each tap toggles the output between speaker and earpiece; resetting the click guard
        // before the second tap keeps it from being ignored.
        screen.binding.buttonAudio.getRoot().performClick();
        settle();
        assertEquals(AudioDevice.Type.Speaker, engineCall.getOutputAudioDevice().getType());
        assertEquals(AudioRoute.SPEAKER, ComponentRegistry.getInstance().getWorkQueue().findCall(call).getAudioRoute());

        screen.audioClickListener.resetLastClick(); // the next tap comes after the guard
        screen.binding.buttonAudio.getRoot().performClick();
        settle();
        assertEquals(AudioDevice.Type.Earpiece, engineCall.getOutputAudioDevice().getType());
    }
}
