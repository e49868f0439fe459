/*
 * Shows a bundled end-user licence HTML page from the app's assets in a WebView and waits for a
 * choice. Accepting opens the SAML login screen when Launcher reports an active account, otherwise
 * the regular login screen; declining just closes this screen. Either way the activity finishes,
 * so it does not stay on the back stack.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import app.navigation.IntentFactory;

import app.web.SecureWebChromeClient;

import app.ui.binding.ShortUlaBinding;

public class CTShortUla extends BaseActivity{

    public ShortUlaBinding binding;

    /* Lifecycle */

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setBackgroundEnabled(false);
        binding = ShortUlaBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        // Apply global background
        if(!isNightMode()) {
            applyRootBackground();
        }

        binding.btnAccept.setOnClickListener(this::onAcceptClicked);
        binding.btnDecline.setOnClickListener(view -> closeScreen());
        binding.webView.setWebChromeClient(new SecureWebChromeClient(0));
        binding.webView.setBackgroundColor(getColor(R.color.white));
        // The software layer type and the no-cache mode make the WebView render the asset without
        // hardware acceleration and without reading from its cache.
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.loadUrl("file:///android_asset/html-en/ct_pre_enrollment_eula.html");

    }

    private void onAcceptClicked(View view){
        navigateAfterEula();
    }

    public final void onDeclineClicked(View view){
        closeScreen();
    }

    private void closeScreen(){
        this.finish();
    }

    /**
     * Finishing right after starting the next screen means Back from login does not return to the
     * licence text.
     */
    private void navigateAfterEula(){
        if(Launcher.hasActiveAccount()){
            startActivity(IntentFactory.newSamlLoginWithParamsIntent(this,  null, null, null));
            this.finish();
        } else {
            startActivity(IntentFactory.newLoginIntent(this));
            this.finish();
        }
    }

}
