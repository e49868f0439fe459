package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.CTChangePrimaryMbnScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.NumberVerifiedSuccessfulFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationFragment;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;

import app.audio.LinphoneManager;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.client.StorageGateway;
import app.codec.VoiceCall;
import app.conversation.delete.GlobalEventBus;
import app.conversation.delete.UiEventHandler;
import app.contact3.MbnInfo;
import app.contacts.ui.DialpadFragment;
import app.contact3.MbnType;
import app.contact3.RelatedNumber;
import app.contact3.RouteType;
import app.di2.AppLifecycle;
import app.model4.AccountDetails;
import app.navigation.IntentFactory;
import app.net.tls.NetworkMonitor;
import app.phone.PlainCallFormsKt;
import app.profile.events.MemberService;
import app.request.GetMyProfileRequest;
import app.request.GetUserDetailsRequest;
import app.request.SetPrimaryMbnRequest;
import backoffice.BackOffice;
import ellelia.MbnRelatedNumber;
import voice.VoiceManager;
import voice.VoiceManager2;

/**
 * Alice's business numbers (MBNs) on the app's own screens. The numbers screen, opened with the app's own intent, lists
 * her MBN from her profile as the app stored it (GetMyProfile); on the add-number screen she enters her SIM number, asks for the SMS code
 * (VerifySimPhoneNumber), types the code (VerifySimPhoneNumberCode; the stand-in sends no SMS: the code is the
 * verification id's last six digits) and the app adds the number (AddSimPhoneNumber): the back office has it on her
 * MBN and the numbers screen shows it; the dial pad's SIM-calling switch turns SIM calling on and off
 * (UpdateMbnSimCalling), and a call dialed there goes through her SIM only while it is on. On the change-primary screen she makes her number primary for calls too (SetMbnAsPrimary): the back office has it and both screens show it. A wrong code shows the code screen's error
 * (its snackbar), keeps the step open and adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNumbersJobTest {
    private static final long ALICE = 101;
    private static final long MBN = 501;
    private static final String SIM = "+12025550147";

    private final Application context = RuntimeEnvironment.getApplication();
    private BackOffice office;
    private ServiceController<SecureSipService> voice;

    @Before
    public void start() throws Exception {
        // The device is online (the app checks the active network's internet capability before it sends).
        JobTests.goOnline(context);
        office = BackOffice.start();
    }

    @After
    public void stop() {
        if (voice != null) {
            ComponentRegistry.getInstance().getWorkQueue().shutdown();
            voice.destroy();
        }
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

    /** Starts her voice service as the app does once she is signed in (her account is a voice member's). */
    private void startVoice() {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE);
        NetworkMonitor.getInstance().networkCallback.onAvailable(JobTests.announceNetwork(context));
        voice = Robolectric.buildService(SecureSipService.class, new Intent(context, SecureSipService.class)).create().startCommand(0, 1);
        settle("her voice", () -> voiceRan() && VoiceManager.getInstance().isEngineStarted());
    }

    /** Lets the voice engine and the voice service's thread run what is due (the main looper's clock moves on 50 ms). */
    private boolean voiceRan() {
        LinphoneManager.getCore().iterate();
        shadowOf(voice.get().getExecutor().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** Signs in as the app does after its identity step; the app's login handlers store the member. */
    private void signIn() {
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = "alice";
        request.password = "alice-pass";
        request.setAction(office.baseUrl);
        StorageGateway.getInstance().login(context, request);
        settle("sign-in of alice", () -> PrefsStore.getSyncStateTime(context) == ALICE);
    }

    /** Alice's MBN as the back office has it, read with the app's own profile request and her stored token. */
    private MbnInfo mbnOnServer() {
        GetMyProfileRequest request = new GetMyProfileRequest(ALICE);
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(office.baseUrl);
        AccountDetails details = MemberService.getInstance().getMyProfile(request);
        assertTrue(details.synced);
        MbnInfo mbn = details.getProfile().getMbns().get(0);
        assertEquals(MBN, mbn.getId());
        return mbn;
    }

    private MyNumbersActivity openMyNumbers() {
        return Robolectric.buildActivity(MyNumbersActivity.class, IntentFactory.newMyNumbersIntent(context)).setup().get();
    }

    /** The texts of the numbers screen's list, row by row (the MBN header's number, then each phone number row's). */
    private static List<String> numbersShown(MyNumbersActivity screen) {
        List<String> shown = new ArrayList<>();
        ViewGroup list = screen.findViewById(R.id.numbersList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView mbn = list.getChildAt(i).findViewById(R.id.mbnNumber);
            TextView number = list.getChildAt(i).findViewById(R.id.number);
            if (mbn != null) shown.add(mbn.getText().toString());
            if (number != null && number.getVisibility() == View.VISIBLE) shown.add(number.getText().toString());
        }
        return shown;
    }

    /** The text under the numbers screen's (first) MBN: primary or not, and its bound SIM number. */
    private static String mbnHeader(MyNumbersActivity screen) {
        ViewGroup list = screen.findViewById(R.id.numbersList);
        return ((TextView) list.getChildAt(0).findViewById(R.id.mbnPhoneProvisionedChannels)).getText().toString();
    }

    /** The fragment the add-number screen's navigation host shows now. */
    private static Fragment shownStep(AddNumberToMbnActivity screen) {
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        List<Fragment> shown = host.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The texts of the visible text views under root. */
    private static List<String> textsUnder(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(textsUnder(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Opens the add-number screen for her MBN as the numbers screen's add row does, enters the number and asks for the SMS code. */
    private SMSVerificationFragment askForCode(AddNumberToMbnActivity add) {
        settle("the add-number step", () -> shownStep(add) instanceof AddNumberToMbnFragment);
        View form = shownStep(add).requireView();
        type(form, R.id.phoneNumberInput, SIM);
        type(form, R.id.labelInput, "Work SIM");
        form.findViewById(R.id.verifyWithSmsCodeButton).performClick();
        settle("the SMS code step", () -> shownStep(add) instanceof SMSVerificationFragment);
        SMSVerificationFragment sms = (SMSVerificationFragment) shownStep(add);
        assertEquals(context.getString(R.string.smsVerificationDescriptionWithNumber, PlainCallFormsKt.formatForDisplay(SIM)),
                ((TextView) sms.requireView().findViewById(R.id.description)).getText().toString());
        return sms;
    }

    /** The verification id VerifySimPhoneNumber answered, as the add step handed it to the code step. */
    private static long verificationId(SMSVerificationFragment sms) {
        return ((MbnRelatedNumber) sms.getArguments().getSerializable("MbnRelatedNumberParam")).getPhoneId();
    }

    @Test
    public void aliceAddsAndVerifiesHerSimNumberAndHerNumbersShowIt() {
        signIn();
        MyNumbersActivity numbers = openMyNumbers();
        settle("her MBN on the numbers screen", () -> !numbersShown(numbers).isEmpty());
        assertEquals(List.of(PlainCallFormsKt.formatForDisplay("+15550100501")), numbersShown(numbers));
        assertEquals(View.GONE, numbers.findViewById(R.id.emptyListContainer).getVisibility());

        AddNumberToMbnActivity add = Robolectric.buildActivity(AddNumberToMbnActivity.class,
                IntentFactory.newAddNumberToMbnIntent(context, MBN, false)).setup().get();
        SMSVerificationFragment sms = askForCode(add);
        long id = verificationId(sms);
        type(sms.requireView(), R.id.codeInput, String.format("%06d", id % 1000000));
        sms.requireView().findViewById(R.id.verifyCodeButton).performClick();
        settle("the verified step", () -> shownStep(add) instanceof NumberVerifiedSuccessfulFragment);
        assertEquals(context.getString(R.string.numberVerifiedDescriptionWithParam, PlainCallFormsKt.formatForDisplay(SIM)),
                ((TextView) shownStep(add).requireView().findViewById(R.id.description)).getText().toString());

        // The back office has the verified number on her MBN, with its label.
        RelatedNumber sim = mbnOnServer().getSims().get(0);
        assertEquals(id, sim.getId());
        assertEquals(SIM, sim.getPhoneNumber());
        assertEquals("Work SIM", sim.getLabel());
        assertTrue(sim.isValidated());

        // The numbers screen, still open, shows it under her MBN.
        settle("the SIM number on the numbers screen", () -> numbersShown(numbers).size() == 2);
        assertEquals(List.of(PlainCallFormsKt.formatForDisplay("+15550100501"), PlainCallFormsKt.formatForDisplay(SIM)), numbersShown(numbers));
        // Added from this device, the SIM number is the one her MBN's calls use (bound), so the screen offers its
        // label and adding another number.
        settle("the bound SIM number in her MBN's header", () -> mbnHeader(numbers)
                .endsWith(context.getString(R.string.boundSimNumberParam, PlainCallFormsKt.formatForDisplay(SIM))));
        settle("the SIM number's label and the add row", () -> textsUnder(numbers.findViewById(R.id.numbersList))
                .containsAll(List.of("Work SIM", context.getString(R.string.addNumber))));

        // Her calls tab's dial pad shows SIM calling as the back office and the app stored it: off (added from the
        // numbers screen, the number was not turned on). Its switch turns it on at both, and then off again. While it
        // is on, a call dialed there goes through her SIM; while off, over the app's line (its call screen opens).
        startVoice();
        List<String> simCalls = new ArrayList<>();
        UiEventHandler listener = (event, param) -> simCalls.add(event);
        GlobalEventBus.getInstance().addListener("EVENT_OUTGOING_SIM_CALL_INITIATED", listener);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialpadFragment dialpad = new DialpadFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialpad).commitNow();
        for (int tap = 0; tap <= 2; tap++) {
            if (tap > 0) dialpad.binding.simCallingToggle.performClick();
            boolean on = tap == 1;
            RouteType route = on ? RouteType.SIM_CALLING : RouteType.NORMAL;
            settle("the dial pad's SIM calling switch " + route, () -> !dialpad.simCallingLoading
                    && dialpad.binding.simCallingLabel.getText().toString().equals(context.getString(on ? R.string.simCallingOnNL : R.string.simCallingOffNL)));
            assertEquals(View.VISIBLE, dialpad.binding.simCallingFrame.getVisibility());
            assertEquals(on, dialpad.binding.simCallingToggle.getTurnedOn());
            assertEquals(route.ordinal(), mbnOnServer().getMbnRouteType());
            assertEquals(route, app.data2.ContactDao.getInstance().getRouteType(MBN));
            if (tap == 0) continue;
            shadowOf(context).clearNextStartedActivities();
            dialpad.binding.dialpadInputField.setText("+15550001001");
            dialpad.clickListener.resetLastClick();
            dialpad.binding.callButton.performClick();
            settle("the call's route", () -> voiceRan() && shadowOf(context).peekNextStartedActivity() != null);
            assertEquals(1, simCalls.size());
            // On, her SIM places it: the phone's dialer calls her MBN (the call's seed after a pause), and nothing else opens.
            Intent started = shadowOf(context).getNextStartedActivity();
            assertEquals(started.toUri(0), on, Intent.ACTION_CALL.equals(started.getAction()) && started.getData().toString().startsWith("tel:+15550100501,,"));
            assertNull(shadowOf(context).peekNextStartedActivity());
            VoiceManager2.getInstance().endCall2(VoiceCall.getCalls().get(0));
            settle("the call's end", () -> voiceRan() && VoiceCall.getCalls().isEmpty());
        }
        GlobalEventBus.getInstance().removeListener(listener);
    }

    @Test
    public void aliceMakesHerNumberPrimaryForCallsToo() {
        // Her number is primary for messages only (set from another of her devices before this one signs in).
        BackOffice.Member elsewhere = office.signIn("alice", "alice-pass");
        SetPrimaryMbnRequest messagingOnly = new SetPrimaryMbnRequest(ALICE).withMbnId(MBN).withPrimaryType(MbnType.Messaging);
        messagingOnly.setAuthenticationToken(elsewhere.authToken);
        messagingOnly.setAction(office.baseUrl);
        assertTrue(MemberService.getInstance().setMbnAsPrimary(messagingOnly).success);
        signIn();
        MyNumbersActivity numbers = openMyNumbers();
        settle("her MBN on the numbers screen", () -> !numbersShown(numbers).isEmpty());
        assertFalse(mbnHeader(numbers).startsWith(context.getString(R.string.primaryMbn)));

        CTChangePrimaryMbnScreen screen = Robolectric.buildActivity(CTChangePrimaryMbnScreen.class,
                IntentFactory.newChangePrimaryMbnIntent(context)).setup().get();
        settle("her MBN on the change-primary screen", () -> screen.binding.voiceMbnsContainer.getChildCount() == 1);
        View row = screen.binding.voiceMbnsContainer.getChildAt(0);
        assertEquals(PlainCallFormsKt.formatForDisplay("+15550100501"), ((TextView) row.findViewById(R.id.mbnNumber)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.mbnPrimaryFlag).getVisibility());

        row.findViewById(R.id.mbnItemClickableArea).performClick();
        assertTrue(screen.primaryChangeInProgress);
        assertEquals(View.VISIBLE, row.findViewById(R.id.itemInProgress).getVisibility());
        settle("the change to reach the screen", () -> !screen.primaryChangeInProgress);
        assertEquals(View.VISIBLE, row.findViewById(R.id.mbnPrimaryFlag).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.itemInProgress).getVisibility());

        MbnInfo mbn = mbnOnServer();
        assertTrue(mbn.isPrimary());
        assertEquals(MbnType.VoiceAndMessaging, mbn.getPrimaryTypeEnum());
        settle("the stored primary type", () -> app.data2.ContactDao.getInstance().getPrimaryVoiceMbn(ALICE) != null);
        assertEquals(MbnType.VoiceAndMessaging.ordinal(), app.data2.ContactDao.getInstance().getPrimaryVoiceMbn(ALICE).getPrimaryType());
        // Opened again, the numbers screen shows it as her primary MBN (an open one redraws only when numbers change).
        MyNumbersActivity again = openMyNumbers();
        settle("her MBN on the numbers screen", () -> !numbersShown(again).isEmpty());
        assertTrue(mbnHeader(again).startsWith(context.getString(R.string.primaryMbn)));
    }

    @Test
    public void herMbnsStoredChannelsAreFoundAndKept() {
        signIn();
        app.phonenumber.model.PhoneNumberProvisionedChannel channel = new app.phonenumber.model.PhoneNumberProvisionedChannel();
        channel.setId(701);
        channel.setCurrentMemberId(ALICE);
        channel.setPhoneNumber("+15550100501");
        app.data2.ProvisionChannelPhoneNumberDao channels = app.data2.ProvisionChannelPhoneNumberDao.INSTANCE;
        assertTrue(channels.updateChannels(ALICE, "+15550100501", List.of(channel)));
        assertTrue(channels.existsPhoneNumber("+15550100501"));
        assertFalse(channels.existsPhoneNumber(SIM));
        // Asking leaves her channel stored.
        assertEquals(1, channels.getChannels(ALICE, "+15550100501").size());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndAddsNoNumber() {
        signIn();
        MyNumbersActivity numbers = openMyNumbers();
        AddNumberToMbnActivity add = Robolectric.buildActivity(AddNumberToMbnActivity.class,
                IntentFactory.newAddNumberToMbnIntent(context, MBN, false)).setup().get();
        SMSVerificationFragment sms = askForCode(add);
        long id = verificationId(sms);
        String wrong = String.format("%06d", (id + 1) % 1000000);
        type(sms.requireView(), R.id.codeInput, wrong);
        sms.requireView().findViewById(R.id.verifyCodeButton).performClick();
        settle("the refusal on the code step", () -> textsUnder(add.findViewById(android.R.id.content))
                .contains(context.getString(R.string.errorOccurredTryAgain)));
        // The screen's error (its snackbar; the code step stays open for another try).
        assertTrue(sms.requireView().findViewById(R.id.verifyCodeButton).isEnabled());
        assertTrue(shownStep(add) instanceof SMSVerificationFragment);
        assertTrue(mbnOnServer().getSims().isEmpty());
        assertEquals(List.of(PlainCallFormsKt.formatForDisplay("+15550100501")), numbersShown(numbers));
    }
}
