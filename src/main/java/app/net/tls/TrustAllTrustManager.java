/*
 * Both hooks accept everything. isChainTrusted returns true, so checkServerTrusted returns at once
 * and the always-true pin fallback is never reached.
 */
package app.net.tls;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.security.cert.X509Certificate;

@SuppressLint("CustomX509TrustManager")
public class TrustAllTrustManager extends PinningTrustManagerBase {

    @Override
    public boolean isPinAllowed(String pin) {
        return true;
    }

    @Override
    public void onCertificateTrusted(@NonNull X509Certificate cert) {}
    
    @Override
    public boolean isChainTrusted(@NonNull X509Certificate[] chain) {
        return true;
    }
}
