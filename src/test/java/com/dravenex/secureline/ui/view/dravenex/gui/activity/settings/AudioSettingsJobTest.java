package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Network;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.PayloadType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;

import api.PushTokenManager;
import app.adapter.CodecListAdapter;
import app.audio.LinphoneManager;
import app.bridge.CallEventHandler;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.client.VoiceManager.VoiceResult;
import app.codec.CallSession;
import app.codec.Codec;
import app.codec.VoiceCall;
import app.codecconfig.CodecController;
import app.contacts.ui.DialpadFragment;
import app.data2.PushTokenDao;
import app.database.DatabaseHelper;
import app.image.CallHelper;
import app.image.UserSettings;
import app.model.MemberAccount;
import app.model3.PushTokenDetails;
import app.navigation.IntentFactory;
import app.net.tls.NetworkMonitor;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import app.session.MemberAccountDao;
import backoffice.BackOffice;

/**
 * Alice's voice settings as she changes them. Signed in against the back-office stand-in, with the voice service
 * started and her SIP account registered on the linphone stand-in, she opens the voice settings screen, goes to the
 * audio codecs from there and picks them on the screen's list: the app stores the choice, enables and disables the
 * engine's payload types as chosen, and the next call is on the chosen codec. A change while a call is up is
 * refused with the screen's message. Wi-Fi only, switched on in the voice settings, takes her account off the
 * server when no Wi-Fi is there, and calls are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsJobTest {
    private static final long ALICE = 101L;
    private static final String HOST = "sip.example.test";

    private Application context;
    private BackOffice office;
    private ServiceController<SecureSipService> serviceController;
    private SecureSipService service;

    @Before
    public void signInAndStartVoice() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        Network network = JobTests.announceNetwork(context);
        NetworkMonitor.getInstance().networkCallback.onAvailable(network);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        if (DatabaseHelper.getInstance().isReady()) {
            DatabaseHelper.getInstance().clear();
        }

        // Alice signs in as the app does after its identity step.
        office = BackOffice.start();
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = "alice";
        request.password = "alice-pass";
        request.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, request);
        settle();
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
        PushTokenDao.INSTANCE.saveToken(new PushTokenDetails(7L, "push-token", true));
        PushTokenManager.INSTANCE.refreshState();

        // The back office's alice has no SIP server: she is given one, as a voice domain would.
        MemberAccount alice = null;
        for (MemberAccount m : MemberAccountDao.getInstance().getAllMembers()) {
            if (m.getMemberId() == ALICE) alice = m;
        }
        assertNotNull(alice);
        alice.setSipUrl(HOST);
        alice.setSipPort(5061);
        alice.setSipProtocol("TLS");
        alice.setMemberType(1);
        MemberAccountDao.getInstance().updateMember(alice);
        serviceController = Robolectric.buildService(SecureSipService.class).create().startCommand(0, 1);
        service = serviceController.get();
        settle();
        assertTrue(ComponentRegistry.getInstance().getWorkQueue().isCallInProgress(ALICE)); // registered
    }

    @After
    public void stop() {
        UserSettings.setVoiceWifiOnly(context, false); // the app's settings store outlives the test's app
        ComponentRegistry.getInstance().getWorkQueue().shutdown();
        if (serviceController != null) serviceController.destroy();
        office.stop();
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

    private SetVoiceScreen voiceSettings() {
        return Robolectric.buildActivity(SetVoiceScreen.class, IntentFactory.newVoiceSettingsIntent(context)).setup().get();
    }

    /** The codec screen, opened from the voice settings' "audio codec" entry as the app opens it. */
    private SetAudioCodecActivity codecScreen() {
        SetVoiceScreen settings = voiceSettings();
        settings.findViewById(R.id.audioCodec).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetAudioCodecActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SetAudioCodecActivity.class, opened).setup().get();
    }

    /** Lays the screen's list out, so that its rows are there as on a device. */
    private static void layOut(SetAudioCodecActivity screen) {
        screen.binding.audioCodecList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.binding.audioCodecList.layout(0, 0, 1080, 1920);
    }

    /** Taps the codec's row on the screen's list. */
    private void tap(SetAudioCodecActivity screen, Codec codec) {
        layOut(screen);
        CodecListAdapter.CodecViewHolder row = (CodecListAdapter.CodecViewHolder)
                screen.binding.audioCodecList.findViewHolderForAdapterPosition(List.of(Codec.values()).indexOf(codec));
        assertNotNull(row);
        row.clickableArea.performClick();
        settle();
    }

    /** The codecs the screen's list shows checked. */
    private static List<Codec> checked(SetAudioCodecActivity screen) {
        layOut(screen);
        List<Codec> codecs = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            CodecListAdapter.CodecViewHolder row = (CodecListAdapter.CodecViewHolder)
                    screen.binding.audioCodecList.findViewHolderForAdapterPosition(i);
            if (row.checkFlag.getVisibility() == View.VISIBLE) codecs.add(screen.adapter.items.get(i).codec);
        }
        return codecs;
    }

    /** The engine's audio payload types, by name, and whether each is enabled. */
    private static Map<String, Boolean> enginePayloadTypes() {
        Map<String, Boolean> types = new HashMap<>();
        for (PayloadType type : LinphoneManager.getCore().getAudioPayloadTypes()) {
            types.put(type.getMimeType(), type.isEnabled());
        }
        return types;
    }

    private static CallSession placeCall(String number) {
        CallEventHandler.CallUserData userData = new CallEventHandler().new CallUserData();
        assertEquals(VoiceResult.VOICE_SUCCESS, CallHelper.placeCall(ALICE, number, null, userData));
        CallSession call = (CallSession) VoiceCall.findByNumber(number);
        assertNotNull(call);
        return call;
    }

    @Test
    public void aliceChoosesOnlyPcmaOnTheCodecScreenAndTheNextCallUsesIt() {
        // Nothing chosen yet: the screen shows the default codecs checked.
        SetAudioCodecActivity screen = codecScreen();
        assertEquals(List.of(Codec.OPUS, Codec.SPEEX8K), checked(screen));

        // She adds PCMA: saved and applied, the screen goes back to the settings.
        tap(screen, Codec.PCMA);
        assertTrue(screen.isFinishing());
        assertEquals(List.of(Codec.OPUS, Codec.PCMA, Codec.SPEEX8K), checked(screen));
        // Then takes Opus and Speex off, each time from the settings again.
        tap(codecScreen(), Codec.OPUS);
        SetAudioCodecActivity again = codecScreen();
        assertEquals(List.of(Codec.PCMA, Codec.SPEEX8K), checked(again));
        tap(again, Codec.SPEEX8K);
        assertTrue(again.isFinishing());

        // The app keeps the choice, the screen shows it, and the engine offers PCMA alone.
        assertEquals(List.of(Codec.PCMA), checked(codecScreen()));
        CodecController stored = new CodecController(0);
        stored.setContext(context);
        assertEquals(List.of(Codec.PCMA), stored.getCurrentCodecs());
        assertEquals(Map.of("opus", false, "PCMU", false, "PCMA", true, "G722", false), enginePayloadTypes());

        // A call placed now is on PCMA, as the app's record of the call says.
        CallSession call = placeCall("1001");
        settle();
        call.getCall().remoteAnswer();
        settle();
        assertTrue(call.isConnected());
        assertEquals("PCMA", call.dtmfBuffer);
    }

    @Test
    public void aCodecChangeWhileACallIsUpIsRefusedWithTheScreensMessage() {
        CallSession call = placeCall("1002");
        settle();
        assertEquals(Call.State.OutgoingRinging, call.getCall().getState());

        SetAudioCodecActivity screen = codecScreen();
        tap(screen, Codec.PCMA);
        assertEquals(context.getString(R.string.voiceAudioCodecCallInProgressError), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The screen shows the codecs in force again; the engine and the stored choice keep them.
        assertEquals(List.of(Codec.OPUS, Codec.SPEEX8K), checked(screen));
        assertEquals(Map.of("opus", true, "PCMU", false, "PCMA", false, "G722", false), enginePayloadTypes());
        assertEquals(List.of(Codec.OPUS, Codec.SPEEX8K), checked(codecScreen()));
    }

    @Test
    public void wifiOnlyFromTheVoiceSettingsTakesTheAccountOffAndRefusesCalls() {
        SetVoiceScreen settings = voiceSettings();
        assertEquals(context.getString(R.string.voiceAccountRegistered),
                settings.voiceRegistrationButton.getContentDescription().toString());
        assertFalse(settings.wifiOnlyToggle.isChecked());

        // She switches Wi-Fi only on; the device is on mobile data. The engine's next registration refresh fails.
        settings.wifiOnlyToggle.performClick();
        settle();
        assertTrue(UserSettings.getVoiceWifiOnly(context, false));
        LinphoneManager.getCore().refreshRegisters();
        settle();
        assertFalse(ComponentRegistry.getInstance().getWorkQueue().isCallInProgress(ALICE));
        assertEquals(context.getString(R.string.voiceAccountIsNotRegistered),
                settings.voiceRegistrationButton.getContentDescription().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.failureText)));

        // A call from the dial pad is refused with the app's Wi-Fi only message.
        DialpadFragment dialpad = callsTab();
        dialpad.binding.dialpadInputField.setText("1003");
        dialpad.binding.callButton.performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the app shows call errors after 500 ms
        assertEquals(context.getString(R.string.wifiOnlyIsSet), ShadowToast.getTextOfLatestToast());
        assertTrue(VoiceCall.getCalls().isEmpty());

        // Switched off again, the engine has its network back and the account registers again.
        settings.wifiOnlyToggle.performClick();
        settle();
        assertFalse(UserSettings.getVoiceWifiOnly(context, true));
        assertTrue(ComponentRegistry.getInstance().getWorkQueue().isCallInProgress(ALICE));
        assertEquals(context.getString(R.string.voiceAccountRegistered),
                settings.voiceRegistrationButton.getContentDescription().toString());
    }

    /** The calls tab's dial pad, as the main screen shows it. */
    private DialpadFragment callsTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialpadFragment dialpad = new DialpadFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialpad).commitNow();
        settle();
        return dialpad;
    }
}
