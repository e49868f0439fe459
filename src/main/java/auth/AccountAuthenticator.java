/*
 * Answers the Android account framework for the app's account type: every Bundle-returning request
 * except hasFeatures gets the error bundle built by unsupported, hasFeatures answers false, and
 * getAuthTokenLabel echoes the token type it is given.
 */
package auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator behind the app's account type. The app adds and removes its accounts itself
 * (AccountHelper); it issues no tokens to other apps, so every request from the account framework
 * is answered with an "unsupported operation" error, and no feature is reported.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    public final int flags;

    public AccountAuthenticator(Context context, int flags) {
        super(context);
        this.flags = flags;
    }

    /**
     * AccountManager reads a bundle holding KEY_ERROR_CODE as a failed request; for example
     * unsupported("addAccount") carries ERROR_CODE_UNSUPPORTED_OPERATION and the message
     * "addAccount is not supported for this account type".
     */
    private static Bundle unsupported(String what) {
        Bundle result = new Bundle();
        result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, what + " is not supported for this account type");
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return unsupported("editProperties");
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        return unsupported("addAccount");
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return unsupported("confirmCredentials");
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        return unsupported("getAuthToken");
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type serves as its own label, so a type of "mail" is shown as "mail".
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        return unsupported("updateCredentials");
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // The result is returned directly rather than through response, and it is false whatever
        // features are asked for, an empty array included.
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
