/*
 * Listens to CoreNotifier from create to destroy, so logout outcomes reach this screen only while
 * it exists. On create, it passes the error code from the intent's API_RESPONSE_EXTRA, if present,
 * to LogoutService. On success it opens the login screen, and on failure it shows a toast of the
 * message; either way it finishes. Both outcomes are moved onto the UI thread with runOnUiThread,
 * so the listener may be called from any thread.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dravenex.secureline.executive.service.LogoutService;

import app.errors.ServerErrorCode;
import app.events.LogoutListener;
import app.events2.CoreNotifier;
import app.log.LogHelper;
import app.model.ApiResult;
import app.navigation.IntentFactory;
import app.ui.binding.LogoutBinding;

/**
 * The screen shown while the member is signed out: it starts the logout (unless one is running)
 * and, once the logout completes, opens the login screen.
 */
public class CTLogoutActivity extends BaseActivity implements LogoutListener {
    private static final String TAG = "CTLogoutActivity";

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(LogoutBinding.inflate(getLayoutInflater(), null, false).getRoot());
        CoreNotifier.getInstance().addListener(this);
        ApiResult apiResult = (ApiResult) getIntent().getSerializableExtra("API_RESPONSE_EXTRA");
        // Checking first keeps a recreated activity, for example after rotation, from starting a
        // second logout.
        if (!LogoutService.isServiceRunning(this)) {
            LogoutService.startLogout(this, apiResult != null ? apiResult.getErrorCode() : null);
        }
    }

    @Override
    public void onMAMDestroy() {
        CoreNotifier.getInstance().removeListener(this);
        super.onMAMDestroy();
    }

    @Override
    public void onForceLogout(String sessionId, Object jobName, ApiResult apiResult) {
        // A forced logout is only logged here; the running logout still decides what this screen
        // does next.
        LogHelper.debugCategorized(TAG, null, "Forced logout while logging out");
    }

    @Override
    public void onLogoutCompleted(@Nullable ServerErrorCode errorCode) {
        runOnUiThread(() -> {
            // If the activity is already finishing, a late or repeated callback does nothing, so
            // the login screen is not opened twice.
            if (isFinishing()) return;
            startActivity(IntentFactory.newLoginIntent(this));
            finish();
        });
    }

    @Override
    public void onLogoutFailure(String message) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();
        });
    }
}
