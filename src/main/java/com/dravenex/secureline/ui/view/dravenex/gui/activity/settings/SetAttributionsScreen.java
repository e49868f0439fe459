/*
 * Shows a bundled HTML attributions page in a WebView with a back button. The WebView gets extra
 * configuration through ViewUtils only when the feature flag is on, and the page is reloaded from
 * app assets every time the screen opens.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import app.build.FeatureFlags;
import app.phone.ViewUtils;
import app.ui.binding.AttributionsScreenBinding;
import app.web.SecureWebChromeClient;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

public class SetAttributionsScreen extends BaseActivity {

    public AttributionsScreenBinding binding;

    // region Android Lifecycle Methods ________________________________________________________________________________________________

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Framework Setup
        binding = AttributionsScreenBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        // The helper configuration runs only when the WebView feature flag is set; the chrome
        // client, background, layer type and cache mode below are applied either way.
        if (FeatureFlags.webViewEnabled) {
            ViewUtils.configureWebView(binding.webView, false, false, false, true, false);
        }

        setupBackButton();

        binding.webView.setWebChromeClient(new SecureWebChromeClient(0));
        // A white background keeps the view from showing a different color before the page has
        // rendered.
        binding.webView.setBackgroundColor(getColor(R.color.white));
        // Software rendering is forced for this WebView instead of the hardware layer.
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // Don't cache webview content (rather reload each time screen is opened)
        binding.webView.loadUrl("file:///android_asset/html-en/ct_attributions_2024_5.html");
    }

    // endregion
    // region Events ____________________________________________________________________________________________________

    private void onBackClicked(View ignored) {
        finish();
    }

    // endregion
    // region Initialization Methods ____________________________________________________________________________________________________

    private void setupBackButton() {
        binding.backButton.setOnClickListener(this::onBackClicked);
    }

    // endregion
}
