/*
 * WebView client that never loads a navigation in the view: both shouldOverrideUrlLoading
 * overloads send the URL to the external browser and return true. handleUrlResult instead tries
 * the http check, then mailto, and opens the chooser with forceLoad passed along.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.log.LogHelper;
import app.web.SecureWebViewClient;

public class UrlOverrideWebViewClient extends SecureWebViewClient {

    public final static String TAG = "";

    /**
     * Read only by handleUrlResult; call setForceLoad before that method for the value to apply.
     */
    public boolean forceLoad = false;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogHelper.debugCategorized(TAG, null, "shouldOverrideUrlLoading(DEPRECATED).Url=" + url);
        openUrlInBrowser(url);
        return true;
    }

    /**
     * Unlike the deprecated overload, this one does not log the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        openUrlInBrowser(url);
        return true;
    }

    public UrlOverrideWebViewClient() {
        super(0);
    }

    public final void openUrl(final String url) {
        openUrlInBrowser(url);
    }

    /**
     * If neither the http nor the mailto check matches, nothing is opened.
     */
    public final void handleUrlResult(final String url) {
        final Pair<Boolean, String> httpResult = checkHttpUrl(url);
        if (httpResult.first) {
            openLinkifyChooserIgnoringAuth(httpResult.second, this.forceLoad);
            return;
        }
        final Pair<Boolean, String> mailResult = checkMailtoUrl(url);
        if (mailResult.first) {
            openLinkifyChooserIgnoringAuth(mailResult.second, this.forceLoad);
        }
    }

    public final void openAnnotatedUrl(@NonNull final String url) {
        openUrlInBrowser(url);
    }

    public void setForceLoad(final boolean forceLoad) {
        this.forceLoad = forceLoad;
    }
}
