/*
 * Bound service that creates a new AccountAuthenticator for itself on each bind and returns that
 * authenticator's binder to the caller.
 */
package com.dravenex.secureline.ui.account;

import android.content.Intent;
import android.os.IBinder;

import com.microsoft.intune.mam.client.app.MAMService;

import auth.AccountAuthenticator;

public class CTAuthService extends MAMService {

    @Override
    public IBinder onMAMBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this, 0);
        return authenticator.getIBinder();
    }
}
