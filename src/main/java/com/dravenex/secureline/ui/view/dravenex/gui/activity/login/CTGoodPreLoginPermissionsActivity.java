/*
 * Asks for call permissions before login. The accept button requests whichever permissions are
 * missing. Once all are granted, either immediately or after the system dialog, it opens the login
 * screen through IntentFactory and finishes; decline simply finishes. It uses the same request
 * code and grant-checking loop as the login screen.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.audio.MessageLogger;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.navigation.IntentFactory;
import app.server.ConcatWarningLogger;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;

import app.phone.ViewUtils;

public class CTGoodPreLoginPermissionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onRequestPermissionsResult; any other code goes to the superclass.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 9000;

    public boolean retryRequested;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pre_startup);
        if (!isNightMode()) {
            applyRootBackground();
        }

        if (app.build.FeatureFlags.insetsEnabled) {
            View rootView = findViewById(R.id.rootContainer);
            if (rootView != null) {
                ViewUtils.applyInsets(rootView, false, true, false, true, false);
            }
        }

        findViewById(R.id.btnAccept).setOnClickListener(this);
        findViewById(R.id.btnDecline).setOnClickListener(this);
    }

    /**
     * Finishes after starting login so this screen is not left in the back stack.
     */
    public final void openLogin() {
        startActivity(IntentFactory.newGoodLoginIntent(this));
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btnAccept) {
            requestPermissions();
        } else if (viewId == R.id.btnDecline) {
            onDeclineClick();
        }
    }

    public final void onDeclineClick() {
        this.finish();
    }

    /**
     * A true result from requestMissingCallPermissions opens login at once; otherwise the outcome
     * arrives in onRequestPermissionsResult.
     */
    public final void requestPermissions() {
        retryRequested = true;
        if (PermissionsManager.requestMissingCallPermissions(this, PERMISSIONS_REQUEST_CODE)) {
            retryRequested = false;
            openLogin();
        }
    }

    /**
     * An empty permissions array is only logged. Any DENIED entry blocks login. For example, with
     * three permissions where one is denied, login does not open, the toast shows and the user
     * stays here to accept again or decline.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, CTGoodPreLoginPermissionsActivity.class.getSimpleName(), null);
            return;
        }

        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        retryRequested = false;
        boolean success = true;
        for (int i = 0; i < permissions.length; i++) {
            int res = grantResults[i];
            if (res == PackageManager.PERMISSION_GRANTED) {
                MessageLogger.log(new StringBuilder("Permission Granted: "), permissions[i], CTGoodPreLoginPermissionsActivity.class.getSimpleName(), null);
            } else if (res == PackageManager.PERMISSION_DENIED) {
                ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], CTGoodPreLoginPermissionsActivity.class.getSimpleName(), null);
                success = false;
            }
        }

        if (success) {
            openLogin();
        } else if (!retryRequested) {
            Toast.makeText(this, R.string.phonePermissionsDeniedToast, Toast.LENGTH_SHORT).show();

        }
    }
}
