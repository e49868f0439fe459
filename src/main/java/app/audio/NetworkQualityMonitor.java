/*
 * Rates the device's network connection as a NetworkQuality level and hands the rating to a
 * listener through ThreadManager.postToMain. requestNetworkQuality picks the path by API level.
 * From Android Q it reads the NetworkCapabilities of the active network (reportNetworkQuality).
 * Below Q it maps the legacy NetworkInfo type and subtype through a static table and, when
 * extended info is asked for, follows up with a second rating taken from the lowest of four ping
 * times. Listeners are held only through WeakReference, and every delivery turns NO_CONNECTION
 * into onQualityUnavailable and any other level into onQualityChanged. Separately, a float score
 * passed to postNetworkScore goes into scoreLiveData, and qualityLiveData is built in the static
 * block from scoreLiveData and a FloatToQualityMapper.
 */
package app.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.e2_2;

import app.async.ThreadManager;
import app.log.LogHelper;
import app.model3.LogCategory;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkQualityMonitor {
    /**
     * Log tag used by every LogHelper call in this class.
     */
    public static final String TAG = "b1";

    /**
     * Exposed through getNetworkQualityLiveData and assigned in the static block near the end of
     * the class; static initializers run in textual order, so scoreLiveData already exists when
     * that block uses it.
     */
    public static final d1_2<NetworkQuality> qualityLiveData;
    /**
     * Source that qualityLiveData is built from; this class writes it only in postNetworkScore.
     */
    public static final d1_2<Float> scoreLiveData = new d1_2<>();

    /**
     * Delegates to floatToQuality, so a null score yields null rather than a level;
     * FloatToQualityMapper calls this.
     */
    public static NetworkQuality scoreToQuality(Float result) {
        return NetworkQualityMonitor.floatToQuality(result);
    }

    /**
     * Reads the capabilities of the active network and rates them, then delivers the result
     * through postToMain. If the ConnectivityManager is null it logs and returns without any
     * callback, unlike the no-network cases, which end in onQualityUnavailable.
     */
    public static void reportNetworkQuality(final WeakReference<NetworkQualityListener> ref) {
        ConnectivityManager manager = ((ConnectivityManager) CTAppExtension.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Stays NO_CONNECTION when there are no capabilities or none of cellular, Wi-Fi or
        // Ethernet is present.
        NetworkQuality global_network_quality = NetworkQuality.NO_CONNECTION;
        NetworkCapabilities capabilities;

        if (manager == null) {
            LogHelper.warnCategorized(TAG, null, new StringBuilder().append("ConnectivityManager is NULL").toString());
            return;
        } else {

            Network network = manager.getActiveNetwork();
            capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null) {

                StringBuilder sb = new StringBuilder();
                // Set by cellular, Wi-Fi or Ethernet; only then are signal and bandwidth read and
                // a level above NO_CONNECTION chosen.
                boolean hasRequiredTransport = false;

                // Checked after all transports are read, so Wi-Fi takes precedence even when
                // cellular or Ethernet is also reported.
                boolean isWifi = false;
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    hasRequiredTransport = true;
                    sb.append("--transport=TRANSPORT_CELLULAR");
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    isWifi = true;
                    hasRequiredTransport = true;
                    sb.append("--transport=TRANSPORT_WIFI");
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    hasRequiredTransport = true;
                    sb.append("--transport=TRANSPORT_ETHERNET");
                }

                // VPN, Bluetooth and LoWPAN are only logged, they don't count as a required transport
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    sb.append("--transport=TRANSPORT_VPN");
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    sb.append("--transport=TRANSPORT_BLUETOOTH");
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                    sb.append("--transport=TRANSPORT_LOWPAN");
                }

                if (hasRequiredTransport) {
                    int signalStrength = 0;
                    int downBandwidth = 0;
                    int upBandwidth = 0;

                    // Signal strength is only logged; the rating uses the Wi-Fi flag or the two
                    // bandwidth figures.
                    signalStrength = capabilities.getSignalStrength();

                    downBandwidth = capabilities.getLinkDownstreamBandwidthKbps();
                    upBandwidth = capabilities.getLinkUpstreamBandwidthKbps();

                    sb.append("--");
                    sb.append("strength=" + signalStrength);

                    sb.append("--");
                    sb.append("upBandwidth=" + upBandwidth);

                    sb.append("--");
                    sb.append("downBandwidth=" + downBandwidth);

                    // Wi-Fi is always rated excellent, other transports are rated by bandwidth
                    if (isWifi == true) {
                        global_network_quality = NetworkQuality.EXCELLENT;
                    } else {
                        // Bandwidth-based rating applies to cellular and Ethernet without Wi-Fi;
                        // see qualityFromBandwidth for the thresholds.
                        global_network_quality = qualityFromBandwidth(upBandwidth, downBandwidth);
                    }

                } else {
                    LogHelper.debugCategorized(TAG, null, new StringBuilder().append("No Network(no required transport)").toString());
                }
                // Logged whenever capabilities exist, including when no required transport was
                // found, so the transport list is visible even for a NO_CONNECTION result.
                LogHelper.debugCategorized(TAG, null, new StringBuilder().append("NetworkInfo=").append(sb.toString()).toString());

            } else {
                LogHelper.debugCategorized(TAG, null, "No Network(capabilities obj is null)");
            }

        }


        // Copied into a final local so the anonymous Runnable can capture it.
        final NetworkQuality finalNetworkQuality = global_network_quality;

        // The listener is fetched from the weak reference only when the main-thread task runs, so
        // one collected in the meantime is skipped with no callback.
        ThreadManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                NetworkQualityListener listener = ref.get();
                if (listener != null) {
                    if(finalNetworkQuality != NetworkQuality.NO_CONNECTION){
                        listener.onQualityChanged(finalNetworkQuality);
                    } else {
                        listener.onQualityUnavailable();
                    }
                }
            }
        });
    }

    /**
     * Static table for the legacy NetworkInfo path: Wi-Fi is EXCELLENT, any type other than Wi-Fi
     * or mobile (Ethernet included) is NO_CONNECTION, and mobile is rated by its telephony
     * subtype.
     */
    public static NetworkQuality qualityFromTypeAndSubtype(int type, int subtype) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NetworkQuality.EXCELLENT;
        } else if (type != ConnectivityManager.TYPE_MOBILE) {
            return NetworkQuality.NO_CONNECTION;
        } else {
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return NetworkQuality.AVERAGE_4;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return NetworkQuality.AVERAGE_3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkQuality.EXCELLENT;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkQuality.PURE_1;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return NetworkQuality.PURE_2;
                // Any subtype not listed above, NETWORK_TYPE_UNKNOWN among them, rates
                // NO_CONNECTION.
                default:
                    return NetworkQuality.NO_CONNECTION;
            }
        }
    }

    /**
     * Returns NO_CONNECTION for a null context, for no active network and for a network that is
     * not connected; only a connected network reaches the type and subtype table.
     */
    public static NetworkQuality getNetworkQuality(@Nullable final Context context) {
        // 1- obtain network type
        // 2- obtain network sub-type
        // Based on a combination of 1 and 2 derive network quality from a static table
        NetworkInfo nInfo = getActiveNetworkInfo2(context);

        if (nInfo == null) {
            return NetworkQuality.NO_CONNECTION;
        }

        int type;
        int subType;

        if (nInfo.isConnected()) {
            //noinspection ConstantConditions
            type = nInfo.getType();
            subType = nInfo.getSubtype();

            return qualityFromTypeAndSubtype(type, subType);

        }
        return NetworkQuality.NO_CONNECTION;
    }

    /**
     * Returns null for a null context; otherwise the active NetworkInfo from the connectivity
     * service, which itself may be null.
     */
    @Nullable
    public static NetworkInfo getActiveNetworkInfo2(@Nullable final Context context) {
        return context != null ? ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() : null;
    }

    /**
     * From API 29 (Q) uses the capabilities path, below it the legacy table plus optional ping;
     * context and withExtendedInfo are used only on the legacy path, and only the application
     * context is handed on to the worker task.
     */
    public static void requestNetworkQuality(@NonNull Context context, boolean withExtendedInfo, @NonNull NetworkQualityListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetworkQualityOnApi29(listener);
        } else {
            Context appContext = context.getApplicationContext();
            requestNetworkQualityWithPing(appContext, withExtendedInfo, listener);
        }
    }

    /**
     * Can deliver two callbacks in order: first the table-based rating, then, if the network is
     * connected and withExtendedInfo is set, a ping-based one. The first result is queued to the
     * main thread before the ping starts on the worker, so the listener sees a quick estimate
     * before the slower ping result.
     */
    public static void requestNetworkQualityWithPing(@NonNull Context context, boolean withExtendedInfo, @NonNull NetworkQualityListener listener) {
        final WeakReference<NetworkQualityListener> ref = new WeakReference<>(listener);
        ThreadManager.getInstance().execute(() -> {
            NetworkQuality quality = getNetworkQuality(context);
            ThreadManager.getInstance().postToMain(() -> {
                NetworkQualityListener weakListener = ref.get();
                if (weakListener != null) {
                    if(quality != NetworkQuality.NO_CONNECTION){
                        weakListener.onQualityChanged(quality);
                    } else {
                        weakListener.onQualityUnavailable();
                    }
                }
            });

            // No ping when the first rating is NO_CONNECTION; onQualityUnavailable has already
            // been queued in that case.
            if (quality != NetworkQuality.NO_CONNECTION && withExtendedInfo) {
                NetworkQuality finalQuality = measurePingQuality();
                // measurePingQuality returns null when no ping time could be parsed, and then no
                // second callback is sent.
                if (finalQuality != null) {
                    ThreadManager.getInstance().postToMain(() -> {
                        NetworkQualityListener weakListener = ref.get();
                        if (weakListener != null) {
                            // fromPingMs gives NO_CONNECTION for pings above 5000 ms, which
                            // arrives here as onQualityUnavailable.
                            if(finalQuality != NetworkQuality.NO_CONNECTION){
                                weakListener.onQualityChanged(finalQuality);
                            } else {
                                weakListener.onQualityUnavailable();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps the listener weakly and hands reportNetworkQuality to ThreadManager.executeOn; the
     * caller's strong reference is not kept.
     */
    @androidx.annotation.RequiresApi(Build.VERSION_CODES.Q)
    public static void requestNetworkQualityOnApi29(@NonNull NetworkQualityListener listener) {
        final WeakReference<NetworkQualityListener> ref = new WeakReference<>(listener);

        ThreadManager.getInstance().executeOn(() -> reportNetworkQuality(ref), true);
    }

    /**
     * Returns qualityLiveData typed as plain LiveData.
     */
    @NonNull
    public static androidx.lifecycle.LiveData<NetworkQuality> getNetworkQualityLiveData() {
        return qualityLiveData;
    }

    /**
     * True only for a non-null context whose active network is connected and of legacy type Wi-Fi.
     */
    public static boolean isWifiConnected(@Nullable final Context context) {
        final NetworkInfo nInfo = getActiveNetworkInfo2(context);
        if (nInfo != null && nInfo.isConnected() && nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Rates by the integer mean of upstream and downstream kbps against strict thresholds checked
     * from the top down; e.g. 1000 up and 9000 down average 5000, which is above 3000 but not
     * above 10000, giving AVERAGE_4, and an average of exactly 100 gives PURE_2.
     */
    public static NetworkQuality qualityFromBandwidth(int upBandwidthKbps, int downBandwidthKbps) {
        int avg = (upBandwidthKbps + downBandwidthKbps) / 2;
        if (avg > 10 * 1000) {
            return NetworkQuality.EXCELLENT;
        }
        if (avg > 3 * 1000) {
            return NetworkQuality.AVERAGE_4;
        }
        if (avg > 100) {
            return NetworkQuality.AVERAGE_3;
        }
        if (avg > 50) {
            return NetworkQuality.PURE_2;
        }
        // An average of 50 kbps or less, including 0, rates PURE_1, so this method never returns
        // NO_CONNECTION.
        return NetworkQuality.PURE_1;
    }

    static {
        // Builds qualityLiveData by passing scoreLiveData and a FloatToQualityMapper through
        // e2_2.h and then e2_2.f, casting the result to d1_2.
        qualityLiveData = (d1_2) e2_2.f(e2_2.h(scoreLiveData, new FloatToQualityMapper()));
    }


    /**
     * Every sender in this class calls onQualityChanged for any level except NO_CONNECTION and
     * onQualityUnavailable for NO_CONNECTION, always through ThreadManager.postToMain.
     */
    public interface NetworkQualityListener {
        void onQualityChanged(NetworkQuality networkQuality);
        void onQualityUnavailable();
    }

    /**
     * Levels are declared from worst to best, and that order matters: fromPingMs scans values() in
     * declaration order and takes the first level whose minPingMs is below the ping. Each level
     * carries its label, colour and icon resources, a ping floor and whether bars are shown.
     */
    public enum NetworkQuality {
        NO_CONNECTION(R.string.qualityNetworkNoConnection, R.color.qualityNetworkPoor, R.drawable.ic_network_quality_no_connection, 5000, false),
        PURE_1(R.string.qualityNetworkPoor, R.color.qualityNetworkPoor, R.drawable.ic_network_quality_pure_1, 450, false),
        PURE_2(R.string.qualityNetworkPoor, R.color.qualityNetworkPoor, R.drawable.ic_network_quality_pure_2, 350, false),
        AVERAGE_3(R.string.qualityNetworkAverage, R.color.qualityNetworkAverage, R.drawable.ic_network_quality_average_3, 250, true),
        AVERAGE_4(R.string.qualityNetworkAverage, R.color.qualityNetworkAverage, R.drawable.ic_network_quality_average_4, 100, true),
        EXCELLENT(R.string.qualityNetworkExcellent, R.color.qualityNetworkExcellent, R.drawable.ic_network_quality_excellent, 0, true),
        ;

        @StringRes
        public int labelRes;
        @ColorRes
        public int colorRes;
        @DrawableRes
        public int iconRes;
        /**
         * Exclusive lower bound of the ping range for this level, in milliseconds, as used by
         * fromPingMs.
         */
        public int minPingMs;
        /**
         * True for the AVERAGE and EXCELLENT levels, false for NO_CONNECTION and both PURE levels.
         */
        public boolean hasBars;

        NetworkQuality(@StringRes int labelRes_, @ColorRes int colorRes_, @DrawableRes int iconRes_, int minPingMs_, boolean hasBars_) {
            colorRes = colorRes_;
            labelRes = labelRes_;
            minPingMs = minPingMs_;
            iconRes = iconRes_;
            hasBars = hasBars_;
        }

        public boolean hasBars() {
            return hasBars;
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }

        @StringRes
        public int getLabelRes() {
            return labelRes;
        }

        public int getMinPingMs() {
            return minPingMs;
        }

        /**
         * Returns the first level whose floor the ping exceeds; e.g. 300 ms is not above 5000, 450
         * or 350 but is above 250, giving AVERAGE_3, while 5001 ms gives NO_CONNECTION and 80 ms
         * gives EXCELLENT.
         */
        public static NetworkQuality fromPingMs(long pingMs) {
            for (NetworkQuality value : NetworkQuality.values()) {
                if (pingMs > value.getMinPingMs()) {
                    return value;
                }
            }

            //default
            return NO_CONNECTION;
        }
    }

    /**
     * Maps a score by descending inclusive thresholds 4, 3, 2, 1 and 0.1; e.g. 2.5 gives AVERAGE_3
     * and 0.05 gives NO_CONNECTION. Negative scores and NaN fail every check and give
     * NO_CONNECTION, while null returns null instead of a level.
     */
    @Nullable
    public static NetworkQuality floatToQuality(@Nullable Float quality) {
        if (quality == null) {
            return null;
        }
        if (quality >= 4) {
            return NetworkQuality.EXCELLENT;
        }
        if (quality >= 3) {
            return NetworkQuality.AVERAGE_4;
        }
        if (quality >= 2) {
            return NetworkQuality.AVERAGE_3;
        }
        if (quality >= 1) {
            return NetworkQuality.PURE_2;
        }
        if (quality >= .1f) {
            return NetworkQuality.PURE_1;
        }
        return NetworkQuality.NO_CONNECTION;
    }



    /**
     * Runs the system ping binary with -c count against url and returns its whole standard output,
     * blocking until that stream ends; on an IOException it logs and returns the empty string.
     */
    @WorkerThread
    public static String runPing(String url,int count) {
        String str = "";
        BufferedReader in = null;
        InputStreamReader r = null;
        try {
            // Passing an argument array makes url reach ping as a single argument, with no shell
            // parsing.
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", String.valueOf(count), String.valueOf(url)});
            r = new InputStreamReader(process.getInputStream());
            in = new BufferedReader(r);
            char[] buf = new char[4096];
            StringBuffer result = new StringBuffer();
            int n;
            while ((n = in.read(buf)) > 0) {
                result.append(buf, 0, n);
            }
            str = result.toString();
        } catch (IOException ex) {
            LogHelper.errorCategorized(TAG, LogCategory.Network,ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
            if (r != null) {
                try {
                    r.close();
                } catch (Exception ignore) {
                }
            }
        }
        return str;
    }

    /**
     * Pings a fixed address four times, pulls each reported time from the output, rounds it to
     * whole milliseconds and rates the lowest one via fromPingMs. Returns null when no time was
     * found, for example when ping failed or printed no replies.
     */
    @WorkerThread
    @Nullable
    public static NetworkQuality measurePingQuality() {
        String ipToMonitor = "8.8.8.8"; // google dns

        // The first pattern finds fragments such as time=23.6 ms or time=23.6ms; the second then
        // pulls the number out of each fragment.
        Pattern pattern = Pattern.compile("time=[0-9.]{1,}[ ]?ms");
        Pattern pattern1 = Pattern.compile("[0-9.]{1,}");
        int numberOPings = 4;

        String pingResult = runPing(ipToMonitor,numberOPings);

        Matcher matcher = pattern.matcher(pingResult);
        List<String> pings = new ArrayList<>();
        while (matcher.find()) {
            pings.add(matcher.group());
        }

        int n = 0;
        List<Long> avgTime = new ArrayList<>();
        for (String ping : pings) {
            matcher = pattern1.matcher(ping);
            if (matcher.find()) {
                String entry = matcher.group(0);
                LogHelper.debugCategorized(TAG, LogCategory.Network,"ping: " + entry);
                // Rounded to the nearest millisecond, e.g. 23.6 becomes 24.
                avgTime.add(Math.round(Double.valueOf(entry)));
                n++;
            }
        }
        // -1 marks that no time was parsed and turns into a null return below.
        long result = -1;
        if (n != 0) {
            // Sorting ascending and taking the first entry makes result the minimum time; e.g. 31,
            // 24, 40 and 27 give 24.
            Collections.sort(avgTime);
            result = avgTime.get(0);
            LogHelper.debugCategorized(TAG, LogCategory.Network,"pingResult average: " + result);
        }
        return result == -1 ? null : NetworkQuality.fromPingMs(result);
    }

    /**
     * Passes the score, null included, to scoreLiveData through its o method; qualityLiveData is
     * built from scoreLiveData in the static block.
     */
    public static void postNetworkScore(@Nullable Float result) {
        scoreLiveData.o(result);
    }


}
