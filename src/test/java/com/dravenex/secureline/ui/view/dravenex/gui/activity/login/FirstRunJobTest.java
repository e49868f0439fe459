package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.build.PrefsStore;
import app.db.LogDao;
import app.image.UserSettings;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.LoginServiceE;
import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;

/**
 * A new user's first run: from the launcher through the Microsoft sign-in (the MSAL and Intune stand-ins sign the
 * tenant's account in, enrol it and hand the app its managed configuration), onboarding and the agreement, to the
 * identity-provider page the configuration names (the back-office stand-in's; the test plays the browser) and back
 * to the app through its SAML return address, which signs alice in and opens the main screen. Also: a wrong password
 * on that page, and a tenant that asks for an app protection policy first (remediation, then enrolment).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunJobTest {
    /** The back office's port as the app's dev_url_suff and the managed configuration's idpurl name it. */
    private static final int APP_PORT = 18443;

    private final Application app = RuntimeEnvironment.getApplication();
    private BackOffice office;

    @Before
    public void start() throws Exception {
        // Each test is a new install: the app holds its preferences in a process-wide cache, which a new process starts without.
        PrefsStore.getPreferences(app).edit().clear().commit();
        office = BackOffice.start(APP_PORT);
        // Android grants a normal permission that the manifest asks for at install.
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
        JobTests.goOnline(app);
    }

    @After
    public void stop() {
        System.clearProperty("msal.account.appProtectionPolicyRequired");
        office.stop();
    }

    @Test
    public void aNewUserSignsInAndReachesTheMainScreen() throws Exception {
        CTSamlLoginActivity saml = openIdentityProvider();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://127.0.0.1:" + APP_PORT + "/idp/saml", browser.getDataString());

        // The browser: alice signs in on the page, which sends her back to the app's SAML return address.
        HttpURLConnection page = signIn(browser.getDataString(), "alice-pass");
        assertEquals(302, page.getResponseCode());
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo receiver = app.getPackageManager().resolveActivity(redirect, 0);
        assertNotNull("no activity takes the SAML redirect", receiver);
        assertEquals(SamlLoginIntentReceiverActivity.class.getName(), receiver.activityInfo.name);
        Robolectric.buildActivity(SamlLoginIntentReceiverActivity.class, redirect).setup();

        Intent[] service = new Intent[1];
        waitUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(LoginServiceE.class.getName(), service[0].getComponent().getClassName());
        Robolectric.buildService(LoginServiceE.class, service[0]).create().startCommand(0, 1);

        Intent main = next(MainTabActivity.class);
        assertTrue(saml.isFinishing());
        assertTrue(PrefsStore.isUserLoggedIn(app));
        assertEquals("member-alice", UserSettings.getGlobalId(app, ""));
        assertFalse(PrefsStore.isLaunchedFirst(app));
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        waitUntil(() -> "Example Org".contentEquals(screen.binding.toolbarLayoutMainTabActivity.domainTitle.getText()));
        // The receiver logs the return address without its sign-in token.
        String token = redirect.getData().getQueryParameter("token");
        waitUntil(() -> LogDao.INSTANCE.getLogs(false, null, null, null).stream().anyMatch(l -> l.getLog().startsWith("URI=")));
        assertTrue(LogDao.INSTANCE.getLogs(false, null, null, null).stream()
                .noneMatch(l -> l.getLog().startsWith("URI=") && l.getLog().contains(token)));
    }

    @Test
    public void aWrongPasswordOnTheIdentityProviderPageLeavesHerOnTheSignInScreen() throws Exception {
        CTSamlLoginActivity saml = openIdentityProvider();
        Intent browser = shadowOf(app).getNextStartedActivity();

        HttpURLConnection page = signIn(browser.getDataString(), "wrong-pass");
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                .contains("Invalid user name or password"));

        // She comes back from the browser without being signed in.
        shadowOf(saml).receiveResult(browser, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.samlErrorAccessginIdp), saml.loadingText.getText().toString());
        assertEquals(View.VISIBLE, saml.retryButton.getVisibility());
        assertFalse(saml.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(PrefsStore.isUserLoggedIn(app));
    }

    @Test
    public void aTenantThatAsksForAnAppProtectionPolicyFirstHasTheAccountRemediatedAndEnrolled() throws Exception {
        System.setProperty("msal.account.appProtectionPolicyRequired", "true");
        Robolectric.buildActivity(Launcher.class).setup();
        Robolectric.buildActivity(CTValritorInitActivity.class, next(CTValritorInitActivity.class)).setup();
        // Remediation reports the account compliant; the stored account is enrolled and the launcher opens onboarding.
        Robolectric.buildActivity(Launcher.class, next(Launcher.class)).setup();
        next(CTOnBoardingActivity.class);
        assertEquals("alice@example.com", PrefsStore.getMsAccount(app).username);
        assertTrue(Launcher.hasActiveAccount());
    }

    /** Launcher, Microsoft sign-in, launcher, onboarding (Next through its pages), the agreement's Accept, the sign-in screen. */
    private CTSamlLoginActivity openIdentityProvider() throws Exception {
        Robolectric.buildActivity(Launcher.class).setup();
        Robolectric.buildActivity(CTValritorInitActivity.class, next(CTValritorInitActivity.class)).setup();
        Robolectric.buildActivity(Launcher.class, next(Launcher.class)).setup();
        CTOnBoardingActivity onboarding =
                Robolectric.buildActivity(CTOnBoardingActivity.class, next(CTOnBoardingActivity.class)).setup().get();
        Intent agreement = null;
        for (int page = 0; page < 10 && agreement == null; page++) {
            onboarding.findViewById(R.id.buttonNext).performClick();
            ShadowLooper.idleMainLooper();
            agreement = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("onboarding did not lead on", agreement);
        assertEquals(CTShortUla.class.getName(), agreement.getComponent().getClassName());
        CTShortUla ula = Robolectric.buildActivity(CTShortUla.class, agreement).setup().get();
        ula.binding.btnAccept.performClick();
        return Robolectric.buildActivity(CTSamlLoginActivity.class, next(CTSamlLoginActivity.class)).setup().get();
    }

    /** The next screen the app starts, which must be of the given type. */
    private Intent next(Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The browser: opens the page, which asks for user name and password, and sends alice's with the password given. */
    private static HttpURLConnection signIn(String url, String password) throws Exception {
        String form = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("<form method=\"post\" action=\"/idp/saml\">") && form.contains("name=\"username\"")
                && form.contains("name=\"password\""));
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=alice&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
