/*
 * Backed by CertificateManager. A chain is accepted outright when matchesCertificates recognises
 * it. Otherwise a certificate whose pin passes isTrustedHost is accepted and handed to
 * addCertificate.
 */
package app.net.tls;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.security.cert.X509Certificate;

@SuppressLint("CustomX509TrustManager")
public class PinningTrustManager extends PinningTrustManagerBase
{
    @Override
    public boolean isPinAllowed(String hashValue)
    {
        return CertificateManager.getInstance().isTrustedHost(hashValue);
    }

    @Override
    public void onCertificateTrusted(@NonNull X509Certificate cert)
    {
        CertificateManager.getInstance().addCertificate(cert);
    }

    @Override
    public boolean isChainTrusted(@NonNull X509Certificate[] chain)
    {
        return CertificateManager.getInstance().matchesCertificates(chain);
    }
}
