/*
 * Handles a deep link that carries a SAML login, where the intent data URI, or failing that the
 * intent extras, supply a member id, token and domain. When the path starts with /saml-login or
 * /login, a SamlRequest is filled, its domain is optionally rewritten by NetComMigration rules,
 * and it is posted as EVENT_SAML_AUTHORIZED on the EventBus for other components to act on. The
 * activity has a transparent window and finishes right after handling, whether or not anything was
 * posted.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import app.conversation.delete.EventBus;

import androidx.annotation.NonNull;

import java.util.Locale;

import voice.ExceptionLogger;

import app.image.NetComMigration;

import app.log.LogHelper;

public class SamlLoginIntentReceiverActivity extends BaseActivity {

//   -------------------------------
//          FIELDS
//   -------------------------------
    public final String tag = SamlLoginIntentReceiverActivity.class.getSimpleName();
    public final String samlPath = "/saml-login";
    public final String loginPath = "/login";

//   ----------------------------------------------
//                   LIFECYCLE MEMBERS
//   ----------------------------------------------
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        // The no-title feature is requested before any content is set, as Android requires window
        // features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);
        // Turns the screen on, shows over the lock screen and keeps the screen on while this brief
        // activity exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        handleIntent();
    }

//   -------------------------------
//            HELPERS | PRIVATE
//   -------------------------------

    public final void handleIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Query and fragment are stripped before logging so the token in the query string is not
        // written to the log.
        LogHelper.debugCategorized(tag, null, "URI=" + (uri == null ? null : uri.buildUpon().clearQuery().fragment(null).build()));
        if (uri != null) {
            LogHelper.debugCategorized(tag, null, "Schema=" + uri.getScheme());
            LogHelper.debugCategorized(tag, null, "Host=" + uri.getHost());
            LogHelper.debugCategorized(tag, null, "Path=" + uri.getPath());

            handleDeepLink(uri);
        }

        // Finishes even when the intent carries no data.
        finish();
    }


    /**
     * Makes two attempts. The first reads query parameters, and if it posts, the method returns.
     * Any exception there is logged, and the second attempt then reads extras instead; examples
     * are Long.valueOf throwing NumberFormatException for a missing or non-numeric memberId, or a
     * null path. Matching lowercases the path and is a prefix test. So
     * '/SAML-Login?memberId=42&token=t&domain=d' yields memberId 42, and '/login-help' also
     * matches.
     */
    public final void handleDeepLink(@NonNull Uri uri) {
        try {
            if (uri.getPath().toLowerCase(Locale.US).startsWith(samlPath) || uri.getPath().toLowerCase(Locale.US).startsWith(loginPath)) {

                SamlRequest samlRequest = new SamlRequest();
                samlRequest.memberId = Long.valueOf(uri.getQueryParameter(samlRequest.memberIdKey));
                // Missing token or domain parameters are not checked here; they stay null and the
                // request is still posted.
                samlRequest.token = uri.getQueryParameter(samlRequest.tokenKey);
                samlRequest.domain = uri.getQueryParameter(samlRequest.domainKey);

                LogHelper.debugCategorized(tag, null, "SamlRequest="+samlRequest.toString());

                migrateDomain(samlRequest);

                EventBus.getInstance().notifyListeners("EVENT_SAML_AUTHORIZED", samlRequest);
                return;
            }
        } catch (Exception e) {
            String message = "ParseUri.Exc=";
            ExceptionLogger.logException(e, new StringBuilder(message), tag, null);
        }

        try {
            if (uri.getPath().toLowerCase(Locale.US).startsWith(samlPath) || uri.getPath().toLowerCase(Locale.US).startsWith(loginPath)) {

                // check if intent extras are available
                Bundle extras = getIntent().getExtras();
                // Without extras nothing is posted. Each of the three keys must be present, or an
                // IllegalArgumentException is thrown and logged below.
                if (extras != null) {
                    SamlRequest samlRequest = new SamlRequest();
                    if (!extras.containsKey(samlRequest.memberIdKey)) {
                        throw new IllegalArgumentException("Member ID param is not provided");
                    }
                    if (!extras.containsKey(samlRequest.tokenKey)) {
                        throw new IllegalArgumentException("Token param is not provided");
                    }
                    if (!extras.containsKey(samlRequest.domainKey)) {
                        throw new IllegalArgumentException("Domain param is not provided");
                    }
                    // getLong yields 0 if the value stored under the key is not a long.
                    samlRequest.memberId = extras.getLong(samlRequest.memberIdKey);
                    samlRequest.token = extras.getString(samlRequest.tokenKey);
                    samlRequest.domain = extras.getString(samlRequest.domainKey);

                    LogHelper.debugCategorized(tag, null, "SamlRequest="+samlRequest.toString());

                    migrateDomain(samlRequest);

                    EventBus.getInstance().notifyListeners("EVENT_SAML_AUTHORIZED", samlRequest);
                }
            }
        } catch (Exception e) {
            String message = "ParseIntentUri.Exc=";
            ExceptionLogger.logException(e, new StringBuilder(message), tag, null);
        }
    }

    /**
     * Does nothing unless migration is enabled. Rules apply in order, each to the domain left by
     * the previous one, so a rule mapping a to b followed by one mapping b to c turns a into c.
     * The comparison ignores case, so a rule that only changes letter case does not replace the
     * domain.
     */
    public final void migrateDomain(@NonNull SamlRequest samlRequest) {

        if (!NetComMigration.enabled) {
            return;
        }

        final String HEADER = "netComMigration[samllogin]: ";
        LogHelper.debugCategorized(tag, null, HEADER + "start verifying migration required.");

        for (NetComMigration.DomainMigrationRule domainMigrationRule : NetComMigration.defaultBoRules()) {
            String migratedDomain = NetComMigration.applyRule(samlRequest.domain, domainMigrationRule.toPair());
            if (!migratedDomain.equalsIgnoreCase(samlRequest.domain)) {
                LogHelper.debugCategorized(tag, null, HEADER + "replace domain '" + samlRequest.domain + "' with '" + migratedDomain + "'");
                samlRequest.domain = migratedDomain;
                LogHelper.debugCategorized(tag, null, "SamlRequest=" + samlRequest.toString());
            }
        }
    }

//   ----------------------------------------------
//                     INTERNAL CLASS SamlRequest
//   ----------------------------------------------
    public static class SamlRequest {
        /**
         * These key names serve both as query parameter names and as extras keys.
         */
        public final String memberIdKey = "memberId";
        public final String tokenKey = "token";
        public final String domainKey = "domain";
        public Long memberId;
        public String token;
        public String domain;

        @Override
        public String toString() {
            // The token is masked so it never reaches the logs
            return "SamlRequest{" +
                    "domain='" + domain + '\'' +
                    ", memberId=" + memberId +
                    ", token='" + (token == null ? null : "***") + '\'' +
                    '}';
        }
    }

}
