/*
 * Builds an Apache DefaultHttpClient whose https scheme uses a socket factory limited to TLS 1.2.
 * protocolMode decides which TrustManagers its SSLContext trusts. The constructors call
 * createClient immediately, and the result is read from the public client field. If setup throws,
 * the error is logged and client stays null.
 */
package app.net.tls;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import app.log.LogHelper;
import app.model3.LogCategory;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class TlsHttpClientFactory{

    public int protocolMode=0;
    public HttpClient client;

    /**
     * The parent class is constructed with a null trust store, while every socket is actually
     * created by factory, which comes from this class's own SSLContext.
     */
    public static class TlsSocketFactory extends SSLSocketFactory {

        public javax.net.ssl.SSLSocketFactory factory;

        public TlsSocketFactory(int protocolMode) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super((KeyStore) null);

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

            final TrustManager[] trustManagers;
            // Mode 0 gives pinned managers, 1 lenient and 2 default.
            switch (protocolMode){
                case 0:
                    trustManagers = TrustManagers.createPinnedManagers();
                    break;
                case 1:
                    trustManagers = TrustManagers.createLenientManagers();
                    break;
                case 2:
                    trustManagers = TrustManagers.createDefaultManagers();
                    break;
                // Unknown modes fall back to pinned managers, the same as mode 0.
                default:
                    trustManagers = TrustManagers.createPinnedManagers();
                    break;
            }

            sslContext.init(null, trustManagers, new SecureRandom());

            factory = sslContext.getSocketFactory();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over the given socket, limits it to TLS 1.2 and then checks the host name
            // strictly. A mismatch throws IOException from verify, and the socket is not returned.
            socket = factory.createSocket(socket, host, port, autoClose);
            enableTls12(socket);
            // Verify the hostname against the layered TLS socket
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, (javax.net.ssl.SSLSocket) socket);
            return socket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unlike the layered overload, this one limits the protocol but checks no host name.
            final Socket socket = factory.createSocket();
            enableTls12(socket);
            return socket;
        }

        /**
         * null and non-SSL sockets pass through unchanged. setEnabledProtocols throws
         * IllegalArgumentException if the platform does not support TLSv1.2.
         */
        public final Socket enableTls12(Socket socket) {
            if (socket != null && socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
            }

            return socket;
        }
    }

    public TlsHttpClientFactory(boolean isRelay) {
        // This constructor always uses protocol mode 0.
        this.protocolMode=0;
        createClient();
    }

    public TlsHttpClientFactory(boolean isRelay, int protocolMode){
        this.protocolMode=protocolMode;
        createClient();
    }

    /**
     * Takes the connection manager of a first DefaultHttpClient and registers https on its scheme
     * registry. It then builds the final client around that manager and those params, so the
     * registration carries over to the final client.
     */
    public void createClient() {

        try {
            HttpClient httpClient = new DefaultHttpClient();

            SSLSocketFactory sslSocketFactory = new TlsSocketFactory(this.protocolMode);

            // Use STRICT_HOSTNAME_VERIFIER for full hostname verification (security)
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            ClientConnectionManager ccm = httpClient.getConnectionManager();

            SchemeRegistry sr = ccm.getSchemeRegistry();

            // Registering under the name https replaces any earlier https scheme in this registry.
            // Port 443 applies only when a URL names no port.
            sr.register(new Scheme("https", sslSocketFactory, 443));

            client = new DefaultHttpClient(ccm, httpClient.getParams());
        } catch (Exception e) {
            LogHelper.debugCategorized(getClass().getSimpleName(), LogCategory.Network, "Error: " + e.toString());
        }
    }
}
