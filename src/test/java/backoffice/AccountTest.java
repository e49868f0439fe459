package backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import app.auth.IdpUrlRequest;
import app.bridge.ConfigUpdateHandler;
import app.build.PrefsStore;
import app.client.StorageGateway;
import app.config.ConfigurationFacade;
import app.config2.CallFeature;
import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.configrequest.BackOfficeConfigurationRequest;
import app.configrequest.LicensesRequest;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;
import app.configrequest.VoiceConfigurationRequest;
import app.conversation2.LicenseCache;
import app.device.DeviceAction;
import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;
import app.events.LogoutListener;
import app.events.MbnListener;
import app.events2.ConfigurationNotifier;
import app.events2.CoreNotifier;
import app.events2.MbnEventNotifier;
import app.http.HttpMethod;
import app.idp.BoIdpUrlConfig;
import app.logging.NetworkClient;
import app.mbn2.MbnListRequest;
import app.mbn2.MbnRequest;
import app.model.ApiResult;
import app.model.AuthTokenResponse;
import app.model.DeviceResponse;
import app.model.DomainDetails;
import app.model.DomainSyncResponse;
import app.model4.ContactResult;
import app.model4.SystemInfo;
import app.net.UrlBuilder;
import app.net.tls.HttpRequest;
import app.paging.PartnerRecord;
import app.paging.ReportRecord;
import app.request.CompleteDeviceActionRequest;
import app.request.DevicePongRequest;
import app.request.DeviceRegistration;
import app.request.GetSystemInfoRequest;
import app.request.GetUserDetailsRequest;
import app.request.LogoutRequest;
import app.request.PasswordRecoveryRequest;
import app.request.RefreshAuthenticationTokenRequest;
import app.request.UpdatePushTokenRequest;
import app.server.ServerApiClient;
import app.session.DomainDetailsDao;
import app.session.UserDataCache;
import mbnservice.SessionService;
import messaging2.MessageApiClient;

/** Sign-in, device, session, configuration, licence and MBN actions through the app's own clients. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackOffice office;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Held as fields so stop can remove the very objects the tests added; JUnit builds a new
     * instance per test, so the lists and records start empty each time.
     */
    private final Logouts logouts = new Logouts();
    private final Mbns mbns = new Mbns();
    private final ConfigUpdateHandler configHandler = new ConfigUpdateHandler();

    @Before
    public void start() throws Exception {
        office = BackOffice.start();
    }

    @After
    public void stop() {
        // All three listeners are removed whether or not the test added them, so the singleton
        // notifiers carry nothing into the next test.
        CoreNotifier.getInstance().removeListener(logouts);
        MbnEventNotifier.getInstance().removeListener(mbns);
        ConfigurationNotifier.getInstance().removeListener(configHandler);
        // Besides stopping the server, this puts back the platform's default HTTPS socket factory
        // that BackOffice.start replaced.
        office.stop();
    }

    /** Catches the app's force-logout event (a refused token the app gives up on). */
    private static final class Logouts implements LogoutListener {
        final List<String> codes = new ArrayList<>();

        @Override
        public void onForceLogout(String sessionId, Object jobName, ApiResult apiResult) {
            // Only the error code is kept; the test compares the whole list with one code, so
            // exactly one forced logout must arrive.
            codes.add(apiResult.errorCode);
        }

        @Override
        public void onLogoutCompleted(ServerErrorCode errorCode) {
        }

        @Override
        public void onLogoutFailure(String message) {
        }
    }

    @Test
    public void deviceIsRegisteredPongedGivenAPushTokenAndLoggedOutAfterwhichItsTokenIsRefused() {
        BackOffice.Member alice = office.signIn("alice", "alice-pass");

        GetUserDetailsRequest details = new GetUserDetailsRequest();
        details.setAuthToken(alice.memberId, alice.authToken);
        details.setAction(office.baseUrl);
        // This login goes by member id and token rather than by user name and password, and must
        // hand back the same token.
        DomainSyncResponse user = ServerApiClient.getInstance().login(details);
        assertTrue(user.success);
        assertEquals("member-alice", user.members.get(0).getGlobalId());
        assertEquals(alice.authToken, user.authToken);

        DeviceRegistration registration = new DeviceRegistration(alice.memberId);
        registration.collectDeviceInfo(context);
        registration.setAuthenticationToken(alice.authToken);
        // Registration starts from device id 0; the answer must carry a positive id, and pong,
        // push, refresh, wipe and logout all reuse it.
        registration.setDeviceId(0);
        registration.setAction(office.baseUrl);
        DeviceResponse registered = ServerApiClient.getInstance().registerDevice(registration);
        assertTrue(registered.isSuccessful());
        long deviceId = registered.getDeviceId();
        assertTrue(deviceId > 0);

        DevicePongRequest pong = new DevicePongRequest(alice.memberId);
        pong.setAuthenticationToken(alice.authToken);
        pong.setDeviceId(deviceId);
        pong.setAction(office.baseUrl);
        assertTrue(ServerApiClient.getInstance().devicePong(pong).success);

        UpdatePushTokenRequest push = new UpdatePushTokenRequest(alice.memberId).withPushToken("push-token-1");
        push.setAuthenticationToken(alice.authToken);
        push.setDeviceId(deviceId);
        push.setAction(office.baseUrl);
        assertTrue(ServerApiClient.getInstance().updatePushToken(push).success);
        // A successful update also leaves the token in ServerApiClient's static pushToken field.
        assertEquals("push-token-1", ServerApiClient.pushToken);

        RefreshAuthenticationTokenRequest refresh = new RefreshAuthenticationTokenRequest(alice.memberId);
        refresh.setAuthenticationToken(alice.authToken);
        refresh.setDeviceId(deviceId);
        refresh.setAction(office.baseUrl);
        AuthTokenResponse refreshed = ServerApiClient.getInstance().refreshAuthenticationToken(refresh);
        assertTrue(refreshed.isSuccessful());
        String token = refreshed.getAuthToken();
        // The refreshed token must differ from the sign-in one; wipe, logout and the late pong all
        // use only this new token.
        assertNotEquals(alice.authToken, token);

        CompleteDeviceActionRequest wipe = new CompleteDeviceActionRequest(context, token, deviceId, alice.memberId)
                .withDeviceAction(DeviceAction.Wipe);
        wipe.setAction(office.baseUrl);
        assertTrue(ServerApiClient.getInstance().completeDeviceAction(wipe).success);

        LogoutRequest logout = new LogoutRequest(alice.memberId);
        logout.setAuthenticationToken(token);
        logout.setDeviceId(deviceId);
        logout.setAction(office.baseUrl);
        assertTrue(ServerApiClient.getInstance().logout(logout).success);

        // The logged-out device's token is refused; the app answers an invalid token with a forced logout.
        CoreNotifier.getInstance().addListener(logouts);
        // The logout listener was attached just before this point, so none of the earlier
        // successful calls can add a code; only this refused pong should.
        DevicePongRequest late = new DevicePongRequest(alice.memberId);
        late.setAuthenticationToken(token);
        late.setDeviceId(deviceId);
        late.setAction(office.baseUrl);
        ApiResult refused = ServerApiClient.getInstance().devicePong(late);
        assertFalse(refused.success);
        // SYS_1051 is the refusal for the logged-out device's token, and the same code must reach
        // Logouts through the forced logout.
        assertEquals("SYS_1051", refused.errorCode);
        assertEquals(List.of("SYS_1051"), logouts.codes);
    }

    @Test
    public void signInPageAsksForTheIdentityProviderAndSendsAPasswordRecoveryMail() {
        IdpUrlRequest bobIdp = new IdpUrlRequest(context, "bob", "example", "state-1");
        bobIdp.setAction(office.baseUrl);
        BoIdpUrlConfig bob = StorageGateway.getInstance().getBoIdpUrlConfig(bobIdp);
        assertTrue(bob.redirect);
        assertEquals("https://127.0.0.1:" + office.handle.port() + "/idp/saml", bob.redirectUrl);

        IdpUrlRequest aliceIdp = new IdpUrlRequest(context, "alice", "example", "state-2");
        aliceIdp.setAction(office.baseUrl);
        BoIdpUrlConfig alice = StorageGateway.getInstance().getBoIdpUrlConfig(aliceIdp);
        // alice's domain has none, so there is no redirect and the answer carries SYS_1218
        // instead.
        assertFalse(alice.redirect);
        assertEquals("SYS_1218", alice.errorCode);

        PasswordRecoveryRequest recovery = new PasswordRecoveryRequest("alice@example.com", "EXAMPLE", context);
        // Here the full URL is built from baseUrl and the action name and set on the request
        // directly, instead of through setAction.
        recovery.url = UrlBuilder.build(office.baseUrl, "SendPasswordRecoveryMail");
        ContactResult sent = ServerApiClient.getInstance().sendPasswordRecoveryMail(recovery);
        assertTrue(sent.isSuccessful());
    }

    @Test
    public void systemInfoAndConfigurationsAreReadAndTheLicenceServerGrantsNoLicence() {
        BackOffice.Member alice = office.signIn("alice", "alice-pass");

        GetSystemInfoRequest info = new GetSystemInfoRequest(alice.memberId);
        info.setAuthenticationToken(alice.authToken);
        info.setAction(office.baseUrl);
        SystemInfo system = MessageApiClient.getInstance().getSystemInfo(info);
        assertTrue(system.isSuccessful());
        assertEquals("1.0", system.getCoreVersion());
        assertEquals(System.getProperty("java.version"), system.getRuntimeVersion());

        BackOfficeConfigurationRequest boRequest = new BackOfficeConfigurationRequest(alice.memberId);
        boRequest.setAuthenticationToken(alice.authToken);
        boRequest.setAction(office.baseUrl);
        DomainConfig bo = ConfigurationFacade.getInstance().getBackOfficeConfiguration(boRequest);
        assertTrue(bo.success);
        // Configuration values are read from the parsed answer by key and type; AllowBiometricAuth
        // must come back as Boolean TRUE.
        assertEquals(Boolean.TRUE, bo.getParsed().get("AllowBiometricAuth", Boolean.class));
        assertEquals(1, bo.getDomainId());

        NotificationConfigurationRequest notificationRequest = new NotificationConfigurationRequest(alice.memberId);
        notificationRequest.setAuthenticationToken(alice.authToken);
        notificationRequest.setAction(office.baseUrl);
        TertiaryConfig notification = ConfigurationFacade.getInstance().getNotificationConfiguration(notificationRequest);
        assertTrue(notification.success);
        assertEquals(Boolean.TRUE, notification.getParsed().get("MessagePreviewEnabled", Boolean.class));

        VoiceConfigurationRequest voiceRequest = new VoiceConfigurationRequest(alice.memberId);
        voiceRequest.setAuthenticationToken(alice.authToken);
        voiceRequest.setAction(office.baseUrl);
        VoiceConfig voice = ConfigurationFacade.getInstance().getVoiceConfiguration(voiceRequest);
        assertTrue(voice.success);
        assertEquals("127.0.0.1", voice.getVoiceSipUrl());
        assertEquals(Integer.valueOf(5060), voice.getVoiceSipPort());
        // The voice answer points SIP at the loopback address, port 5060, protocol 1.
        assertEquals(Integer.valueOf(1), voice.getVoiceSipProtocol());

        MessagingConfigurationRequest messagingRequest = new MessagingConfigurationRequest(alice.memberId);
        messagingRequest.setAuthenticationToken(alice.authToken);
        messagingRequest.setAction(office.baseUrl);
        assertTrue(ConfigurationFacade.getInstance().getMessagingConfiguration(messagingRequest).success);

        LicensesRequest licensesRequest = new LicensesRequest(alice.memberId);
        licensesRequest.setAuthenticationToken(alice.authToken);
        licensesRequest.setAction(office.baseUrl);
        LicenseReport licenses = ConfigurationFacade.getInstance().getLicenses(licensesRequest);
        assertTrue(licenses.success);
        // The licence server answers successfully but with an empty licence list.
        assertTrue(licenses.getLicenses().getLicenses().isEmpty());
        configHandler.onLicensesReceived(licenses);
        // After the empty list goes through the app's handler, the cache must report no active
        // licence for alice.
        assertFalse(LicenseCache.INSTANCE.hasActiveLicense(alice.memberId, CallFeature.CallFeatureType.DraveNexSL2));
    }

    /** Keeps the MBN answers the app's notifier hands out. */
    private static final class Mbns implements MbnListener {
        /**
         * Each field holds the last record of its kind, whether delivered as received or as
         * failed, so assertions see whichever came.
         */
        ReportRecord list;
        PartnerRecord details;

        @Override
        public void onMbnListReceived(ReportRecord record) {
            list = record;
        }

        @Override
        public void onMbnListFailed(ReportRecord record) {
            list = record;
        }

        @Override
        public void onMbnDetailsReceived(PartnerRecord record) {
            details = record;
        }

        @Override
        public void onMbnDetailsFailed(PartnerRecord record) {
            details = record;
        }
    }

    @Test
    public void membersNumbersAreListedAndOneIsReadInDetail() {
        BackOffice.Member alice = office.signIn("alice", "alice-pass");
        MbnEventNotifier.getInstance().addListener(mbns);

        MbnListRequest list = new MbnListRequest(alice.memberId, 10);
        list.setAuthenticationToken(alice.authToken);
        list.setAction(office.baseUrl);
        // The list arrives only through the notifier, not as a return value; the assertions right
        // after rely on the event having been delivered by the time this call returns.
        SessionService.getInstance().endSession(list);
        assertTrue(mbns.list.isSuccessful());
        assertEquals(1, mbns.list.stats.mbns.size());
        assertEquals("+15550100501", mbns.list.stats.mbns.get(0).getMbn());
        // One number against a page size of 10, so the answer is marked as the last page.
        assertTrue(mbns.list.stats.last);
        long mbnId = mbns.list.stats.mbns.get(0).getMbnId();

        MbnRequest details = MbnRequest.createWithX(alice.memberId, mbnId, -1);
        details.setAuthenticationToken(alice.authToken);
        details.setAction(office.baseUrl);
        PartnerRecord record = SessionService.getInstance().requestSession(details);
        assertTrue(record.isSuccessful());
        assertEquals(mbnId, record.partner.id);
        // The record returned and the one handed to the listener are the same.
        assertEquals(record, mbns.details);

        MbnRequest unknown = MbnRequest.createWithX(alice.memberId, 999999, -1);
        unknown.setAuthenticationToken(alice.authToken);
        unknown.setAction(office.baseUrl);
        PartnerRecord missing = SessionService.getInstance().requestSession(unknown);
        assertFalse(missing.isSuccessful());
        assertEquals("SYS_1078", missing.getErrorCode());
    }

    /** A JSON post the server answers with 204 (no content) succeeds: the app's request raises no HTTP error. */
    @Test
    public void aJsonPostAnsweredWithNoContentSucceeds() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 sends the 204 with no body at all, the case the app's JSON
            // post must accept.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpRequest post = NetworkClient.getInstance().createConnection(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api/DevicePong", HttpMethod.POST.name(), 0, false);
            post.sendJson("{}");
            // The status is read from the request's statusCode field rather than raised as an
            // error.
            assertEquals(204, post.statusCode);
        } finally {
            server.stop(0);
        }
    }

    /**
     * SYS_1009: NetworkClient holds the request, has the app refresh the token (RefreshAuthenticationToken through
     * DeviceTaskService and StorageGateway, the new token written into the held request by ConfigUpdateHandler) and
     * sends it again. The app is put in the state a signed-in session leaves: its domain, member and token stored.
     */
    @Test
    public void anExpiredTokenIsRefreshedByTheAppAndTheRequestRetried() throws Exception {
        // Whatever carol's sign-in returns is then stored as a signed-in session would leave it:
        // domain, member id and token.
        BackOffice.Member carol = office.signIn("carol", "carol-pass");
        DomainDetails domain = carol.login.domain;
        domain.setDomainUrl(office.baseUrl);
        DomainDetailsDao.getInstance().addOrUpdate(domain);
        UserDataCache.getInstance().setDomainName(domain.getName());
        UserDataCache.getInstance().setMemberId(carol.memberId);
        UserDataCache.getInstance().setATokenE(carol.authToken);
        PrefsStore.setUserLoggedIn(context, true);
        // configHandler must be listening for the refreshed token to be written into the held
        // request; stop removes it again.
        ConfigurationNotifier.getInstance().addListener(configHandler);
        // The initialised and logged-in flags are set only for this test and cleared in finally,
        // even when an assertion fails.
        AppLifecycle.initialized = true;
        try {
            Thread.sleep(5);
            GetSystemInfoRequest info = new GetSystemInfoRequest(carol.memberId);
            info.setAuthenticationToken(carol.authToken);
            info.setAction(office.baseUrl);
            SystemInfo system = MessageApiClient.getInstance().getSystemInfo(info);
            // The error code is the assertion message, so a failed refresh-and-retry shows which
            // code came back.
            assertTrue(system.errorCode, system.isSuccessful());
            assertEquals("1.0", system.getCoreVersion());
            // Once the retried call has returned, the refreshing flag must be cleared again.
            assertFalse(NetworkClient.tokenRefreshing);
            assertNotEquals(carol.authToken, PrefsStore.getInstallationId(context));
        } finally {
            AppLifecycle.initialized = false;
            PrefsStore.setUserLoggedIn(context, false);
        }
    }
}
