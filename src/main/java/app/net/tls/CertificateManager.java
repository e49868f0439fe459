package app.net.tls;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.build.AppConfig;
import com.dravenex.sl2_valritor.CTAppExtension;

/**
 * Keeps the back office's public-key pins (SHA-256, base64) that the IDP sent, and the
 * certificates already accepted by pin. The pins are stored in their own preferences file.
 * While disabled, a pin fetch is under way and no new one is started.
 */
public class CertificateManager {
    private static final String PREFS_NAME = "certificate_pins";
    private static final String KEY_PINS = "pins";

    private static CertificateManager instance;

    private final Set<X509Certificate> trustedCertificates = new HashSet<>();
    private Set<String> pins;
    private volatile boolean disabled;

    public static synchronized CertificateManager getInstance() {
        if (instance == null) {
            instance = new CertificateManager();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private synchronized Set<String> pins(Context context) {
        if (pins == null) {
            pins = new HashSet<>(prefs(context).getStringSet(KEY_PINS, new HashSet<>()));
        }
        return pins;
    }

    /** Stores the pins the IDP sent, replacing earlier ones. */
    public synchronized void saveHosts(Context context, List<String> hostPins) {
        pins = new HashSet<>(hostPins);
        trustedCertificates.clear();
        prefs(context).edit().putStringSet(KEY_PINS, new HashSet<>(pins)).apply();
    }

    /** Forgets the stored pins and the certificates accepted by them. */
    public synchronized void clearHosts(Context context) {
        pins = new HashSet<>();
        trustedCertificates.clear();
        prefs(context).edit().remove(KEY_PINS).apply();
    }

    /** True when no pins are stored. */
    public boolean isConfigEmpty(Context context) {
        return pins(context).isEmpty();
    }

    /** True when no pins are stored and no fetch is under way. */
    public boolean needsSetup(Context context) {
        return !disabled && isConfigEmpty(context);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** True when the pin is one of the stored back-office pins. */
    public boolean isTrustedHost(String pin) {
        return pin != null && pins(CTAppExtension.appContext).contains(pin);
    }

    /** True when the pin is the app's built-in IDP pin. */
    public boolean matchesHash(String pin) {
        return pin != null && pin.equals(AppConfig.decodeUtf8(AppConfig.getEncodedKeyBytes()));
    }

    /** Remembers a certificate that passed the pin check. */
    public synchronized void addCertificate(X509Certificate cert) {
        trustedCertificates.add(cert);
    }

    /** True when the chain holds a certificate that already passed the pin check. */
    public synchronized boolean matchesCertificates(X509Certificate[] chain) {
        return chain != null && Arrays.stream(chain).anyMatch(trustedCertificates::contains);
    }
}
