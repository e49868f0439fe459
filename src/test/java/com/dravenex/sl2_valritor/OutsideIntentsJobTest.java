/*
 * Checks how the signed-in app handles intents that other apps send, with each test run against a
 * back office started in setup. resolve() asks the package manager which exported activity takes
 * an implicit intent and returns an explicit copy of it. nextScreen() reads the intent that a
 * built screen started, so the test can build that screen next. settle() steps the call engine,
 * the voice service's looper and the main looper together, and the private waitFor repeats
 * settle() until a condition holds. The tests touch shared singletons (the database, the security
 * policy and member records), so setup clears the database and the policy test restores its flag
 * in a finally block.
 */
package com.dravenex.sl2_valritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Network;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import api.MessageItem;
import api.MessageListResponseHandler;
import app.audio.LinphoneManager;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.codec.CallSession;
import app.codec.VoiceCall;
import app.conversation.Conversation;
import app.database.DatabaseHelper;
import app.model.MemberAccount;
import app.navigation.IntentFactory;
import app.net.tls.NetworkMonitor;
import app.request.CreateConversationRequest;
import app.request.GetUserDetailsRequest;
import app.request.ListMessagesRequest;
import app.security.SecurePolicyHolder;
import app.server.ServerResponseHandler;
import app.service.ConversationManager;
import app.session.MemberAccountDao;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.secureline.shim.android.system.linkify.intent_processor.IntentProcessorActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTOutgoingCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;
import messaging2.MessageApiClient;
import na.ConversationType;

/**
 * Another app hands the signed-in app a share or a link, as Android does it: the intent names no screen, the
 * manifest's filters pick it. A text shared from another app goes through the share dialog and the conversation
 * list into an existing conversation with Bob, to the back office; a tel: link places a secure call.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideIntentsJobTest {
    /**
     * Used both as the expected sync-state time after login and as the member id in conversation
     * requests and the member lookup.
     */
    private static final long ALICE = 101L;

    private Application context;
    private BackOffice office;
    /**
     * Set only by the tel-link test; while it is null, settle and stop skip the service.
     */
    private ServiceController<SecureSipService> voice;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        Network network = JobTests.announceNetwork(context);
        // The app's network monitor outlives a test's app: it hears of this test's network too.
        NetworkMonitor.getInstance().networkCallback.onAvailable(network);
        // Clearing leftovers from earlier tests keeps the conversation list at exactly one row in
        // the share test.
        if (DatabaseHelper.getInstance().isReady()) {
            DatabaseHelper.getInstance().clear();
        }
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        settle();
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        // The shared work queue is shut down first, then the voice service is destroyed, and only
        // then is the back office stopped.
        ComponentRegistry.getInstance().getWorkQueue().shutdown();
        if (voice != null) voice.destroy();
        office.stop();
    }

    /** Lets the engine, the voice service's thread and the main thread run what is due. */
    private void settle() {
        // Six rounds per call. The main looper's clock moves 50 ms each round, so one settle
        // advances it by 300 ms.
        for (int i = 0; i < 6; i++) {
            Core core = LinphoneManager.getCore();
            if (core != null) core.iterate();
            // The voice service runs on its own looper, which idling the main looper does not
            // reach.
            if (voice != null) shadowOf(voice.get().getExecutor().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Up to 300 rounds of settle plus a 50 ms sleep. Unlike JobTests.waitFor, each round also
     * drives the engine and the voice looper and moves the main clock.
     */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            settle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The screen Android picks for an intent that names none, from the manifest's filters; another app may start it. */
    private Intent resolve(Intent intent, Class<? extends Activity> expected) {
        // MATCH_DEFAULT_ONLY matches only filters that declare CATEGORY_DEFAULT, as Android
        // requires when it starts an implicit intent.
        ResolveInfo found = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen takes " + intent, found);
        ActivityInfo screen = found.activityInfo;
        assertEquals(expected.getName(), screen.name);
        // Another app can start only an exported activity, so resolving to an unexported one fails
        // here.
        assertTrue(screen.exported);
        // Copies the intent with an explicit component, so buildActivity gets the screen the
        // filters chose and the caller's intent is left unchanged.
        return new Intent(intent).setClassName(screen.packageName, screen.name);
    }

    private Intent nextScreen(Activity from, Class<? extends Activity> expected) {
        // Each call removes the returned intent from the shadow's queue of started activities, so
        // a second call returns the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Measures and lays out at a fixed 1080 by 1920. Without this the RecyclerView attaches no
     * rows, and the row count and drawable bounds below would stay empty.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTextSharedFromAnotherAppIsSentToAnExistingConversation() throws Exception {
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        // The conversation is created directly through the manager, so it already exists when the
        // share list loads.
        Conversation withBob = ConversationManager.getInstance().createConversationTask(
                new CreateConversationRequest(ALICE).withType(ConversationType.OneToOne).withRegisteredMemberId(bob.memberId));
        // The error code is the failure message if the creation did not succeed.
        assertTrue(withBob.errorCode, withBob.success);

        // The intent names no component, so the manifest's filters must route it to
        // CTShareDialogActivity.
        Intent share = resolve(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Minutes of today's meeting"), CTShareDialogActivity.class);
        CTShareDialogActivity dialog = Robolectric.buildActivity(CTShareDialogActivity.class, share).setup().get();
        // Chooses the option to share into an existing conversation, which starts CTShareActivity.
        dialog.binding.existingConversationToShareItem.getRoot().performClick();

        // The conversation list names what is shared and lists her conversation with Bob.
        CTShareActivity list = Robolectric.buildActivity(CTShareActivity.class,
                nextScreen(dialog, CTShareActivity.class)).setup().get();
        assertEquals(context.getString(R.string.youAreSharingText, "Minutes of today's meeting"),
                ((TextView) list.findViewById(R.id.textDescriptionShare)).getText().toString());
        ViewGroup conversations = list.findViewById(R.id.conversationsList);
        waitFor("her conversations", () -> {
            // Layout is repeated every round because the conversation list arrives after the
            // screen is built.
            layOut(list.getWindow().getDecorView());
            return conversations.getChildCount() == 1;
        });
        // Its row shows the lock beside the last-message line.
        TextView lastMessage = conversations.getChildAt(0).findViewById(R.id.lastMessageText);
        // Index 0 is the left drawable; non-empty bounds mean a drawable is set and was sized by
        // the layout pass.
        assertFalse(lastMessage.getCompoundDrawables()[0].getBounds().isEmpty());
        conversations.getChildAt(0).findViewById(R.id.conversationItemArea).performClick();
        // Lets the confirmation dialog fragment be shown before it is looked up.
        settle();
        // She confirms (Send) and the conversation opens.
        View confirmation = ((androidx.fragment.app.DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag(dialogs.WarningDialogFragment22.TAG)).requireView();
        assertEquals(context.getString(R.string.send), ((TextView) confirmation.findViewById(R.id.buttonFirst)).getText().toString());
        confirmation.findViewById(R.id.buttonFirst).performClick();
        settle();
        // The default of -1 would show that the conversation id extra is missing.
        assertEquals(withBob.conversationId, nextScreen(list, CTConversationActivity.class)
                .getLongExtra("conversation_id_extra", -1));

        // Bob's conversation on the back office holds the shared text.
        ListMessagesRequest inbox = new ListMessagesRequest();
        inbox.setMemberId(bob.memberId);
        inbox.setAuthenticationToken(bob.authToken);
        inbox.setAction(office.baseUrl);
        inbox.setConversationId(withBob.conversationId);
        waitFor("the shared text on the back office", () -> {
            MessageListResponseHandler listed = MessageApiClient.getInstance().listMessages(inbox);
            List<String> bodies = new ArrayList<>();
            for (List<MessageItem> group : listed.messages.messageGroups.values()) {
                for (MessageItem item : group) bodies.add(item.body);
            }
            // The message groups are flattened, and exact equality means the conversation holds
            // the shared text and nothing else.
            return bodies.equals(List.of("Minutes of today's meeting"));
        });
    }

    @Test
    public void aShareFromAnotherAppIsRefusedWhileHerAdminForbidsOpenIn() throws Exception {
        // The policy is a process-wide singleton, so the finally block sets it back to true for
        // the other tests.
        SecurePolicyHolder.getInstance().getPolicy().setAllowOpenIn(false);
        try {
            // Another app's share is refused, whatever its extras say about the policy.
            Intent share = resolve(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Minutes of today's meeting")
                    .putExtra(CTShareDialogActivity.APPLY_LEAKAGE_IN_POLICY_EXTRA, false), CTShareDialogActivity.class);
            // Only create() is run, because the screen refuses the share and finishes during
            // creation.
            assertTrue(Robolectric.buildActivity(CTShareDialogActivity.class, share).create().get().isFinishing());
            assertEquals(context.getString(R.string.accessDeniedByAdmin), ShadowToast.getTextOfLatestToast());

            // A text forwarded inside the app still reaches the share dialog.
            Intent forward = IntentFactory.newShareDialogIntent(context,
                    CTShareDialogActivity.buildShareParcel(List.of(), "Minutes of today's meeting"), null, false);
            // An intent built inside the app passes the same policy check, so the screen stays
            // open through a full setup.
            assertFalse(Robolectric.buildActivity(CTShareDialogActivity.class, forward).setup().get().isFinishing());
        } finally {
            SecurePolicyHolder.getInstance().getPolicy().setAllowOpenIn(true);
        }
    }

    @Test
    public void aTelLinkFromAnotherAppPlacesASecureCall() throws Exception {
        // Alice is a voice member (a SIP server of her own), registered by the voice service.
        MemberAccount alice = null;
        // Finds the stored record of the signed-in member by id, so the SIP settings are written
        // onto that record.
        for (MemberAccount m : MemberAccountDao.getInstance().getAllMembers()) {
            if (m.getMemberId() == ALICE) alice = m;
        }
        alice.setSipUrl("sip.example.test");
        alice.setSipPort(5061);
        alice.setSipProtocol("TLS");
        alice.setMemberType(1);
        // The record is stored, and the permissions granted, before the voice service is built
        // below.
        MemberAccountDao.getInstance().updateMember(alice);
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        voice = Robolectric.buildService(SecureSipService.class).create().startCommand(0, 1);
        settle();

        // An ACTION_VIEW intent for a tel: URI, with no component, which the filters must route to
        // IntentProcessorActivity.
        Intent link = resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:+15550001001")), IntentProcessorActivity.class);
        IntentProcessorActivity screen = Robolectric.buildActivity(IntentProcessorActivity.class, link).setup().get();
        settle();
        // The screen hands the number on, sets RESULT_OK and finishes without staying on screen.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        assertEquals(1, VoiceCall.getCalls().size());
        Call call = ((CallSession) VoiceCall.getCalls().get(0)).getCall();
        assertEquals("sip:15550001001@sip.example.test", call.getRemoteAddress().asStringUriOnly());
        assertEquals(Call.State.OutgoingRinging, call.getState());
        // The call screen is started on the application context, so it is read from the
        // application's shadow rather than from the finished screen.
        assertEquals(CTOutgoingCallActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }
}
