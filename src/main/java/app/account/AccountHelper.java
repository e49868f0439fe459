/*
 * Keeps this app's login as Android AccountManager accounts of one type, chosen once in the static
 * block from runtime flags. saveAccount either updates a matching account or removes every account
 * of the type before adding the new one, storing domain and flags as string user data that the
 * AccountBean constructor reads back. Lookups scan getAccountsByType and match the email ignoring
 * case, except removeAccount, which matches exactly. Only enableBiometric writes a password and
 * clearBiometricCredentials clears it. Several methods catch SecurityException and only log it.
 */
package app.account;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import app.build.RuntimeFlags;
import app.device.DeviceUtils;
import app.di2.SecurityLogger;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountHelper {


    /**
     * Not final because the static block assigns it; every query here filters by it, so accounts
     * saved under the other type are not seen.
     */
    public static String accountType;
    public static final String domainDataExtrasKey = "DOMAIN_DATA_EXTRAS";
    public static final String isLoggedOutDataExtrasKey = "IS_LOGGED_OUT_DATA_EXTRAS";
    public static final String biometricUsedKey = "BIOMETRIC_USED";
    public static final String boIdpUrlUsedKey = "BO_IDP_URL_USED";
    static {
        // Chooses between two type strings from the runtime flags; an account added under one type
        // is invisible when the other is in use.
        if(RuntimeFlags.isCachedFlagEnabled() || RuntimeFlags.isWrapped()){
            accountType = "com.dravenex.secureline2.account";
        } else {
            accountType = "com.dravenex.secureline2_valritor.account";
        }
    }

    /**
     * Clears the stored password and sets the biometric flag to "false". If no account matches,
     * nothing happens; a SecurityException is logged and swallowed.
     */
    public static void clearBiometricCredentials(Context context, @NonNull String email) {
        AccountManager accountManager = AccountManager.get(context);
        try {
            Account account = findAccount(accountManager, email);
            if (account != null) {
                accountManager.clearPassword(account);
                accountManager.setUserData(account, biometricUsedKey, Boolean.toString(false));
            }
        } catch (SecurityException exp) {
            LogHelper.logErrorWithException(AccountHelper.class.getName(), null, "Needed Accounts permission", exp);
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static boolean verifyAccount(Context context, AccountBean secureLineAccount) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = findAccount(accountManager, secureLineAccount.getEmail());
        if (account != null) {
            boolean isPasswordEquals = secureLineAccount.getPassword().equals(accountManager.getPassword(account));
            return isPasswordEquals & secureLineAccount.getDomain().equals(accountManager.getUserData(account, domainDataExtrasKey));
        }
        return false;
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static boolean saveAccount(Context context, AccountBean secureLineAccount) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = findAccount(accountManager, secureLineAccount.getEmail());
        if (account != null) { // the account exists
            updateAccountData(account, accountManager, secureLineAccount);
            return true;
        } else { // replace any stored accounts with the new one
            // Removing first leaves the new account as the only one of this type, which is then
            // the one getLastAccount picks.
            removeAllAccounts(context);

            account = new Account(secureLineAccount.getEmail(), accountType);
            Bundle data = new Bundle();
            data.putString(domainDataExtrasKey, secureLineAccount.getDomain());
            data.putString(isLoggedOutDataExtrasKey, Boolean.toString(secureLineAccount.isLoggedOut()));
            data.putString(biometricUsedKey, Boolean.toString(secureLineAccount.isBiometricUsed()));
            data.putString(boIdpUrlUsedKey, Boolean.toString(secureLineAccount.isBoIdpUrlUsed()));
            // The null password means none is stored until enableBiometric sets one.
            return accountManager.addAccountExplicitly(account, null, data);
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void removeAccount(Context context, String email) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length > 0) {
            for (Account account : accounts) {
                if (account.name.equals(email)) {
                    accountManager.removeAccountExplicitly(account);
                    break;
                }
            }
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void removeAllAccounts(Context context) {
        List<String> listOfAccounts = listAccountNames(context);
        if (!listOfAccounts.isEmpty()) {
            for (int i = 0; i < listOfAccounts.size(); i++) {
                removeAccount(context, listOfAccounts.get(i));
            }
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    @Nullable
    public static AccountBean getAccountBean(Context context, String email) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length > 0) {
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(email)) {
                    try {
                        return new AccountBean(context, account);
                    } catch (Exception ignored) {
                        // go on with the remaining accounts
                    }
                }
            }
        }
        return null;
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    @Nullable
    public static Account findAccount(AccountManager accountManager, String email) {
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length > 0) {
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(email))
                    return account;
            }
        }
        return null;
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    @NonNull
    public static List<String> getAccountNames(AccountManager accountManager) {
        ArrayList<String> out = new ArrayList<>();
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length > 0)
            for (Account account : accounts) {
                out.add(account.name);
            }
        return out;
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    @NonNull
    public static List<String> listAccountNames(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        return getAccountNames(accountManager);
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    @Nullable
    public static AccountBean getLastAccount(Context context) {
        List<String> list = listAccountNames(context);
        if (!list.isEmpty()) {
            try {
                return new AccountBean(context, findAccount(AccountManager.get(context), list.get(list.size() - 1)));
            } catch (Exception e) {
                String message = "User caught SecurityException on getting last account. May be wrong UID. See GEN-8032/23. DeviceName=" + DeviceUtils.getManufacturerModel() + ";AndroidVersion=" + Build.VERSION.RELEASE;
                SecurityLogger.logTriple(SecurityLogger.LogCategory.HANDLED_EXCEPTIONS.name(), message, SecurityLogger.FailureType.SECURITY_EXCEPTION_WRONG_UID.name());
                LogHelper.logErrorWithException(AccountHelper.class.getSimpleName(), null, "Exception when getting last account", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Writes the flag on every account of the type, not on one email.
     */
    public static void setLoggedOut(Context context, boolean isLoggedOut) {
        AccountManager accountManager = AccountManager.get(context);
        try {
            Account[] accounts = accountManager.getAccountsByType(accountType);
            if (accounts.length > 0) {
                for (Account account : accounts) {
                    accountManager.setUserData(account, isLoggedOutDataExtrasKey, Boolean.toString(isLoggedOut));
                }
            }
        } catch (SecurityException exp) {
            LogHelper.logErrorWithException(AccountHelper.class.getName(), null, "Needed Accounts permission", exp);
        }
    }

    /**
     * Stores the password and sets the biometric flag to "true" on the matching account; nothing
     * happens if none matches.
     */
    public static void enableBiometric(Context context, @NonNull String email, @NonNull String password) {
        AccountManager accountManager = AccountManager.get(context);
        try {
            Account account = findAccount(accountManager, email);
            if (account != null) {
                accountManager.setPassword(account, password);
                accountManager.setUserData(account, biometricUsedKey, Boolean.toString(true));
            }
        } catch (SecurityException exp) {
            LogHelper.logErrorWithException(AccountHelper.class.getName(), null, "Needed Accounts permission", exp);
        }
    }

    /**
     * Leaves the password and the biometric flag untouched, so both survive saveAccount's update
     * path.
     */
    public static void updateAccountData(Account account, AccountManager accountManager, AccountBean secureLineAccount) {
        accountManager.setUserData(account, domainDataExtrasKey, secureLineAccount.getDomain());
        accountManager.setUserData(account, isLoggedOutDataExtrasKey, Boolean.toString(secureLineAccount.isLoggedOut()));
        accountManager.setUserData(account, boIdpUrlUsedKey, Boolean.toString(secureLineAccount.isBoIdpUrlUsed()));
    }
}
