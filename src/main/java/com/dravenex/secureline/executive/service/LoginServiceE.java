/*
 * Login service started by an intent that carries a domain plus either a username and password or
 * a SAML account id and token. handleIntent, prepare and startLogin override hooks of
 * BaseLoginService. prepare must run before startLogin, because it fills the inherited domain
 * field that both login paths send. prepare also checks push-device registration when push is
 * enabled and clears the stored login system info.
 */
package com.dravenex.secureline.executive.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import api.PushTokenManager;
import api.StorageFacade;

import app.log.LogHelper;
import app.service.DeviceTaskService;
import app.build.PrefsStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class LoginServiceE extends BaseLoginService
{
	public static final String TAG = LoginServiceE.class.getSimpleName();
	public static final String USERNAME_EXTRA_KEY = "USERNAME_EXTRA";
	public static final String PASS_EXTRA_KEY = "PASS_EXTRA";
	public static final String DOMAIN_EXTRA_KEY = "DOMAIN_EXTRA";
	public static final String GET_BO_CONFIG_EXTRA_KEY = "GET_BO_CONFIG_EXTRA";
	public static final String USER_ACCOUNT_ID_EXTRA_KEY = "USER_ACCOUNT_ID_EXTRA";
	public static final String TOKEN_EXTRA_KEY = "TOKEN_EXTRA";
	public static final String SAML_USED_EXTRA_KEY = "SAML_USED_EXTRA";

	public String username;
	public String password;
	/**
	 * The raw domain taken from the intent. The inherited domain field holds the full value that
	 * buildTag builds from it.
	 */
	public String domain2;
	/**
	 * Stays -1 when the intent has no account id, as on the password path.
	 */
	public long userAccountId;
	public String token;
	public boolean samlUsed;

	public static boolean isServiceRunning(Context context) {
		return BaseLoginService.isServiceRunning(context, LoginServiceE.class.getName());
	}

	public static void startLogin(@NonNull Context context, @NonNull String username, @NonNull String password, @NonNull String domain, boolean fetchBoConfig)
	{
		// Password path. No SAML flag is set, so handleIntent reads samlUsed as false.
		Intent loginServiceIntent = new Intent(context, LoginServiceE.class);
		loginServiceIntent.putExtra(USERNAME_EXTRA_KEY, username);
		loginServiceIntent.putExtra(PASS_EXTRA_KEY, password);
		loginServiceIntent.putExtra(DOMAIN_EXTRA_KEY, domain);
		loginServiceIntent.putExtra(GET_BO_CONFIG_EXTRA_KEY, fetchBoConfig);

		LogHelper.debugCategorized(TAG, null,"Starting Login Service");

		context.startService(loginServiceIntent);
	}

	public static void startSamlLogin(@NonNull Context context, @NonNull Long userAccountId, @NonNull String token, @NonNull String domain)
	{
		// SAML path. The config fetch is always off, and with no username or password extras those
		// fields become empty strings.
		Intent loginServiceIntent = new Intent(context, LoginServiceE.class);
		loginServiceIntent.putExtra(USER_ACCOUNT_ID_EXTRA_KEY, userAccountId);
		loginServiceIntent.putExtra(TOKEN_EXTRA_KEY, token);
		loginServiceIntent.putExtra(SAML_USED_EXTRA_KEY, true);
		loginServiceIntent.putExtra(DOMAIN_EXTRA_KEY, domain);
		loginServiceIntent.putExtra(GET_BO_CONFIG_EXTRA_KEY, false);

		LogHelper.debugCategorized(TAG, null,"Starting Login Service SAML");
		LogHelper.debugCategorized("SAMLVerboseLogs", null, "Start Service S");

		context.startService(loginServiceIntent);
	}

	@Nullable
	@Override
	public IBinder onMAMBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onMAMStartCommand(Intent intent, int flags, int startId)
	{
		// The base class handles the intent. Because the service is not sticky, the login is not
		// repeated after a process kill.
		super.onMAMStartCommand(intent, flags, startId);

		return START_NOT_STICKY;
	}

	@Override
	public void handleIntent(@NonNull Intent intent)
	{
		// Missing strings become empty, so prepare can lower-case username safely. domain2 is
		// taken as is.
		username = intent.getStringExtra(USERNAME_EXTRA_KEY) != null ? intent.getStringExtra(USERNAME_EXTRA_KEY)
				: "";
		password = intent.getStringExtra(PASS_EXTRA_KEY) != null ? intent.getStringExtra(PASS_EXTRA_KEY)
				: "";
		domain2 = intent.getStringExtra(DOMAIN_EXTRA_KEY);
		fetchBoConfig = intent.getBooleanExtra(GET_BO_CONFIG_EXTRA_KEY, false);
		userAccountId = intent.getLongExtra(USER_ACCOUNT_ID_EXTRA_KEY, -1);
		token = intent.getStringExtra(TOKEN_EXTRA_KEY) != null ? intent.getStringExtra(TOKEN_EXTRA_KEY)
				: "";
		samlUsed = intent.getBooleanExtra(SAML_USED_EXTRA_KEY, false);
	}

	@Override
	public void startLogin() {
		LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1 Start");
		// SAML sends the built domain with the account id and token. The password path sends both
		// the raw and the built domain, the credentials and a null final argument.
		if(samlUsed) {
			DeviceTaskService.getInstance().queueSamlLogin(domain, userAccountId, token);
		} else {
			DeviceTaskService.getInstance().queueLogin(domain2, domain, username, password, null);
		}

	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public void prepare() {
		domain = buildTag();
		PushTokenManager pushTokenManager = PushTokenManager.INSTANCE;
		if(pushTokenManager.isEnabled()){
			// Looks up a stored device id keyed by the username, lower-cased with Locale.US so the
			// result does not change with the device locale, and by the built domain. A result of
			// 0 means none is stored, so registration of the current device id is checked.
			final long localDeviceIdForOtherUser = StorageFacade.getInstance().getLongFor(username.toLowerCase(Locale.US), domain);
			if (localDeviceIdForOtherUser == 0)
				pushTokenManager.isDeviceRegistered(pushTokenManager.getDeviceId());
			else
				LogHelper.debugCategorized(TAG, null, "startLoginProcess: Device already registered deviceId = " + localDeviceIdForOtherUser);
		}

		// The stored login system info is set to an empty string before login proceeds.
		PrefsStore.setLoginSystemInfo(this, "");
	}

	public final String buildTag() {
		// The result is the inherited prefix, then domain2, then the inherited suffix, joined with
		// no separators.
		return urlPrefix + domain2 + urlSuffix;
	}


}
