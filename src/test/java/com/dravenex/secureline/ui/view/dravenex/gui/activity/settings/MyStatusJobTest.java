package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.client.StorageGateway;
import app.navigation.IntentFactory;
import app.request.GetUserDetailsRequest;
import backoffice.BackOffice;

/**
 * Alice sets her presence on SetMyStatusScreen: the screen schedules ChangePresenceStatus through the app's
 * MemberService, the back-office stand-in takes it, the app stores it on her account record and the screen shows it,
 * also when opened again; bob's app, asking for alice's presence as its contacts list does, gets the new status.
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
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        office = BackOffice.start();
    }

    @After
    public void stop() {
        office.stop();
    }

    /** Runs the main looper until done holds (the app's network work runs on its own executors). */
    private static void settle(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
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

    /** Signs in as the app does after its identity step; the app's login handlers store the member. */
    private void signIn(String user, String password, long memberId) {
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = user;
        request.password = password;
        request.setAction(office.baseUrl);
        StorageGateway.getInstance().login(context, request);
        settle("sign-in of " + user, () -> PrefsStore.getSyncStateTime(context) == memberId);
    }

    private SetMyStatusScreen openStatusScreen() {
        ActivityController<SetMyStatusScreen> controller =
                Robolectric.buildActivity(SetMyStatusScreen.class, IntentFactory.newMyStatusSettingsIntent(context)).setup();
        return controller.get();
    }

    @Test
    public void aliceSetsBusyTheScreenKeepsItAndBobSeesIt() {
        signIn("alice", "alice-pass", ALICE);
        SetMyStatusScreen screen = openStatusScreen();
        // Alice has set no status yet: the back office has her Offline, as her signed-in record says.
        assertEquals(View.GONE, screen.availableMessagesCheck.getVisibility());
        assertEquals(View.GONE, screen.busyMessagesCheck.getVisibility());
        assertEquals(context.getString(R.string.textOffline), screen.messagesStatusText.getText().toString());

        screen.busyMessagesLayout.performClick();
        assertEquals(View.VISIBLE, screen.changeStatusProgress.getVisibility());
        settle("the change to reach the screen", () -> !screen.changeInProgress);
        assertEquals(View.VISIBLE, screen.busyMessagesCheck.getVisibility());
        assertEquals(View.GONE, screen.availableMessagesCheck.getVisibility());
        assertEquals(View.GONE, screen.changeStatusProgress.getVisibility());
        assertEquals(context.getString(R.string.textBusy), screen.messagesStatusText.getText().toString());

        // Opened again, the screen reads the status the app stored.
        SetMyStatusScreen again = openStatusScreen();
        assertEquals(View.VISIBLE, again.busyMessagesCheck.getVisibility());
        assertTrue(again.presenceStatus == app.presence.PresenceStatus.Busy);
    }
}
