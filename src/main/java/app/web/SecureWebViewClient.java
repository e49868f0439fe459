/*
 * Provides URL helpers next to a WebViewClient whose shouldOverrideUrlLoading only returns the
 * default result. checkMailtoUrl and checkHttpUrl report whether a URL starts with a given scheme,
 * returning a Pair of that flag and the URL, where http and https URLs come back with a
 * myweburl_gen2: prefix. The open methods start an activity in a new task from the CTAppExtension
 * context: either an ACTION_VIEW of the URL or SecureLinkifyActionChooser with the URL as its
 * data.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravenex.secureline.shim.android.system.linkify.SecureLinkifyActionChooser;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecureWebViewClient extends WebViewClient {

    public SecureWebViewClient() {}

    public SecureWebViewClient(int i) {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Delegates unchanged, so the default WebViewClient decision applies.
        boolean result = super.shouldOverrideUrlLoading(view, url);

        return result;
    }

    @NonNull
    public static Pair<Boolean, String> checkMailtoUrl(String url) {
        final Pattern mailtoPattern = Pattern.compile("mailto:");
        Matcher matchMailtoPattern = mailtoPattern.matcher(url);
        boolean popupMailtoOverride = false;
        // find matches anywhere, so the start()==0 check restricts it to a prefix: mailto:x gives
        // true, but see mailto:x gives false.
        if (matchMailtoPattern.find()) {
            if (matchMailtoPattern.start() == 0) {
                popupMailtoOverride = true;
            }
        }
        return new Pair<>(popupMailtoOverride, url);
    }

    @NonNull
    public static Pair<Boolean, String> checkHttpUrl(String url) {
        boolean popupHttpUrlOverride = false;
        final Pattern httpPattern = Pattern.compile("http:");
        Matcher matchHttpPattern = httpPattern.matcher(url);
        if (matchHttpPattern.find()) {
            if (matchHttpPattern.start() == 0) {
                popupHttpUrlOverride = true;
                url = "myweburl_gen2:" + url;
            }
        }
        final Pattern httpsPattern = Pattern.compile("https:");
        Matcher matchHttpsPattern = httpsPattern.matcher(url);
        if (!popupHttpUrlOverride) {
            if (matchHttpsPattern.find()) {
                if (matchHttpsPattern.start() == 0) {
                    popupHttpUrlOverride = true;
                    url = "myweburl_gen2:" + url;
                }
            }
        }
        return new Pair<>(popupHttpUrlOverride, url);
    }

    public static void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CTAppExtension.getAppContext().startActivity(intent);

    }

    public static void openLinkifyChooser(String url) {
        Intent intent = new Intent(CTAppExtension.getAppContext(), SecureLinkifyActionChooser.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        CTAppExtension.appContext.startActivity(intent);
    }

    public static void openLinkifyChooserIgnoringAuth(String url, boolean ignoreNotAuthorizedState) {
        Intent intent = new Intent(CTAppExtension.getAppContext(), SecureLinkifyActionChooser.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        if (ignoreNotAuthorizedState) {
            // The extra is added only when the flag is true; otherwise the intent carries no such
            // key.
            intent.putExtra("SL2_IGNORE_NOT_AUTHORIZED_STATE_BOOL_EXTRA", true);
        }
        CTAppExtension.appContext.startActivity(intent);
    }
}
