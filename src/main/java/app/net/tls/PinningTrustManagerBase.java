/*
 * Server certificate checks for the pinning trust managers. checkServerTrusted first asks the
 * subclass whether the whole chain is already trusted. If not, it hashes each certificate's public
 * key into a Base64 SHA-256 pin and accepts the first certificate whose pin the subclass allows
 * and whose links down to the leaf verify. Subclasses supply the three hooks, and
 * onCertificateTrusted receives the certificate that passed.
 */
package app.net.tls;

import android.annotation.SuppressLint;
import android.util.Base64;

import app.log.LogHelper;

import androidx.annotation.NonNull;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

@SuppressLint("CustomX509TrustManager")
public abstract class PinningTrustManagerBase implements X509TrustManager {

    // -------------------------------------------------------------------------
    // X509TrustManager
    // -------------------------------------------------------------------------

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        try
        {
            if (isChainTrusted(chain)) {
                return;
            }

            // Fallback to manual pin comparison
            for (int i = 0; i < chain.length; i++) {
                X509Certificate cert = chain[i];
                String actual = computePin(cert);
                if (isPinAllowed(actual) && isLinkedTo(chain, i)) {
                    onCertificateTrusted(cert);
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // A platform without SHA-256 surfaces as a CertificateException, which fails the
            // handshake.
            LogHelper.debugCategorized(getClass().getSimpleName(), null, "failedCeArrSize=" + chain.length);
            throw new CertificateException(e);
        }

        // Reached when no certificate has both an allowed pin and intact links, including an empty
        // chain that isChainTrusted did not accept.
        LogHelper.debugCategorized(getClass().getSimpleName(), null, "failedCeArrSize=" + chain.length);
        throw new CertificateException("Any certificate in chain is not trusted");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // -------------------------------------------------------------------------
    // Helpers (to be provided by subclasses)
    // -------------------------------------------------------------------------

    /**
     * Indicates whether the pin is allowed.
     * @param pin the pin from the certificate in chain
     * @return true if the pin is allowed
     */
    public abstract boolean isPinAllowed(String pin);

    /**
     * Indicates whether this certificate chain is already trusted.
     */
    public abstract boolean isChainTrusted(@NonNull X509Certificate[] chain);
    
    /**
     * Called with the certificate whose pin was allowed by {@link #isPinAllowed}.
     */
    public abstract void onCertificateTrusted(@NonNull X509Certificate cert);

    /**
     * For each step from chain[0] up to chain[index], the issuer name must equal the next
     * certificate's subject and the signature must verify with the next public key. An index of 0
     * checks nothing and returns true.
     */
    private static boolean isLinkedTo(X509Certificate[] chain, int index) {
        for (int i = 0; i < index; i++) {
            if (!chain[i].getIssuerX500Principal().equals(chain[i + 1].getSubjectX500Principal())) {
                return false;
            }
            try {
                chain[i].verify(chain[i + 1].getPublicKey());
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the encoded SubjectPublicKeyInfo, so the pin follows the key rather than the whole
     * certificate. The 32-byte digest becomes 44 Base64 characters, and NO_WRAP leaves no line
     * breaks.
     */
    public final String computePin(X509Certificate cert) throws NoSuchAlgorithmException{

        byte[] publicKey = cert.getPublicKey().getEncoded();

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(publicKey);

        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
