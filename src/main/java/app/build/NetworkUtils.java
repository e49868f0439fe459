package app.build;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

/**
 * Checks whether the device has a working network and tells the user when it has none. Callers
 * reach the same checks through the static methods or through any of the shared instances below.
 */
public final class NetworkUtils {
    public static final NetworkUtils INSTANCE = new NetworkUtils();
    public static final NetworkUtils instance = INSTANCE;
    public static final NetworkUtils Companion = INSTANCE;
    public static final NetworkUtils connectivity = INSTANCE;
    public static final NetworkUtils connectivityChecker = INSTANCE;

    private NetworkUtils() {
    }

    /** True when the active network is connected and reaches the internet. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static boolean check(Context context) {
        return isConnected(context);
    }

    /** The same check against the application's context. */
    public static boolean isNetworkAvailable() {
        return isConnected(CTAppExtension.getAppContext());
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    /** A short message that there is no network connection. */
    public static void showNoConnectionMessage(Context context) {
        Toast.makeText(context, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
    }

    public static void showOfflineMessage(Context context) {
        showNoConnectionMessage(context);
    }

    public static void showNoInternetConnection(Context context) {
        showNoConnectionMessage(context);
    }

    /** A dialog that there is no network connection, closed with OK. */
    public static void showNoNetworkDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.noNetworkConnection)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void prompt(Activity activity) {
        showNoNetworkDialog(activity);
    }
}
