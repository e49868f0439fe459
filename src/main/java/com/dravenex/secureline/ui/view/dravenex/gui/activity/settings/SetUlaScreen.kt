/*
 * Shows a web page whose address comes from a string resource, with a progress bar, a retry button
 * and an error text around it. On create, the page is set up only if a network is reported;
 * otherwise only the no-network message is shown. Setting up attaches a DocumentViewerWebClient
 * whose callbacks drive the progress bar, error text and retry button, then calls loadPage. On
 * destroy, the client is detached before the web view is emptied.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import app.build.FeatureFlags
import app.build.NetworkUtils
import app.web.SecureWebChromeClient
import com.dravenex.secureline.ui.view.dravenex.component.DocumentViewerWebClient
import com.dravenex.secureline.ui.view.dravenex.component.DocumentViewerWebClient.DocumentViewerCallback
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.SetUlaScreenBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import privacy.applyInsets

class SetUlaScreen : BaseActivity() {

    companion object {
        /** The snackbar's retry loads the page again. */
        @JvmStatic
        fun onRetryRequested(screen: SetUlaScreen) = screen.loadPage()
    }

    private lateinit var viewBinding: SetUlaScreenBinding
    /**
     * Set only in initWebView, so it stays null when there was no network at create; the safe
     * calls in loadPage and onMAMDestroy then do nothing.
     */
    private var webLoader: DocumentViewerWebClient? = null

    /**
     * Empties history, cache and content of the web view by loading a blank page, then pauses it
     * and drops its child views.
     */
    private fun clearWebView() {
        with(viewBinding.eulaWebView) {
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            destroyDrawingCache()
        }
    }

    private fun bindClickListeners() {
        viewBinding.backButton.setOnClickListener {
            finish()
        }
        viewBinding.refreshButton.setOnClickListener {
            loadPage()
        }
    }

    /**
     * Each call starts its own coroutine, so two quick taps give two loads about one second later.
     * The progress bar is shown and the retry button hidden right away. Because lifecycleScope is
     * used, a pending load is cancelled if the activity is destroyed during the 1000 ms wait.
     */
    fun loadPage() {
        setProgressVisible(true)
        setRetryVisible(false)
        webLoader?.resetState()
        lifecycleScope.launch {
            delay(1000)
            viewBinding.eulaWebView.loadUrl(getString(R.string.textPostEnrollmentEulaUrl))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // Maps page events from the client onto the screen: started and finished toggle the
        // progress bar, errors become the message text, and onDetach offers a retry.
        val webClient = DocumentViewerWebClient(object : DocumentViewerCallback {
            override fun onDocsPageStarted(url: String) {
                setProgressVisible(true)
            }

            override fun onDocsPageFinished(url: String) {
                setProgressVisible(false)
            }

            override fun onError(errorMsg: String) {
                showMessage(errorMsg)
            }

            override fun onDetach() {
                // The snackbar action calls loadPage, the same path as the retry button shown
                // below it.
                Snackbar.make(
                    viewBinding.eulaWebView,
                    R.string.errLoadingUserLicense,
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(R.string.refresh) { loadPage() }
                    .show()
                setRetryVisible(true)
            }
        })

        with(viewBinding.eulaWebView) {
            webChromeClient = SecureWebChromeClient()
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // With LOAD_NO_CACHE, each load goes to the network and does not reuse cached copies.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            webViewClient = webClient
        }

        // Stored before loadPage runs, so that first load already resets this client's state.
        webLoader = webClient
        loadPage()
    }

    /**
     * Puts the text in the error view, hides the web view, the progress bar and the retry button.
     */
    fun showMessage(message: String) {
        with(viewBinding) {
            errorMessage.text = message
            setProgressVisible(false)
            eulaWebView.isGone = true
            setRetryVisible(false)
        }
    }

    fun setProgressVisible(isVisible: Boolean) {
        viewBinding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRetryVisible(isVisible: Boolean) {
        viewBinding.refreshButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The binding must be inflated before the click listeners and the web view are set up, since
     * both read it.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = SetUlaScreenBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)
        if (FeatureFlags.isEdgeToEdge) {
            viewBinding.eulaWebView.applyInsets(bottom = true)
        }

        bindClickListeners()
        if (NetworkUtils.isNetworkAvailable()) {
            initWebView()
        } else {
            showMessage(getString(R.string.noNetworkConnection))
        }
    }

    override fun onMAMDestroy() {
        webLoader?.detach()
        clearWebView()
        super.onMAMDestroy()
    }
}
