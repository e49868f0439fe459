package com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import android.security.keystore.KeyGenParameterSpec;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.WorkerParameters;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountBean;
import app.account.AccountHelper;
import app.build.PrefsStore;
import app.client.PermissionsManager;
import app.conversation.Conversation;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.conversation2.ConversationSettingsCache;
import app.conversation3.ConversationApi;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.di2.BuildConfig;
import app.errors.ServerErrorCode;
import app.image.UserSettings;
import app.model.MemberAccount;
import app.navigation.IntentFactory;
import app.notify.SyncManager;
import app.request.CreateConversationRequest;
import app.request.SendMessageRequest;
import app.session.DomainFacade;
import app.session.MemberAccountDao;
import app.session.MemberFacade;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.LoginServiceE;
import com.dravenex.secureline.executive.service.work.SyncSL2ConfigurationsWork;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTBiometricActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import messaging2.MessageApiClient;
import na.ConversationType;

/**
 * A member signs in on the login screen (LoginActivity with its LoginPresenter) with user name, password and the
 * server address (the domain field: the app's back office is dev_url_pre + domain + dev_url_suff, 127.0.0.1 here),
 * against the back-office stand-in, and the login service the screen starts carries the sign-in through to the
 * app's start screen, which runs her first sync (a message Bob wrote meanwhile comes in with it); the periodic
 * configuration work the sign-in schedules fetches her configurations.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    /** The back office's port as the app's dev_url_suff names it; here it leads to the stand-in's own port. */
    private static final int APP_PORT = 18443;

    private BackOffice office;
    private ServerSocket forward;
    private Application app;
    /** The login services the screens started: destroyed after the test, as Android destroys a service that stopped itself. */
    private final List<ServiceController<LoginServiceE>> loginServices = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        office = BackOffice.start();
        forward = new ServerSocket();
        forward.setReuseAddress(true);
        forward.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), APP_PORT));
        Thread accept = new Thread(this::forwardConnections, "forward");
        accept.setDaemon(true);
        accept.start();
        // The device is online.
        JobTests.goOnline(app);
        // The user answers the permission request the login screen makes at its start.
        Shadows.shadowOf(app).grantPermissions(PermissionsManager.getMissingCallPermissions(app).toArray(new String[0]));
    }

    @After
    public void stop() throws Exception {
        // The remembered member and the device's keystore go with the test.
        AccountHelper.removeAllAccounts(app);
        ConversationSettingsCache.getInstance().clear();
        loginServices.forEach(ServiceController::destroy);
        Security.removeProvider("AndroidKeyStore");
        forward.close();
        office.stop();
    }

    @Test
    public void memberSignsInAndReachesTheStartScreen() throws Exception {
        LoginActivity screen = openLoginScreen();
        signIn(screen, "alice@example.com", "alice-pass", "127.0.0.1");

        Intent next = waitForStartedActivity();
        assertTrue(screen.isFinishing());
        // The start screen (the member's default tab: HOME opens the dashboard, the others the main tabs).
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // What the rest of the app reads: the signed-in state, the member, the domain and its address, the device.
        assertTrue(PrefsStore.isUserLoggedIn(app));
        assertEquals("member-alice", UserSettings.getGlobalId(app, ""));
        assertEquals(101L, MemberFacade.getInstance().getFirstMemberId());
        assertEquals("https://127.0.0.1:" + APP_PORT + "/api/",
                DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(app)));
        assertFalse(PrefsStore.getInstallationId(app).isEmpty());
        assertTrue(PrefsStore.isUserRegistered(app));
        // The device was registered with the app's version (the manifest's versionName, as BuildConfig names it).
        assertEquals(BuildConfig.VERSION_NAME, PrefsStore.getAppVersionRegisteredOnBo(app));
        assertNotEquals(0L, PrefsStore.getServiceTimestamp(app));
        // Meanwhile Bob writes to her.
        long conversationId = bobWrites("Hi Alice");

        // The start screen the login screen opened comes up.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        // The member's start tab (messages, tab 1) is selected in the bottom navigation.
        assertEquals(R.id.messages, main.binding.bottomNavigationView.getSelectedItemId());
        // Its title is the signed-in member's organisation, read back from the member the sign-in stored.
        waitUntil(() -> "Example Org".contentEquals(main.binding.toolbarLayoutMainTabActivity.domainTitle.getText()));

        // It runs her first sync, behind its progress dialog, until the sync's completion toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        waitUntil(() -> app.getString(R.string.syncComplete).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Bob's conversation and message came in with it, and her lists are stamped as synced, which the periodic
        // message work needs before it syncs her again.
        waitUntil(() -> hasMessage(conversationId, "Hi Alice"));
        assertTrue(listed(conversationId));
        MemberAccount alice = MemberAccountDao.getInstance().getAllMembers().iterator().next();
        waitUntil(() -> SyncManager.hasCachedLists(alice));

        // The sign-in also scheduled the periodic configuration work.
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfos(WorkQuery.Builder
                .fromUniqueWorkNames(List.of(SyncSL2ConfigurationsWork.class.getName())).build()).get();
        assertEquals(1, works.size());
        assertFalse(works.get(0).getState().isFinished());
        // What the sign-in and the first sync asked for is answered first.
        idle(2000);

        List<Object> received = Collections.synchronizedList(new ArrayList<>());
        UiEventHandler configured = (event, data) -> received.add(data);
        EventBus.getInstance().addListener("EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS", configured);
        try {
            // Its next run asks the back office for her configurations again; the app stores the answers.
            ListenableWorker.Result result =
                    new SyncSL2ConfigurationsWork(app, new WorkerParameters(UUID.randomUUID())).doWork();
            assertTrue(result instanceof ListenableWorker.Result.Success);
            waitUntil(() -> !received.isEmpty());
        } finally {
            EventBus.getInstance().removeListenerFor("EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS", configured);
        }
        assertEquals(List.of(101L), received);
    }

    @Test
    public void aRememberedMemberIsKeptForTheNextSignInAndOfferedBiometricSignIn() throws Exception {
        LoginActivity screen = openLoginScreen();
        screen.binding.rememberMeSwitch.setChecked(true);
        signIn(screen, "alice@example.com", "alice-pass", "127.0.0.1");

        Intent next = waitForStartedActivity();
        assertTrue(screen.isFinishing());
        // The back office allows biometric sign-in and the device has it: the app offers to set it up.
        assertEquals(CTBiometricActivity.class.getName(), next.getComponent().getClassName());
        // The account the login screen fills in next time.
        AccountBean remembered = AccountHelper.getLastAccount(app);
        assertEquals("alice@example.com", remembered.email);
        assertEquals("127.0.0.1", remembered.domain);
        LoginActivity again = openLoginScreen();
        assertEquals("alice@example.com", again.getUsername());
        assertEquals("127.0.0.1", again.getDomain());

        // She turns biometric sign-in on (her password kept encrypted with a key of the device's keystore); her next
        // sign-in keeps it and goes on to the start screen.
        Security.addProvider(new DeviceKeyStore());
        CTBiometricActivity biometric = Robolectric.buildActivity(CTBiometricActivity.class, next).setup().get();
        biometric.findViewById(R.id.turnOnBtn).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(AccountHelper.getLastAccount(app).isBiometricUsed());
        Shadows.shadowOf(app).clearNextStartedActivities();
        LoginActivity nextTime = openLoginScreen();
        nextTime.binding.rememberMeSwitch.setChecked(true);
        signIn(nextTime, "alice@example.com", "alice-pass", "127.0.0.1");
        assertEquals(MainTabActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(AccountHelper.getLastAccount(app).isBiometricUsed());
    }

    @Test
    public void aMemberWhoseDomainAllowsNoBiometricSignInSignsInWithHerPassword() throws Exception {
        // Her domain's configuration allows no biometric sign-in; her password still signs her in.
        ConversationSettingsCache.getInstance().biometricAuthAllowed = false;
        LoginActivity screen = openLoginScreen();
        signIn(screen, "alice@example.com", "alice-pass", "127.0.0.1");
        assertEquals(MainTabActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsShownOnTheLoginScreen() throws Exception {
        LoginActivity screen = openLoginScreen();
        signIn(screen, "alice@example.com", "wrong-pass", "127.0.0.1");

        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The login service's message for a refused sign-in: the back office's code for wrong credentials.
        assertEquals(ServerErrorCode.SYS_1000.name(), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, screen.binding.passwordInputLayout.getVisibility());
        assertFalse(PrefsStore.isUserLoggedIn(app));
    }

    @Test
    public void anUnreachableServerAddressIsShownOnTheLoginScreen() throws Exception {
        LoginActivity screen = openLoginScreen();
        screen.binding.usernameEditText.setText("alice@example.com");
        screen.binding.domainEditText.setText("127.0.0.2");
        screen.binding.signInButton.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // A refused connection is the app's I/O error; the screen stays on its first stage.
        assertEquals(ServerErrorCode.HTTP_5.getLocalizedText(), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.binding.passwordInputLayout.getVisibility());
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    private LoginActivity openLoginScreen() {
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, IntentFactory.newLoginIntent(app)).setup();
        return controller.get();
    }

    /** Stage 1 asks the back office how the member signs in; stage 2 takes the password and starts the login service. */
    private void signIn(LoginActivity screen, String user, String password, String domain) throws Exception {
        screen.binding.usernameEditText.setText(user);
        screen.binding.domainEditText.setText(domain);
        screen.binding.signInButton.performClick();
        waitUntil(() -> screen.binding.passwordInputLayout.getVisibility() == View.VISIBLE);
        screen.binding.passwordEditText.setText(password);
        screen.binding.signInButton.performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
        Intent login = started[0];
        assertEquals(LoginServiceE.class.getName(), login.getComponent().getClassName());
        loginServices.add(Robolectric.buildService(LoginServiceE.class, login).create().startCommand(0, 1));
    }

    /** Bob (signed in elsewhere) starts a conversation with Alice at the back office and writes into it. */
    private long bobWrites(String text) {
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        CreateConversationRequest create = new CreateConversationRequest().withType(ConversationType.OneToOne)
                .withRegisteredMemberId(101L);
        Conversation created = ConversationApi.getInstance().createConversation(asBob(create, bob));
        assertTrue(created.errorCode, created.success);
        SendMessageRequest send = new SendMessageRequest().withConversationId(created.conversationId).withBody(text)
                .withTrackingId("bob-1");
        assertTrue(MessageApiClient.getInstance().sendMessage(asBob(send, bob)).success);
        return created.conversationId;
    }

    private <T extends app.request.BaseRequest> T asBob(T request, BackOffice.Member bob) {
        request.setMemberId(bob.memberId);
        request.setAuthenticationToken(bob.authToken);
        request.setAction(office.baseUrl);
        return request;
    }

    private static boolean hasMessage(long conversationId, String text) {
        for (app.model2.Conversation row : MessageRepository2.getInstance().listMessagesPagedByKey(conversationId, null, 20, false)) {
            if (text.equals(row.getBody())) return true;
        }
        return false;
    }

    private static boolean listed(long conversationId) {
        for (app.model3.Conversation c : ConversationService.getInstance().getMembers(101L)) {
            if (c.getConversationId() == conversationId) return true;
        }
        return false;
    }

    /** The screen the app starts next, as Android would start it. */
    private Intent waitForStartedActivity() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** The device's keystore (AndroidKeyStore), which Robolectric lacks: AES keys made for an alias and kept in memory. */
    private static final class DeviceKeyStore extends Provider {
        private static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            super("AndroidKeyStore", "1.0", "the device's keystore");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store();
                }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator();
                }
            });
        }

        private static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(int size, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        private static final class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                return KEYS.get(alias);
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                KEYS.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }
        }
    }

    /** The back office at the app's address: each connection to 127.0.0.1:APP_PORT is passed on to the stand-in. */
    private void forwardConnections() {
        while (!forward.isClosed()) {
            try {
                Socket client = forward.accept();
                Socket server = new Socket("127.0.0.1", office.handle.port());
                pipe(client.getInputStream(), server.getOutputStream(), server);
                pipe(server.getInputStream(), client.getOutputStream(), client);
            } catch (Exception e) {
                return;
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out, Socket to) {
        Thread t = new Thread(() -> {
            try (to) {
                in.transferTo(out);
            } catch (Exception ignored) {
            }
        }, "pipe");
        t.setDaemon(true);
        t.start();
    }
}
