package app.net.tls;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * The trust managers of each protocol mode: pinned (the back office's stored pins), lenient
 * (the built-in IDP pin, used to fetch the back-office pins) and default (the platform's CAs).
 */
public final class TrustManagers {

    private TrustManagers() {
    }

    public static TrustManager[] createPinnedManagers() {
        return new TrustManager[]{new PinningTrustManager()};
    }

    public static TrustManager[] createLenientManagers() {
        return new TrustManager[]{new HostPinTrustManager()};
    }

    public static TrustManager[] createDefaultManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
