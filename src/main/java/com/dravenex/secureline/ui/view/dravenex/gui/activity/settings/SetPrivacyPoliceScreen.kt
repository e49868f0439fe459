/*
 * Shows the privacy policy from an HTML file bundled in the app's assets inside a WebView. When
 * the secureWebView flag is on, the WebView is configured before the page loads.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import app.build.FeatureFlags
import app.ui.binding.SetPrivacyPoliceScreenBinding
import app.web.SecureWebChromeClient
import privacy.configureWebView

/**
 * A Settings Screen view for Privacy Policy Screen
 */
class SetPrivacyPoliceScreen : BaseActivity()
{
    private lateinit var viewBinding: SetPrivacyPoliceScreenBinding
    fun loadPrivacyPolicy() {
        viewBinding.webView.apply {
            webChromeClient = SecureWebChromeClient()
            setBackgroundColor(getColor(R.color.white))
            // With software rendering and no cache, the page is drawn without hardware
            // acceleration and read fresh from the asset on every load.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            loadUrl("file:///android_asset/html-en/ct_privacy_policy.html")
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?)
    {
        super.onMAMCreate(savedInstanceState)
        viewBinding = SetPrivacyPoliceScreenBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.rootLayout)
        // This comes before loadPrivacyPolicy so the configuration applies to the first load.
        if(FeatureFlags.secureWebView)
        {
            viewBinding.webView.configureWebView(bottom = true)
        }
        viewBinding.backButton.setOnClickListener{ finish() }
        loadPrivacyPolicy()
    }
}
