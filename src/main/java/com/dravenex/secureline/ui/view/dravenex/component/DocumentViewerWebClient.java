/*
 * WebView client that never lets the view follow a link itself. Every navigation goes through
 * routeUrl. A PDF URL is reloaded in the view behind a decoded prefix. A URL matching a blocked
 * pattern opens in the browser. Anything else goes to a chooser if it passes the http or mailto
 * check. For pages whose URL contains docsHost, onPageStarted sets docsLoading and onPageFinished
 * hands off to handleDocsPageFinished. That method either reports the load or reloads up to
 * maxRetries times, 2 s apart, when no start was seen. detach clears the listener and the active
 * flag, which stops further reloads.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.graphics.Bitmap;
import android.util.Pair;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.AppConfig;
import app.log.LogHelper;
import app.server.ConcatDebugLogger;
import app.web.SecureWebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

public class DocumentViewerWebClient extends SecureWebViewClient {

    public static final String TAG = "";

    /**
     * Substrings tested by isBlocked. Filled by buildBlockedList when the instance is created,
     * after super(0) returns and before the constructor body runs.
     */
    public String[] blockedPatterns = buildBlockedList();
    public final String docsHost = buildDocsHost();
    /**
     * Tells handleDocsPageFinished whether the finish was preceded by a start for a docs URL.
     */
    public boolean docsLoading;
    /**
     * handleDocsPageFinished sets retryCount to this value after a successful docs load. A later
     * finish without a start then goes straight to the give-up branch.
     */
    public final int maxRetries = 5;  //5x2sec = 10sec
    public final long retryDelayMs = 2000L;
    public int retryCount = 0;
    /**
     * Cleared by detach. retryLoad reloads only while this is true, so retries posted before
     * detach do nothing afterwards.
     */
    public boolean active;

    /**
     * onDocsPageStarted is called for every page start, not only docs pages. onDocsPageFinished is
     * called on a docs success and also on give-up. onDetach is called only on give-up.
     */
    public interface DocumentViewerCallback {
        void onError(@NonNull final String message);
        void onDocsPageFinished(final String url);
        void onDocsPageStarted(final String url);
        void onDetach();
    }


    /**
     * Set to null by detach, so every use checks for null first.
     */
    public @Nullable
    DocumentViewerCallback listener;

    /**
     * Both overloads route the URL and return true, so the WebView never loads a clicked URL on
     * its own; routeUrl decides what happens.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ConcatDebugLogger.log("shouldOverrideUrlLoading(DEPRECATED).Url=", url, TAG, null);
        routeUrl(view, url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        ConcatDebugLogger.log("shouldOverrideUrlLoading.Url=", url, TAG, null);
        routeUrl(view, url);
        return true;
    }

    private void openBlockedUrl(final String url) {
        openUrlInBrowser(url);
    }

    /**
     * Tries the http check first, then mailto. Each check returns a flag plus the string to open.
     * If neither matches, the URL is silently dropped.
     */
    private void dispatchUrl(final String url) {
        final Pair<Boolean, String> httpResult = checkHttpUrl(url);
        if (httpResult.first) {
            openLinkifyChooser(httpResult.second);
            return;
        }

        final Pair<Boolean, String> mailResult = checkMailtoUrl(url);
        if (mailResult.first) {
            openLinkifyChooser(mailResult.second);
        }
    }



    /**
     * resetState zeroes retryCount and clears docsLoading, so a new client starts with the full
     * retry budget.
     */
    public DocumentViewerWebClient(@Nullable DocumentViewerCallback lstnr) {
        super(0);
        listener = lstnr;
        active = true;
        resetState();
    }

    /**
     * Bytes that routeUrl decodes and puts in front of a PDF URL before loading it in the view.
     */
    @NonNull
    public final byte[] getDocsPrefixBytes() {
        return new byte[]{};
    }

    /**
     * Decoded once into docsHost at construction. Every docs check is a plain substring test
     * against this value.
     */
    public final String buildDocsHost() {
        return AppConfig.decodeUtf8(new byte[]{});
    }

    public final String[] buildBlockedList() {
        return new String[]{};
    }

    public void resetState() {
        retryCount = 0;
        docsLoading = false;
    }

    /**
     * Injects a script that removes the first element with role toolbar. It runs on every page
     * start and again when a docs load finishes.
     */
    public final void removeToolbar(WebView view, String url) {
        if (url.contains(docsHost)) {
            view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
        }
    }

    public final boolean isDocsUrl(String url) {
        return url.contains(docsHost);
    }

    public final boolean isPdfUrl(String url) {
        boolean pdf = false;
        try {
            final URL loading = new URL(url);
            pdf = loading.getHost().contains("vendor.example") && loading.getFile().contains(".pdf");
        } catch (MalformedURLException e1) {
            LogHelper.warnCategorized(TAG, null, "Error parsing URL loading=" + e1.getMessage());
        }
        return pdf;
    }

    /**
     * Plain substring match; the first matching pattern wins. An empty pattern list gives false.
     */
    public final boolean isBlocked(String url) {
        for (String pattern : blockedPatterns) {
            if (url.contains(pattern)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The attempt is counted even when inactive, so the count still moves toward maxRetries after
     * detach.
     */
    public final void retryLoad(WebView view, String url) {
        retryCount++;
        if (active) {
            view.loadUrl(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ConcatDebugLogger.log("PageFinished.Url=", url, TAG, null);
        // Only docs URLs reach the start-tracking and retry logic.
        if (url.contains(docsHost)) {
            handleDocsPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ConcatDebugLogger.log("PageStarted.Url=", url, TAG, null);
        if (listener != null) {
            listener.onDocsPageStarted(url);
        }
        // Set before super and before toolbar removal, so the finish that follows this start
        // counts as a matched load.
        if (url.contains(docsHost)) {
            docsLoading = true;
        }
        super.onPageStarted(view, url, favicon);
        removeToolbar(view, url);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogHelper.debugCategorized(TAG, null, "onReceivedErrorWebView=" + error.getDescription() + ".code=" + error.getErrorCode() + ".Url=" + request.getUrl());
        // Resource errors are passed to the listener as their description. HTTP errors below are
        // only logged.
        if (listener != null) {
            listener.onError(error.getDescription().toString());
        }
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        LogHelper.debugCategorized(TAG, null, "onReceivedHttpErrorWebView=" + errorResponse.getReasonPhrase() + ".code=" + errorResponse.getStatusCode() + ".Url=" + request.getUrl());
    }

    public void detach() {
        listener = null;
        active = false;
    }

    /**
     * Three cases, traced with maxRetries 5. First, a matched start: the toolbar is removed again,
     * the flag is cleared, retryCount jumps to 5, and the load is reported. Second, a finish with
     * no start while retryCount is 0 to 4: a retryLoad is scheduled 2 s later, which raises the
     * count and reloads. Third, a finish with no start once the count reaches 5 (after five
     * unmatched reloads): the listener gets onDocsPageFinished and then onDetach.
     */
    public final void handleDocsPageFinished(WebView view, String url) {
        if (docsLoading) {
            removeToolbar(view, url);
            docsLoading = false;
            retryCount = maxRetries;
            if (listener != null) {
                listener.onDocsPageFinished(url);
            }

        } else if (retryCount < maxRetries) {
            LogHelper.debugCategorized(TAG, null, "onPageStarted wasnt called for docs.google before onPageFinished. Retry attempt=" + retryCount);
            // postDelayed runs on the view's thread. The lambda keeps view and url alive until it
            // runs.
            view.postDelayed(() -> retryLoad(view, url), retryDelayMs);
        } else {
            if (listener != null) {
                listener.onDocsPageFinished(url);
                listener.onDetach();
            }
            LogHelper.debugCategorized(TAG, null, "onPageStarted wasnt called for docs.google before onPageFinished. MAX ATTEMPTS REACHED");
        }
    }

    /**
     * The PDF check comes first, so a PDF URL that also matches a blocked pattern still loads in
     * the viewer. The prefix is decoded again on each call.
     */
    public final void routeUrl(final WebView view, final String url) {
        if (isPdfUrl(url)) {
            LogHelper.debugCategorized(TAG, null, "Load pdf with GoogleD");
            view.loadUrl(AppConfig.decodeUtf8(getDocsPrefixBytes()) + url);
        } else if (isBlocked(url)) {
            openBlockedUrl(url);
        } else {
            dispatchUrl(url);
        }
    }
}
