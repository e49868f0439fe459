package backoffice;

import static org.junit.Assert.assertTrue;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.RuntimeEnvironment;

import app.model.DomainSyncResponse;
import app.net.tls.CertificateManager;
import app.request.GetUserDetailsRequest;
import app.server.ServerApiClient;

/**
 * Test helper: starts the back-office stand-in on 127.0.0.1 (a free port), gives the app its pin as the
 * identity provider would (CertificateManager.saveHosts), and signs members in through the app's own
 * ServerApiClient.login. The app's plain-HTTPS paths (uploads through MultipartUtility, the directory) use the
 * platform's trusted CAs: the platform trusts the stand-in's certificate as it would a real server's CA-issued one,
 * until stop(). Call from a Robolectric test; stop() in an @After.
 */
public final class BackOffice {
    public final Server.Handle handle;
    /** The server address as the app takes it: https://127.0.0.1:port/api/ */
    public final String baseUrl;
    private SSLSocketFactory platformSockets;

    /** A signed-in member: token and id as the login answer gave them. */
    public static final class Member {
        public final long memberId;
        public final String authToken;
        public final DomainSyncResponse login;

        Member(DomainSyncResponse login) {
            this.login = login;
            this.memberId = login.members.get(0).getMemberId();
            this.authToken = login.authToken;
        }
    }

    private BackOffice(Server.Handle handle) {
        this.handle = handle;
        this.baseUrl = "https://127.0.0.1:" + handle.port() + "/api/";
    }

    public static BackOffice start() throws Exception {
        return start(0);
    }

    /** On the given port (0: a free one). */
    public static BackOffice start(int port) throws Exception {
        BackOffice office = new BackOffice(Server.start(port, "stubs/backoffice/users.json"));
        String pin = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(office.handle.certificate().getPublicKey().getEncoded()));
        CertificateManager.getInstance().saveHosts(RuntimeEnvironment.getApplication(), Collections.singletonList(pin));
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("backoffice", office.handle.certificate());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        office.platformSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return office;
    }

    /** Signs in with the app's Login request; fails the test when the server refuses. */
    public Member signIn(String userName, String password) {
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = userName;
        request.password = password;
        request.setAction(baseUrl);
        DomainSyncResponse response = ServerApiClient.getInstance().login(request);
        assertTrue("sign-in of " + userName + " refused: " + (response == null ? null : response.errorCode),
                response != null && response.success);
        return new Member(response);
    }

    public void stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(platformSockets);
        handle.stop();
    }
}
