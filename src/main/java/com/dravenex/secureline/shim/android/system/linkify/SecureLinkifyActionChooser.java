/*
 * Receives a link or share intent, waits until a service provider is chosen on the EventBus, and
 * then handles the intent data by scheme before finishing. onMAMCreate checks login unless the
 * caller sets the ignore extra, stores the scheme and the data after its first colon, and
 * subscribes to EVENT_SERVICE_PROVIDER_CHOSEN. onUiEvent forwards that event to the main thread,
 * onProviderChosen passes the provider to handleIntentAction, and onMAMDestroy removes the
 * subscription. Results go to onFilesSelected, onMessageReady or onTextReady.
 */
package com.dravenex.secureline.shim.android.system.linkify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dravenex.secureline.shim.container.good.service.SecureGDServiceProvider;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.conversation.delete.UiEventHandler;
import app.conversation.delete.EventBus;

import app.build.PrefsStore;

import app.di2.AppLifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.init.AppInit;

public class SecureLinkifyActionChooser extends BaseActivity implements UiEventHandler {

    public static final String ACTION_SEND_FILES = "sendFiles";
    public static final String ACTION_SENDTO = "sendto";
    public static final String SCHEME_TEL = "tel";
    public static final String SCHEME_MAILTO = "mailto";

    public static final String TYPE_PHONE = "myphone_gen2";
    public static final String TYPE_EMAIL = "myemail_gen2";
    public static final String TYPE_WEB_URL = "myweburl_gen2";

    /**
     * Matches a whitespace-bounded token in one of three forms: an optional '+', 8–13 digits, then
     * any run of '*', ',', '#' or digits; an optional '+', a digit or '(', then 9–15 digits,
     * spaces, parentheses or hyphens ending in a digit; or 5–6 digits alone. For example,
     * "+12345678" matches the first form.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(?<!\\S)((\\+?\\d{8,13}[*,#\\d]*)|(\\+?[\\d(][\\d ()\\-]{9,15}\\d)|(\\d{5,6}))(?![\\S-])");

    /**
     * When true, this boolean extra lets the caller skip the login check in onMAMCreate.
     */
    public static final String EXTRA_IGNORE_NOT_AUTHORIZED = "SL2_IGNORE_NOT_AUTHORIZED_STATE_BOOL_EXTRA";

    public static final int REQUEST_CODE = 11;

    public String scheme;
    public String data;
    public String LOG_TAG = "SecureLinkifyActionChooser";

    /**
     * Requires both a logged-in user and a ready voice stack; initialization runs first so that
     * both checks read initialized state.
     */
    private boolean isLoggedIn() {

        AppInit.ensureInitialized();

        Context context = this;
        return PrefsStore.isUserLoggedIn(context) && AppLifecycle.isVoiceReady();
    }

    private void subscribeEvents() {
        EventBus bus = EventBus.getInstance();
        bus.addListeners(new String[]{"EVENT_SERVICE_PROVIDER_CHOSEN"}, this);
    }

    public final void unsubscribeEvents() {
        EventBus bus = EventBus.getInstance();
        bus.removeListenersFor(new String[]{"EVENT_SERVICE_PROVIDER_CHOSEN"}, this);
    }

    @Override
    public void onUiEvent(String eventType, Object eventData) {
        SecureLinkifyActionChooser self = this;
        switch (eventType) {
            case "EVENT_SERVICE_PROVIDER_CHOSEN":
                // Routed through runOnMainThreadWith because onProviderChosen is marked
                // @MainThread.
                runOnMainThreadWith(self::onProviderChosen, eventData);
                return;
        }
    }

    public final @MainThread void onProviderChosen(@Nullable Object eventData) {
        // Payloads that are not a SecureGDServiceProvider, including null, are ignored.
        if (!(eventData instanceof SecureGDServiceProvider))
            return;
        handleIntentAction((SecureGDServiceProvider) eventData, scheme);
    }

    public final void onProviderError(String eventMessage, SecureGDServiceProvider serviceProvider) {

    }
    public final void onProviderFailed(String eventMessage, SecureGDServiceProvider serviceProvider) {

    }

    public final void onFilesSelected(List<String> files, SecureGDServiceProvider serviceProvider) {

    }

    public final void onMessageReady(String targetNumber, String message, String filename, String[] attachmentPaths, SecureGDServiceProvider serviceProvider) {

    }

    public final void onTextReady(String text) {

    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_process_intent);

        boolean ignoreCheckIsLoggedIn = getIntent().getBooleanExtra(EXTRA_IGNORE_NOT_AUTHORIZED, false);
        // Without the ignore extra, a user who is not logged in gets a toast and the activity
        // closes before any data is read.
        if (!ignoreCheckIsLoggedIn && !isLoggedIn()) {
            Toast.makeText(this, R.string.shareNotLoggedInAlert, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        scheme = getIntent().getScheme();

        // Get the Intent's data URI
        data = getIntent().getDataString();
        // When the scheme or data is missing, the method returns without subscribing, so no
        // provider event is ever handled.
        if (scheme == null || data == null) {
            return;
        }
        // Keeps everything after the first colon, e.g. "tel:+4930123" becomes "+4930123"; if there
        // is no colon, indexOf gives -1 and the whole string is kept.
        data = data.substring(data.indexOf(":")+1, data.length());
        subscribeEvents();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        unsubscribeEvents();
    }

    public final void handleIntentAction(SecureGDServiceProvider provider, String scheme) {

        // The scheme is never null here, because the subscription exists only when it was
        // non-null. Schemes such as "tel" or "mailto" match no case and reach finish directly.
        switch (scheme) {
            case ACTION_SEND_FILES: {
                List<String> filesToSend = new ArrayList<>();
                Bundle extras = getIntent().getExtras();
                // EXTRA_STREAM is read as a list of strings; when it is absent, an empty file list
                // is passed on.
                ArrayList<String> uris = (ArrayList<String>) extras.get(Intent.EXTRA_STREAM);
                if (uris != null) {
                    for (int i = 0; i < uris.size(); i++) {
                        filesToSend.add(uris.get(i).toString());
                    }
                }
                onFilesSelected(filesToSend, provider);
                break;
            }
            case ACTION_SENDTO:
                String actualData = getIntent().getExtras().getString(Intent.EXTRA_EMAIL);
                String subject = getIntent().getExtras().getString(Intent.EXTRA_SUBJECT);
                String text = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
                ArrayList<String> uris = (ArrayList<String>) getIntent().getExtras().get(Intent.EXTRA_STREAM);

                // Stays null when no stream extra is present, rather than becoming an empty array.
                String[] attachmentPaths = null;
                if (uris != null) {
                    attachmentPaths = new String[uris.size()];
                    for (int i = 0; i < uris.size(); i++) {
                        attachmentPaths[i] = uris.get(i).toString();
                    }
                }

                onMessageReady(actualData, text, subject, attachmentPaths, provider);
                break;
            case TYPE_WEB_URL: {
                Pattern pattern = Pattern.compile("http:", Pattern.CASE_INSENSITIVE);
                Matcher httpMatcher = pattern.matcher(data);
                if (!httpMatcher.find()) {
                    pattern = Pattern.compile("https:", Pattern.CASE_INSENSITIVE);
                    Matcher httpsMatcher = pattern.matcher(data);
                    if (!httpsMatcher.find()) {
                        data = "http://" + data;
                    }
                }
                onTextReady(data);
                break;
            }
        }

        // Reached for every scheme, matched or not, so the activity always closes after a provider
        // is chosen.
        finish();
    }

    /**
     * Returns true for every scheme and ignores its argument.
     */
    public static boolean isAllowed(String scheme) {
        return true;
    }

    public final void launchTarget(String targetApplication) {
        Context context = CTAppExtension.getAppContext();
        // Uses the application context, so the toast does not depend on this activity still being
        // alive.
        BaseActivity.showDelayedToast(targetApplication, context);
    }
}
