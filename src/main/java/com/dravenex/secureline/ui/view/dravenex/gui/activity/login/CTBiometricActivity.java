/*
 * Offers to turn on biometric unlock after login. It reads a value and a name from the launching
 * intent and shows skip and turn-on buttons. When a biometric prompt succeeds, it encrypts the
 * value with BioKeyCipher and stores it for the account through AccountHelper.enableBiometric.
 * Skipping, a successful prompt and the insets callback all end in launchLauncherAndFinish, which
 * opens the start screen and closes this activity.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.account.AccountHelper;
import app.biometric.AuthCallback;
import app.biometric.BiometricAuthenticator;
import app.build.FeatureFlags;
import app.crypto.BioKeyCipher;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;

import app.phone.ViewUtils;

import kotlin.Unit;

import androidx.biometric.BiometricPrompt;

public class CTBiometricActivity extends BaseActivity {
    public static final String TAG = "CTBiometricActivity";
    public static final String VALUE_EXTRA = "VALUE_EXTRA";
    public static final String NAME_EXTRA = "NAME_EXTRA";

    public AppCompatButton skipButton, turnOnButton;

    /**
     * Both fields are filled by readExtras during creation and are non-null afterwards; value is
     * the plaintext that gets encrypted on a successful prompt, and name identifies the account it
     * is stored for.
     */
    @NonNull
    public String value, name;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric);
        if (!isNightMode()) {
            applyRootBackground();
        }
        if (FeatureFlags.insetsEnabled) {
            View rootView = findViewById(R.id.rootContainer);
            if (rootView != null) {
                ViewUtils.applyInsets(rootView, false, true, false, true, false);
            }
        }

        // readExtras runs first, so a missing extra throws before any view work. bindViews must
        // come before setClickListeners because the listeners are set on the button fields it
        // assigns.
        readExtras();
        bindViews();
        setClickListeners();

        // The callback is onAuthSuccess, which opens the start screen and finishes this activity.
        ViewUtils.runWhenInsetsReady(this, true, this::onAuthSuccess);
    }

    /**
     * Throws a RuntimeException, failing the creation, when either extra is absent. The fields are
     * assigned only after both checks pass.
     */
    private void readExtras() {
        String value = getIntent().getStringExtra(VALUE_EXTRA);
        if (value == null) {
            throw new RuntimeException("Bio: value extra is not provided or null");
        }

        String name = getIntent().getStringExtra(NAME_EXTRA);
        if (name == null) {
            throw new RuntimeException("Bio: name extra is not provided or null");
        }

        this.value = value;
        this.name = name;
    }

    private void bindViews() {
        skipButton = findViewById(R.id.skipBtn);
        turnOnButton = findViewById(R.id.turnOnBtn);
    }

    /**
     * Returns Unit.INSTANCE because it is passed where a Kotlin function type is expected.
     */
    private kotlin.Unit onAuthSuccess() {
        launchLauncherAndFinish();
        return Unit.INSTANCE;
    }

    private void setClickListeners() {
        skipButton.setOnClickListener(this::onSkipButton);
        turnOnButton.setOnClickListener(this::startBiometricPrompt);
    }

    public final void launchLauncherAndFinish() {
        Launcher.launchStartScreen(this, false);
        finish();
    }

    public final void onSkipButton(@SuppressWarnings("unused") View v) {
        launchLauncherAndFinish();
    }

    public final void startBiometricPrompt(@SuppressWarnings("unused") View v) {
        // The prompt uses the app name as its title, null as the second setting, a verify-identity
        // text and a cancel label.
        BiometricAuthenticator.PromptSettings promptSettings = new BiometricAuthenticator.PromptSettings(getString(R.string.app_name), null, getString(R.string.verifyYourIdentity), getString(R.string.cancel));

        var authenticator = BiometricAuthenticator.INSTANCE;
        authenticator.authenticate(this, promptSettings, new AuthCallback() {
            @Override
            public void onSuccess(@NonNull BiometricPrompt.AuthenticationResult result) {
                BioKeyCipher cipher = new BioKeyCipher();

                // If encrypt returns null, biometric unlock is not enabled, but the start screen
                // still opens.
                String encryptedValue = cipher.encrypt(value);
                if (encryptedValue != null) {
                    AccountHelper.enableBiometric(CTBiometricActivity.this, name, encryptedValue);
                }
                launchLauncherAndFinish();
            }

            // Failure and cancel do nothing, so the user stays on this screen and can retry or
            // skip.
            @Override
            public void onFailure() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
