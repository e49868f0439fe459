/*
 * Holds one stored login (email, password, domain and three flags), built either from plain values
 * or from an Android AccountManager account. The account's user data holds each value as a string
 * under the keys AccountHelper defines.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccountBean {

    public String email;
    public String password;
    public String domain;
    public boolean loggedOut = false;
    public boolean biometricUsed = false;
    public boolean boIdpUrlUsed;

    public AccountBean() {
        boIdpUrlUsed = false;
    }

    public AccountBean(@NonNull String email, @NonNull String password, @NonNull String domain) {
        // Runs the no-argument constructor first so boIdpUrlUsed gets its false default before the
        // three values are assigned.
        this();
        this.email = email;
        this.password = password;
        this.domain = domain;
    }

    /**
     * With a null account every field keeps its default: the strings stay null and the flags
     * false. The flags are stored as strings, and Boolean.parseBoolean returns true only for
     * "true" (any case), so a missing entry reads as false.
     */
    public AccountBean(Context context, @Nullable Account account) {
        if (account != null) {
            AccountManager accountManager = AccountManager.get(context);
            this.email = account.name;
            // May be null, since saveAccount adds accounts without a password and
            // clearBiometricCredentials clears it.
            this.password = accountManager.getPassword(account);
            this.domain = accountManager.getUserData(account, AccountHelper.domainDataExtrasKey);
            this.loggedOut = Boolean.parseBoolean(accountManager.getUserData(account, AccountHelper.isLoggedOutDataExtrasKey));
            this.boIdpUrlUsed = Boolean.parseBoolean(accountManager.getUserData(account, AccountHelper.boIdpUrlUsedKey));
            this.biometricUsed =Boolean.parseBoolean(accountManager.getUserData(account, AccountHelper.biometricUsedKey));
        }

    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public String getPassword() {
        return password;
    }

    public boolean isBiometricUsed() {
        return biometricUsed;
    }

    public boolean isBoIdpUrlUsed() {
        return boIdpUrlUsed;
    }

    public void setBiometricUsed(boolean biometricUsed) {
        this.biometricUsed = biometricUsed;
    }

    public void setBoIdpUrlUsed(boolean boIdpUrlUsed) {
        this.boIdpUrlUsed = boIdpUrlUsed;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Holds only the account name and type, under the string values of
     * AccountManager.KEY_ACCOUNT_NAME and KEY_ACCOUNT_TYPE; the password and domain are left out.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("authAccount", email);
        bundle.putString("accountType", AccountHelper.accountType);
        return bundle;
    }

    @Override
    public String toString() {
        // Prints '****' for any non-null password so the real value never appears in this text;
        // boIdpUrlUsed is not included.
        return "SecureLineAccountBean{" +
                "email='" + email + '\'' +
                ", password=" + (password == null ? "null" : "'****'") +
                ", domain='" + domain + '\'' +
                ", loggedOut=" + loggedOut + ", biometricUsed=" + biometricUsed +
                '}';
    }
}
