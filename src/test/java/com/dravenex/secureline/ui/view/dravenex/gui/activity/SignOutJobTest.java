package com.dravenex.secureline.ui.view.dravenex.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.build.PrefsStore;
import app.client.StorageGateway;
import app.contacts8.ContactDao;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.errors.ServerErrorCode;
import app.image.UiHelper;
import app.model.ApiResult;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.request.GetUserDetailsRequest;
import app.request.LogoutRequest;
import app.server.ServerApiClient;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.LogoutService;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default.LoginActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.SecureLineFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;
import dialogs.CheckboxDialog;

/**
 * Alice signs out: from the main screen's toolbar (the logout button, its confirmation dialog, the logout screen and
 * the logout service the screen starts), the app sends Logout to the back office, wipes her session and data and
 * opens the login screen; when the back office refuses her token as logged out, the app's next request signs
 * her out the same way (from the dashboard or the main tabs); a wipe push on the main tabs ends on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobTest {
    private static final long ALICE = 101;

    private final Application context = RuntimeEnvironment.getApplication();
    private BackOffice office;

    @Before
    public void start() throws Exception {
        JobTests.goOnline(context);
        office = BackOffice.start();
    }

    @After
    public void stop() throws Exception {
        // The signed-out mark a logout leaves lives in the process until a start screen clears it (openHomeOrLauncher);
        // the next test's app starts as a new process would, without it.
        UiHelper.clearListener();
        office.stop();
    }

    @Test
    public void aliceSignsOutFromTheMainScreenAndLandsOnTheLoginScreen() {
        signIn();
        String token = PrefsStore.getInstallationId(context);
        // Her contact list is on the device.
        SyncManager.getInstance().syncContacts(ALICE, null);
        settle("alice's contacts", () -> !contactRows().isEmpty());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainTabIntent(context, 1, false)).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(context).clearNextStartedActivities();
        // The toolbar's logout button asks first; she confirms with "remove data" on.
        main.binding.toolbarLayoutMainTabActivity.logoutButton.performClick();
        ShadowLooper.idleMainLooper();
        CheckboxDialog dialog = (CheckboxDialog) main.getSupportFragmentManager().findFragmentByTag(CheckboxDialog.TAG);
        assertNotNull("no logout confirmation", dialog);
        dialog.binding.removeDataToggle.setChecked(true);
        dialog.binding.okButton.performClick();
        ShadowLooper.idleMainLooper();

        Intent logoutScreen = shadowOf(context).getNextStartedActivity();
        assertEquals(CTLogoutActivity.class.getName(), logoutScreen.getComponent().getClassName());
        runLogoutScreen(logoutScreen);

        // The back office ended her session: her token is refused.
        assertEquals(ServerErrorCode.SYS_1051.name(), logoutWith(token).getErrorCode());
        // The app wiped her session and data.
        assertFalse(PrefsStore.isUserLoggedIn(context));
        assertTrue(PrefsStore.getInstallationId(context).isEmpty());
        assertTrue(contactRows().isEmpty());
    }

    @Test
    public void aRefusedTokenOnTheNextRequestSignsHerOut() {
        signIn();
        // Her home screen (the dashboard) is open: it takes the app's call to log out.
        Robolectric.buildActivity(CTDashboardActivity.class, IntentFactory.newDashboardIntent(context)).setup();
        refusedTokenSignsHerOut();
    }

    @Test
    public void aRefusedTokenOnTheMainTabsSignsHerOut() {
        signIn();
        // Her start screen is the main tabs: they take the app's call to log out.
        Robolectric.buildActivity(MainTabActivity.class, IntentFactory.newMainTabIntent(context, 1, false)).setup();
        refusedTokenSignsHerOut();
    }

    private void refusedTokenSignsHerOut() {
        ShadowLooper.idleMainLooper();
        shadowOf(context).clearNextStartedActivities();
        // Her session ends at the back office (a Logout sent with her token elsewhere).
        assertTrue(logoutWith(PrefsStore.getInstallationId(context)).isSuccess());

        // The app's next request is refused: the app signs her out and shows the logout screen.
        SyncManager.getInstance().sendProfileRequest(ALICE);
        Intent[] next = new Intent[1];
        settle("the logout screen", () -> (next[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals(CTLogoutActivity.class.getName(), next[0].getComponent().getClassName());
        runLogoutScreen(next[0]);

        assertFalse(PrefsStore.isUserLoggedIn(context));
        assertTrue(PrefsStore.getInstallationId(context).isEmpty());
        // The reason is shown to her: the back office's message for a refused token.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(context.getString(ServerErrorCode.SYS_1051.messageResId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWipePushOnTheMainTabsEndsOnTheLoginRoute() {
        signIn();
        Robolectric.buildActivity(MainTabActivity.class, IntentFactory.newMainTabIntent(context, 1, false)).setup();
        ShadowLooper.idleMainLooper();
        shadowOf(context).clearNextStartedActivities();
        // The back office asks for this device's wipe: a device push (module 9), status updated (4) to wipe (7).
        Bundle push = new Bundle();
        push.putString("ActionModuleType", "9");
        push.putString("NotificationValue", "4");
        push.putString("MemberId", String.valueOf(ALICE));
        push.putString("DeviceStatus", "7");
        push.putString("google.priority", "high");
        Robolectric.buildService(SecureLineFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(push));
        settle("the wipe", () -> !PrefsStore.isUserLoggedIn(context));
        assertTrue(PrefsStore.getInstallationId(context).isEmpty());

        // The app starts its start screen again, on a new, cleared task; finding her signed out, the main tabs
        // open the login screen and close.
        Intent restarted = shadowOf(context).getNextStartedActivity();
        assertNotNull("no start screen after the wipe", restarted);
        assertEquals(MainTabActivity.class.getName(), restarted.getComponent().getClassName());
        assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, restarted).setup().get();
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(context).getNextStartedActivity();
        assertNotNull("the main tabs stayed up", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSignOutTheServerCannotTakeKeepsHerSignedIn() {
        signIn();
        String token = PrefsStore.getInstallationId(context);
        // The back office is out of reach when she signs out.
        office.stop();
        CTLogoutActivity screen = Robolectric.buildActivity(CTLogoutActivity.class,
                IntentFactory.newLogoutIntent(context, null)).setup().get();
        Intent service = shadowOf(context).getNextStartedService();
        Robolectric.buildService(LogoutService.class, service).create().startCommand(0, 1);
        settle("the logout to fail", screen::isFinishing);

        // The logout service's message is shown, the logout screen closes and her session stays.
        assertEquals(ServerErrorCode.HTTP_5.getLocalizedText(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(context).getNextStartedActivity());
        assertTrue(PrefsStore.isUserLoggedIn(context));
        assertEquals(token, PrefsStore.getInstallationId(context));
    }

    /**
     * The logout screen starts the logout service; once it completes, the app's logout (AppLifecycle) starts the start
     * screen again and the logout screen opens the login screen (a new, cleared task), then closes.
     */
    private void runLogoutScreen(Intent intent) {
        CTLogoutActivity screen = Robolectric.buildActivity(CTLogoutActivity.class, intent).setup().get();
        Intent service = shadowOf(context).getNextStartedService();
        assertNotNull("the logout screen started no logout service", service);
        assertEquals(LogoutService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LogoutService.class, service).create().startCommand(0, 1);
        settle("the logout to finish", screen::isFinishing);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(context).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue("login screen not opened: " + started, started.contains(LoginActivity.class.getName()));
    }

    private ApiResult logoutWith(String token) {
        LogoutRequest logout = new LogoutRequest(ALICE);
        logout.setAuthenticationToken(token);
        logout.setAction(office.baseUrl);
        return ServerApiClient.getInstance().logout(logout);
    }

    private List<ContentValues> contactRows() {
        List<ContentValues> rows = ContactDao.getInstance().getContactByMemberId(102, ALICE);
        return rows == null ? new ArrayList<>() : rows;
    }

    /** Signs in as the app does after its identity step; the app's login handlers store the member and its token. */
    private void signIn() {
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = "alice";
        request.password = "alice-pass";
        request.setAction(office.baseUrl);
        // The app's post-login path registers the device and sends its push token.
        AtomicBoolean done = new AtomicBoolean();
        UiEventHandler tokenSent = (event, data) -> done.set(true);
        EventBus.getInstance().addListener("EVENT_UPDATE_TOKEN_SUCCESS", tokenSent);
        StorageGateway.getInstance().login(context, request);
        settle("sign-in", () -> PrefsStore.getSyncStateTime(context) == ALICE && done.get());
        EventBus.getInstance().removeListenerFor("EVENT_UPDATE_TOKEN_SUCCESS", tokenSent);
        assertTrue(PrefsStore.isUserRegistered(context));
        assertTrue(PrefsStore.isUserLoggedIn(context));
        assertFalse(PrefsStore.getInstallationId(context).isEmpty());
    }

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
}
