/*
 * Runs the terms-of-service path through real activities under Robolectric. The @Before method
 * starts the back office and signs alice in by feeding a login request straight to the app's login
 * response handler. The test then taps the settings fragment's help row and the terms row,
 * following each started intent into the next activity. Last, it hands two tapped links to the
 * terms web view's client and checks that each one reaches the link chooser activity while the
 * page stays on the agreement.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.build.PrefsStore;
import app.contacts.ui.MoreMainFragment;
import app.database.DatabaseHelper;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import backoffice.BackOffice;
import com.dravenex.secureline.shim.android.system.linkify.SecureLinkifyActionChooser;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;

/**
 * Alice reads the terms of service: from the settings tab's About & Help row, its terms row opens the document viewer
 * with the agreement page; a web link and a mail link she taps in it are handed to the app's link chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceJobTest {
    private static final long ALICE = 101L;

    private Application context;
    private BackOffice office;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        // Wipes data stored by an earlier test before signing in, but only once the helper reports
        // the database ready.
        if (DatabaseHelper.getInstance().isReady()) {
            DatabaseHelper.getInstance().clear();
        }
        // The back office must be running before the login request is built, because the request
        // takes its base URL.
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        // After one idle of the main looper, the handler must have stored alice's member id, which
        // getSyncStateTime reads back below.
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        ShadowLooper.idleMainLooper();
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        // No sign-out happens here; the next test's setup clears the database instead.
        office.stop();
    }

    @Test
    public void aLinkTappedInTheTermsGoesToTheLinkChooser() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MoreMainFragment settings = new MoreMainFragment();
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        settings.requireView().findViewById(R.id.help_page).performClick();
        // getNextStartedActivity consumes the intent, so each check sees only the activity that
        // the click just before it started.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutAndHelpActivity.class.getName(), opened.getComponent().getClassName());
        AboutAndHelpActivity about = Robolectric.buildActivity(AboutAndHelpActivity.class, opened).setup().get();
        about.binding.termsOfServicesPage.performClick();
        opened = shadowOf(about).getNextStartedActivity();
        assertEquals(SetUlaScreen.class.getName(), opened.getComponent().getClassName());
        SetUlaScreen terms = Robolectric.buildActivity(SetUlaScreen.class, opened).setup().get();

        WebView page = terms.findViewById(R.id.eulaWebView);
        String agreement = context.getString(R.string.textPostEnrollmentEulaUrl);
        // Waits, with the clock running, until the web view's last loaded URL equals the agreement
        // string resource.
        JobTests.waitForWhileClockRuns("the agreement page", () -> agreement.equals(shadowOf(page).getLastLoadedUrl()));

        // The web view asks its client about each link the user taps, as Android does.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap("https://www.company.example/terms")));
        // The chooser intent is read from the application's shadow, not from the terms activity's.
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertNotNull("the web link went nowhere", chooser);
        assertEquals(SecureLinkifyActionChooser.class.getName(), chooser.getComponent().getClassName());
        // The web link arrives with a scheme prefix in front of the full URL; the mail link below
        // keeps its mailto data unchanged.
        assertEquals("myweburl_gen2:https://www.company.example/terms", chooser.getDataString());

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap("mailto:legal@company.example")));
        chooser = shadowOf(context).getNextStartedActivity();
        assertNotNull("the mail link went nowhere", chooser);
        assertEquals(SecureLinkifyActionChooser.class.getName(), chooser.getComponent().getClassName());
        assertEquals("mailto:legal@company.example", chooser.getDataString());
        // The page still shows the agreement, so neither link was loaded in the web view after its
        // client returned true.
        assertEquals(agreement, shadowOf(page).getLastLoadedUrl());
    }

    /** The request of a link the user taps on the shown page. */
    private static WebResourceRequest tap(String url) {
        // Reports a user-initiated GET on the main frame with no headers, as a tap on the shown
        // page would.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
