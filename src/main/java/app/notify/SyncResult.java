package app.notify;

import android.content.Context;

import app.build.NetworkUtils;

// Status of an async operation and helper to handle no-internet case
public enum SyncResult {
    NO_INTERNET_CONNECTION,
    SHUTDOWN,
    SUCCESS;

    // Handle result and show a network warning if needed
    public static boolean handleResult(Context context, SyncResult result) {
        // A null result throws NullPointerException. SHUTDOWN returns false without a warning;
        // only NO_INTERNET_CONNECTION shows one.
        switch (result) {
            case SUCCESS:
                return true;

            case NO_INTERNET_CONNECTION:
                NetworkUtils.showNoInternetConnection(context);
                break;
        }

        return false;
    }
}
