/*
 * Shows the identity provider login page in an in-app WebView. Before loading the page it clears
 * cookies and cache, turns off saved form data and excludes the view from autofill, so no earlier
 * session or saved credential is reused. As pages load, it updates the address bar and progress
 * spinner from a custom WebViewClient. The client checks each navigation for the app's own
 * redirect scheme. When it finds that scheme, it hands the URI to SamlLoginIntentReceiverActivity,
 * returns RESULT_OK and finishes. Back returns RESULT_CANCELED; either result goes back to
 * CTSamlLoginActivity under its web view request code.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;

import app.build.FeatureFlags;
import app.build.RuntimeFlags;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import app.ui.binding.SamlWebviewBinding;
import app.web.SecureWebViewClient;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.phone.ViewUtils;

import kotlin.Unit;

import java.util.Map;

public class CTSamlWebViewActivity extends BaseActivity {
    public static final String IDP_URL_EXTRA_KEY = "IDP_URL_EXTRA";
    public final String logTag = "CTSamlWebViewActivity";
    /**
     * This scheme is compared exactly and case-sensitively by interceptRedirect.
     */
    public final String redirectScheme = "securelinegen2-enterprise";
    public final boolean sslErrorsIgnored = false;
    public final boolean debugEnabled = false;
    @Nullable public String idpUrl = null;
    public SamlWebviewBinding binding = null;
    /**
     * One client instance is created with the activity and installed by configureWebView. It
     * handles redirect checks, progress updates and request logging.
     */
    public final SecureWebViewClient webViewClient = new SecureWebViewClient(0) {
        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webview, final String urlString) {
            final Uri uri = Uri.parse(urlString);
            // The URI is logged with its query and fragment removed, so parameters in those parts
            // stay out of the log. The deprecated overload checks for the redirect only when the
            // app is wrapped.
            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "shouldOverrideUrlLoading(Deprecated).uri=" + uri.buildUpon().clearQuery().fragment(null).build());
            if(RuntimeFlags.isWrapped()) {
                if(CTSamlWebViewActivity.this.interceptRedirect(uri)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webview, urlString);
        }
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            final Uri uri = request.getUrl();
            // The request-based overload checks for the redirect only when the app is not wrapped.
            // Returning true tells the WebView that the app has handled the URL, so the page does
            // not load it.
            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "shouldOverrideUrlLoading.uri=" + uri.buildUpon().clearQuery().fragment(null).build());
            if(!RuntimeFlags.isWrapped()) {
                if(CTSamlWebViewActivity.this.interceptRedirect(uri)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public void onPageFinished(final WebView view, final String url) {
            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "finished=" + url);
            CTSamlWebViewActivity.this.setProgressVisible(false);
        }
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            // Both error callbacks hide the spinner, so a failed load does not leave it spinning.
            // Nothing else changes on the page.
            super.onReceivedError(view, request, error);
            CTSamlWebViewActivity.this.setProgressVisible(false);
            LogHelper.warnCategorized(CTSamlWebViewActivity.this.logTag, null, "onReceivedError=" + error.getDescription());
        }
        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            CTSamlWebViewActivity.this.setProgressVisible(false);
            LogHelper.warnCategorized(CTSamlWebViewActivity.this.logTag, null, "onReceivedHttpError=" + errorResponse);
        }
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "shouldInterceptRequest.START");
            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "request.url=" + request.getUrl());
            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "request.method=" + request.getMethod() + ".Redirect=" + request.isRedirect());

            // header values may carry cookies or credentials, so only the keys are logged
            for(final Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "request.headerKey=" + header.getKey() + ".headerValue=<hidden>");
            }

            // The superclass response is returned unchanged. A null value means the WebView loads
            // the request itself, and only header names are logged either way.
            final WebResourceResponse response = super.shouldInterceptRequest(view, request);

            if(response != null) {
                for(Map.Entry<String, String> header : response.getResponseHeaders().entrySet()) {
                    LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "response.headerKey=" + header.getKey() + ".headerValue=<hidden>");
                }

            } else {
                LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "response.headers=NULL");
            }

            LogHelper.debugCategorized(CTSamlWebViewActivity.this.logTag, null, "shouldInterceptRequest.END");

            return response;
        }
    };

    public final void disableAutofill() {
        // Autofill is turned off for the web view and for the whole window, so values typed on the
        // IdP page are not offered to autofill services.
        this.binding.webview.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    @Override
    public void onMAMCreate(final Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // The binding must exist before loadIdpUrl, because the snackbar for a missing URL
        // attaches to binding.rootView.
        this.binding = SamlWebviewBinding.inflate(this.getLayoutInflater(), null, false);
        this.setContentView(this.binding.rootView);

        this.loadIdpUrl();
        // Cookies are cleared and the client is installed before loadUrl. This way the first page
        // load already has no earlier session and already goes through the redirect checks.
        this.clearCookies();
        this.disableAutofill();

        this.configureWebView();

        if(FeatureFlags.enabled) {
          ViewUtils.configureWebViewSettings(this.binding.webview, false, false, false, true, true);
        }

        this.binding.webview.loadUrl(this.idpUrl);

        this.binding.backButton.setOnClickListener(v -> ViewUtils.finishActivity(CTSamlWebViewActivity.this));

        ViewUtils.registerBackHandler(this, true, this::cancelAndFinish);
    }

    /**
     * Returns Unit to fit the Back handler callback. It sets RESULT_CANCELED before finishing, so
     * the result is in place when the caller gets control back.
     */
    private Unit cancelAndFinish() {
        this.setResult(Activity.RESULT_CANCELED, IntentFactory.newResultActionIntent());
        this.finish();
        return Unit.INSTANCE;
    }

    private void loadIdpUrl() {
        this.idpUrl = this.getIntent().getStringExtra(CTSamlWebViewActivity.IDP_URL_EXTRA_KEY);
        // A null or empty extra shows a snackbar that stays until dismissed. Its OK action closes
        // the activity.
        if(this.idpUrl == null || this.idpUrl.isEmpty()) {
            LogHelper.warnCategorized(this.logTag, null, "WebView Activity: IDPURL extra is NULL");
            Snackbar.make(this.binding.rootView, R.string.samlErrorIdpNullOrEmpty, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, v -> ViewUtils.finishActivity(CTSamlWebViewActivity.this)).show();
        }
    }

    @Override
    public void onMAMDestroy() {
        this.releaseWebView();
        super.onMAMDestroy();
    }

    public final void clearCookies() {
        final CookieManager cm = CookieManager.getInstance();
        // The null callback means the asynchronous removal gives no notice when it completes.
        cm.removeAllCookies(null);
    }

    /**
     * Runs on destroy. It clears history and cache, then loads about:blank to stop any page still
     * loading before pausing the view and removing its children.
     */
    public final void releaseWebView() {
        this.binding.webview.clearHistory();
        this.binding.webview.clearCache(true);
        this.binding.webview.loadUrl("about:blank");
        this.binding.webview.onPause();
        this.binding.webview.removeAllViews();
        this.binding.webview.destroyDrawingCache();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        // Software rendering is forced. The view also keeps no saved form data and no cache,
        // because the cache mode is LOAD_NO_CACHE and the existing cache is cleared.
        this.binding.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.binding.webview.getSettings().setSaveFormData(false);
        this.binding.webview.clearHistory();
        this.binding.webview.clearCache(true);
        this.binding.webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.binding.webview.getSettings().setJavaScriptEnabled(true);
        this.binding.webview.setWebViewClient(this.webViewClient);
    }

    @MainThread
    public final void setProgressVisible(final boolean visible) {
        this.binding.progress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @AnyThread
    public final void postPageStarted(@NonNull final String url) {
        // Callable from any thread. The actual view changes run in onPageStarted on the main
        // thread.
        this.runOnMainThread(() -> CTSamlWebViewActivity.this.onPageStarted(url));
    }

    public final void onPageStarted(final String url) {
        // Once the activity is finishing, the address bar and spinner are no longer changed.
        if(this.isFinishing()) {
            return;
        }
        this.setTitleText(url);
        this.setProgressVisible(true);
    }

    @MainThread
    public final void setTitleText(@NonNull final String url) {
        this.binding.address.setText(url);
    }

    // a redirect to the app's own scheme carries the SAML result back to the app
    public final boolean interceptRedirect(@NonNull final Uri url) {
        final boolean intercept = url.getScheme() != null && url.getScheme().equals(this.redirectScheme);
        if(intercept) {
            this.launchReceiver(url);
            return true;
        } else {
            this.postPageStarted(url.toString());
        }
        return false;
    }

    public final void launchReceiver(@NonNull Uri url) {
        // The receiver is started from the application context with the full redirect URI as its
        // data. RESULT_OK is then set before finishing so the caller's result callback runs.
        final Intent intent = new Intent(CTAppExtension.getAppContext(), SamlLoginIntentReceiverActivity.class);
        intent.setData(url);
        this.startActivity(intent);
        this.setResult(Activity.RESULT_OK, IntentFactory.newResultActionIntent());
        this.finish();
    }
}
